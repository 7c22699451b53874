/*
 * Extends Place with garage data parsed from JSON: pricing, capacity, a reservation link, a
 * service type and the point in garageLocation. getLocation copies garageLocation into Place's
 * location on every call, so Place's distance and marker code always see the JSON coordinates.
 * asMarkerAt picks a pin by service type, and for PARK_WHIZ it first draws the rounded-down total
 * price onto a copy of the pin. writeToParcel writes Place's fields and then the garage's own, and
 * the private Parcel constructor reads them back in that same order.
 */
package com.norvonix.android.network.model.garages;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.VectorDrawable;
import android.os.Parcel;
import android.support.v4.content.ContextCompat;

import com.norvonix.android.R;
import com.norvonix.android.network.model.GPoint;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.network.model.Price;
import com.norvonix.android.ui.map.ParkNavMap;
import com.norvonix.android.util.BaseConstants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvinor.vectorelements.Marker;

import java.util.List;

public class Garage extends Place{
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("garageId")
    public String garageId;
    @Expose
    @SerializedName("reserveUrl")
    public String reserveUrl;
    @Expose
    @SerializedName("totalPrice")
    public double totalPrice;
    @Expose
    @SerializedName("price")
    public double price;
    /**
     * getLocation reads this on every call, so it must be non-null; the name-and-address
     * constructor sets it, and JSON supplies it under "location".
     */
    @Expose
    @SerializedName("location")
    public GarageLocation garageLocation;
    @Expose
    @SerializedName("loc")
    public Loc loc;
    @Expose
    @SerializedName("capacity")
    public String capacity;
    @Expose
    @SerializedName("pricingSet")
    public boolean pricingSet;
    @Expose
    @SerializedName("capacitySet")
    public boolean capacitySet;
    @Expose
    @SerializedName("prices")
    public List<Price> prices;
    @Expose
    @SerializedName("type")
    public BaseConstants.ServiceTypes type;

    /**
     * The point is also kept as garageLocation, from which getLocation() rebuilds the location on
     * every call.
     */
    public Garage(String name, String adress, double lat, double lon) {
        super(name, adress, new GPoint(lat, lon));
        garageLocation = new GarageLocation();
        garageLocation.lat = lat;
        garageLocation.lon = lon;
    }

    public void setType(BaseConstants.ServiceTypes type) {
        this.type = type;
    }

    public BaseConstants.ServiceTypes getType() {
        return type;
    }

    public void setReserveUrl(String reserveUrl) {
        this.reserveUrl = reserveUrl;
    }

    public String getReserveUrl() {
        return reserveUrl;
    }

    @Override
    public String toString() {
        return "";
    }

    public Marker asMarkerAt(ParkNavMap map, boolean isCentered, Context context){
        Marker marker = null;
        // The type must be set, since switching on a null enum throws NullPointerException.
        switch (type) {
            case PARK_WHIZ:
                Bitmap bitmap = map.getMarkerBitmap(R.drawable.ic_pin);
                // The price is drawn on a mutable copy, so the bitmap the map returned is left
                // unchanged.
                bitmap = writePrice(bitmap, context);
                // Calls the inherited Place overload, which builds the marker style from the
                // priced bitmap.
                marker = asMarkerAt(map, R.layout.balloon_parkwhiz, bitmap, isCentered);
                break;
            default:
                // Every type other than PARK_WHIZ gets the plain parking pin with no price.
                bitmap = map.getMarkerBitmap(R.drawable.ic_parking_pin);
                marker = asMarkerAt(map, R.layout.balloon_place, bitmap, isCentered);
                break;
        }

        return marker;
    }

    @TargetApi(21)
    private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    private Bitmap writePrice(Bitmap bitmap, Context context){
        // The cast drops the cents, so a totalPrice of 12.99 is shown as "$12".
        String pinPrice = "$" + (int) this.totalPrice;
        // copy with mutable=true gives a bitmap that Canvas can draw on, even if the source is
        // immutable.
        Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();
        // text color
        paint.setColor(ContextCompat.getColor(context, R.color.blue));
        // text size in pixels
        paint.setTextSize(context.getResources().getDimensionPixelOffset(R.dimen.text_ballon_price));

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // SRC_OVER blends the text on top of the pin's pixels.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(pinPrice, 0, pinPrice.length(), bounds);
        // With CENTER alignment, x is the middle of the text.
        int x = bmp.getWidth() / 2;
        // y is the text baseline. For a pin 100 px tall and text 20 px high, y = 50 − 10 = 40, so
        // the text sits just above the vertical centre.
        int y = bmp.getHeight() / 2 - bounds.height() / 2;
        canvas.drawText(pinPrice, x, y, paint);

        return bmp;
    }

    @Override
    public GPoint getLocation() {
        // Overwrites Place's location on each read, so a setLocation on a Garage lasts only until
        // the next getLocation. It also changes hashCode from that point on.
        setLocation(new GPoint(garageLocation.lat, garageLocation.lon));
        return super.getLocation();
    }

    /**
     * Writes the Place fields first, then the garage's own in the order the Parcel constructor
     * reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(city);
        dest.writeString(garageId);
        dest.writeString(reserveUrl);
        dest.writeDouble(totalPrice);
        dest.writeDouble(price);
        // GarageLocation and Loc are Serializable, not Parcelable, so they go in as serialized
        // objects.
        dest.writeSerializable(garageLocation);
        dest.writeSerializable(loc);
        dest.writeString(capacity);
        dest.writeInt(pricingSet ? 1 : 0);
        dest.writeInt(capacitySet ? 1 : 0);
        // writeValue records the list's type. The read side passes Price's class loader so the
        // Price elements can be recreated.
        dest.writeValue(prices);
        dest.writeSerializable(type);
    }

    @SuppressWarnings("unchecked")
    private Garage(Parcel source) {
        // Reads Place's fields first, matching super.writeToParcel.
        super(source);
        city = source.readString();
        garageId = source.readString();
        reserveUrl = source.readString();
        totalPrice = source.readDouble();
        price = source.readDouble();
        garageLocation = (GarageLocation) source.readSerializable();
        loc = (Loc) source.readSerializable();
        capacity = source.readString();
        pricingSet = source.readInt() == 1;
        capacitySet = source.readInt() == 1;
        prices = (List<Price>) source.readValue(Price.class.getClassLoader());
        type = (BaseConstants.ServiceTypes) source.readSerializable();
    }

    public static final Creator<Garage> CREATOR = new Creator<Garage>() {

        @Override
        public Garage createFromParcel(Parcel source) {
            return new Garage(source);
        }

        @Override
        public Garage[] newArray(int size) {
            return new Garage[size];
        }
    };
}
