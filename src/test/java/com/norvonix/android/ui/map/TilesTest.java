/*
 * Checks that a raster tile address is built from the zoom, x and y as whole numbers and the image
 * extension.
 */
package com.norvonix.android.ui.map;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Raster tile addresses. */
public class TilesTest {

    @Test
    public void aTileAddressHasWholeIndexes() {
        assertEquals("http://otile1.mqcdn.com/tiles/1.0.0/osm/15/8410/12178.png",
                Tiles.MAPQUEST.getPathWithParams(15, 8410, 12178, "png"));
    }
}
