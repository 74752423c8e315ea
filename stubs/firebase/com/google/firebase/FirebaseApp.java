/*
 * Stand-in for Firebase's FirebaseApp, which can't be had here (see the README): only the members
 * the app and this stand-in call.
 */
package com.google.firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseApp {
    private static final List<FirebaseApp> apps = new ArrayList<>();
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized List<FirebaseApp> getApps(Context context) {
        return new ArrayList<>(apps);
    }

    /**
     * Creates the default app, or returns it when it exists. Without the string resource
     * google_app_id there are no options to build it from, and the answer is null.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (!apps.isEmpty()) return apps.get(0);
        if (context.getResources().getIdentifier("google_app_id", "string", context.getPackageName()) == 0) return null;
        FirebaseApp app = new FirebaseApp(context);
        apps.add(app);
        return app;
    }

    /**
     * The default app; IllegalStateException when it was never initialized.
     */
    public static synchronized FirebaseApp getInstance() {
        if (apps.isEmpty()) throw new IllegalStateException("Default FirebaseApp is not initialized");
        return apps.get(0);
    }

    public Context getApplicationContext() {
        return context;
    }
}
