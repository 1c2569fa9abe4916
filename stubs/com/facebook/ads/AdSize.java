/* Stand-in for the audience network's banner sizes: c is 50dp high, d_3 100dp high; both fill the width. */
package com.facebook.ads;

public final class AdSize {
    public static final AdSize c = new AdSize(50);
    public static final AdSize d_3 = new AdSize(100);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
