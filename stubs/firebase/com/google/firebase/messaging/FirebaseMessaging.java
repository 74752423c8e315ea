/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging, which can't be had here (see the
 * README): it hands out a token made on this install instead of one from Google's servers.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * This install's token: made once, kept in the default app's preferences and the same on every
     * call after that.
     */
    public synchronized Task<String> getToken() {
        SharedPreferences sp = FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("firebase_messaging_standin", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            sp.edit().putString("token", token).apply();
        }
        return new Task<>(token);
    }
}
