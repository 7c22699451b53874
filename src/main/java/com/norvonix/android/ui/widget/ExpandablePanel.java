/*
 * Provides a vertical panel with a header from an adapter and a list below it that slides between
 * 1 pixel and a styled height when the header is tapped. open and close start a height animation
 * on the list and a 180-degree turn of the handle image, and they tell the listener the new state
 * right away. The animation listener marks the panel busy while a slide runs, and it flips the
 * expanded flag only when the slide ends. setAdapter must be called before open or close, because
 * those use the views it creates.
 */
package com.norvonix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvonix.android.R;
import com.norvonix.common.model.WayPoint;

public class ExpandablePanel extends LinearLayout {
    public static final String TAG = ExpandablePanel.class.getSimpleName();
    /**
     * Read from the required handle attribute; setAdapter looks up the handle image by this id in
     * each new header.
     */
    private int mHandlerId; // R.id
    private Context mContext;

    /**
     * Notified when open or close starts, before the slide finishes.
     */
    OnOpenCloseListener mOnOpenedClosedListener;

    private View mHead;
    private ListView mContent;
    private ImageView mControlView;
    private ExpandablePanelAdapter mAdapter;

    /**
     * Set to IN_ACTION when an animation starts and back to AVAILABLE when it ends; open and close
     * do nothing while it is IN_ACTION, so a second tap mid-slide is ignored.
     */
    private volatile PanelState mState = PanelState.AVAILABLE;
    /**
     * Flipped when an animation ends, not when it starts; a new adapter starts collapsed.
     */
    private boolean mExpanded = false;
    /**
     * Height of the open list in pixels, from panelHeight, 100 by default.
     */
    private int mExpandedHeight = 0;

    /**
     * Milliseconds used by both the slide and the handle rotation; 500 unless slideDuration is
     * set.
     */
    private int mAnimationDuration = 0;

    public interface OnOpenCloseListener {
        void onChangeState(boolean isOpen);
    }

    private enum AnimationType {
        EXPAND, COLAPSE
    }

    private enum PanelState {
        IN_ACTION, AVAILABLE
    }


    public ExpandablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Load attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandablePanel, 0, 0);
        // getDimension returns pixels as a float, and the cast truncates; for example, 150.75
        // becomes 150.
        mExpandedHeight = (int) a.getDimension(R.styleable.ExpandablePanel_panelHeight, 100);
        mAnimationDuration = a.getInteger(R.styleable.ExpandablePanel_slideDuration, 500);
        // The handle attribute needs to refer to a resource
        int handleId = a.getResourceId(R.styleable.ExpandablePanel_handle, 0);
        // Fails at inflation, because setAdapter needs this id to find the handle image.
        if (handleId == 0) {
            throw new IllegalArgumentException(
                    "The handle attribute is required and must refer to a valid child.");
        }
        mHandlerId = handleId;
        a.recycle();
    }

    public void setOnOpenedClosedListener(OnOpenCloseListener listener) {
        mOnOpenedClosedListener = listener;
    }

    public void setAdapter(ExpandablePanelAdapter adapter) {
        // Removes the previous adapter's views, so setting a new adapter doesn't stack headers and
        // lists.
        if (mHead != null) {
            removeView(mHead);
        }
        if (mContent != null) {
            removeView(mContent);
        }

        mAdapter = adapter;
        mHead = mAdapter.getHead();
        // Toggles by the settled flag; mid-slide that flag hasn't flipped yet, but open and close
        // ignore the tap anyway.
        mHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "on head click");
                if (mExpanded) {
                    close();
                } else {
                    open();
                }
            }
        });

        mContent = new ListView(getContext());
        // Starts 1 pixel high, the same height a collapse ends at, and stays invisible until an
        // expand begins.
        mContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1));
        mContent.setVisibility(View.INVISIBLE);
        mExpanded = false;
        mContent.setAdapter(mAdapter.getContentAdapter());
        addView(mHead);
        addView(mContent);

        // Looked up after the views are added; if the header lacks the handle id, this throws, so
        // every header layout must contain it.
        mControlView = (ImageView) mHead.findViewById(mHandlerId);
        if (mControlView == null) {
            throw new IllegalStateException("Didn't find handler view");
        }
    }

    public WayPoint getCurrentWayPoint() {
        return mAdapter != null ? mAdapter.getHeadWayPoint() : null;
    }

    public void updateData() {
        if (mAdapter != null) {
            // Lets the adapter refresh the current header view in place; it does nothing before an
            // adapter is set.
            mAdapter.updateData(mHead);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d(TAG, "InterceptTouch state = " + mState);
        // While a slide runs, this returns false without asking the superclass; otherwise the
        // LinearLayout default decides.
        if (mState != PanelState.IN_ACTION) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the standard pass has measured every child, the header is measured again with the
        // panel's own incoming specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHead != null) {
            mHead.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Ties the panel state to one animation's life cycle; each animation gets its own listener,
     * bound to its direction.
     */
    private class PanelAnimationListener implements Animation.AnimationListener {
        AnimationType mmType;

        public PanelAnimationListener(AnimationType type) {
            mmType = type;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            mState = PanelState.IN_ACTION;
            // On expand, the list becomes visible before it grows; the EXPAND case falls through
            // to default, which only breaks.
            switch (mmType) {
                case EXPAND: {
                    mContent.setVisibility(View.VISIBLE);
                }
                default:
                    break;
            }
            mContent.requestLayout();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // On collapse, the list is hidden only after it has shrunk to 1 pixel.
            switch (mmType) {
                case COLAPSE: {
                    mContent.setVisibility(View.INVISIBLE);
                }
                default:
                    break;

            }
            mContent.requestLayout();
            mState = PanelState.AVAILABLE;
            // Toggled rather than set from the type. This works because open starts only when the
            // flag is false and close only when it is true, so the end of an expand sets true.
            mExpanded = !mExpanded;
        }
    }

    /**
     * Sets the list's height each frame as start + delta × t, where t is the interpolated time.
     */
    private class PanelAnimation extends Animation {
        private int mmStartHeight;
        private int mmEndHeight;
        private int mmDeltaHeight;
        private AnimationType mmType;

        public PanelAnimation(AnimationType type) {
            mmType = type;
            switch (mmType) {
                case COLAPSE: {
                    mmStartHeight = mExpandedHeight;
                    // Ends at 1 pixel, the height setAdapter gives a fresh list.
                    mmEndHeight = 1;
                    break;
                }
                case EXPAND: {
                    mmStartHeight = 1;
                    mmEndHeight = mExpandedHeight;
                    break;
                }
            }
            // Negative for a collapse, for example 1 - 300 = -299, so the same formula shrinks the
            // list.
            mmDeltaHeight = mmEndHeight - mmStartHeight;
            // The accelerate_cubic interpolator resource exists only from Honeycomb on, so older
            // versions keep the Animation default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setInterpolator(mContext, android.R.interpolator.accelerate_cubic);
            }
            setDuration(mAnimationDuration);
            setAnimationListener(new PanelAnimationListener(mmType));
        }

        @Override
        public boolean willChangeBounds() {
            // Declares that this animation changes the view's bounds, not just its drawing.
            return true;
        }

        @Override
        protected void applyTransformation(float currentTime, Transformation outTransformation) {
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            // Example: expanding to 300 at t = 0.5 gives 1 + 299 × 0.5 = 150.5, truncated to 150.
            lp.height = (int) (mmStartHeight + mmDeltaHeight * currentTime);
            // Reassigning the params requests a layout pass with the new height.
            mContent.setLayoutParams(lp);
        }
    }

    public void close() {
        Log.d(TAG, "close called");
        // Acts only when idle and open; a call mid-slide or while closed does nothing, and the
        // listener isn't told.
        if (mState != PanelState.IN_ACTION && mExpanded) {
            PanelAnimation colapse = new PanelAnimation(AnimationType.COLAPSE);
            // Turns the handle from 180 back to 0 degrees about its center; fillAfter keeps the
            // final angle once the rotation ends.
            RotateAnimation rotate =
                    new RotateAnimation(180f, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(mAnimationDuration);
            rotate.setFillAfter(true);
            mControlView.invalidate();
            mContent.invalidate();
            final long now = System.currentTimeMillis();
            colapse.setStartTime(now);
            rotate.setStartTime(now);
            mContent.startAnimation(colapse);
            mControlView.startAnimation(rotate);
            // The listener hears false at the start, before the list shrinks and before mExpanded
            // flips.
            if (mOnOpenedClosedListener != null) {
                mOnOpenedClosedListener.onChangeState(false);
            }
        }
    }

    public void open() {
        Log.d(TAG, "Open called");
        // The mirror of close: it needs the panel idle and collapsed, and it turns the handle from
        // 0 to 180 degrees.
        if (mState != PanelState.IN_ACTION && !mExpanded) {
            PanelAnimation expand = new PanelAnimation(AnimationType.EXPAND);
            RotateAnimation rotate =
                    new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(mAnimationDuration);
            rotate.setFillAfter(true);
            mControlView.invalidate();
            mContent.invalidate();
            final long now = System.currentTimeMillis();
            rotate.setStartTime(now);
            expand.setStartTime(now);
            mContent.startAnimation(expand);
            mControlView.startAnimation(rotate);
            if (mOnOpenedClosedListener != null) {
                mOnOpenedClosedListener.onChangeState(true);
            }
        }
    }

}
