package com.norvonix.android.network.model;

/**
 * One entry of a garage's price list; the app reads none of its values.
 */
public class Price {
}
