/*
 * Binds rows of the favorites cursor to list item views, showing each place's name, address, a
 * circular static map image and its distance from an optional current location. newView creates a
 * ViewHolder that caches the child views, and bindView fills them and wires click listeners that
 * reposition a cursor and pass it to the registered FavoritesActionHandler or to the Valet. The
 * mode field switches rows between plain viewing and an edit panel with edit and delete buttons.
 * Deleting first swaps in a CursorWithDelete that hides the row, then hands the original cursor to
 * the handler to remove the record.
 */
package com.norvonix.android.ui.faves;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvonix.android.R;
import com.norvonix.android.Valet;
import com.norvonix.android.provider.FavoritesContentProvider;
import com.norvonix.android.ui.activity.ParkNavActivityInterface;
import com.norvonix.android.ui.fragment.FavoritesFragment;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.android.util.BaseConstants;
import com.norvonix.android.util.MetricHelper;
import com.norvonix.android.util.transformation.CircleImageTransformation;
import com.norvonix.common.model.GeoLocation;
import com.norvonix.common.model.SmartLocation;

import java.util.Locale;

public class FavoritesAdapter extends FavoriteBaseDeleteAdapter {
    private static final String TAG = CursorAdapter.class.getSimpleName();

    /**
     * Implemented by the list's owner; both calls receive a cursor already moved to the affected
     * row.
     */
    public interface FavoritesActionHandler {
        void deleteFavorite(Cursor cursor);
        void editFavorite(Cursor cursor);
    }


    /**
     * May be null, in which case every distance label is empty.
     */
    Location currLocation;
    FavoritesActionHandler mHandler;
    /**
     * Starts in VIEW_MODE; changing it through setMode rebinds every visible row.
     */
    FavoritesFragment.TableMode mMode = FavoritesFragment.TableMode.VIEW_MODE;
    private Valet mValet;

    @Override
    protected void processDelete(int pos, Cursor cursor) {
        // Positions the cursor on the row before handing it over, so the handler reads that row's
        // columns; nothing is deleted if no handler is set.
        cursor.moveToPosition(pos);
        if (mHandler != null) {
            mHandler.deleteFavorite(cursor);
        }
    }

    // this has been overridden so i can log
    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // Only logs whether the incoming cursor is the row-hiding CursorWithDelete; the swap
        // itself is unchanged.
        final boolean isBulkCursor = newCursor instanceof CursorWithDelete;
        Log.d(TAG, "swap cursor , new is cursortodelete?=" + isBulkCursor);
        return super.swapCursor(newCursor);
    }

    /**
     * Standard constructor.
     *
     * @param activity The activity providing the context and the valet.
     * @param c The cursor from which to get the data.
     * @param flags Flags passed to the cursor adapter.
     * @param currLocation The current location used for distances, may be null.
     */
    public FavoritesAdapter(ParkNavActivityInterface activity, Cursor c, int flags, Location currLocation) {
        super(activity.asContext(), c, flags);
        // Kept so a tap on a row's navigation icon can start navigation to that favorite's id.
        mValet = activity.getValet();
        this.currLocation = currLocation;
    }

    public void setHandler(FavoritesActionHandler handler) {
        mHandler = handler;
    }

    public void setMode(FavoritesFragment.TableMode mode) {
        // Skips the rebind when the mode is unchanged; otherwise notifyDataSetChanged makes
        // bindView run again, so each row shows or hides its edit panel.
        if (mMode != mode) {
            mMode = mode;
            notifyDataSetChanged();
        }
    }

    public FavoritesFragment.TableMode getMode() {
        return mMode;
    }

    /**
     * Makes a new inflated view.
     *
     * @param context The context.
     * @param cursor The cursor from which to get the data.
     * @param parent The parent to which the new view is attached to.
     * @return The inflated favorites list item.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.favorites_list_item, parent, false);

        ViewHolder holder = initViewHolder(view);

        // set holder as the tag for this view
        view.setTag(holder);

        // return final view
        return view;
    }

    /**
     * Looks up each child view once per inflated row; bindView then reads them from the view's tag
     * instead of searching the hierarchy on every bind.
     */
    private ViewHolder initViewHolder (View view)
    {
        ViewHolder holder = new ViewHolder();
        holder.mScreenshot = (ImageView) view.findViewById(R.id.favorite_screenshot);
        holder.mName = (TextView) view.findViewById(R.id.favorite_name);
        holder.mAddress = (TextView) view.findViewById(R.id.favorite_address);
        holder.mDistance = (TextView) view.findViewById(R.id.favorite_distance);
        holder.mNavIcon = (ImageView) view.findViewById(R.id.favorite_navigate_icon);
        holder.mEditButton = view.findViewById(R.id.button_edit);
        holder.mDeleteButton = view.findViewById(R.id.button_delete);
        return holder;
    }

    /**
     * Binds an inflated view.
     *
     * @param view The view to bind.
     * @param context The context.
     * @param cursor The cursor from which to get the data.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Object tag = view.getTag();
        if (tag instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) tag;
            // Captured for the click listeners, which run later, when the cursor will have moved
            // on to other rows, so they can move back to this row.
            final int position = cursor.getPosition();
            String faveLocation = cursor.getString(FavoritesContentProvider.Column.KEY_LOCATION.ordinal());
            // Load the image using Glide
            final String httpUrl = BaseConstants.getGoogleMapStaticUrl(faveLocation, "YOUR_GOOGLE_MAPS_API_KEY");
            // Glide loads the static map asynchronously, center-crops it and clips it to a circle,
            // showing the default favorite drawable while the image loads.
            Glide.with(mContext)
                    .load(httpUrl)
                    .centerCrop()
                    .transform(new CircleImageTransformation(mContext))
                    .placeholder(R.drawable.default_favorite)
                    .crossFade()
                    .into(holder.mScreenshot);

            final SmartLocation location = new SmartLocation(faveLocation);
            // Converted for the distance calculation; getDistance returns an empty label when this
            // is null.
            final GeoLocation geoLocation = AndroidUtil.toGeoLocation(location);
            final String name =cursor.getString(FavoritesContentProvider.Column.KEY_NAME.ordinal());
            Log.d(TAG, "name= "+name+" with position=" + cursor.getPosition());

            holder.mName.setText(cursor.getString(FavoritesContentProvider.Column.KEY_NAME.ordinal()));
            holder.mAddress.setText(cursor.getString(FavoritesContentProvider.Column.KEY_ADDRESS.ordinal()));
            holder.mDistance.setText(getDistance(geoLocation));

            holder.mNavIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the adapter's cursor at click time rather than the cursor passed to
                    // bindView.
                    Cursor cursorSelected = getCursor();
                    cursorSelected.moveToPosition(position);
                    mValet.setNavigationAction(cursorSelected.getString(FavoritesContentProvider.Column.KEY_ID.ordinal()));
                }
            });

            // Layouts without an edit panel skip the mode switch entirely.
            if (view.findViewById(R.id.edit_panel) != null) {
                switch (mMode) {
                    case VIEW_MODE:
                        view.findViewById(R.id.edit_panel).setVisibility(View.GONE);
                        view.findViewById(R.id.favorite_screenshot).setVisibility(View.VISIBLE);
                        break;
                    case EDIT_MODE:
                        view.findViewById(R.id.edit_panel).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.favorite_screenshot).setVisibility(View.GONE);
                        // Listeners are reassigned on every bind because row views are recycled
                        // and the captured position differs each time.
                        holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                notifyThatDelete(position);
                            }
                        });
                        holder.mEditButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mHandler != null) {
                                    cursor.moveToPosition(position);
                                    mHandler.editFavorite(cursor);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void notifyThatDelete(int position) {
        mDeletedPos = -1;

        /* Swap in a CursorWithDelete that hides the row being deleted,
         * so the ListView updates right away.
         */
        Cursor oldCursor = getCursor();
        oldCursor.moveToPosition(position);
        // The wrapper hides the row at position, so the list drops it immediately, before the
        // provider delete completes.
        CursorWithDelete newCursor = new CursorWithDelete(oldCursor, position);
        // swapCursor does not close the cursor it replaces, so oldCursor can still be read by
        // processDelete after the swap.
        swapCursor(newCursor);

        // and then let the handler delete the favorite itself
        processDelete(position, oldCursor);
    }

    /**
     * Truncates the distance to a whole number and formats it with the current big-unit label: a
     * truncated 0 gives "< 1 unit", 1 gives "1 unit", and larger values add an s, e.g. 1.9 gives
     * "1 unit" and 3.8 gives "3 units". Locale.ENGLISH fixes the number formatting.
     */
    private String getDistance (GeoLocation faveLocation) {
        String distCommentWithTemplate;
        if (currLocation != null && faveLocation != null) {

            long distance = MetricHelper.getDistanceBetweenPoints(currLocation.getLatitude(), currLocation.getLongitude(),
                    faveLocation.getLatitude(), faveLocation.getLongitude()).longValue();

            MetricHelper.MetricSettings metricSettings = MetricHelper.getCurrentMetric();
            if (distance < 1) {
                distCommentWithTemplate = String.format(Locale.ENGLISH, "< 1 %s", metricSettings.getBigMetricValue(mContext));
            } else if (distance == 1) {
                distCommentWithTemplate = String.format(Locale.ENGLISH, "1 %s", metricSettings.getBigMetricValue(mContext));
            } else {
                distCommentWithTemplate = String.format(Locale.ENGLISH, "%s %ss",String.valueOf(distance), metricSettings.getBigMetricValue(mContext));
            }
        } else {
            distCommentWithTemplate = "";
        }

        return distCommentWithTemplate;
    }

    /**
     * Stored as each row view's tag; bindView ignores views whose tag is anything else.
     */
    static class ViewHolder {

        ImageView mScreenshot;      // ImageView that holds the screen shot

        TextView mName;            // Name of favorite

        TextView mAddress;
        TextView mDistance;

        ImageView mNavIcon;

        // button to delete the favorite
        View mDeleteButton;

        // button to edit the favorite
        View mEditButton;
    }
}
