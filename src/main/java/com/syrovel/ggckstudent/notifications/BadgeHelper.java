/*
 * Keeps the unread notification count in private SharedPreferences and mirrors each change to the
 * launcher with a badge broadcast. increment and clear both go through applyCount, so the stored
 * value and the broadcast always agree.
 */
package com.syrovel.ggckstudent.notifications;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syrovel.ggckstudent.LoginActivity;

/**
 * Unread badge count state.
 */
public final class BadgeHelper {
    private static final String PREFS = "ggck_badge_state";
    private static final String KEY_COUNT = "unread_count";

    private BadgeHelper() { }

    public static int getCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_COUNT, 0);
    }

    public static void applyCount(Context context, int count) {
        // Negative counts are stored and broadcast as 0.
        int safe = Math.max(0, count);
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putInt(KEY_COUNT, safe).apply();
        try {
            // Some launchers read this broadcast; it names LoginActivity as the component whose
            // icon carries the badge.
            Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            badgeIntent.putExtra("badge_count", safe);
            badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
            badgeIntent.putExtra("badge_count_class_name", LoginActivity.class.getName());
            context.sendBroadcast(badgeIntent);
        } catch (Throwable ignored) {
            // The launcher badge broadcast is best effort.
        }
    }

    /**
     * Returns the new count; a stored 3 becomes 4, which is saved and broadcast.
     */
    public static int increment(Context context) {
        int n = getCount(context) + 1;
        applyCount(context, n);
        return n;
    }

    public static void clear(Context context) {
        applyCount(context, 0);
    }
}
