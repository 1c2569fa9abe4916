package com.dravitia.gleesdk.apiwrapper.deamonservices;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A daemon service: started, it asks the system to restart it after its process is killed.
 */
public abstract class DeamonService extends Service {

    public static void startThisService(Activity activity, Class<? extends Service> serviceClass) {
        activity.startService(new Intent(activity, serviceClass));
    }

    public static void stopThisService(Activity activity, Class<? extends Service> serviceClass) {
        activity.stopService(new Intent(activity, serviceClass));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means nothing can bind; the service only runs while started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after its process is killed. The
        // intent is then null.
        return START_STICKY;
    }
}
