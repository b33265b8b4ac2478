/*
 * Uses every JumpStatsBase behaviour unchanged, so first and second are always null and level
 * changes and scores are ignored.
 */
package com.dradenor.jump.report;

public final class JumpStatsPlain extends JumpStatsBase {
}
