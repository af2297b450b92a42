package com.evvabex.crc.utlis.locations;

/**
 * Held by the tracker screens as a field; they call nothing on it.
 */
public class GPSTracker {
}
