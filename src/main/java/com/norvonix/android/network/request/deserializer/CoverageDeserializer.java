/*
 * Turns the coverage JSON into a CoverageArea by re-parsing its text with org.json, after first
 * storing that same text through ParkNavApp.
 */
package com.norvonix.android.network.request.deserializer;

import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.model.CoverageArea;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverageDeserializer implements JsonDeserializer<CoverageArea>{
    @Override
    public CoverageArea deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        CoverageArea result = null;
        try {
            ParkNavApp.setStringOfCoverageCollection(json.toString());
            // If org.json rejects the text, the exception is caught and null is returned, though
            // the text has already been stored.
            result = new CoverageArea(new JSONObject(json.toString()));
        } catch (JSONException e) {

        }
        return result;
    }
}
