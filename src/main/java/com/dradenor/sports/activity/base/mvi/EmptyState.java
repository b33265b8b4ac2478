/*
 * Implements IState with no fields or behavior, standing for a state that carries nothing.
 */
package com.dradenor.sports.activity.base.mvi;

public class EmptyState implements IState {
}
