/*
 * Constant strings that sender and receiver must agree on: the action names carried by broadcast
 * Intents, and a folder name used under external storage.
 */
package com.norrevik.customerfacing.app;

/**
 * Broadcast actions and the app's folder name on external storage.
 */
public class ActionNames {

    public static final String ACTION_LOGOUT = "ACTION_LOGOUT";

    public static final String ACTION_SOCKET_STATUS = "ACTION_SOCKET_STATUS";

    /**
     * AppUtil.broadcastData sends the socket status under this action, so it is the one the
     * board listens for.
     */
    public static final String ACTION_DATA = ACTION_SOCKET_STATUS;

    /**
     * AlarmTest places its update flag file under external storage at /app/ followed by this name.
     */
    public static final String APP_FOLDER = "customerfacing";
}
