/*
 * A GsonRequest for DirectionsCollection that takes a method, URL and params map and parses the
 * reply with DirectionsDeserializer.
 */
package com.norvonix.android.network.request;

import com.android.volley.Response;
import com.norvonix.android.network.model.DirectionsCollection;
import com.norvonix.android.network.request.deserializer.DirectionsDeserializer;
import com.google.gson.GsonBuilder;

import java.util.Map;

public class DirectionsRequest extends GsonRequest<DirectionsCollection> {

	public DirectionsRequest(int method, String url, Map<String, String> params, Response.Listener<DirectionsCollection> listener, Response.ErrorListener errorListener) {
		super(method, url, params, DirectionsCollection.class, listener, errorListener);

		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(DirectionsCollection.class, new DirectionsDeserializer());
		// This replaces the plain Gson that the super constructor set, before any reply can be
		// parsed.
		mGson = builder.create();
	}
}
