/* Stand-in for the audience network's banner sizes: c is 320x50, d_3 is 320x100 (width -1 fills). */
package com.facebook.ads;

public final class AdSize {
    public static final AdSize c = new AdSize(-1, 50);
    public static final AdSize d_3 = new AdSize(-1, 100);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
