/*
 * Stand-in for OpenInstall's wake-up callback.
 */
package com.fm.openinstall.g;

import com.fm.openinstall.model.AppData;

public abstract class c {
    public abstract void a(AppData appData);
}
