/*
 * Turns each incoming Firebase message into an attendance notification and keeps the badge count
 * in step, and forwards refreshed tokens to the server through FirebaseBootstrap.sendToken.
 * onMessageReceived reads the data payload and builds a title and body from it, falling back to
 * status, subject, period and date fields, then to the notification part. It updates BadgeHelper
 * with the server's unread count or a local increment, and posts a notification that opens
 * NotificationActivity on the channel ensureChannel creates.
 */
package com.syrovel.ggckstudent.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Build;
import android.provider.Settings;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syrovel.ggckstudent.NotificationActivity;
import com.syrovel.ggckstudent.R;

import java.util.Map;

public class GGCKFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Android fixes a channel's sound and importance once created, so changing these settings
     * needs a new ID.
     */
    public static final String CHANNEL_ID = "ggck_attendance_alerts_v3_badge";

    public static void ensureChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        NotificationChannel ch = nm.getNotificationChannel(CHANNEL_ID);
        // Only a missing channel is created, so later calls leave the user's changes to it alone.
        if (ch == null) {
            ch = new NotificationChannel(CHANNEL_ID, "Attendance Alerts", NotificationManager.IMPORTANCE_HIGH);
            ch.setDescription("Instant attendance alerts with unread badge count");
            ch.enableVibration(true);
            // Starts at once, vibrates 300 ms, pauses 150 ms, vibrates 300 ms.
            ch.setVibrationPattern(new long[]{0, 300, 150, 300});
            ch.enableLights(true);
            ch.setLightColor(context.getColor(R.color.brand_orange));
            ch.setShowBadge(true);
            ch.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            ch.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, attrs);
            nm.createNotificationChannel(ch);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        FirebaseBootstrap.sendToken(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Runs before posting, because on Android 8.0 and later a notification on a missing
        // channel is not shown.
        ensureChannel(this);

        Map<String, String> data = remoteMessage.getData();
        String status = data.get("status");
        String label = statusLabel(status);
        String date = data.get("date");
        String subject = data.get("subject");
        String period = data.get("period_no");
        String title = clean(data.get("title"));
        // A missing or unknown status gives the title "Attendance Marked: UPDATED", unless the
        // notification part below has a title.
        if (title.isEmpty()) title = "Attendance Marked: " + label;
        String body = clean(data.get("body"));
        // With subject "Physics", period "2" and no date, the body becomes "Physics | Period 2"; a
        // missing subject gives "Attendance".
        if (body.isEmpty()) {
            body = (subject == null || subject.isEmpty() ? "Attendance" : subject)
                    + (period == null || period.isEmpty() ? "" : " | Period " + period)
                    + (date == null || date.isEmpty() ? "" : " | " + date);
        }
        if (remoteMessage.getNotification() != null) {
            // The notification part overrides only when the data payload gave no title or body of
            // its own.
            if (remoteMessage.getNotification().getTitle() != null && clean(data.get("title")).isEmpty()) title = clean(remoteMessage.getNotification().getTitle());
            if (remoteMessage.getNotification().getBody() != null && clean(data.get("body")).isEmpty()) body = clean(remoteMessage.getNotification().getBody());
        }

        // A positive server count is taken as is; otherwise the stored count goes up by one.
        int unreadCount = parsePositive(data.get("unread_count"));
        if (unreadCount <= 0) unreadCount = BadgeHelper.increment(this);
        else BadgeHelper.applyCount(this, unreadCount);
        int notificationId = parsePositive(data.get("notification_id"));
        // The time modulo 1,000,000,000 always fits in a non-negative int, giving a fresh ID so
        // earlier notifications are not replaced.
        if (notificationId <= 0) notificationId = (int)(System.currentTimeMillis() % 1000000000L);

        Intent intent = new Intent(this, NotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using the notification ID as the request code keeps each PendingIntent separate, and
        // FLAG_IMMUTABLE is required on recent Android versions.
        PendingIntent pi = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            // Before Android 8.0 there are no channels, so the builder takes no channel ID.
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.drawable.ic_notification)
               .setContentTitle(title)
               .setContentText(body)
               .setStyle(new Notification.BigTextStyle().bigText(body))
               .setAutoCancel(true)
               .setContentIntent(pi)
               .setCategory(Notification.CATEGORY_MESSAGE)
               .setVisibility(Notification.VISIBILITY_PUBLIC)
               .setPriority(Notification.PRIORITY_MAX)
               .setDefaults(Notification.DEFAULT_ALL)
               .setNumber(unreadCount)
               .setOnlyAlertOnce(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setBadgeIconType(Notification.BADGE_ICON_SMALL);
        }
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.notify(notificationId, builder.build());
    }

    private int parsePositive(String value) {
        // Null, non-numeric and negative values all give 0, which callers treat as absent.
        try { return Math.max(0, Integer.parseInt(value == null ? "0" : value)); } catch (Exception e) { return 0; }
    }

    // Repairs common UTF-8 mojibake sequences in server text.
    private String clean(String s) {
        // Null becomes "", so callers can test for missing text with isEmpty.
        if (s == null) return "";
        return s.replace("\u00e2\u20ac\u00a2", "\u2022").replace("\u00c2\u2022", "\u2022").replace("\u00e2\u20ac\u201c", "\u2013").replace("\u00e2\u20ac\u201d", "\u2014").replace("\u00e2\u20ac\u2122", "\u2019").trim();
    }

    /**
     * Single-letter codes match in any case; null or any other value gives "UPDATED".
     */
    private String statusLabel(String status) {
        if ("P".equalsIgnoreCase(status)) return "PRESENT";
        if ("A".equalsIgnoreCase(status)) return "ABSENT";
        if ("L".equalsIgnoreCase(status)) return "LEAVE";
        if ("T".equalsIgnoreCase(status)) return "LATE";
        return "UPDATED";
    }
}
