package com.lorvafen.videocall.Suppoter;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The application: holds the analytics instance and the one socket.io connection every screen
 * registers its listeners on.
 */
public class mApp extends Application {
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static Socket socket;

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialises Firebase only when no app exists yet; making a second default app throws.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId("1:000000000000:android:0000000000000000")
                    .setApiKey("placeholder-api-key")
                    .setProjectId("videocall-local")
                    .build());
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        try {
            // IO.socket only creates the client and does not connect. If it throws, socket stays
            // null.
            socket = IO.socket(ConstantClass.socketUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects the existing socket (the first screen that resumes does, then registers the user);
     * never replaces it, so the listeners the screens registered stay.
     */
    public static void socketConnection() {
        // Relies on onCreate having built the socket. connect() is called only when the socket is
        // not already connected.
        if (!socket.connected())
            socket.connect();
    }
}
