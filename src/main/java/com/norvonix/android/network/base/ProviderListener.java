/*
 * Callback pair: onResponse gets a T with its ProviderAction, and onError gets the VolleyError.
 */
package com.norvonix.android.network.base;

import com.android.volley.VolleyError;

public interface ProviderListener<T> {
    void onResponse(T response, ProviderAction providerAction);

    void onError(VolleyError error);
}
