/*
 * Drives the map's bottom controls: a floating actions menu with find-car, parked, leaving and
 * navigate-to-place buttons, plus a details container holding one BalloonHolder. The map mode and
 * parking state live in static fields, so each new instance starts from the last values any
 * instance set. The constructor wires the buttons and inflates the holder, then applies mode and
 * state through switchUI. Showing the details container animates it in and hides the menu when
 * that animation ends. Hiding it shows the menu again after the exit animation's duration. Button
 * clicks are forwarded to listeners set by the caller.
 */
package com.norvonix.android.ui.map.menu;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.norvonix.android.R;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.ui.map.MapMode;
import com.norvonix.android.ui.map.ParkingState;
import com.norvonix.android.ui.map.menu.interfaces.OnExpandOrCollapseClickListener;
import com.norvonix.android.ui.map.menu.interfaces.OnFooterLeftButtonClick;
import com.norvonix.android.ui.map.menu.interfaces.OnFooterRightButtonClick;
import com.norvonix.android.ui.map.menu.interfaces.OnNavigateToMapPlaceClickListener;
import com.norvonix.android.util.PrefsHelper;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class BottomMenu {
    private static final String TAG = BottomMenu.class.getSimpleName();
    private OnExpandOrCollapseClickListener mExpandCollapseListener;
    private FloatingActionsMenu mMenuMultipleActions;
    private ViewGroup mLayout;
    private Handler mHandler;
    private ViewGroup mLogicContainerLayout;
    private OnFooterRightButtonClick mRightListener;
    private OnFooterLeftButtonClick mLeftListener;
    private BalloonHolder mHolder;
    private ImageButton mFindButton;
    private ImageButton mIParkedButton;
    private ImageButton mIleavingButton;
    private ImageButton mNavigateToMapPlace;
    private View mCenterLocationButton;

    private OnNavigateToMapPlaceClickListener mOnNavigateToMapPlaceClickListener;

    /**
     * Static, so it outlives any instance; changeMapMode compares against it and reacts only to a
     * different mode.
     */
    static MapMode sMode = MapMode.HEAT_MAP;

    /**
     * Also static; changeParkingState overwrites it on every call, and switchUI passes it back in.
     */
    static ParkingState sState = ParkingState.PARKING;

    // The hide still waiting for its delay, if any; showDetailsContainer cancels it.
    private Runnable mPendingHide;

    /**
     * Throws for a null layout before doing anything else. It runs init at once, so the layout
     * must already contain every id that init looks up.
     */
    public BottomMenu(Handler handler, ViewGroup l) {
        if (l == null) {
            throw new IllegalArgumentException("layout should be not null!");
        }
        this.mHandler = handler;
        this.mLayout = l;
        Log.d(TAG, "mode =" + sMode);
        Log.d(TAG, "state = " + sState);

        init();
    }

    private void init() {
        Log.d(TAG, "init()");
        OnRightClickListener rightClickListener = new OnRightClickListener();
        OnLeftClickListener leftClickListener = new OnLeftClickListener();

        mCenterLocationButton = mLayout.findViewById(R.id.center_loc_button);
        mMenuMultipleActions = (FloatingActionsMenu) mLayout.findViewById(R.id.multiple_actions);
        // Expanding tints the whole layout with the container background, and collapsing makes it
        // transparent again. If the expand/collapse listener is set, it learns the new state
        // first.
        mMenuMultipleActions.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                if (mExpandCollapseListener != null) {
                    mExpandCollapseListener.onExpandCollapseClick(true);
                }
                mLayout.setBackgroundResource(R.color.map_controls_container_background);
            }

            @Override
            public void onMenuCollapsed() {
                if (mExpandCollapseListener != null) {
                    mExpandCollapseListener.onExpandCollapseClick(false);
                }
                mLayout.setBackgroundResource(android.R.color.transparent);
            }
        });

        mLogicContainerLayout = (ViewGroup) mLayout.findViewById(R.id.logic_container);

        mFindButton = (ImageButton) mLayout.findViewById(R.id.action_find_my_car);
        // The find button and, at the end of init, the stop-navigation button share one
        // right-click handler, so the right listener serves both.
        mFindButton.setOnClickListener(rightClickListener);

        mIParkedButton = (ImageButton) mLayout.findViewById(R.id.action_save_car_location);
        // The parked and leaving buttons share the left handler, which passes the clicked view so
        // the listener can tell the two apart.
        mIParkedButton.setOnClickListener(leftClickListener);
        mIleavingButton = (ImageButton) mLayout.findViewById(R.id.action_leave_car);
        mIleavingButton.setOnClickListener(leftClickListener);

        //navigation to destination place
        mNavigateToMapPlace = (ImageButton) mLayout.findViewById(R.id.action_navigate_to_place);
        mNavigateToMapPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNavigateToMapPlaceClickListener != null){
                    mOnNavigateToMapPlaceClickListener.onNavigateToMapPlaceClick();
                }
                // This collapses the menu even with no listener set, unlike the left and right
                // handlers.
                mMenuMultipleActions.collapse();
            }
        });

        // The holder must exist before switchUI and the stop-navigation wiring below, since both
        // call getHolder().
        addPlaceDetailsLogic();
        switchUI();

        getHolder().mButtonStopNavigation.setOnClickListener(rightClickListener);

    }

    private void addPlaceDetailsLogic() {
        if (mLogicContainerLayout != null) {
            // Inflated without a parent and then added, so the holder's views are looked up inside
            // this panel. If logic_container is absent, no holder is created.
            ViewGroup view = (ViewGroup) LayoutInflater.from(mLayout.getContext()).inflate(
                    R.layout.include_street_place_details, null);
            mHolder = new BalloonHolder(mHandler, view);
            mLogicContainerLayout.addView(view);
        }
    }

    /**
     * Applies sMode first, then sState. The find-button visibility set in either branch is
     * replaced right after by changeParkingState, which looks only at whether the car is parked.
     * For example, in NAVIGATION with a parked car the button ends up visible.
     */
    private void switchUI() {
        switch (sMode) {
            case NAVIGATION:
                mFindButton.setVisibility(View.GONE);
                getHolder().setNavigationMode(true);
                showDetailsContainer();
                break;
            default:
                getHolder().setNavigationMode(false);
                hideDetailsContainer();

                mFindButton.setVisibility(View.VISIBLE);
                break;
        }
        changeParkingState(sState, PrefsHelper.carIsParked());

    }

    public BalloonHolder getHolder() {
        return mHolder;
    }

    /**
     * Shows the panel before filling it. The holder's type must already be set, because init reads
     * it.
     */
    public void showDetailsPlace(Place mapObject) {
        showDetailsContainer();

        mHolder.init(mapObject);
    }

    public void setLeftButtonListener(OnFooterLeftButtonClick listener) {
        Log.d(TAG, "set left button listener= " + listener+"");
        this.mLeftListener = listener;
    }


    public void setRightListener(OnFooterRightButtonClick mRightListener) {
        this.mRightListener = mRightListener;
    }

    public void setExpandCollapseListener(OnExpandOrCollapseClickListener expandCollapseListener) {
        this.mExpandCollapseListener = expandCollapseListener;
    }

    public void setOnNavigateToMapPlaceClickListener(OnNavigateToMapPlaceClickListener onNavigateToMapPlaceClickListener) {
        this.mOnNavigateToMapPlaceClickListener = onNavigateToMapPlaceClickListener;
    }

    /**
     * Does nothing when the mode is unchanged. When switching to a non-navigation mode, the panel
     * starts hiding here. The second hideDetailsContainer call from switchUI's default branch is
     * then ignored because that hide is still pending.
     */
    public void changeMapMode(MapMode mode) {
        if (mode != sMode) {
            if (mode != MapMode.NAVIGATION) {
                hideDetailsContainer();
            }
            sMode = mode;
            switchUI();
        }
    }

    /**
     * Always stores newState, then picks the buttons. Only a parked car in FINDING_CAR shows
     * leaving, hides parked and hides the whole menu; every other combination shows parked and the
     * menu. Example: PARKING with carIsParked true leaves find, parked and the menu all visible.
     */
    public void changeParkingState(ParkingState newState, boolean carIsParked) {
        Log.d(TAG, "sState = " + sState + "  newState = " + newState+" carIsParked = "+carIsParked);
        sState = newState;
        mFindButton.setVisibility(carIsParked ? View.VISIBLE : View.GONE);
        if (carIsParked && newState == ParkingState.FINDING_CAR) {
            mIleavingButton.setVisibility(View.VISIBLE);
            mIParkedButton.setVisibility(View.GONE);
            hideMenu();
        } else {
            mIleavingButton.setVisibility(View.GONE);
            mIParkedButton.setVisibility(View.VISIBLE);
            showMenu();
        }
    }

    public boolean isExpandedMenuButton() {
        return mMenuMultipleActions.isExpanded();
    }

    private class OnRightClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "Right onClick");
            // The menu collapses only when a listener handled the click.
            if (mRightListener != null) {
                mRightListener.onRightButtonClick();
                mMenuMultipleActions.collapse();
            }
        }
    }

    private class OnLeftClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "Left onClick");
            if (mLeftListener != null) {
                mLeftListener.onLeftButtonClick(v);
                mMenuMultipleActions.collapse();
            }
        }
    }

    public void showMenu() {
        if (mMenuMultipleActions != null) {
            mMenuMultipleActions.setVisibility(View.VISIBLE);
        }
    }

    public void hideMenu() {
        if (mMenuMultipleActions != null) {
            mMenuMultipleActions.setVisibility(View.GONE);
        }
    }

    /**
     * Affects the whole bottom layout, so the menu and the panel change together.
     */
    public void setVisible(int visible) {
        mLayout.setVisibility(visible);
    }


    /**
     * INVISIBLE and GONE both count as hidden, so showDetailsContainer replays its entry animation
     * in either case.
     */
    public boolean isDetailsContainerVisible() {
        return mLogicContainerLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Visibility is set after the animation's duration rather than from onAnimationEnd, so the
     * panel keeps counting as visible until that delay; a second call in that window does
     * nothing, and showDetailsContainer in that window cancels the hide.
     */
    public void hideDetailsContainer() {
        if (isDetailsContainerVisible() && mPendingHide == null) {
            Animation bar = AnimationUtils.loadAnimation(mLogicContainerLayout.getContext(), R.anim.translate_buttons_bar_down);
            // Assigning inside the call stores the runnable before it is posted, which lets
            // showDetailsContainer remove it with removeCallbacks.
            mLogicContainerLayout.postDelayed(mPendingHide = new Runnable() {
                @Override
                public void run() {
                    mPendingHide = null;
                    mLogicContainerLayout.setVisibility(View.INVISIBLE);
                    showMenu();
                }
            }, bar.getDuration());

            bar.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once the panel has slid down, any running animation on the center-location
                    // button is cancelled and its margins drop back to m2 left and m1 bottom.
                    if (mCenterLocationButton.getAnimation() != null) {
                        mCenterLocationButton.getAnimation().cancel();
                    }
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCenterLocationButton.getLayoutParams();
                    lp.setMargins(mLogicContainerLayout.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.m2), 0, 0, mLogicContainerLayout.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.m1));
                    mCenterLocationButton.setLayoutParams(lp);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // setAnimation only attaches the animation, which runs when the container is next
            // drawn; the delayed hide counts from this call.
            mLogicContainerLayout.setAnimation(bar);
        }
    }

    public void showDetailsContainer() {
        // A pending hide is cancelled, and the container is marked INVISIBLE so the check below
        // treats it as hidden and plays the entry animation again. The cancelled runnable's
        // showMenu never runs.
        if (mPendingHide != null) {
            mLogicContainerLayout.removeCallbacks(mPendingHide);
            mPendingHide = null;
            mLogicContainerLayout.setVisibility(View.INVISIBLE);
        }
        if (!isDetailsContainerVisible()) {
            mLogicContainerLayout.setVisibility(View.VISIBLE);

            Animation bar = AnimationUtils.loadAnimation(mLogicContainerLayout.getContext(), R.anim.translate_buttons_bar);
            Animation menu = new TranslateAnimation(0, 0, 0, -130);
            menu.setDuration(bar.getDuration());

            bar.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // As the panel starts sliding in, the center-location button is raised by
                    // CenterLocationButton_bottom_m on top of its usual m1 bottom margin.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCenterLocationButton.getLayoutParams();
                    lp.setMargins(mLogicContainerLayout.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.m2), 0, 0, mLogicContainerLayout.getContext().getResources()
                            .getDimensionPixelOffset(R.dimen.m1) + mLogicContainerLayout.getContext().getResources().getDimensionPixelOffset(R.dimen.CenterLocationButton_bottom_m));
                    mCenterLocationButton.setLayoutParams(lp);

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The menu disappears only after the panel finishes entering, and
                    // hideDetailsContainer's delayed runnable is what brings it back.
                    hideMenu();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLogicContainerLayout.setAnimation(bar);
        }

    }

    /**
     * These delegate to the holder; the one-argument forms keep the text's current color.
     */
    public void setPanelBottomMsg(String msg) {
        mHolder.setPanelBottomMessage(msg);
    }

    public void setPanelTopMsg(String msg) {
        mHolder.setPanelTopMessage(msg);
    }

    public void setPanelBottomMsg(String msg, int color) {
        mHolder.setPanelBottomMessage(msg, color);
    }

    public void setPanelTopMsg(String msg, int color) {
        mHolder.setPanelTopMessage(msg, color);
    }

}
