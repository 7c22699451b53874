/*
 * Models a place read from JSON by Gson, passed between Android components as a Parcel and drawn
 * as a map marker. Drawing goes through the two public overloads into the private asMarkerAt. That
 * method projects the place's WGS84 point into the map's projection and tags the marker's metadata
 * "id" with hashCode. Identity rests on getId, which falls back to hashCode the first time it is
 * read, and equals compares those ids. Location reads for distance and markers go through
 * getLocation so that subclasses can supply the point, while hashCode, toString and parceling read
 * the field directly.
 */
package com.norvonix.android.network.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvonix.android.R;
import com.norvonix.android.ui.map.MapInterface;
import com.norvonix.android.util.MetricHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvinor.core.MapPos;
import com.renvinor.styles.BillboardScaling;
import com.renvinor.styles.MarkerStyle;
import com.renvinor.styles.MarkerStyleBuilder;
import com.renvinor.utils.BitmapUtils;
import com.renvinor.vectorelements.Marker;
import com.renvinor.wrappedcommons.StringMap;

/**
 * Place model.
 *
 */
public class Place implements Parcelable {

    /**
     * Zero means unset; getId replaces it with hashCode on first read.
     */
    private long id;
    @Expose
    @SerializedName("name")
    private String name;
    private String description;
    @Expose
    @SerializedName("distance")
    public double distance;
    @Expose
    @SerializedName("address")
    private String address;
    private GPoint placeLocation;
    private long recommends;
    private boolean isFavorite;

    /**
     * Name and description start empty rather than null; address and location stay null until set.
     */
    public Place() {
        name = "";
        description = "";
    }

    public Place(String name, String adress, GPoint location) {
        this.name = name;
        this.address = adress;
        this.placeLocation = location;
    }

    public MapPos getMapPosAt(MapInterface map) {
        GPoint gpLoc = getLocation();

        // MapPos takes longitude first, then latitude. A null location throws NullPointerException
        // here.
        return map.getBaseProjection().fromWgs84(new MapPos(gpLoc.getDLon(), gpLoc.getDLat()));
    }

    private Marker asMarkerAt(MapInterface map, int layoutId, Bitmap bitmap, MarkerStyle style) {
        MapPos destPoint = getMapPosAt(map);

        map.getBalloonView(layoutId);
        Marker marker = new Marker(destPoint, style);
        StringMap metadata = new StringMap();
        // Tags the marker with hashCode, not getId, so a place given an explicit id is still
        // tagged by its hash.
        metadata.set("id", "" + hashCode());
        marker.setMetaData(metadata);
        return marker;
    }

    public Marker asMarkerAt(MapInterface map, int layoutId, Bitmap bitmap, boolean isCentered){
        // Builds a new style for each marker from the given bitmap, 35 in size with screen-size
        // scaling, then hands it to the private overload.
        MarkerStyleBuilder markerStyleBuilder = new MarkerStyleBuilder();
        markerStyleBuilder.setBitmap(BitmapUtils.createBitmapFromAndroidBitmap(bitmap));
        markerStyleBuilder.setSize(35f);
        markerStyleBuilder.setScalingMode(BillboardScaling.BILLBOARD_SCALING_SCREEN_SIZE);
        MarkerStyle sharedMarkerStyle = markerStyleBuilder.buildStyle();
        return asMarkerAt(map, layoutId, bitmap, sharedMarkerStyle);
    }

    public Marker asMarketAt(MapInterface map, boolean isCetering){
        // Uses the generic place balloon layout and passes no bitmap.
        return asMarkerAt(map,R.layout.balloon_place, null, isCetering);
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        // The id is frozen at the first read, so later changes to name, description or location
        // change hashCode but not the id.
        if (id == 0) {
            id = hashCode();
        }
        return id;
    }

    public boolean isFavorite() {
        return this.isFavorite;
    }

    public void setAsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistance(double myCurrentLocationLat, double myCurrentLocationLon){
        // Reads the point through getLocation, which a Garage rebuilds from its JSON location;
        // a place with no location throws NullPointerException.
        distance = MetricHelper.getDistanceBetweenPoints(myCurrentLocationLat, myCurrentLocationLon, getLocation().getDLat(), getLocation().getDLon()).doubleValue();
    }

    public void setDistance(double dist){
        distance = dist;
    }


    public double getDistance(){
        return distance;
    }

    /**
     * @return the adress
     */
    public String getAddress() {
        return address;
    }

    public GPoint getLocation() {
        return placeLocation;
    }

    public void setLocation(GPoint placeLocation) {
        this.placeLocation = placeLocation;
    }

    public void setRecomendations(long count){
        this.recommends = count;
    }

    public long getRecomendations(){
        return this.recommends;
    }

    public void setAdress(String adress) {
        this.address = adress;
    }

    @Override
    public int hashCode() {
        // Only description, location and name count. With all three null, result goes 1 → 31 → 961
        // → 29791. Empty strings hash to 0 as well, so a default-constructed place with no
        // location also hashes to 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        // Reads the field, not getLocation, so a Garage's rebuilt point only counts once
        // getLocation has run.
        result = prime * result + ((placeLocation == null) ? 0 : placeLocation.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Place other = (Place) obj;
        // Compared through getId, so places whose id is unset compare by their hashCode.
        if (getId() != other.getId())
            return false;


        return true;
    }

    @Override
    public String toString() {
        return "Place [name=" + name + ", description=" + description
                + ", location=" + placeLocation + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match Place(Parcel) field for field, and Garage appends its own
        // fields after these.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeParcelable(placeLocation, 0);
        dest.writeLong(recommends);
        dest.writeString(address);
        dest.writeDouble(distance);
        dest.writeInt(isFavorite ? 1 : 0);
    }

    /**
     * Protected so Garage's Parcel constructor can read the shared fields before its own.
     */
    protected Place(Parcel source) {
        id = source.readLong();
        name = source.readString();
        description = source.readString();
        // GPoint's class loader is needed to recreate the nested Parcelable.
        placeLocation = source.readParcelable(GPoint.class.getClassLoader());
        recommends = source.readLong();
        address = source.readString();
        distance = source.readDouble();
        isFavorite = source.readInt() == 1 ? true : false;
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {

        @Override
        public Place createFromParcel(Parcel source) {
            return new Place(source);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };


}
