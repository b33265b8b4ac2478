/*
 * Plain mutable data for one tab. Every field starts at Java's default (0 or null), and no setter
 * checks its value.
 */
package com.syronix.design.tabbar.indicators;

/** One tab: type 0 shows its title, type 1 an image of the given size. */
public class TabItem {

    /**
     * Stored as given; nothing here restricts it to 0 or 1.
     */
    private int type;
    private String title;
    private String imageUrl;
    /**
     * width and height are kept as bare ints in units this class does not fix.
     */
    private int width;
    private int height;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
