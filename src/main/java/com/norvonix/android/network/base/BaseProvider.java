/*
 * Generic provider: makeRequest takes a T, and Volley delivers S responses and errors back to it.
 */
package com.norvonix.android.network.base;

import com.android.volley.Response;

public interface BaseProvider<T, S> extends Response.Listener<S>, Response.ErrorListener {
    void makeRequest(T request);

    void restoreState();
}
