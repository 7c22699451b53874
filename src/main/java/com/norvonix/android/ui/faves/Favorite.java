/*
 * Holds one saved place, either a favorite or a recent, and converts it to and from a row of the
 * favorites content provider. Instances come from the default constructor, from a network Place,
 * or from a Cursor row, and getContentValues produces the values used for an insert or update. The
 * default and Place constructors assign a fresh random UUID, while the Cursor constructor reads
 * the stored id. equals and hashCode use the same seven fields, so two objects that differ only in
 * lastUsedTime are unequal.
 */
package com.norvonix.android.ui.faves;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvonix.android.network.model.Place;
import com.norvonix.android.provider.FavoritesContentProvider;
import com.norvonix.common.model.ParkingType;
import com.norvonix.common.model.SmartLocation;

import java.util.UUID;

public class Favorite {
    /**
     * Row key: a random UUID string unless it was loaded from a cursor.
     */
    private String          id;
    private   String address;                    // Address of this favorite
    private String name;                    // Name to assign to this favorite
    private SmartLocation   location;                // The address or lat/lon pair
    private ParkingType     spotType;                // Type of favorite
    private long            lastUsedTime;            // Last used time for this favorite
    private boolean         isFave;                  // Use as a favorite, not recent

    public Favorite()
    {
        id = UUID.randomUUID().toString();
        lastUsedTime = System.currentTimeMillis();
        name = "";
        location = new SmartLocation();
        spotType = ParkingType.FREE;
        isFave = true;
    }

    /**
     * Copies the name and address from the place and builds the location from its short string
     * form; lastUsedTime keeps the long default of 0 here, unlike in the default constructor.
     */
    public Favorite (Place place)
    {
        id = UUID.randomUUID().toString();
        name = place.getName();
        String loc = place.getLocation().getShortString();
        location = new SmartLocation(loc);
        spotType = ParkingType.FREE;
        isFave = true;
        address = place.getAddress();
    }

    /**
     * Expects a cursor already positioned on a row. Most columns are read by enum ordinal, which
     * relies on the query projection listing columns in Column enum order; name, id and last-used
     * time are looked up by tag, so those three work with any column order.
     */
    public Favorite(Cursor c) {
        String location = c.getString(FavoritesContentProvider.Column.KEY_LOCATION.ordinal());
        String spotType = c.getString(FavoritesContentProvider.Column.KEY_SPOT_TYPE.ordinal());
        c.getInt(FavoritesContentProvider.Column.KEY_PROXIMITY.ordinal());
        int fave = c.getInt(FavoritesContentProvider.Column.KEY_IS_FAVE.ordinal());
        this.name = c.getString(c.getColumnIndex(FavoritesContentProvider.Column.KEY_NAME.getTag()));
        this.id = c.getString(c.getColumnIndex(FavoritesContentProvider.Column.KEY_ID.getTag()));
        this.lastUsedTime = c.getLong(c.getColumnIndex(FavoritesContentProvider.Column.KEY_LAST_USED_TIME.getTag()));
        this.location = new SmartLocation(location);
        // valueOf throws IllegalArgumentException unless the stored text exactly matches a
        // ParkingType constant name; getContentValues writes name(), so a saved value reads back
        // to the same constant.
        this.spotType = ParkingType.valueOf(spotType);
        this.address = c.getString(FavoritesContentProvider.Column.KEY_ADDRESS.ordinal());
        // Any non-zero stored value counts as a favorite.
        this.isFave = fave != 0;
    }

    /**
     * The id is not among these values, so callers supply it separately, for example as a URI
     * segment when updating; KEY_IS_FAVE is written as 1.
     */
    public ContentValues getContentValues () {
        ContentValues value = new ContentValues();
        value.put(FavoritesContentProvider.Column.KEY_IS_FAVE.getTag(), 1); // Favorite
        value.put(FavoritesContentProvider.Column.KEY_LAST_USED_TIME.getTag(), getLastUsedTime());
        value.put(FavoritesContentProvider.Column.KEY_LOCATION.getTag(), getLocation().getLocation());
        value.put(FavoritesContentProvider.Column.KEY_NAME.getTag(), getName());
        value.put(FavoritesContentProvider.Column.KEY_SPOT_TYPE.getTag(), getSpotType().name());
        value.put(FavoritesContentProvider.Column.KEY_BITMAP.getTag(), getBitmapUrl());
        value.put(FavoritesContentProvider.Column.KEY_ADDRESS.getTag(), getAddress());

        return value;
    }

    /**
     * Always empty, so the KEY_BITMAP column is stored as an empty string.
     */
    private String getBitmapUrl() {

        return "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SmartLocation getLocation() {
        return location;
    }

    public void setLocation(SmartLocation location) {
        this.location = location;
    }

    public ParkingType getSpotType() {
        return spotType;
    }

    public void setSpotType(ParkingType spotType) {
        this.spotType = spotType;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public boolean isFave() {
        return isFave;
    }

    public void setFave(boolean isFave) {
        this.isFave = isFave;
    }

    @Override
    public int hashCode() {
        // Combines fields with the 31 multiplier; the boolean maps to 1231 or 1237, and the long
        // is folded by XORing its high and low 32 bits, e.g. 0x100000005 ^ 0x1 = 0x100000004,
        // which casts to 4.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + (isFave ? 1231 : 1237);
        result = prime * result + (int) (lastUsedTime ^ (lastUsedTime >>> 32));
        result = prime * result + ((location == null) ? 0 : location.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((address == null) ? 0 : address.hashCode());
        result = prime * result + ((spotType != null) ? spotType.hashCode() : 0);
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
        Favorite other = (Favorite) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (isFave != other.isFave)
            return false;
        if (lastUsedTime != other.lastUsedTime)
            return false;
        if (location == null) {
            if (other.location != null)
                return false;
        } else if (!location.equals(other.location))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        // Enum constants are singletons, so identity comparison is enough and also covers null on
        // either side.
        if (spotType != other.spotType)
            return false;
        if (address == null) {
            if (other.address != null)
                return false;
        } else if (!address.equals(other.address))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "Favorite [id=" + id + ", name=" + name + ", location=" + location + ", spotType=" + spotType + ", lastUsedTime=" + lastUsedTime
                + ", isFave=" + isFave + "]";
    }
}
