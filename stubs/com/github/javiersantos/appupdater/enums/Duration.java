/* Stand-in for AppUpdater's Duration (see AppUpdater.java). */
package com.github.javiersantos.appupdater.enums;

public enum Duration { INDEFINITE }
