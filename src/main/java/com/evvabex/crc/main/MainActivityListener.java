/*
 * Callbacks a host activity provides for refreshing its values and controlling its navigation
 * drawer.
 */
package com.evvabex.crc.main;

public interface MainActivityListener {
    void updateValues();

    boolean isDrawerOpened();

    void setDrawerLocked(boolean locked);

    void openDrawer();

    void closeDrawer();
}
