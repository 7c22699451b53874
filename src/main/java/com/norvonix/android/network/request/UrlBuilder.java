/*
 * Assembles a request URL from scheme, host, path and a parameter map, and records whether the
 * request is GET or POST. Parameters gathered with addParam or setParams go into the query string
 * only for GET; for POST the caller reads them back through getParams.
 */
package com.norvonix.android.network.request;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlBuilder {
    private String scheme;
    private String host;
    private String path;
    private Map<String, String> params;
    private Method method;

    public enum Method {GET, POST}

    public UrlBuilder(Method method, String scheme, String host, String path) {
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.method = method;
        this.params = new HashMap<String, String>();
    }

    public UrlBuilder(Method method, String host, String path) {
        // Defaults the scheme to https.
        this(method, "https", host, path);
    }

    public void setParams(Map<String, String> params) {
        // Stores the given map itself, so later addParam calls write into the caller's map.
        this.params = params;
    }

    public UrlBuilder addParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getUrl() {
        Uri.Builder builder = new Uri.Builder()
                .scheme(this.scheme)
                .authority(this.host)
                .path(this.path);
        // Query order follows HashMap iteration, not the order parameters were added;
        // appendQueryParameter encodes each key and value.
        if (method == Method.GET)
            for (String key : this.params.keySet())
                builder = builder.appendQueryParameter(key, this.params.get(key));
        return builder.build().toString();
    }

    public Method getMethod() {
        return method;
    }

    public boolean isGet() {
        return method == Method.GET;
    }

    public boolean isPost() {
        return method == Method.POST;
    }


}
