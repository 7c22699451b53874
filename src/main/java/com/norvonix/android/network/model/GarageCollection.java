/*
 * Wraps a garage list, dropping far garages at construction unless the list holds a Google Places
 * garage.
 */
package com.norvonix.android.network.model;

import com.norvonix.android.network.model.garages.Garage;
import com.norvonix.android.util.BaseConstants;
import com.norvonix.android.util.MetricHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GarageCollection {

	private final List<Garage> garages;


	public GarageCollection(List<Garage> garages) {
		this.garages = filterGarages(garages);
	}

	private List<Garage> filterGarages(List<Garage> garages) {
		// A single garage typed GOOGLE_PLACES leaves the whole list unfiltered and returns the
		// same list object; otherwise a new list is built, and a null input gives an empty one.
		if (!isGoogleGarages(garages)) {
			List<Garage> result = new ArrayList<Garage>();
			double maxDistanceMiles = 800 * MetricHelper.MAP_METERS_TO_MILES;
			if (garages != null) {
				for (Garage garage : garages) {
					// Keeps only distances strictly below 800 times
					// MetricHelper.MAP_METERS_TO_MILES, so a garage exactly at the limit is
					// dropped.
					if(garage.getDistance() < maxDistanceMiles) {
						result.add(garage);
					}
				}
			}
			return result;
		}
		return garages;
	}

	public List<Garage> getGarages() {
		return garages;
	}

	private boolean isGoogleGarages(List<Garage> garages) {
		if (garages != null) {
			for (Garage garage : garages) {
				if (BaseConstants.ServiceTypes.GOOGLE_PLACES.equals(garage.getType())) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public String toString() {
		return this.garages == null ? "garages: [null!]" :
				"garages: [size=" + this.garages.size() + "]";
	}
}
