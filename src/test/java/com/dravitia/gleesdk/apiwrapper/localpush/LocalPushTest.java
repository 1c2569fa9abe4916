/*
 * Schedules, shows and removes local notices through the pushwrapper bridge actions, then checks
 * the shadows of AlarmManager and NotificationManager. Robolectric fires no alarms, so advance
 * moves the clock and starts AlarmService with each due alarm's intent. scheduled reads every
 * pending alarm back into an identifier and a trigger time. The launch helper drains the services
 * that launch started, so a later getNextStartedService sees only services the test caused.
 * Notices are JSON strings whose content is C followed by the identifier, which ties each shown
 * notification to its notice.
 */
package com.dravitia.gleesdk.apiwrapper.localpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.dravitia.gleesdk.GleeHost;
import com.dravitia.gleesdk.apiwrapper.deamonservices.DeamonServiceA;
import com.dravitia.res.R;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;

// robolectric.properties instruments the package, so its own reads of System.currentTimeMillis() take
// Robolectric's clock and alarms come due as the test moves that clock on.
@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {
    /**
     * Set by launch, and used for the alarm, package-manager and activity lookups below.
     */
    private Activity activity;

    private void launch() {
        launch(GleeHost.launch().get());
    }

    /** Takes the launched activity; the services that launch started (billing) are not this test's. */
    private void launch(Activity launched) {
        activity = launched;
        // The empty loop body is intended: each getNextStartedService call removes one queued
        // service, so the loop ends once the queue returns null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** identifier -> trigger time of each scheduled alarm, read from the notice it carries. */
    private TreeMap<String, Long> scheduled() throws Exception {
        TreeMap<String, Long> result = new TreeMap<String, Long>();
        // Every alarm must be RTC_WAKEUP. Keys come from parsing the KEY_NOTIFY extra, so two
        // alarms for one identifier would collapse into a single entry.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            String notify = shadowOf(alarm.operation).getSavedIntent().getStringExtra("KEY_NOTIFY");
            result.put(NotifyObject.Companion.from(notify).getIdentifier(), alarm.getTriggerAtMs());
        }
        return result;
    }

    /** The "title/content" of every notification posted, sorted. */
    private static List<String> shown() {
        List<String> result = new ArrayList<String>();
        for (Notification n : shadowOf(notifications()).getAllNotifications())
            result.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + "/" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        // Sorting keeps the assertions independent of posting order.
        Collections.sort(result);
        return result;
    }

    /**
     * Moves Robolectric's clock on. Each alarm that comes due leaves the AlarmManager and its intent
     * starts the service the manifest resolves it to, as the system does.
     */
    private void advance(long ms) {
        // Idling the main looper for ms moves Robolectric's clock by the same amount, and due
        // times are compared against that clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next;
        // Fires due alarms earliest first. Cancelling each one before firing it lets the next peek
        // move on, so the loop ends.
        while ((next = shadowOf(am).peekNextScheduledAlarm()) != null && next.getTriggerAtMs() <= ShadowSystem.currentTimeMillis()) {
            am.cancel(next.operation);
            Intent intent = shadowOf(next.operation).getSavedIntent();
            // Resolving through the package manager checks that the manifest routes the alarm
            // intent to AlarmService.
            ResolveInfo info = activity.getPackageManager().resolveService(intent, 0);
            assertEquals(AlarmService.class.getName(), info.serviceInfo.name);
            // A new service instance per alarm runs onStartCommand with flags 0 and start id 1.
            Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
        }
    }

    private static String notice(String id, String title, long interval, String extra) {
        // notice("a", "T", 5000, "") gives
        // {"identifier":"a","title":"T","content":"Ca","interval":5000}. extra goes just before
        // the closing brace, so it must begin with a comma.
        return "{\"identifier\":\"" + id + "\",\"title\":\"" + title + "\",\"content\":\"C" + id + "\",\"interval\":" + interval + extra + "}";
    }

    private static int add(String... notices) {
        return GleeHost.call("pushwrapper:addLocalNotices", "{\"notices\":[" + String.join(",", notices) + "]}");
    }

    @Test
    public void addLocalNoticesSchedulesOneAlarmEachAndShowsThemWhenDue() throws Exception {
        launch();
        // now is read before add, so each trigger is now plus the interval: a at now+5000, b at
        // now+8000.
        long now = ShadowSystem.currentTimeMillis();
        int id = add(notice("a", "T", 5000, ""), notice("b", "U", 8000, ""), notice("f", "F", 1000, ",\"availableStage\":2"));
        assertEquals("{}", GleeHost.answer(id));
        TreeMap<String, Long> due = scheduled();
        assertEquals(3, due.size());
        assertEquals(now + 5000, (long) due.get("a"));
        assertEquals(now + 8000, (long) due.get("b"));

        // Adding a again under the same identifier replaces its alarm rather than adding a fourth,
        // moving it to now+20000.
        add(notice("a", "T2", 20000, ""));
        due = scheduled();
        assertEquals(3, due.size());
        assertEquals(now + 20000, (long) due.get("a"));

        // The game's activity is not in front: background notices show, the foreground-only one is skipped.
        advance(8000);
        // By now+8000, f (due at now+1000) and b have fired, but only b posted. a is not due until
        // now+20000.
        assertEquals(Collections.singletonList("U/Cb"), shown());
        // The further 12000 ms reach now+20000, so a shows with its replaced title T2, and no
        // alarm is left pending.
        advance(12000);
        assertEquals(List.of("T2/Ca", "U/Cb"), shown());
        assertTrue(scheduled().isEmpty());
        // Tapping either notice opens the game with that notice's own identifier.
        for (Notification n : shadowOf(notifications()).getAllNotifications())
            assertEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
                    "C" + shadowOf(n.contentIntent).getSavedIntent().getStringExtra("identifier"));

        // An alarm set again under the same id carries the new notice.
        HashMap<String, Serializable> payload = new HashMap<String, Serializable>();
        payload.put("KEY_NOTIFY", "first");
        AlarmTimerUtil.INSTANCE.setAlarmTimer(activity, 7, now + 30000, "LOCAL_PUSH_NOTICE_TIMER_ACTION", payload);
        payload.put("KEY_NOTIFY", "second");
        AlarmTimerUtil.INSTANCE.setAlarmTimer(activity, 7, now + 40000, "LOCAL_PUSH_NOTICE_TIMER_ACTION", payload);
        // Both calls use request code 7. Had both alarms stayed, the earliest, at now+30000, would
        // carry first, so reading second shows that the later call replaced it.
        assertEquals("second", shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra("KEY_NOTIFY"));
    }

    @Test
    public void noticesForTheForegroundShowOnlyWhileTheGameIsInFront() throws Exception {
        // The game's AppActivity is launched and made the only running task's top activity, so the
        // SDK finds the game in front.
        launch(GleeHost.launch(AppActivity.class).get());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        add(notice("bg", "B", 1000, ""), notice("fg", "F", 1000, ",\"availableStage\":2"),
                notice("both", "A", 1000, ",\"availableStage\":3"));
        advance(1000);
        // In front, bg posts nothing, while fg (stage 2) and both (stage 3) show. Sorted, A/Cboth
        // comes before F/Cfg.
        assertEquals(List.of("A/Cboth", "F/Cfg"), shown());
    }

    @Test
    public void removeLocalNoticeWithIdCancelsOnlyThatNotice() throws Exception {
        launch();
        add(notice("a", "T", 1000, ""), notice("b", "U", 60000, ""), notice("c", "V", 60000, ""));
        // After 1000 ms only a has fired. b and c stay pending until now+60000.
        advance(1000);
        assertEquals(Collections.singletonList("T/Ca"), shown());

        // Removing b cancels only b's alarm. a's posted notification and c's alarm remain.
        int id = GleeHost.call("pushwrapper:removeLocalNoticeWithID", "{\"identifier\":\"b\"}");
        assertEquals("{}", GleeHost.answer(id));
        assertEquals(Collections.singleton("c"), scheduled().keySet());
        assertEquals(Collections.singletonList("T/Ca"), shown());

        // Removing a, already shown, clears its notification. advance(60000) from now+1000 passes
        // c's trigger, so c still shows.
        GleeHost.call("pushwrapper:removeLocalNoticeWithID", "{\"identifier\":\"a\"}");
        assertTrue(shown().isEmpty());
        assertEquals(Collections.singleton("c"), scheduled().keySet());
        advance(60000);
        assertEquals(Collections.singletonList("V/Cc"), shown());
    }

    @Test
    public void removeAllLocalNoticesCancelsEverything() throws Exception {
        launch();
        add(notice("a", "T", 1000, ""), notice("b", "U", 60000, ""));
        advance(1000);
        assertEquals(1, shown().size());

        // removeAllLocalNotices clears posted notifications, pending alarms and the KEY_ALARM_IDS
        // entry in SHARE_PREFERENCE_NOTIFICATION.
        int id = GleeHost.call("pushwrapper:removeAllLocalNotices", "{}");
        assertEquals("{}", GleeHost.answer(id));
        assertTrue(shown().isEmpty());
        assertTrue(scheduled().isEmpty());
        assertNull(activity.getSharedPreferences("SHARE_PREFERENCE_NOTIFICATION", Context.MODE_PRIVATE)
                .getString("KEY_ALARM_IDS", null));
    }

    @Test
    public void isLocalNoticeEnabledFollowsTheSystem() {
        launch();
        // enabled mirrors the shadow NotificationManager's setting, which starts enabled.
        assertEquals(true, GleeHost.answerJson(GleeHost.call("pushwrapper:isLocalNoticeEnabled", "{}")).getBoolean("enabled"));
        shadowOf(notifications()).setNotificationsEnabled(false);
        assertEquals(false, GleeHost.answerJson(GleeHost.call("pushwrapper:isLocalNoticeEnabled", "{}")).getBoolean("enabled"));
    }

    @Test
    public void requireLocalNoticePermissionOpensTheAppsNotificationSettings() {
        launch();
        // While notifications are enabled the call answers {} and opens no dialog. Once disabled,
        // it shows a dialog whose positive button leads to this package's notification settings.
        assertEquals("{}", GleeHost.answer(GleeHost.call("pushwrapper:requireLocalNoticePermission", "{}")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(notifications()).setNotificationsEnabled(false);
        GleeHost.call("pushwrapper:requireLocalNoticePermission", "{}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_title_notification), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.tip_need_notification_permission_content), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.dialog_cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(activity.getString(R.string.dialog_sure), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the click before the started activity is read.
        GleeHost.idle();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void initLocalNoticeAnswersEmpty() {
        launch();
        assertEquals("{}", GleeHost.answer(GleeHost.call("pushwrapper:initLocalNotice", "{}")));
    }

    @Test
    public void testLocalPushSchedulesTwoNoticesAndStartsAndStopsTheDaemon() throws Exception {
        launch();
        long now = ShadowSystem.currentTimeMillis();
        // test1 schedules notices 1 and 2 at now+2000 and now+10000, so a single advance of 10000
        // ms shows both.
        TestLocalPush.INSTANCE.test1();
        TreeMap<String, Long> due = scheduled();
        assertEquals(now + 2000, (long) due.get("1"));
        assertEquals(now + 10000, (long) due.get("2"));
        advance(10000);
        assertEquals(List.of("标题/类型:1,2000", "标题/类型:2,10000"), shown());

        Application app = RuntimeEnvironment.getApplication();
        // deamon starts DeamonServiceA and destroy stops it. Because launch drained the earlier
        // started services, the next started service is this one.
        TestLocalPush.INSTANCE.deamon();
        assertEquals(DeamonServiceA.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        TestLocalPush.INSTANCE.destroy();
        assertEquals(DeamonServiceA.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
