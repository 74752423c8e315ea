/*
 * Shows the signed-in student's notifications as cards built in code, lets the student mark one or
 * all of them as read, and keeps the unread total in step on screen and through BadgeHelper.
 * onCreate wires the header and buttons and then calls load, which fetches up to 80 items with the
 * session token and rebuilds the container from the reply. Tapping an unread card calls markOne,
 * and the button calls markAll. Both post to the same endpoint, cancel the matching system
 * notifications, update the unread count and then call load again, so the cards follow the
 * server's read state. syncUnread is the only place that writes the unread summary text and the
 * badge.
 */
package com.syrovel.ggckstudent;

import android.app.Activity;
import android.app.NotificationManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrovel.ggckstudent.api.ApiClient;
import com.syrovel.ggckstudent.notifications.BadgeHelper;
import com.syrovel.ggckstudent.util.SessionManager;
import com.syrovel.ggckstudent.util.Ui;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends Activity {

    private SessionManager session;
    private LinearLayout container;
    private ProgressBar progress;
    private TextView msg;
    private TextView summary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        session = new SessionManager(this);
        // Without a session the activity closes before any view is looked up or any request is
        // sent, so the fields below stay unset and load never runs.
        if (!session.loggedIn()) { finish(); return; }

        ((TextView) findViewById(R.id.tvHeaderSub)).setText("Notifications • " + session.name());
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnMarkAllRead).setOnClickListener(v -> markAll());

        container = findViewById(R.id.notificationContainer);
        progress = findViewById(R.id.progressNotifications);
        msg = findViewById(R.id.tvNotificationMessage);
        summary = findViewById(R.id.tvUnreadSummary);

        load();
    }

    /**
     * The list is emptied before each request and again when its reply arrives, so that reloads
     * after marking items read, even overlapping ones, do not duplicate cards.
     */
    private void load() {
        progress.setVisibility(View.VISIBLE);
        msg.setText("");
        container.removeAllViews();

        ApiClient.get("notifications_v21.php?limit=80", session.token(), new ApiClient.Callback() {
            @Override
            public void onSuccess(JSONObject json) {
                progress.setVisibility(View.GONE);
                container.removeAllViews();
                // A missing unread_count reads as 0, which shows the caught-up text.
                int unread = json.optInt("unread_count");
                syncUnread(unread);
                JSONArray arr = json.optJSONArray("notifications");
                // A missing or empty notifications array leaves the container empty and shows a
                // hint in place of cards. The unread count has already been applied above.
                if (arr == null || arr.length() == 0) {
                    msg.setText("No notifications yet. Attendance updates will appear here.");
                    return;
                }
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject n = arr.optJSONObject(i);
                    // Entries that are not JSON objects are skipped and get no card.
                    if (n != null) container.addView(card(n));
                }
            }

            @Override public void onError(String errorMessage, int code) {
                progress.setVisibility(View.GONE);
                msg.setText(errorMessage);
            }
        });
    }

    private View card(JSONObject n) {
        // An item counts as unread when is_read is 0 or absent, since optInt falls back to 0. Any
        // other value, such as 1, shows as read, with the green check and the read background.
        boolean unread = n.optInt("is_read", 0) == 0;
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(Ui.dp(card, 14), Ui.dp(card, 13), Ui.dp(card, 14), Ui.dp(card, 13));
        card.setBackgroundResource(unread ? R.drawable.bg_notification_unread : R.drawable.bg_notification_read);
        card.setElevation(Ui.dp(card, 1));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, Ui.dp(card, 9));
        card.setLayoutParams(lp);

        LinearLayout top = new LinearLayout(this);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);

        TextView dot = new TextView(this);
        dot.setText(unread ? "●" : "✓");
        dot.setTextColor(getColor(unread ? R.color.brand_orange : R.color.brand_green));
        dot.setTextSize(13);
        top.addView(dot);

        TextView title = new TextView(this);
        // The generic title is used only when the key is absent. A title that is present but empty
        // stays empty after cleanText.
        title.setText(cleanText(n.optString("title", "Attendance update")));
        title.setTextColor(getColor(R.color.text_primary));
        title.setTextSize(14);
        title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        tlp.setMargins(Ui.dp(card, 8), 0, 8, 0);
        title.setLayoutParams(tlp);
        top.addView(title);
        card.addView(top);

        TextView body = new TextView(this);
        body.setText(cleanText(n.optString("message")));
        body.setTextColor(getColor(R.color.text_secondary));
        body.setTextSize(11);
        body.setPadding(Ui.dp(card, 21), Ui.dp(card, 6), 0, 0);
        card.addView(body);

        String st = n.optString("attendance_status");
        // The status pill is added only when attendance_status is non-empty. For example, "A"
        // gives an ABSENT pill on the absent color, while an unknown code such as "X" gives
        // UPDATED on the late color.
        if (!st.isEmpty()) {
            TextView p = Ui.pill(this, statusLabel(st), android.graphics.Color.WHITE, statusColor(st));
            LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            plp.setMargins(Ui.dp(card, 21), Ui.dp(card, 9), 0, 0);
            p.setLayoutParams(plp);
            card.addView(p);
        }

        // Only unread cards react to taps, and a missing id posts notification_id 0.
        if (unread) card.setOnClickListener(v -> markOne(n.optInt("id")));
        return card;
    }

    private void markOne(final int id) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("notification_id", id);
            ApiClient.post("notifications_v21.php", payload, session.token(), new ApiClient.Callback() {
                @Override
                public void onSuccess(JSONObject json) {
                    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // The server id also serves as the system notification id to cancel. An id of
                    // 0 or less, as from a missing key, skips the cancel.
                    if (nm != null && id > 0) nm.cancel(id);
                    // The count from this reply updates the badge at once. load then fetches the
                    // list again and applies its own unread_count.
                    syncUnread(json.optInt("unread_count", 0));
                    load();
                }
                @Override public void onError(String errorMessage, int code) { Ui.toast(NotificationActivity.this, errorMessage); }
            });
        } catch (Exception ignored) {}
    }

    private void markAll() {
        try {
            JSONObject payload = new JSONObject();
            payload.put("mark_all", true);
            ApiClient.post("notifications_v21.php", payload, session.token(), new ApiClient.Callback() {
                @Override
                public void onSuccess(JSONObject json) {
                    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // cancelAll clears every notification this app has posted. The count is set to
                    // 0 locally, not read from the reply, until the reload replaces it.
                    if (nm != null) nm.cancelAll();
                    syncUnread(0);
                    load();
                }
                @Override public void onError(String errorMessage, int code) { Ui.toast(NotificationActivity.this, errorMessage); }
            });
        } catch (Exception ignored) {}
    }

    private void syncUnread(int unread) {
        BadgeHelper.applyCount(this, unread);
        // For example, 0 gives the caught-up text, 1 gives "1 unread notification" and 3 gives "3
        // unread notifications".
        summary.setText(unread == 0 ? "You're all caught up" : unread + " unread " + (unread == 1 ? "notification" : "notifications"));
    }

    // Repairs UTF-8 punctuation that was mis-decoded as Windows-1252.
    private String cleanText(String s) {
        // Null becomes an empty string. After the replacements, surrounding whitespace is trimmed
        // from the result.
        if (s == null) return "";
        return s.replace("\u00e2\u20ac\u00a2", "\u2022")
                .replace("\u00c2\u2022", "\u2022")
                .replace("\u00e2\u20ac\u201c", "\u2013")
                .replace("\u00e2\u20ac\u201d", "\u2014")
                .replace("\u00e2\u20ac\u2122", "\u2019")
                .trim();
    }

    /**
     * Only P, A and L have their own colors. T and any other code, including an unknown one, share
     * the late color.
     */
    private int statusColor(String s) {
        if ("P".equals(s)) return getColor(R.color.present);
        if ("A".equals(s)) return getColor(R.color.absent);
        if ("L".equals(s)) return getColor(R.color.leave);
        return getColor(R.color.late);
    }

    private String statusLabel(String s) {
        if ("P".equals(s)) return "PRESENT";
        if ("A".equals(s)) return "ABSENT";
        if ("L".equals(s)) return "LEAVE";
        if ("T".equals(s)) return "LATE";
        return "UPDATED";
    }
}
