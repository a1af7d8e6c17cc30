/*
 * Takes the "message" value from an incoming FCM data payload and hands it to handleMessage,
 * catching and printing any exception so none escapes the callback.
 */
package com.norrevik.customerfacing.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norrevik.customerfacing.util.Logger;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private void handleMessage(String remoteMessage) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Logger.logDebug("MyFirebaseMsgService", "Notification Message Body: " + remoteMessage.getData());
            Map<String, String> json = remoteMessage.getData();
            // A payload without a message key gives a null body, which handleMessage receives as
            // is.
            String body = json.get("message");
            handleMessage(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
