package com.pelderix.ads;

/**
 * Receives the icon bytes; paired with NativeAdEvent$3, which receives the image bytes.
 */
class NativeAdEvent$5 implements ImageLoader.Callback
{
    final NativeAdEvent owner;

    NativeAdEvent$5(NativeAdEvent nativeAdEvent) {
        this.owner = nativeAdEvent;
    }

    @Override
    public void onLoaded(byte[] iconData) {
        this.owner.iconBytes = iconData;
        this.owner.notifyIfReady();
    }

    @Override
    public void onFailed(String error) {
        this.owner.iconBytes = null;
        // Each failing image reports its own failure, so one load can report failure twice.
        this.owner.callback.onAdFailed(this.owner, error);
    }
}
