/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which can't be had here (see
 * the README). Nothing delivers messages to it: whoever plays the host's part builds a
 * RemoteMessage and calls onMessageReceived, or calls onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) { }

    public void onMessageReceived(RemoteMessage message) { }
}
