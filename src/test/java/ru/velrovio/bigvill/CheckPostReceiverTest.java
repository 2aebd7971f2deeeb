/*
 * Checks the notification switch and the new-post alarm. The switch in the drawer schedules or
 * cancels an hourly alarm, and its setting outlives the activity. Firing the alarm's PendingIntent
 * by hand runs the receiver against the stub feed. A notice appears only for a post that has not
 * been seen before, and nothing appears when the server fails.
 */
package ru.velrovio.bigvill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import ru.velrovio.bigvill.gui.activity.NewMainActivity;
import ru.velrovio.bigvill.receiver.CheckPostReceiver;
import stubs.StubServers;

/** Job 7: the drawer's switch, the alarm and the new-post notification. */
public class CheckPostReceiverTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    @Test
    public void switchSchedulesOrCancelsAlarmAndSettingOutlivesActivity() {
        SwitchCompat notification = startMain().findViewById(R.id.notification);
        assertTrue(notification.isChecked());
        // The switch starts checked, and the activity has already scheduled the alarm with an
        // hourly interval.
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.peekNextScheduledAlarm().interval);

        notification.setChecked(false);
        // Unchecking cancels the alarm at once.
        assertNull(alarms.peekNextScheduledAlarm());
        // A new activity reads the stored setting, so the switch stays off and no alarm comes
        // back.
        notification = startMain().findViewById(R.id.notification);
        assertFalse(notification.isChecked());
        assertNull(alarms.peekNextScheduledAlarm());

        notification.setChecked(true);
        assertTrue(CheckPostReceiver.isNeedNotification(context));
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.peekNextScheduledAlarm().interval);
    }

    private void fire(PendingIntent alarm) throws Exception {
        // Clearing earlier notices first lets each fire's count reflect only that fire.
        manager.cancelAll();
        // Sends the broadcast to the receiver; idling runs onReceive and its inline background
        // task.
        alarm.send();
        idle();
    }

    @Test
    public void alarmNotifiesOnlyOfPostsNotSeenBefore() throws Exception {
        CheckPostReceiver.start(context);
        PendingIntent alarm = alarms.peekNextScheduledAlarm().operation;

        fire(alarm);
        // On the first fire every post is unseen, so the newest one is announced.
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Winter fair opens on the main square", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NewMainActivity.class.getName(), open.getComponent().getClassName());

        // The same feed again holds nothing new, so no notice is shown.
        fire(alarm);
        assertEquals(0, notifications.size());

        // A post added to the stub feed is newer than all others, so the next fire names it.
        StubServers.posts().put(new JSONObject().put("id", 1014).put("categories", new JSONArray().put(3))
                .put("title", "Skating rink opens").put("content", "<p>Skating.</p>").put("excerpt", "Skating")
                .put("date", "2026-11-14T09:00:00").put("link", "http://portal.example/post/1014/"));
        fire(alarm);
        assertEquals("Skating rink opens", notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        // A copy of the first post under a fresh id would count as new, but the failing server
        // makes the receiver stop before parsing, so no notice is shown.
        StubServers.posts().put(new JSONObject(StubServers.posts().getJSONObject(0).toString())
                .put("id", 1015).put("date", "2026-11-15T09:00:00").put("link", "http://portal.example/post/1015/"));
        StubServers.fail(true);
        fire(alarm);
        assertEquals(0, notifications.size());
    }
}
