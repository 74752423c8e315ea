/*
 * Fetches the class timetable for the signed-in student and lists its slots as cards grouped under
 * day headings. onCreate fills the header from values held in the session, then calls load, which
 * requests the slots with the session token and walks them in the order received. A heading is
 * inserted each time the day changes from the previous slot. slotCard builds each card, using
 * blank for fallbacks and formatTime to show stored times on a 12-hour clock.
 */
package com.syrovel.ggckstudent;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrovel.ggckstudent.api.ApiClient;
import com.syrovel.ggckstudent.util.SessionManager;
import com.syrovel.ggckstudent.util.Ui;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimetableActivity extends Activity {

    private SessionManager session;
    private LinearLayout container;
    private ProgressBar progress;
    private TextView message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        session = new SessionManager(this);
        // Without a session the activity closes before any view is bound or any request is made.
        if (!session.loggedIn()) {
            finish();
            return;
        }

        ((TextView) findViewById(R.id.tvHeaderSub)).setText("My Class Timetable • " + session.name());
        ((TextView) findViewById(R.id.tvClassLine)).setText(session.degree() + " • " + session.group() + " • " + session.semester());
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        container = findViewById(R.id.timetableContainer);
        progress = findViewById(R.id.progressTimetable);
        message = findViewById(R.id.tvTimetableMessage);

        load();
    }

    private void load() {
        progress.setVisibility(View.VISIBLE);
        message.setText("");
        container.removeAllViews();

        ApiClient.get("timetable_v21.php", session.token(), new ApiClient.Callback() {
            @Override
            public void onSuccess(JSONObject json) {
                progress.setVisibility(View.GONE);
                JSONArray arr = json.optJSONArray("slots");
                // A missing or empty slots array shows a message and no cards.
                if (arr == null || arr.length() == 0) {
                    message.setText("No timetable found for your class.");
                    return;
                }
                // Starts empty, so the first slot gets a heading unless its own day is empty too.
                String lastDay = "";
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject s = arr.optJSONObject(i);
                    // Entries that are not objects are skipped without touching lastDay.
                    if (s == null) continue;
                    String day = s.optString("day");
                    // Grouping relies on the reply listing each day's slots together, and a day
                    // that reappears after another gets a second heading. For example, Mon, Mon,
                    // Tue, Mon yields the headings Mon, Tue, Mon.
                    if (!day.equals(lastDay)) {
                        container.addView(dayHeader(day));
                        lastDay = day;
                    }
                    container.addView(slotCard(s));
                }
            }

            @Override
            public void onError(String errorMessage, int code) {
                progress.setVisibility(View.GONE);
                message.setText(errorMessage);
            }
        });
    }

    private TextView dayHeader(String day) {
        TextView t = new TextView(this);
        t.setText(day);
        t.setTextColor(getColor(R.color.brand_purple));
        t.setTextSize(16);
        t.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        t.setPadding(2, Ui.dp(t, 16), 2, Ui.dp(t, 7));
        return t;
    }

    private View slotCard(JSONObject s) {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setPadding(Ui.dp(card, 12), Ui.dp(card, 12), Ui.dp(card, 12), Ui.dp(card, 12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(Ui.dp(card, 13));
        bg.setStroke(Ui.dp(card, 1), getColor(R.color.border));
        card.setBackground(bg);
        card.setElevation(Ui.dp(card, 2));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, Ui.dp(card, 9));
        card.setLayoutParams(lp);

        TextView period = new TextView(this);
        // The badge shows P followed by period_no, so a missing number shows just P.
        period.setText("P" + s.optString("period_no"));
        period.setTextColor(Color.WHITE);
        period.setTextSize(15);
        period.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        period.setGravity(Gravity.CENTER);
        period.setBackgroundResource(R.drawable.bg_button_orange);
        period.setLayoutParams(new LinearLayout.LayoutParams(Ui.dp(period, 54), Ui.dp(period, 54)));
        card.addView(period);

        LinearLayout info = new LinearLayout(this);
        info.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        ilp.setMargins(Ui.dp(card, 12), 0, 0, 0);
        info.setLayoutParams(ilp);

        TextView subj = new TextView(this);
        subj.setText(blank(s.optString("subject_name"), "Subject"));
        subj.setTextColor(getColor(R.color.brand_purple));
        subj.setTextSize(15);
        subj.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        TextView teacher = new TextView(this);
        teacher.setText(blank(s.optString("teacher_name"), "Teacher"));
        teacher.setTextColor(getColor(R.color.text_primary));
        teacher.setTextSize(12);
        teacher.setPadding(0, Ui.dp(teacher, 3), 0, 0);

        TextView meta = new TextView(this);
        // A blank room shows a dash. A start or end time shorter than five characters shows "--"
        // from formatTime.
        meta.setText(formatTime(s.optString("start_time")) + " - " + formatTime(s.optString("end_time")) + "  •  Room " + blank(s.optString("room_no"), "—"));
        meta.setTextColor(getColor(R.color.text_secondary));
        meta.setTextSize(11);
        meta.setPadding(0, Ui.dp(meta, 3), 0, 0);

        info.addView(subj);
        info.addView(teacher);
        info.addView(meta);
        card.addView(info);
        return card;
    }

    private String blank(String s, String fallback) {
        // Whitespace-only values also count as blank, but a non-blank value is returned untrimmed.
        // For example, " " becomes the fallback while " Lab " stays as it is.
        return s == null || s.trim().isEmpty() ? fallback : s;
    }

    // Converts "HH:mm[:ss]" into a 12-hour clock string.
    private String formatTime(String t) {
        // Fewer than five characters cannot hold HH:mm, so such input and null both give "--".
        if (t == null || t.length() < 5) return "--";
        try {
            String[] p = t.split(":");
            // Only the hour is converted and the minutes are kept as text. For example, "14:05:00"
            // gives 2:05 PM and "00:30" gives 12:30 AM, with hour 0 mapped to 12 and hour 12
            // staying 12 PM.
            int h = Integer.parseInt(p[0]);
            String ap = h >= 12 ? "PM" : "AM";
            h = h % 12;
            if (h == 0) h = 12;
            return h + ":" + p[1] + " " + ap;
        } catch (Exception e) {
            // A non-numeric hour, or input without a colon such as "12345", throws, and the
            // original string is shown unchanged.
            return t;
        }
    }
}
