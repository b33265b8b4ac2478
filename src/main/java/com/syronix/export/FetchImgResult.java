/*
 * Bean the host fills after an image fetch and returns through FetchImgCallback: a pid string plus
 * the width and height. Fields stay null or zero until their setters run.
 */
package com.syronix.export;

/** An image fetched and uploaded for a page. */
public class FetchImgResult {
    private String pid;
    private int width;
    private int height;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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
