package com.evvabex.crc.main.views;

import android.app.Application;

/**
 * The application: gives the app's context to the classes that have none of their own.
 */
public class CRC extends Application {

    private static CRC instance;

    public static CRC getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
