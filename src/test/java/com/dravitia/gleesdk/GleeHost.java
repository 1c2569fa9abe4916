package com.dravitia.gleesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.vending.billing.InAppBillingService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.GleeBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host's and the game script's parts in tests: sets the manifest's meta-data, launches
 * GleeActivity as the host does (with the project's static state as a fresh process has it), calls
 * bridge actions as the script runtime does and reads the lines the script runtime received.
 */
public final class GleeHost {
    public static final String META_PREFIX = "com.dravitia.gleesdk.GleeActivity.";
    /**
     * Holds everything printed to System.out since the last launch. The script runtime's received
     * lines are read back from here.
     */
    private static final ByteArrayOutputStream scriptLines = new ByteArrayOutputStream();
    private static final Map<Field, Object> initialStatics = new HashMap<Field, Object>();
    private static int nextCallbackId = 0;

    static {
        // Keeps the real console so output still shows while it is also captured.
        final PrintStream console = System.out;
        // Replaced once per sandbox, in static init. Each byte goes to both the console and the
        // buffer; the true argument turns on autoflush.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                // Writes can come from other threads while the test thread reads or resets the
                // buffer, so every access locks on it.
                synchronized (scriptLines) {
                    scriptLines.write(b);
                }
            }
        }, true));
        // Runs when GleeHost is first used, before its first launch, so restoreStatics has values
        // to return to.
        snapshotStatics();
    }

    private GleeHost() {
    }

    /** Sets (or with null removes) a meta-data value under the prefix BridgeAPI reads, before launch. */
    public static void setMeta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes into the package info that the shadow package manager hands out. Only code that
        // reads meta-data after this call sees the change, hence "before launch".
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        if (value == null)
            meta.remove(META_PREFIX + key);
        else
            meta.putString(META_PREFIX + key, value);
    }

    public static ActivityController<GleeActivity> launch() {
        return launch(GleeActivity.class);
    }

    /**
     * Launches the activity from onCreate to onResume as a new process would, on a device whose
     * Play Store binds the billing stand-in, then runs the loopers.
     */
    public static <T extends GleeActivity> ActivityController<T> launch(Class<T> activityClass) {
        // Statics go back first so nothing from an earlier test leaks into this launch. The buffer
        // is cleared so lines() covers only this launch.
        restoreStatics();
        synchronized (scriptLines) {
            scriptLines.reset();
        }
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                Robolectric.setupService(InAppBillingService.class)
                        .onBind(new Intent("com.android.vending.billing.InAppBillingService.BIND")));
        // setup() drives the activity through create, start and resume. idle() then runs what
        // those steps posted to the main looper.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass).setup();
        idle();
        return controller;
    }

    /** Calls a bridge action as the script runtime does; returns the id its answer comes back under. */
    public static int call(String action, String json) {
        // Ids start at 1 and only grow, since GleeHost's own fields are not snapshotted, so an id
        // is never reused within the process.
        int id = ++nextCallbackId;
        GleeBridge.callAction(action, json, id);
        // Answers posted to the main looper arrive before the id is returned.
        idle();
        return id;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every line the script runtime received since launch. */
    public static List<String> lines() {
        String text;
        synchronized (scriptLines) {
            text = new String(scriptLines.toByteArray(), StandardCharsets.UTF_8);
        }
        List<String> result = new ArrayList<String>();
        // Only lines starting with "GleeBridge.on" count; any other console output is dropped.
        for (String line : text.split("\n")) {
            if (line.startsWith("GleeBridge.on"))
                result.add(line);
        }
        return result;
    }

    /** The answer given under a callback id, or null if none came. */
    public static String answer(int id) {
        // The trailing ", " keeps id 1 from matching a line for id 12.
        String prefix = "GleeBridge.onCallback(" + id + ", ";
        for (String line : lines()) {
            // The first matching line wins. The slice drops the prefix and the closing ")", and
            // wrapping it in [] lets fastjson decode the JSON string literal:
            // GleeBridge.onCallback(3, "{}") gives "{}" and then {}.
            if (line.startsWith(prefix))
                return JSON.parseObject("[" + line.substring(prefix.length(), line.length() - 1) + "]", String[].class)[0];
        }
        return null;
    }

    public static JSONObject answerJson(int id) {
        String answer = answer(id);
        return answer == null ? null : JSON.parseObject(answer);
    }

    /** The data of each event of that name, in order. */
    public static List<String> events(String name) {
        // The name is JSON-quoted because it appears quoted in the event line, e.g.
        // GleeBridge.onEvent("ironsrc:x", ...
        String prefix = "GleeBridge.onEvent(" + JSON.toJSONString(name) + ", ";
        List<String> result = new ArrayList<String>();
        for (String line : lines()) {
            if (line.startsWith(prefix))
                result.add(JSON.parseObject("[" + line.substring(prefix.length(), line.length() - 1) + "]", String[].class)[0]);
        }
        return result;
    }

    // The sandbox keeps classes loaded between tests; a launch gives the project's classes (own
    // code and stand-ins) the static values that they had when first loaded.
    private static void snapshotStatics() {
        ClassLoader loader = GleeHost.class.getClassLoader();
        // Set with -Dglee.classes. If the directory is missing, listFiles gives null and nothing
        // is snapshotted.
        File root = new File(System.getProperty("glee.classes", "target/classes"));
        List<String> names = new ArrayList<String>();
        collect(root, "", names);
        for (String name : names) {
            try {
                // initialize=true runs each class's static initializer, so the values read are
                // those it had when first loaded.
                Class<?> cls = Class.forName(name, true, loader);
                for (Field field : cls.getDeclaredFields()) {
                    // Synthetic statics are skipped.
                    if (!Modifier.isStatic(field.getModifiers()) || field.isSynthetic())
                        continue;
                    field.setAccessible(true);
                    Object value = field.get(null);
                    // A final field can't be set, so only final Collections and Maps are copied
                    // and later refilled in place. Other final statics are not tracked. A
                    // non-final field keeps only its reference, so changes inside that object are
                    // not undone.
                    if (Modifier.isFinal(field.getModifiers())) {
                        if (value instanceof Collection)
                            initialStatics.put(field, new ArrayList<Object>((Collection<?>) value));
                        else if (value instanceof Map)
                            initialStatics.put(field, new HashMap<Object, Object>((Map<?, ?>) value));
                    } else {
                        initialStatics.put(field, value);
                    }
                }
            } catch (Throwable e) {
                // A class that can't be loaded here keeps no state to restore.
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void restoreStatics() {
        for (Map.Entry<Field, Object> entry : initialStatics.entrySet()) {
            Field field = entry.getKey();
            try {
                // Final entries exist only for Collection or Map values, so the else branch is
                // always a Map.
                if (Modifier.isFinal(field.getModifiers())) {
                    Object current = field.get(null);
                    if (current instanceof Collection) {
                        ((Collection<Object>) current).clear();
                        ((Collection<Object>) current).addAll((Collection<Object>) entry.getValue());
                    } else {
                        ((Map<Object, Object>) current).clear();
                        ((Map<Object, Object>) current).putAll((Map<Object, Object>) entry.getValue());
                    }
                } else {
                    field.set(null, entry.getValue());
                }
            } catch (Throwable e) {
                // Failing here stops a test from running on leftover state.
                throw new IllegalStateException("can't reset " + field, e);
            }
        }
    }

    private static void collect(File dir, String prefix, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // A top-level "android" directory is skipped, as are R classes. Paths become
                // binary names: com/dravitia/A$B.class gives com.dravitia.A$B.
                if (!(prefix.isEmpty() && name.equals("android")))
                    collect(file, prefix + name + ".", names);
            } else if (name.endsWith(".class") && !name.equals("R.class") && !name.startsWith("R$")) {
                names.add(prefix + name.substring(0, name.length() - ".class".length()));
            }
        }
    }
}
