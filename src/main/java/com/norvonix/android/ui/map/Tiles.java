/*
 * Builds tile URLs for three providers. A base path is made from the provider URL plus optional
 * key, style and size segments, and then either a placeholder pattern or concrete tile indexes are
 * appended.
 */
package com.norvonix.android.ui.map;

public enum Tiles {
    MAPQUEST ("http://otile1.mqcdn.com/tiles/1.0.0/osm/"),

    CLOUDMADE( "http://b.tile.cloudmade.com/", "YOUR_CLOUDMADE_API_KEY", 2, 256),
    MAPBOX("http://a.tiles.mapbox.com/v3/examples.map-zr0njcqy/");

    static final String SEPARATOR = "/";

    static final String X = "{x}";
    static final String Y = "{y}";
    static final String ZOOM = "{zoom}";


    String mUrl;
    String mApiKey;
    Integer mStyle;
    Integer mDims;

    /**
     * Only CLOUDMADE uses this form, so its base path gains "key/2/256/".
     */
    Tiles(String url, String key, int style, int dims) {
        mUrl = url;
        mApiKey = key;
        mStyle = style;
        mDims = dims;
    }

    Tiles(String url) {
        mUrl = url;
    }

    /**
     * Each null field is skipped, so the one-argument constants give just mUrl.
     */
    private String getPath() {
        StringBuilder sb = new StringBuilder();
        sb.append(mUrl);
        if (mApiKey != null) {
            sb.append(mApiKey).append(SEPARATOR);
        }
        if (mStyle != null) {
            sb.append(mStyle).append(SEPARATOR);
        }
        if (mDims != null) {
            sb.append(mDims).append(SEPARATOR);
        }
        return sb.toString();
    }

    public String getPatternPath(String type) {
        return getPath() + ZOOM + SEPARATOR + X + SEPARATOR + Y + "." + type;
    }

    /**
     * x and y are printed as whole tile indexes, so 3.0 gives "3" in the path.
     */
    public String getPathWithParams(int zoom, double x, double y, String type) {
        // The casts truncate toward zero: getPathWithParams(5, 3.7, 2.0, "png") ends in
        // "5/3/2.png".
        return getPath() + zoom + SEPARATOR + (long) x + SEPARATOR + (long) y + "." + type;
    }
}
