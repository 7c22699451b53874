/*
 * Keeps one vector layer per TypeLayerMap category, adds each to the map through MapInterface, and
 * separately stores a list of Place objects per category. Both collections are keyed by the enum's
 * ordinal. The constructor fills every category with an empty layer, so type lookups find a layer
 * until removeMapLayer drops it. Markers are found or removed by scanning each layer's data source
 * for a matching "id" metadata value. Places are found by parsing an id string to a number and
 * comparing it with each stored place's id.
 */
package com.norvonix.android.ui.map.layers;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.norvonix.android.network.model.Place;
import com.norvonix.android.ui.map.MapInterface;
import com.renvinor.datasources.LocalVectorDataSource;
import com.renvinor.layers.Layer;
import com.renvinor.layers.VectorLayer;
import com.renvinor.vectorelements.Marker;
import com.renvinor.vectorelements.VectorElement;
import com.renvinor.wrappedcommons.VectorElementVector;

import java.util.ArrayList;
import java.util.List;

public class MapLayerManager {

    public static final String TAG = "MapLayerManager";

    /**
     * Place lists keyed by TypeLayerMap ordinal. Storing places here adds no markers to any layer.
     */
    private SparseArray<List<Place>> mPlacesMap;
    /**
     * Layers keyed by TypeLayerMap ordinal. Lookups cast entries to VectorLayer, and their data
     * source to LocalVectorDataSource.
     */
    private SparseArray<Layer> mVectorDataSources;
    private MapInterface mMapInterface;

    public MapLayerManager(MapInterface mapInterface) {
        Log.d(TAG, "MapLayerManager created");
        mVectorDataSources = new SparseArray<>();
        mPlacesMap = new SparseArray<>();
        mMapInterface = mapInterface;
        // Runs last, so the map interface must already supply its base projection for the new data
        // sources.
        initLayers();
    }

    private void initLayers() {
        TypeLayerMap[] types = TypeLayerMap.values();
        for (TypeLayerMap type : types) {
            addMapLayer(type, createVectorLayer());
        }
    }


    public VectorLayer createVectorLayer() {
        // Each layer gets its own data source in the map's base projection, so layers can be
        // cleared separately.
        LocalVectorDataSource dataSource = new LocalVectorDataSource(mMapInterface.getBaseProjection());
        return new VectorLayer(dataSource);
    }

    public void addListPlaces(TypeLayerMap type, List<Place> places) {
        Log.d(TAG, "addListPlaces type = " + type + " places = " + places.size());
        if (mPlacesMap.indexOfKey(type.ordinal()) > 0) {
            mPlacesMap.remove(type.ordinal());
        }
        // Stores the caller's list itself, so later addPlace calls for this type change that same
        // list.
        mPlacesMap.put(type.ordinal(), places);
    }

    public void addPlace(TypeLayerMap type, Place place) {
        Log.d(TAG, "addPlace type = " + type + " place type = " + place.getName());
        List<Place> places = mPlacesMap.get(type.ordinal());
        if (places == null) {
            places = new ArrayList<>();
        }
        // contains and indexOf use Place.equals, so a place equal to a stored one replaces it at
        // the same position.
        if (places.contains(place)) {
            places.set(places.indexOf(place), place);
        } else {
            places.add(place);
        }
        // Needed when the list was just created; for an existing list it puts back the same
        // object.
        mPlacesMap.put(type.ordinal(), places);
    }

    public void addMapLayer(TypeLayerMap type, Layer vectorLayer) {
        Log.d(TAG, "addMapLayer type = " + type);
        if (mVectorDataSources.indexOfKey(type.ordinal()) > 0) {
            mVectorDataSources.remove(type.ordinal());
        }
        mVectorDataSources.put(type.ordinal(), vectorLayer);
        mMapInterface.addLayer(vectorLayer);
    }

    public Marker getMarkerById(String id) {
        Log.d(TAG, "getMarkerById id = " + id);
        // Walks every layer in key order and returns the first element whose "id" metadata
        // matches, cast to Marker; null if none matches.
        for (int i = 0; i < mVectorDataSources.size(); i++) {
            int key = mVectorDataSources.keyAt(i);
            LocalVectorDataSource dataSource = (LocalVectorDataSource) ((VectorLayer) mVectorDataSources.get(key)).getDataSource();
            VectorElementVector vectorElementVector = dataSource.getAll();
            for (int ve = 0; ve < vectorElementVector.size(); ve++) {
                VectorElement vectorElement = vectorElementVector.get(ve);
                if (vectorElement.getMetaDataElement("id").equals(id)) {
                    return (Marker) vectorElement;
                }
            }
        }
        return null;
    }

    public void removeMarker(VectorElement vectorElement) {
        if (vectorElement != null) {
            // Visits each stored layer and asks its data source to remove the element.
            for (int i = 0; i < mVectorDataSources.size(); i++) {
                int key = mVectorDataSources.keyAt(i);
                LocalVectorDataSource dataSource = (LocalVectorDataSource) ((VectorLayer) mVectorDataSources.get(key)).getDataSource();
                VectorElementVector vectorElementVector = dataSource.getAll();
                for (int ve = 0; ve < vectorElementVector.size(); ve++) {
                    if (vectorElementVector.get(ve).getMetaDataElement("id").equals(vectorElement.getMetaDataElement("id"))) {
                        dataSource.remove(vectorElement);
                        Log.d(TAG, "removeMarker element contains in layer");
                        break;
                    }
                }
                dataSource.remove(vectorElement);
            }
        } else {
            Log.e(TAG, "you try delete null vector element");
        }
    }

    public void removeMarker(TypeLayerMap type, VectorElement vectorElement) {
        if (getLayerDataSource(type) != null) {
            Log.d(TAG, "removeMarker type = " + type);
            getLayerDataSource(type).remove(vectorElement);
        } else {
            Log.d(TAG, "removeMarker layer = null with type = " + type);
        }
    }

    public VectorLayer getMapLayer(TypeLayerMap type) {
        // Null when no layer is stored for the type, which the isHas methods rely on.
        return (VectorLayer) mVectorDataSources.get(type.ordinal());
    }

    public LocalVectorDataSource getLayerDataSource(TypeLayerMap type) {
        return (LocalVectorDataSource) ((VectorLayer) mVectorDataSources.get(type.ordinal())).getDataSource();
    }

    public List<Place> getPlaces(TypeLayerMap type) {
        return mPlacesMap.get(type.ordinal());
    }

    public void removeMapLayer(TypeLayerMap type) {
        // Removes the layer from the map as well as from this lookup.
        mMapInterface.removeLayer(mVectorDataSources.get(type.ordinal()));
        mVectorDataSources.remove(type.ordinal());
    }

    public void changeVisibility(TypeLayerMap type, boolean visibility) {
        mVectorDataSources.get(type.ordinal()).setVisible(visibility);
    }

    public void removeDataSources(TypeLayerMap type) {
        getLayerDataSource(type).removeAll();
    }

    public boolean isHasGaragesPlacesEmpty() {
        // No Google garage places stored yet counts as empty.
        List<Place> places = getPlaces(TypeLayerMap.GARAGES_GOOGLE);
        return places == null || places.isEmpty();
    }

    public boolean isHasGaragesLayer() {
        // True only when both the Google and ParkWhiz garage layers exist.
        return isHasGoogleGarages() && isHasParkWhisGarages();
    }

    public boolean isHasOpenSpotLayer() {
        return getMapLayer(TypeLayerMap.OPEN_SPOTS) != null;
    }

    public boolean isHasSpecLayer() {
        return getMapLayer(TypeLayerMap.SPECIAL_PLACES_LAYER) != null;
    }

    public boolean isHasGoogleGarages() {
        return getMapLayer(TypeLayerMap.GARAGES_GOOGLE) != null;
    }

    public boolean isHasParkWhisGarages() {
        return getMapLayer(TypeLayerMap.GARAGES_PARK_WHIZ) != null;
    }

    public Place getPlaceById(TypeLayerMap typeLayerMap, String id) {
        if (mPlacesMap == null || TextUtils.isEmpty(id)) {
            return null;
        }
        List<Place> places = mPlacesMap.get(typeLayerMap.ordinal());
        if (places != null) {
            for (Place place : places) {
                // The id is parsed as a long and compared numerically: "42" matches a place whose
                // getId() is 42. A non-numeric id throws NumberFormatException.
                if (place.getId() == Long.parseLong(id)) {
                    return place;
                }
            }
        }
        return null;
    }

    public Place getPlaceById(String id) {
        // Types are searched in enum declaration order and the first match wins, so a
        // GARAGES_PARK_WHIZ place is found before a GARAGES_GOOGLE one with the same id.
        for (TypeLayerMap typeLayerMap : TypeLayerMap.values()) {
            Place place = getPlaceById(typeLayerMap, id);
            if (place != null) {
                return place;
            }
        }
        return null;
    }
}
