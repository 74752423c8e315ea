package com.syrovel.ggckstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.syrovel.ggckstudent.notifications.BadgeHelper;
import com.syrovel.ggckstudent.notifications.GGCKFirebaseMessagingService;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push alerts handed to the messaging service, and this device's registration. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static Notification receive(GGCKFirebaseMessagingService service, Map<String, String> data, RemoteMessage.Notification part) {
        service.onMessageReceived(new RemoteMessage(data, part));
        ShadowNotificationManager nm = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        return nm.getAllNotifications().get(0);
    }

    @Test
    public void attendanceMessageShowsAlertWithServerCountAndOpensNotifications() throws Exception {
        TestApi.start(true);
        GGCKFirebaseMessagingService service = Robolectric.setupService(GGCKFirebaseMessagingService.class);
        assertEquals(GGCKFirebaseMessagingService.class.getName(), service.getPackageManager()
                .queryIntentServices(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(service.getPackageName()), 0)
                .get(0).serviceInfo.name);

        Notification n = receive(service, Map.of("status", "a", "subject", "Physics", "period_no", "3", "unread_count", "4", "notification_id", "9"), null);
        assertEquals("Attendance Marked: ABSENT", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Physics | Period 3", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(4, n.number);
        assertEquals(4, BadgeHelper.getCount(service));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void messageWithoutCountOrTextAddsOneToStoredBadge() throws Exception {
        TestApi.start(true);
        GGCKFirebaseMessagingService service = Robolectric.setupService(GGCKFirebaseMessagingService.class);
        BadgeHelper.applyCount(service, 2);
        Notification n = receive(service, Map.of("unread_count", "x", "date", "2026-12-16"), null);
        assertEquals("Attendance Marked: UPDATED", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Attendance | 2026-12-16", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(3, n.number);
        assertEquals(3, BadgeHelper.getCount(service));
    }

    @Test
    public void notificationPartTextIsShownWhenDataHasNone() throws Exception {
        TestApi.start(true);
        GGCKFirebaseMessagingService service = Robolectric.setupService(GGCKFirebaseMessagingService.class);
        Notification n = receive(service, Map.of("status", "P"), new RemoteMessage.Notification("Lab moved", "Room 12"));
        assertEquals("Lab moved", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Room 12", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void homeRegistersTokenAndAsksToPostNotifications() throws Exception {
        TestApi.start(true);
        TestApi.reply("register_device.php", 200, "{\"success\":true}");
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApi.await(() -> TestApi.seen.size() == 1);

        assertEquals("POST register_device.php", TestApi.seen.get(0).line);
        assertEquals("Bearer tok-1", TestApi.seen.get(0).auth);
        JSONObject body = new JSONObject(TestApi.seen.get(0).body);
        assertTrue(body.getString("fcm_token").length() > 0);
        assertEquals("android", body.getString("platform"));
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));
    }

    @Test
    public void newTokenWithoutSessionSendsNothing() throws Exception {
        TestApi.start(false);
        Robolectric.setupService(GGCKFirebaseMessagingService.class).onNewToken("token-2");
        Thread.sleep(300);
        assertTrue(TestApi.seen.isEmpty());
    }
}
