/*
 * Stand-in for AppUpdater (com.github.javiersantos.appupdater), which no registry here serves.
 * An app-store check: it keeps the settings it is given and always finds that no update is there,
 * so it shows nothing.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.DialogInterface;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.Duration;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {
    public AppUpdater(Context context) {
    }

    /** Checks the store: no newer version is ever found, so nothing is shown. */
    public AppUpdater start() {
        return this;
    }

    public AppUpdater setDisplay(Display display) {
        return this;
    }

    public AppUpdater setDuration(Duration duration) {
        return this;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdater setTitleOnUpdateAvailable(String title) {
        return this;
    }

    public AppUpdater setContentOnUpdateAvailable(String content) {
        return this;
    }

    public AppUpdater setButtonUpdate(String text) {
        return this;
    }

    public AppUpdater setCancelable(Boolean cancelable) {
        return this;
    }

    public AppUpdater setButtonUpdateClickListener(DialogInterface.OnClickListener listener) {
        return this;
    }

    public AppUpdater setIcon(int iconRes) {
        return this;
    }
}
