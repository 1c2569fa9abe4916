/*
 * Stand-in for the AppsFlyer install-tracking SDK (an outside service, no network): one instance
 * per process that keeps the dev key it tracks with and every event it was given, from any thread.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static AppsFlyerLib instance;

    private String devKey;
    private final List<Event> events = new CopyOnWriteArrayList<Event>();

    public static AppsFlyerLib getInstance() {
        if (instance == null)
            instance = new AppsFlyerLib();
        return instance;
    }

    public void startTracking(Application application, String devKey) {
        // Only keeps the key; AppsFlyer's SDK starts reporting to its servers here.
        this.devKey = devKey;
    }

    public boolean isTracking() {
        return devKey != null;
    }

    public String getDevKey() {
        return devKey;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new Event(eventName, eventValues == null ? Collections.<String, Object>emptyMap()
                : new HashMap<String, Object>(eventValues)));
    }

    public List<Event> getEvents() {
        return events;
    }

    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + values;
        }
    }
}
