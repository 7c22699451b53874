package com.norvonix.android.ui.searchView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Places autocomplete answer: its list of predictions.
 */
public class AutoCompleteSearchModel {
    /**
     * Starts empty, so a missing field reads as no predictions.
     */
    private List<PlaceDescription> predictions = new ArrayList<PlaceDescription>();

    public List<PlaceDescription> getPredictions() {
        return predictions;
    }
}
