/*
 * Stand-in for the Cocos2d-x engine's GL view: a GLSurfaceView with no renderer and no frame loop
 * (no game is drawn); onResume and onPause only mark the view resumed or paused.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private boolean mPaused = true;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void onResume() {
        // Unlike GLSurfaceView, resumes no render thread.
        mPaused = false;
    }

    @Override
    public void onPause() {
        mPaused = true;
    }

    public boolean isPaused() {
        return mPaused;
    }
}
