/*
 * On a Firebase token refresh, logs the new token, stores it under KEY_PUSH_TOKEN in Prefs and
 * passes it to saveToken.
 */
package com.norrevik.customerfacing.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.norrevik.customerfacing.util.Logger;
import com.norrevik.customerfacing.util.Prefs;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    /**
     * Assigned in onCreate, so onTokenRefresh depends on the service having been created first.
     */
    private Prefs prefs;

    @Override
    public void onTokenRefresh() {
        String pushToken = FirebaseInstanceId.getInstance().getToken();
        Logger.logDebug("MyFirebaseIIDService", "Refreshed token: " + pushToken);
        prefs.putString("KEY_PUSH_TOKEN", pushToken);
        saveToken(pushToken);

    }

    private void saveToken(String pushToken) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new Prefs(this);
    }
}
