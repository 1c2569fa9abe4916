package com.dravitia.gleesdk.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ServiceUtils {

    /**
     * Whether this app's process is in the foreground with an activity of the class named on top of
     * its task.
     */
    public static boolean isActivityForeground(Context context, String className) {
        // Missing input answers false rather than throwing.
        if (context == null || className == null || className.isEmpty()) {
            return false;
        }
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // This fills in the importance of this process only. Anything below foreground, such as
        // visible or service, answers false.
        ActivityManager.getMyMemoryState(process);
        if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since API 21 this lists the caller's own tasks only.
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        // With no activity manager or no task, the answer is false.
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // Only the top task's top activity is compared, by its fully qualified class name.
        return top != null && className.equals(top.getClassName());
    }
}
