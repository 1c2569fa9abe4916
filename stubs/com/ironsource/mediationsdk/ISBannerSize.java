/*
 * Stand-in for IronSource's banner size: a description and a size in dp (width -1 fills the
 * width). Only the size the project asks for is declared.
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize d = new ISBannerSize("SMART", -1, 50);

    private final String description;
    private final int width;
    private final int height;

    public ISBannerSize(String description, int width, int height) {
        this.description = description;
        this.width = width;
        this.height = height;
    }

    public String getDescription() {
        return description;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
