/* Stand-in for Fast Android Networking's Priority (see com.rx2androidnetworking.Rx2AndroidNetworking). */
package com.androidnetworking.common;

public enum Priority { MEDIUM }
