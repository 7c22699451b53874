/*
 * Feeds an expandable directions panel from a list of route points. The constructor turns the
 * given way points into route entries held in mPointsRoute. Each updateData pops the first entry
 * into mCurrPoint, which the head view shows, while the entries still queued back the inner list
 * adapter. Because that list shrinks as points pass, the head and content views reflect progress
 * along the route. Row views cache their child views in a ViewHolder stored as the view tag.
 */
package com.norvonix.android.ui.map.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvonix.android.R;
import com.norvonix.android.navigation.WayPointRoute;
import com.norvonix.android.ui.widget.ExpandablePanelAdapter;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.android.util.MetricHelper;
import com.norvonix.common.model.WayPoint;

import java.util.List;

public class NavigationDirectionsAdapter implements ExpandablePanelAdapter {

  private Context mContext;
  private int mResId;
  /**
   * array of points, that are shown to user.
   */
  private List<WayPointRoute> mPointsRoute;
  /**
   * point, that has been passed by user, but not processed yet.
   */
  private WayPointRoute mCurrPoint;
  private int mRemovedViewId = -1;

  public NavigationDirectionsAdapter(Context context, int resourseId, List<WayPoint> points) {
    mContext = context;
    mResId = resourseId;
    // The null and size checks run on the list as given, before it passes through
    // AndroidUtil.filterNotNull and updateRoutesForAllPoints.
    if (points == null) {
      throw new IllegalArgumentException("Array is null");
    } else if (points.size() == 0) {
      throw new IllegalArgumentException("Array size is null");
    } else {
      mPointsRoute = AndroidUtil.updateRoutesForAllPoints(AndroidUtil.filterNotNull(points));
    }
  }

  private void updateView(ViewHolder view, WayPointRoute point) {
    // A null point leaves the views untouched, as happens with getHead before pointPassed has run.
    if (point != null) {
      // A point no longer in mPointsRoute is the one already popped into mCurrPoint, so it reads
      // "in" plus the distance. Points still queued read "after" plus the distance.
      if (!mPointsRoute.contains(point)) {
        view.mCurrStreet.setText(mContext.getString(R.string.navigation_instruction_in) + " "
            + MetricHelper.getFormattedDistance(point.getDistance()));
      } else {
        view.mCurrStreet.setText(mContext.getString(R.string.navigation_instruction_after) + " "
            + MetricHelper.getFormattedDistance(point.getDistance()));
      }
      view.mNextStreet.setText(point.getWayPoint().getInstruction());
      // Only the head way point gets the normal turn image; every other row uses the dark variant.
      if (point.getWayPoint().equals(getHeadWayPoint())) {
        view.mDirection.setImageResource(AndroidUtil.getTurnImage(point.getWayPoint().isTurn(),
            point.getWayPoint().getTurnAngle()));
      } else {
        view.mDirection.setImageResource(AndroidUtil.getDarkTurnImage(
            point.getWayPoint().isTurn(), point.getWayPoint().getTurnAngle()));
      }
    }
  }

  static class ViewHolder {

    TextView mCurrStreet;
    TextView mNextStreet;
    ImageView mDirection;
  }

  @Override
  public WayPoint getHeadWayPoint() {
    // Null until pointPassed has run at least once, since mCurrPoint starts null.
    return mCurrPoint != null ? mCurrPoint.getWayPoint() : null;
  }

  @Override
  public void updateData(View convertView) {
    // Popping before drawing means the first call shows the route's first entry, and each later
    // call advances one step.
    pointPassed();
    makeView(convertView, mCurrPoint);
  }

  public void pointPassed() {
    // When the list is already empty, mCurrPoint keeps the last passed point, so the head view
    // repeats it.
    if (mPointsRoute.size() > 0) {
      mCurrPoint = mPointsRoute.remove(0);
    }
  }

  private View makeView(View convertView, WayPointRoute point) {
    View view = convertView;
    ViewHolder holder;
    // With no view to recycle, the layout is inflated and its three child views are cached in a
    // ViewHolder tag. A recycled view must already carry that tag.
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) mContext
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = inflater.inflate(mResId, null);

      holder = new ViewHolder();
      holder.mCurrStreet = (TextView) view.findViewById(R.id.currStreetText);
      holder.mNextStreet = (TextView) view.findViewById(R.id.nextStreetText);
      holder.mDirection = (ImageView) view.findViewById(R.id.upcomingTurnImage);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    updateView(holder, point);
    return view;
  }

  @Override
  public View getHead() {
    // Always inflates a fresh view instead of reusing one.
    return makeView(null, mCurrPoint);
  }

  @Override
  public BaseAdapter getContentAdapter() {
    BaseAdapter result = new InnerDirectionsAdapter();
    // The inner adapter reads mPointsRoute live, so its count shrinks as pointPassed removes
    // entries.
    result.notifyDataSetChanged();
    return result;
  }

  private class InnerDirectionsAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return mPointsRoute.size();
    }

    @Override
    public Object getItem(int position) {
      return mPointsRoute.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View result = makeView(convertView, mPointsRoute.get(position));
      // List rows hide the expand button and switch to a transparent white background with black
      // text, which sets them apart from the head view.
      result.findViewById(R.id.expandButton).setVisibility(View.INVISIBLE);
      result.setBackgroundColor(mContext.getResources().getColor(R.color.white_transparent));
      ((TextView) result.findViewById(R.id.currStreetText)).setTextColor(mContext.getResources()
          .getColor(R.color.black));
      ((TextView) result.findViewById(R.id.nextStreetText)).setTextColor(mContext.getResources()
          .getColor(R.color.black));
      return result;
    }
  }

  @Override
  public void removeViewFromContent(int id) {
    mRemovedViewId = id;
  }
}
