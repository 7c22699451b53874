package com.norvonix.android.network.model;

import com.norvonix.common.model.BoundingBox;

/**
 * A served city: its box plus the label shown to the user.
 */
public class CoverageCity extends BoundingBox {
    private String name;
    private String label;

    public CoverageCity(String name, String label, BoundingBox box) {
        // The city is itself the box; the given box is only read for its edges, passed on in left,
        // top, right, bottom order.
        super(box.getLeft(), box.getTop(), box.getRight(), box.getBottom());
        this.name = name;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
