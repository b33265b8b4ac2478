/*
 * Mutable pair of two strings, stored as given, so either may be null.
 */
package com.dradenor.api.model;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
