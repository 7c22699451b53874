package com.norvonix.android.network.model;

import java.io.Serializable;

/**
 * One entry of a garage's price list; the app reads none of its values.
 */
public class Price implements Serializable {
}
