package com.syrovel.ggckstudent.util;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovel.ggckstudent.R;

/**
 * Small helpers for views built in code.
 */
public final class Ui {
    private Ui() { }

    /**
     * Converts density-independent pixels to whole pixels for the view's screen.
     */
    public static int dp(View v, int dp) {
        return Math.round(dp * v.getResources().getDisplayMetrics().density);
    }

    /**
     * A small bold label on a rounded background, such as an attendance status.
     */
    public static TextView pill(Context c, String text, int textColor, int bgColor) {
        TextView t = new TextView(c);
        t.setText(text);
        t.setTextColor(textColor);
        t.setTextSize(10);
        t.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        t.setPadding(dp(t, 10), dp(t, 3), dp(t, 10), dp(t, 3));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(dp(t, 12));
        t.setBackground(bg);
        return t;
    }

    public static void toast(Context c, String message) {
        Toast.makeText(c, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The first letters of the first and last words, upper-cased: "Ali Raza Khan" gives "AK",
     * "ali" gives "A" and a blank name gives "".
     */
    public static String initials(String name) {
        String n = clean(name);
        if (n.isEmpty()) return "";
        String[] w = n.split("\\s+");
        String s = w[0].substring(0, 1) + (w.length > 1 ? w[w.length - 1].substring(0, 1) : "");
        return s.toUpperCase();
    }

    /**
     * Trims a server value. Null and the text "null", which optString gives for a JSON null,
     * become "".
     */
    public static String clean(String s) {
        if (s == null || s.trim().equalsIgnoreCase("null")) return "";
        return s.trim();
    }

    /**
     * A label on the left and its value on the right, shown as given. The last row of a section
     * gets no bottom padding, since no divider follows it.
     */
    public static View infoRow(Context c, String label, String value, boolean last) {
        LinearLayout row = new LinearLayout(c);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, dp(row, 10), 0, last ? 0 : dp(row, 10));

        TextView l = new TextView(c);
        l.setText(label);
        l.setTextColor(c.getColor(R.color.text_secondary));
        l.setTextSize(12);
        l.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView v = new TextView(c);
        v.setText(value);
        v.setTextColor(c.getColor(R.color.text_primary));
        v.setTextSize(13);
        v.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        row.addView(l);
        row.addView(v);
        return row;
    }

    /**
     * A one-pixel line that separates two rows.
     */
    public static View divider(Context c) {
        View d = new View(c);
        d.setBackgroundColor(c.getColor(R.color.border));
        d.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return d;
    }
}
