/*
 * Sets up Firebase once per process and reports the device's messaging token to the student API.
 * initialize caches its result in a static flag that isConfigured checks first.
 * registerCurrentToken fetches the token asynchronously and passes it to sendToken, which needs a
 * logged-in session and posts the token with the session's bearer token.
 */
package com.syrovel.ggckstudent.notifications;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.syrovel.ggckstudent.api.ApiClient;
import com.syrovel.ggckstudent.util.SessionManager;

import org.json.JSONObject;

public class FirebaseBootstrap {
    /**
     * Stays false after a failed setup, so isConfigured retries initialize on every call until it
     * succeeds.
     */
    private static boolean configured = false;

    /**
     * Reuses an existing app when one is registered; initializeApp returns null when no Firebase
     * configuration is found, which leaves the flag false.
     */
    public static boolean initialize(Context context) {
        try {
            if (FirebaseApp.getApps(context).isEmpty()) {
                FirebaseApp app = FirebaseApp.initializeApp(context);
                configured = app != null;
            } else configured = true;
        } catch (Exception e) {
            configured = false;
        }
        return configured;
    }

    public static boolean isConfigured(Context context) {
        return configured || initialize(context);
    }

    public static void registerCurrentToken(Context context) {
        SessionManager session = new SessionManager(context);
        if (!session.loggedIn() || !isConfigured(context)) return;
        // Failed or empty token results are dropped without retry.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null && !task.getResult().isEmpty()) {
                sendToken(context, task.getResult());
            }
        });
    }

    public static void sendToken(Context context, String fcmToken) {
        SessionManager session = new SessionManager(context);
        if (!session.loggedIn() || fcmToken == null || fcmToken.isEmpty()) return;
        try {
            JSONObject body = new JSONObject();
            body.put("fcm_token", fcmToken);
            body.put("platform", "android");
            body.put("device", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
            // Both callbacks are empty, so a failed registration is ignored until the next token
            // is sent.
            ApiClient.post("register_device.php", body, session.token(), new ApiClient.Callback() {
                @Override public void onSuccess(JSONObject json) { }
                @Override public void onError(String message, int httpCode) { }
            });
        } catch (Exception ignored) { }
    }
}
