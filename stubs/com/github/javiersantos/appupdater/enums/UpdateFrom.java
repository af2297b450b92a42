/* Stand-in for AppUpdater's UpdateFrom (see AppUpdater.java). */
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom { GOOGLE_PLAY }
