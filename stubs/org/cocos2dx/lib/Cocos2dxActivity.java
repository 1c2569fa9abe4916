/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is a host program and is not rebuilt).
 * It loads the game's native library, makes itself Cocos2dxHelper's activity and shows the view
 * that the game's activity creates in onCreateView.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

public abstract class Cocos2dxActivity extends Activity {
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        onLoadNativeLibraries();
    }

    /** Loads the library named by the manifest's android.app.lib_name meta-data. */
    protected void onLoadNativeLibraries() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            System.loadLibrary(info.metaData.getString("android.app.lib_name"));
        } catch (PackageManager.NameNotFoundException e) {
            // Cocos2d-x only prints this failure and goes on; the stub throws.
            throw new IllegalStateException(e);
        }
    }

    /** Creates the game's view and puts it under whatever the activity already shows. */
    public void onCreateCocos() {
        mGLSurfaceView = onCreateView();
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        content.addView(mGLSurfaceView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public boolean isCocosCreated() {
        return mGLSurfaceView != null;
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public void runOnUiThreadSafe(Runnable runnable) {
        if (!isFinishing()) {
            runOnUiThread(runnable);
        }
    }
}
