/*
 * Single hook through which callers hand any Volley Request subtype to an implementer.
 */
package com.norvonix.android.network;

import com.android.volley.Request;

public interface VolleyInterface {
    public <T extends Request> void addRequest(T t);
}
