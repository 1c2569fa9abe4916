/*
 * Stand-in for Facebook's share dialog (a sharing service, not rebuilt). Showing it starts
 * Facebook's share screen for a result, with the photos as "photos"; the host plays that screen:
 * RESULT_OK with a "post_id" is a posted share, shareError(message) a failed one; a cancel is
 * RESULT_CANCELED.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    private static final String SHARE_ACTION = "com.facebook.SHARE";
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static Intent shareError(String message) {
        return new Intent(SHARE_ACTION).putExtra("error", message);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerHandler(CallbackManager.SHARE_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null)
                    callback.onCancel();
                else if (data.hasExtra("error"))
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                else
                    callback.onSuccess(new Sharer.Result(data.getStringExtra("post_id")));
            }
        });
    }

    /**
     * Always Facebook's share screen here; the real dialog picks the app or a web dialog itself.
     */
    public void show(SharePhotoContent content) {
        ArrayList<Bitmap> photos = new ArrayList<Bitmap>();
        for (SharePhoto photo : content.getPhotos())
            photos.add(photo.getBitmap());
        activity.startActivityForResult(new Intent(SHARE_ACTION).putParcelableArrayListExtra("photos", photos),
                CallbackManager.SHARE_REQUEST_CODE);
    }
}
