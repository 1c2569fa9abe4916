/*
 * Stand-in for OpenInstall's install callback.
 */
package com.fm.openinstall.g;

import com.fm.openinstall.model.AppData;

public abstract class a_2 {
    public abstract void a(AppData appData);
}
