package com.syrovel.ggckstudent;

import static com.syrovel.ggckstudent.TestApi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovel.ggckstudent.notifications.BadgeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** The notifications screen: its list, the unread summary and badge, and marking items read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private static final String LIST = "{\"success\":true,\"unread_count\":2,\"notifications\":["
            + "{\"id\":5,\"title\":\"Attendance Marked\",\"message\":\"Physics \u00e2\u20ac\u00a2 Period 3\",\"attendance_status\":\"A\",\"is_read\":0},"
            + "{\"id\":6,\"title\":\"Old\",\"is_read\":1},{\"id\":7,\"title\":\"New\",\"is_read\":0}]}";
    private static final String NONE_UNREAD = "{\"success\":true,\"unread_count\":0,\"notifications\":[{\"id\":5,\"is_read\":1}]}";

    private Activity screen;
    private ShadowNotificationManager alerts;

    @Before
    public void open() throws Exception {
        TestApi.start(true);
        TestApi.reply("notifications_v21.php?limit=80", 200, LIST);
        TestApi.reply("notifications_v21.php", 200, "{\"success\":true,\"unread_count\":1}");
        screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        TestApi.awaitLoaded(1, screen.findViewById(R.id.progressNotifications));
        NotificationManager nm = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        alerts = shadowOf(nm);
        Notification n = new Notification();
        nm.notify(5, n);
        nm.notify(7, n);
    }

    private ViewGroup card(int i) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.notificationContainer)).getChildAt(i);
    }

    @Test
    public void listsCardsWithUnreadSummaryAndBadge() {
        assertEquals(3, ((ViewGroup) screen.findViewById(R.id.notificationContainer)).getChildCount());
        assertEquals("2 unread notifications", text(screen, R.id.tvUnreadSummary));
        assertEquals(2, BadgeHelper.getCount(screen));
        assertEquals("Physics • Period 3", ((TextView) card(0).getChildAt(1)).getText().toString());
        assertEquals("ABSENT", ((TextView) card(0).getChildAt(2)).getText().toString());
        assertEquals("✓", ((TextView) ((ViewGroup) card(1).getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void tappingUnreadCardMarksItReadCancelsItsAlertAndReloads() throws Exception {
        card(1).performClick();
        assertEquals(1, TestApi.seen.size());

        TestApi.reply("notifications_v21.php?limit=80", 200, NONE_UNREAD);
        card(0).performClick();
        TestApi.awaitLoaded(3, screen.findViewById(R.id.progressNotifications));
        assertEquals("POST notifications_v21.php", TestApi.seen.get(1).line);
        assertEquals("{\"notification_id\":5}", TestApi.seen.get(1).body);
        assertNull(alerts.getNotification(5));
        assertNotNull(alerts.getNotification(7));
        assertEquals("You're all caught up", text(screen, R.id.tvUnreadSummary));
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.notificationContainer)).getChildCount());
    }

    @Test
    public void twoQuickTapsReloadTwiceWithoutDuplicatingCards() throws Exception {
        card(0).performClick();
        card(2).performClick();
        Thread.sleep(300);
        TestApi.awaitLoaded(5, screen.findViewById(R.id.progressNotifications));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewGroup) screen.findViewById(R.id.notificationContainer)).getChildCount());
    }

    @Test
    public void markAllReadPostsMarkAllClearsAlertsAndBadgeAndReloads() throws Exception {
        TestApi.reply("notifications_v21.php?limit=80", 200, NONE_UNREAD);
        screen.findViewById(R.id.btnMarkAllRead).performClick();
        TestApi.awaitLoaded(3, screen.findViewById(R.id.progressNotifications));
        assertEquals("{\"mark_all\":true}", TestApi.seen.get(1).body);
        assertEquals(0, alerts.size());
        assertEquals(0, BadgeHelper.getCount(screen));
        assertEquals("You're all caught up", text(screen, R.id.tvUnreadSummary));
    }
}
