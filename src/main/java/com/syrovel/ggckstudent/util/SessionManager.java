package com.syrovel.ggckstudent.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in student's session, kept in SharedPreferences. A session counts as signed in while
 * it holds a non-empty token; missing values read as empty strings.
 */
public class SessionManager {
    private static final String PREFS = "ggck_session";
    private final SharedPreferences sp;

    public SessionManager(Context context) {
        sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores what sign-in returned, replacing any earlier session.
     */
    public void save(String token, String name, String regno, String degree, String group, String semester) {
        sp.edit().putString("token", token).putString("name", name).putString("regno", regno)
                .putString("degree", degree).putString("group", group).putString("semester", semester).apply();
    }

    public boolean loggedIn() { return !token().isEmpty(); }
    public String token() { return sp.getString("token", ""); }
    public String name() { return sp.getString("name", ""); }
    public String degree() { return sp.getString("degree", ""); }
    public String group() { return sp.getString("group", ""); }
    public String semester() { return sp.getString("semester", ""); }
}
