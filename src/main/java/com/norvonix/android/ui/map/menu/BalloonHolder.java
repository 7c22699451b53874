/*
 * Binds one map place to the balloon panel's views and turns the panel's button clicks into
 * listener callbacks. A caller builds it from an inflated layout and registers listeners. It then
 * sets the kind with updateType or setType and calls init with the place. init wires the click
 * handlers for that place and calls updateView to fill in the title and the favorite box. mType is
 * shared state: init reads it to pick which buttons to show, and the navigate button reads it
 * again at click time. setNavigationMode swaps the navigate, close and heatmap buttons for the
 * stop-navigation button.
 */
package com.norvonix.android.ui.map.menu;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvonix.android.R;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.network.model.garages.Garage;
import com.norvonix.android.ui.faves.Favorite;
import com.norvonix.android.ui.map.OpenSpotPlace;
import com.norvonix.android.ui.map.menu.interfaces.OnFooterRightButtonClick;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.android.util.BaseConstants;
import com.norvonix.common.model.GeoLocation;

public class BalloonHolder {

    /**
     * Called instead of a navigation request when the navigate button is pressed while the kind is
     * CAR_PARKING.
     */
    private OnFooterRightButtonClick mOnFooterRightButtonClick;

    public void setOnFooterRightButtonClick(OnFooterRightButtonClick onFooterRightButtonClick) {
        mOnFooterRightButtonClick = onFooterRightButtonClick;
    }

    public interface CloseBalloonListener {
        void onClose();
    }

    /**
     * onNavigation receives the place captured by the latest init, together with the current
     * mNeedGoogleNavigation flag.
     */
    public interface NavigationRequestListener {
        void onNavigation(Place place, boolean needGoogleNavigation);

        void onStopNavigation();
    }

    public interface LoadHeatmapListener {
        void onGetHeatMap();

        void onGetHeatMap(GeoLocation location);
    }

    /**
     * isFavorite seeds the place's favorite flag during init, and getFavorite supplies the
     * argument for onRemoveFavorite when the box is unchecked.
     */
    public interface FavoriteActionsListener {
        boolean isFavorite(Place place);

        Favorite getFavorite(Place place);

        void onMakeFavorite(Place place);

        void onRemoveFavorite(Favorite favorite);
    }

    public interface ReserveRequestListener {
        void onReserve(Garage garage);
    }

    private TextView mTitle;
    private TextView mAddress;
    private CheckBox mCheckBoxFavorite;
    private ImageButton mButtonNavigate;
    /**
     * Public so that BottomMenu can attach its own click handler to the stop-navigation button.
     */
    public View mButtonStopNavigation;
    public View mBalloonItemClose;
    private ImageButton mReserve;
    private ImageButton mHeatmap;

    private CloseBalloonListener mCloseBalloonListener;
    private FavoriteActionsListener mFavoriteListener;
    private NavigationRequestListener mNavigationListener;
    private LoadHeatmapListener mHeatmapListener;
    private ReserveRequestListener mReserveListener;
    private Handler mHandler;
    /**
     * Read when the navigate button is clicked, so changing it after init still affects the next
     * navigation request.
     */
    private boolean mNeedGoogleNavigation = true;

    public void setNeedGoogleNavigation(boolean needGoogleNavigation) {
        mNeedGoogleNavigation = needGoogleNavigation;
    }

    private BalloonType mType = BalloonType.PLACE;

    public BalloonType getType() {
        return mType;
    }

    /**
     * Derives the kind from the runtime class of place and stores it. A Garage whose getType
     * equals PARK_WHIZ gives PARK_WHIZ_GARAGE, and any other Garage gives GARAGE. An OpenSpotPlace
     * gives OPEN_SPOTS, and anything else, null included, gives STREET. It never yields PLACE,
     * LINE or CAR_PARKING, and unlike setType it leaves the navigate icon alone.
     */
    public BalloonType updateType(Place place) {
        if (place instanceof Garage) {
            Garage garage = (Garage) place;
            mType = garage.getType() == BaseConstants.ServiceTypes.PARK_WHIZ ?
                    BalloonType.PARK_WHIZ_GARAGE : BalloonType.GARAGE;
        } else if (place instanceof OpenSpotPlace) {
            this.mType = BalloonType.OPEN_SPOTS;
        } else {
            mType = BalloonType.STREET;
        }
        return mType;
    }

    /**
     * Besides storing the kind, this picks the navigate icon: a walking figure for CAR_PARKING and
     * the navigation arrow for every other kind.
     */
    public void setType(BalloonType type) {
        mType = type;
        if (type == BalloonType.CAR_PARKING) {
            mButtonNavigate.setImageResource(R.drawable.ic_walking_men);
        } else {
            mButtonNavigate.setImageResource(R.drawable.icon_navigation_to_white);
        }
    }

    /**
     * Reserve is only ever hidden here, and leaving navigation mode does not bring it back; only
     * init shows it again, and only for a PARK_WHIZ_GARAGE.
     */
    public void setNavigationMode(boolean isNavigationMode) {
        mButtonStopNavigation.setVisibility(isNavigationMode ? View.VISIBLE : View.GONE);
        mBalloonItemClose.setVisibility(isNavigationMode ? View.GONE : View.VISIBLE);
        mButtonNavigate.setVisibility(isNavigationMode ? View.GONE : View.VISIBLE);
        mHeatmap.setVisibility(isNavigationMode ? View.GONE : View.VISIBLE);
        if (mReserve != null && mReserve.getVisibility() == View.VISIBLE && isNavigationMode) {
            mReserve.setVisibility(View.GONE);
        }
    }

    /**
     * A null place leaves every view and handler unchanged. Each call replaces the click
     * listeners, so the handlers always act on the place from the most recent call.
     */
    public void init(final Place place) {
        if (place != null) {
            mButtonNavigate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mType is read when the click happens, not when the listener is set, so a
                    // later setType changes what this button does.
                    if (mType == BalloonType.CAR_PARKING) {
                        if (mOnFooterRightButtonClick != null) {
                            mOnFooterRightButtonClick.onRightButtonClick();
                        }
                    } else {
                        if (mNavigationListener != null) {
                            mNavigationListener.onNavigation(place, mNeedGoogleNavigation);
                        }
                    }
                }
            });
            mBalloonItemClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCloseBalloonListener != null) {
                        mCloseBalloonListener.onClose();
                    }
                }
            });
            // Sets the place's favorite flag before updateView copies it into the checkbox.
            if (mFavoriteListener != null) {
                place.setAsFavorite(mFavoriteListener.isFavorite(place));
            }
            // A CheckBox toggles before its click listener runs, so isChecked gives the new state.
            // Checked adds the place as a favorite; unchecked looks up its Favorite and removes
            // it.
            mCheckBoxFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mFavoriteListener != null) {
                        if (mCheckBoxFavorite.isChecked()) {
                            mFavoriteListener.onMakeFavorite(place);
                        } else {
                            mFavoriteListener.onRemoveFavorite(mFavoriteListener.getFavorite(place));
                        }
                    }
                }
            });
            // Reads the current mType, so updateType or setType must run before init. PLACE,
            // OPEN_SPOTS and LINE only hide the reserve button and keep whatever heatmap state a
            // previous place left.
            switch (mType) {
                case STREET:
                case GARAGE:
                case CAR_PARKING:
                    mReserve.setVisibility(View.GONE);
                    setHeatmapVisibility(View.GONE);
                    // The heatmap button is hidden here, but this handler stays attached if the
                    // button is shown later. A click requests the heatmap at the place's location
                    // and then closes the balloon.
                    mHeatmap.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mHeatmapListener != null && place != null) {
                                mHeatmapListener.onGetHeatMap(AndroidUtil.toGeoLocation(place.getLocation()));
                            }

                            if (mCloseBalloonListener != null) {
                                mCloseBalloonListener.onClose();
                            }
                        }
                    });
                    break;
                case PARK_WHIZ_GARAGE:
                    mReserve.setVisibility(View.VISIBLE);
                    setHeatmapVisibility(View.GONE);
                    // When a reserve listener is set, a click throws IllegalArgumentException
                    // unless the place is a Garage. With no listener set, a click does nothing.
                    mReserve.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mReserveListener != null) {
                                if (place instanceof Garage) {
                                    mReserveListener.onReserve((Garage) place);
                                } else {
                                    throw new IllegalArgumentException("parkwhiz argument must be a garage");
                                }
                            }
                        }
                    });
                    break;
                default:
                    mReserve.setVisibility(View.GONE);
                    break;
            }

            updateView(place);
        }
    }

    public void setHeatmapVisibility(int visibility) {
        mHeatmap.setVisibility(visibility);
    }

    /**
     * The layout must contain each of these ids, because the other methods use the views directly;
     * only setNavigationMode checks mReserve for null.
     */
    public BalloonHolder(Handler handler, ViewGroup layout) {
        mTitle = (TextView) layout.findViewById(R.id.panel_top_text);
        mAddress = (TextView) layout.findViewById(R.id.panel_bottom_text);
        mCheckBoxFavorite = (CheckBox) layout.findViewById(R.id.radio_is_favorite);
        mButtonNavigate = (ImageButton) layout.findViewById(R.id.balloon_item_navigate);
        mButtonStopNavigation = layout.findViewById(R.id.balloon_item_stop_navigation);
        mBalloonItemClose = layout.findViewById(R.id.balloon_item_close);
        mReserve = (ImageButton) layout.findViewById(R.id.balloon_item_reserve);
        mHeatmap = (ImageButton) layout.findViewById(R.id.balloon_item_heatmap);
        mHandler = handler;
    }


    /**
     * The address line is hidden for every place, and setPanelBottomMessage changes its text but
     * not its visibility.
     */
    public void updateView(Place place) {
        mTitle.setText(place.getName());
        mCheckBoxFavorite.setChecked(place.isFavorite());
        mAddress.setVisibility(View.GONE);
    }

    private void setVisibilityView(View textView, String textValue) {
        textView.setVisibility(TextUtils.isEmpty(textValue) ? View.GONE : View.VISIBLE);
    }

    public void setCloseBalloonListener(CloseBalloonListener closeBalloonListener) {
        this.mCloseBalloonListener = closeBalloonListener;
    }

    public void setFavoriteListener(FavoriteActionsListener mFavoriteListener) {
        this.mFavoriteListener = mFavoriteListener;
    }

    public void setNavigationListener(NavigationRequestListener mNavigationListener) {
        this.mNavigationListener = mNavigationListener;
    }

    public void setLoadHeatmapListener(LoadHeatmapListener mHeatmapListener) {
        this.mHeatmapListener = mHeatmapListener;
    }

    public void setReserveListener(ReserveRequestListener mReserveListener) {
        this.mReserveListener = mReserveListener;
    }

    public void setPanelTopMessage(String msg) {
        setTextToView(mTitle, msg, 0);
    }

    public void setPanelBottomMessage(String msg) {
        setTextToView(mAddress, msg, 0);
    }

    /**
     * The color overloads pass the color through, while the one-argument versions pass 0 and so
     * keep the current color.
     */
    public void setPanelTopMessage(String msg, int color) {
        setTextToView(mTitle, msg, color);
    }

    public void setPanelBottomMessage(String msg, int color) {
        setTextToView(mAddress, msg, color);
    }

    /**
     * Color 0 leaves the current color.
     */
    private void setTextToView(TextView view, String msg, int color) {
        view.setText(msg);
        if (color != 0) {
            view.setTextColor(color);
        }
    }

    /**
     * updateType yields only GARAGE, OPEN_SPOTS, PARK_WHIZ_GARAGE or STREET; the other values come
     * from setType or from the initial PLACE.
     */
    public enum BalloonType {
        PLACE,
        GARAGE,
        OPEN_SPOTS,
        PARK_WHIZ_GARAGE,
        STREET,
        LINE,
        CAR_PARKING
    }
}
