/*
 * Operations to add, remove and check map layers, optionally by TypeLayerMap category, plus a
 * getter for a location vector layer.
 */
package com.norvonix.android.ui.map.layers;

import com.renvinor.layers.Layer;
import com.renvinor.layers.VectorLayer;

public interface MapLayerInterface {

    void addLayer(TypeLayerMap type, Layer layer);
    void addLayer(Layer layer);
    void removeLayer(Layer layer);
    void removeLayer(TypeLayerMap type, Layer layer);
    VectorLayer getLocationLayer();
    boolean containsLayer(Layer layer);

}
