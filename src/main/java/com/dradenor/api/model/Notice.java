/*
 * Mutable holder for a notice's title, count and link url.
 */
package com.dradenor.api.model;

public class Notice {
    public String title = "";
    public int count = 0;
    public String url = "";
}
