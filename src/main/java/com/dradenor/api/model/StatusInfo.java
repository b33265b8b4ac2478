/*
 * Mutable holder for a named status with count, total and limit.
 */
package com.dradenor.api.model;

public class StatusInfo {
    public String name = "";
    public int count = 0;
    public int total = 0;
    public int limit = 0;
}
