/*
 * Mutable description of a request. Only placementId and the image size can be read back, while
 * width and height show up only through toString.
 */
package com.pelderix.ads;

/**
 * What a request or report is about: the placement and the sizes of the slot and of the image.
 */
public class AdParams {
    private String placementId;
    private int width;
    private int height;
    private int imageWidth;
    private int imageHeight;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    @Override
    public String toString() {
        // For example, placement "p1" with size 320x50 and no image set gives "pid=p1 size=320x50
        // image=0x0". An unset id prints as null.
        return "pid=" + placementId + " size=" + width + "x" + height + " image=" + imageWidth + "x" + imageHeight;
    }
}
