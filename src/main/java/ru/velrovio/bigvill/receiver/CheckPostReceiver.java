/*
 * Polls the recent-posts feed from a repeating inexact alarm and posts one notification when the
 * feed holds a post not seen before. start and stop schedule and cancel the same broadcast
 * PendingIntent, and that PendingIntent brings the system back into onReceive. onReceive hands the
 * fetch to a background task and uses goAsync to keep the broadcast open until the task ends. The
 * on/off choice lives in a private SharedPreferences file, read and written through the two static
 * accessors.
 */
package ru.velrovio.bigvill.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.SystemClock;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.gui.activity.NewMainActivity;
import ru.velrovio.bigvill.http.HttpUtils;
import ru.velrovio.bigvill.manager.JsonUrlManager;
import ru.velrovio.bigvill.manager.PostsManager;
import ru.velrovio.bigvill.model.api.New;
import ru.velrovio.bigvill.model.api.PageNewsInfo;

/** Checks the recent-posts feed on a repeating alarm and tells the user of a new post. */
public class CheckPostReceiver extends BroadcastReceiver {
    private static final String PREFS = "notification_prefs";
    private static final String NEED_NOTIFICATION = "need_notification";
    private static final String CHANNEL = "new_posts";
    private static final int NOTIFICATION_ID = 1;

    public static boolean isNeedNotification(Context context) {
        // Defaults to true, so notifications stay on until the user turns them off.
        return prefs(context).getBoolean(NEED_NOTIFICATION, true);
    }

    public static void setNotification(Context context, boolean need) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        prefs(context).edit().putBoolean(NEED_NOTIFICATION, need).apply();
    }

    public static void start(Context context) {
        long interval = AlarmManager.INTERVAL_HOUR;
        // ELAPSED_REALTIME counts from boot and does not wake the device. The first check comes
        // one hour from now, then about hourly. Because alarm() builds an equal PendingIntent,
        // calling start again replaces the earlier alarm rather than adding a second one.
        alarmManager(context).setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + interval, interval, alarm(context));
    }

    public static void stop(Context context) {
        alarmManager(context).cancel(alarm(context));
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // goAsync lets onReceive return while the fetch runs; the broadcast stays open until
        // finish is called in onPostExecute on the main thread.
        final PendingResult pendingResult = goAsync();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                check(context);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                pendingResult.finish();
            }
        }.execute();
    }

    private static void check(Context context) {
        // A failed request ends the check with nothing shown; the next alarm tries again.
        HttpUtils.HttpResult result = HttpUtils.get(JsonUrlManager.RECENT_POSTS);
        if (!result.isSuccess()) {
            return;
        }
        try {
            List<New> news = new PageNewsInfo(new JSONObject(result.getBody())).getNews();
            // hasNewPost compares the feed with what was seen before; the notice shows the title
            // of the first post in the list.
            if (PostsManager.hasNewPost(context, news)) {
                notify(context, news.get(0));
            }
        } catch (JSONException e) {
            // Not a feed: nothing to tell
        }
    }

    private static void notify(Context context, New post) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.app_name)).build());
        // The explicit mutability flag is required by newer platform releases; tapping the notice
        // opens the main screen.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, NewMainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed id makes a later new-post notice replace the earlier one instead of stacking
        // beside it.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentTitle(context.getString(R.string.notification_title))
                .setContentText(post.getTitle())
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent alarm(Context context) {
        // Request code 0 and the same explicit intent make every call yield a matching
        // PendingIntent, which is what lets stop cancel what start set.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, CheckPostReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
