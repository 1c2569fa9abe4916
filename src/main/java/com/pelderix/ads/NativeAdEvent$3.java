package com.pelderix.ads;

/**
 * Receives the image bytes; paired with NativeAdEvent$5, which receives the icon bytes.
 */
class NativeAdEvent$3 implements ImageLoader.Callback
{
    final NativeAdEvent owner;

    NativeAdEvent$3(NativeAdEvent owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(byte[] imageData) {
        this.owner.imageBytes = imageData;
        this.owner.notifyIfReady();
    }

    @Override
    public void onFailed(String error) {
        this.owner.imageBytes = null;
        // A failed image fails the whole ad, even when the icon has loaded.
        this.owner.callback.onAdFailed(this.owner, error);
    }

}
