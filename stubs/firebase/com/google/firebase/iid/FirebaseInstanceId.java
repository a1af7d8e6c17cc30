// Stand-in for Firebase's FirebaseInstanceId, which no registry here serves: it hands out a push
// token made on this device instead of one registered with Firebase's servers.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // Never null, unlike Firebase's getToken, which gives null until a token exists.
        return token;
    }
}
