package org.cocos2dx.javascript;

import com.dravitia.gleesdk.GleeActivity;

/** The game's activity, as a Cocos2d-x JS game names it. */
public class AppActivity extends GleeActivity {
}
