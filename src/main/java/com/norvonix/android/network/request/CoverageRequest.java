/*
 * A GsonRequest for CoverageArea built from a UrlBuilder that parses the body with
 * CoverageDeserializer instead of the default Gson.
 */
package com.norvonix.android.network.request;

import com.android.volley.Response;
import com.norvonix.android.network.model.CoverageArea;
import com.norvonix.android.network.request.deserializer.CoverageDeserializer;
import com.google.gson.GsonBuilder;

public class CoverageRequest extends GsonRequest<CoverageArea> {

	public CoverageRequest(UrlBuilder builder, Class<CoverageArea> clazz, Response.Listener<CoverageArea> listener,
			Response.ErrorListener errorListener) {
		super(builder, clazz, listener, errorListener);

		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(CoverageArea.class, new CoverageDeserializer());
		// This runs after super(), and parseNetworkResponse reads mGson when the reply comes, so
		// the deserializer takes effect.
		mGson = gsonBuilder.create();
	}
}
