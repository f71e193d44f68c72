/*
 * Receives Firebase Cloud Messaging messages and only logs their id, notification and data payload
 * at debug level. Nothing is shown or stored. Any exception raised while logging is printed and
 * logged as an error instead of leaving the callback.
 */
package com.dorrizo.shoutbox;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class ShoutBoxFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFMService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.d(TAG, "FCM Message Id: " + remoteMessage.getMessageId());
            Log.d(TAG, "FCM Notification Message: " +
                    remoteMessage.getNotification());
            Log.d(TAG, "FCM Data Message: " + remoteMessage.getData());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }


}
