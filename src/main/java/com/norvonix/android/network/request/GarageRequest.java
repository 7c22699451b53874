/*
 * A GsonRequest built from a UrlBuilder whose default Gson reads a JSON array into Garage[].
 */
package com.norvonix.android.network.request;

import com.android.volley.Response;
import com.norvonix.android.network.model.garages.Garage;

public class GarageRequest extends GsonRequest<Garage[]> {

	public GarageRequest(UrlBuilder builder, Class<Garage[]> clazz,
			Response.Listener<Garage[]> listener, Response.ErrorListener errorListener) {
		super(builder, clazz, listener, errorListener);
	}
}
