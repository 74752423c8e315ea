/*
 * Fetches the signed-in student's profile with the session token and shows it as a header block
 * plus three labelled sections of academic, personal and contact rows. onCreate returns early when
 * no session exists. Otherwise load clears the sections, requests the profile and hands the
 * student object to render, which fills the header views and builds each section through addRows.
 */
package com.syrovel.ggckstudent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrovel.ggckstudent.api.ApiClient;
import com.syrovel.ggckstudent.util.SessionManager;
import com.syrovel.ggckstudent.util.Ui;

import org.json.JSONObject;

public class ProfileActivity extends Activity {

    private SessionManager session;
    private ProgressBar progress;
    private TextView message;
    private LinearLayout academic;
    private LinearLayout personal;
    private LinearLayout contact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        session = new SessionManager(this);
        // The activity closes before the views are bound, so load is never reached without a
        // session.
        if (!session.loggedIn()) { finish(); return; }

        ((TextView) findViewById(R.id.tvHeaderSub)).setText("Student Profile • " + session.name());
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());

        progress = findViewById(R.id.progressProfile);
        message = findViewById(R.id.tvProfileMessage);
        academic = findViewById(R.id.academicContainer);
        personal = findViewById(R.id.personalContainer);
        contact = findViewById(R.id.contactContainer);

        load();
    }

    private void load() {
        progress.setVisibility(View.VISIBLE);
        message.setText("");
        // All three sections are emptied before the request, so rows never stack if load runs
        // again.
        academic.removeAllViews();
        personal.removeAllViews();
        contact.removeAllViews();

        ApiClient.get("profile.php", session.token(), new ApiClient.Callback() {
            @Override
            public void onSuccess(JSONObject json) {
                progress.setVisibility(View.GONE);
                JSONObject s = json.optJSONObject("student");
                // A reply without a student object shows a message and leaves the sections empty.
                if (s == null) { message.setText("Profile not found."); return; }
                render(s);
            }

            @Override public void onError(String errorMessage, int code) {
                progress.setVisibility(View.GONE);
                message.setText(errorMessage);
            }
        });
    }

    /**
     * Header text passes through Ui.clean, while the section rows get the plain optString values,
     * and missing keys come through as empty strings. The status line is upper-cased after
     * cleaning.
     */
    private void render(JSONObject s) {
        ((TextView) findViewById(R.id.tvProfileInitials)).setText(Ui.initials(s.optString("sname")));
        ((TextView) findViewById(R.id.tvProfileName)).setText(Ui.clean(s.optString("sname")));
        ((TextView) findViewById(R.id.tvProfileRegno)).setText("Reg No " + Ui.clean(s.optString("regno")) + "  •  Roll No " + Ui.clean(s.optString("rollno")));
        ((TextView) findViewById(R.id.tvProfileClass)).setText(Ui.clean(s.optString("degree")) + " • " + Ui.clean(s.optString("group")) + " • " + Ui.clean(s.optString("semester_year")));
        ((TextView) findViewById(R.id.tvProfileStatus)).setText(Ui.clean(s.optString("status")).toUpperCase());

        addRows(academic, new String[][] {
                {"Registration No", s.optString("regno")},
                {"Roll No", s.optString("rollno")},
                {"Degree", s.optString("degree")},
                {"Group", s.optString("group")},
                {"Semester / Year", s.optString("semester_year")},
                {"Section", s.optString("section")},
                {"OE", s.optString("OE")},
                {"ABC", s.optString("ABC")}
        });
        addRows(personal, new String[][] {
                {"Father Name", s.optString("fname")},
                {"Gender", s.optString("gender")},
                {"Date of Birth", s.optString("bdate")},
                {"CNIC / B-Form", s.optString("nic")}
        });
        addRows(contact, new String[][] {
                {"Phone", s.optString("phone")},
                {"Mobile", s.optString("mob")},
                {"Address", s.optString("address")}
        });
    }

    /**
     * Adds a divider between rows but not after the last one, and flags only the last row. For
     * example, three rows give row, divider, row, divider, row, with the third flagged. An empty
     * array adds nothing.
     */
    private void addRows(LinearLayout box, String[][] rows) {
        for (int i = 0; i < rows.length; i++) {
            box.addView(Ui.infoRow(this, rows[i][0], rows[i][1], i == rows.length - 1));
            if (i < rows.length - 1) box.addView(Ui.divider(this));
        }
    }
}
