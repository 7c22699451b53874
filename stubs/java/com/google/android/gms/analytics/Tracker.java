// Stand-in for Google Play services analytics' Tracker, whose artifact the package registry does
// not serve. The app only declares a field of this type and calls none of its members.
package com.google.android.gms.analytics;

/**
 * Empty, unlike the real Tracker.
 */
public class Tracker {
}
