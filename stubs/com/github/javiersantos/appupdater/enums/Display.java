/* Stand-in for AppUpdater's Display (see AppUpdater.java). */
package com.github.javiersantos.appupdater.enums;

public enum Display { NOTIFICATION }
