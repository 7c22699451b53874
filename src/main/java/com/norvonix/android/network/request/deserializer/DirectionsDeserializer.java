/*
 * Converts a directions response into a DirectionsCollection of DirectionStep objects, reading
 * only the first route and its first leg. Each step contributes its start and end coordinates,
 * travel mode and HTML instruction, in the order the steps appear.
 */
package com.norvonix.android.network.request.deserializer;

import com.norvonix.android.network.model.DirectionStep;
import com.norvonix.android.network.model.DirectionsCollection;
import com.norvonix.android.network.model.GPoint;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DirectionsDeserializer implements JsonDeserializer<DirectionsCollection> {

    @Override
    public DirectionsCollection deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The cast assumes the response root is a JSON object.
        JsonObject root = (JsonObject) json;
        JsonArray routes = root.getAsJsonArray("routes");
        // A no-route response has an empty "routes" array and gives an empty collection.
        if (routes.size() == 0) {
            return new DirectionsCollection(new ArrayList<DirectionStep>());
        }
        // Any later routes, and legs after the first, are ignored.
        JsonObject route = routes.get(0).getAsJsonObject();
        JsonArray legs = route.get("legs").getAsJsonArray();
        JsonObject leg = legs.get(0).getAsJsonObject();
        JsonArray steps = leg.get("steps").getAsJsonArray();
        // Sized to the step count since exactly one DirectionStep is added per step.
        List<DirectionStep> stepsList = new ArrayList<DirectionStep>(steps.size());
        for (int i = 0; i < steps.size(); i++) {
            JsonObject step = steps.get(i).getAsJsonObject();

            JsonObject startLocationJsonObject = step.get("start_location").getAsJsonObject();
            // Each coordinate pair becomes a GPoint of latitude then longitude, read as doubles.
            GPoint startLocation = new GPoint(startLocationJsonObject.get("lat").getAsDouble(), startLocationJsonObject.get("lng").getAsDouble());

            JsonObject endLocationJsonObject = step.get("end_location").getAsJsonObject();
            GPoint endLocation = new GPoint(endLocationJsonObject.get("lat").getAsDouble(), endLocationJsonObject.get("lng").getAsDouble());
            String travelMode = step.get("travel_mode").getAsString();
            // html_instructions is kept as the raw markup string; nothing is stripped here.
            String instruction = step.get("html_instructions").getAsString();

            // Instruction and travel mode are set after construction because the constructor takes
            // only the two points.
            DirectionStep directionStep = new DirectionStep(startLocation, endLocation);
            directionStep.setInstruction(instruction);
            directionStep.setTravelMode(travelMode);

            stepsList.add(directionStep);
        }
        return new DirectionsCollection(stepsList);
    }
}
