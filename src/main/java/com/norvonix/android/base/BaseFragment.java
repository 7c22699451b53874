/*
 * Base for the app's fragments. Its lifecycle callbacks turn on the options menu, submit a request
 * deferred while detached, record an analytics page view and orientation event, retain the
 * instance, set the title and lock the right drawer. addRequestInQueue and
 * executeIncompletedRequest share one pending-request slot: with no activity the request is
 * stored, and onActivityCreated submits it later. Helper methods reach the app-level StateHandler
 * and user id through ParkNavApp.
 */
package com.norvonix.android.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.norvonix.android.R;
import com.norvonix.android.StateHandler;
import com.norvonix.android.navigation.PositionServiceClient;
import com.norvonix.android.ui.abstracts.ParkNavActivityWithMenu;
import com.norvonix.android.ui.activity.ParkNavActivityInterface;
import com.norvonix.android.util.AnalyticsUtil;

import java.util.Locale;

public abstract class BaseFragment extends Fragment implements
		BaseFragmentInterface {

	/**
	 * One slot only: a second request added while detached replaces the first.
	 */
	private Request mInCompletedRequest = null;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// At this point an activity exists, so a request stored while detached can now go to its
		// queue.
		executeIncompletedRequest();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so coming back to the fragment records the page view again.
		trackAnalyticPage();
		trackOrientationEvent();
	}

	protected void trackOrientationEvent() {
	    int configOrientation = getActivity().getResources().getConfiguration().orientation;
		// Any orientation other than landscape is reported as portrait.
		String orientation = configOrientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
		// For example a fragment named com.example.MapFragment in landscape gives
		// "/com.example.MapFragment/landscape", used as category, action and label with value 0.
		String action = String.format(Locale.ENGLISH, "/%s/%s", getPageName(),
				orientation);
		trackEvent(action, action, action, 0);
	}

	@SuppressWarnings("deprecation")
	protected void trackEvent(String category, String action, String label,
			int value) {
		AnalyticsUtil.getInstance(getActivity().getApplicationContext(),
				getUserId()).trackEvent(category, action, label, value);
	}

	protected void trackAnalyticPage() {
		AnalyticsUtil.getInstance(getActivity().getApplicationContext(),
				getUserId()).trackPageView(getPageName());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A retained fragment survives configuration changes such as rotation, so a pending
		// request in mInCompletedRequest is kept.
		setRetainInstance(true);
		setActionBarTitle();
		// The drawer is locked only when the host activity is a ParkNavActivityWithMenu.
		if (getActivity() instanceof ParkNavActivityWithMenu) {
			((ParkNavActivityWithMenu) getActivity())
					.setRightDrawerLockMode(true);
		}
	}

	protected void setActionBarTitle() {
		getActivity().setTitle(getPageTitle());
	}

	/**
	 * If the request is added while there is no activity, it is saved and
	 * executed here once the activity is created.
	 */
	public void executeIncompletedRequest() {
		if (mInCompletedRequest == null)
			return;
		// Assumes the host activity implements ParkNavActivityInterface; the cast in
		// getParkNavActivity fails otherwise.
		getParkNavActivity().getRequestQueue().add(mInCompletedRequest);
		// Cleared after submitting so the same request is not queued again on a later
		// onActivityCreated.
		mInCompletedRequest = null;
	}

	public ParkNavActivityInterface getParkNavActivity() {
		return (ParkNavActivityInterface) getActivity();
	}

	@Override
	public String getTagName() {
		return getClass().getSimpleName();
	}

	@Override
	public String getPageTitle() {
		return getString(R.string.app_name);
	}

	/**
	 * The full class name is used for analytics, while getTagName uses the simple name.
	 */
	protected String getPageName() {
		return getClass().getName();
	}

	@Override
	public ParkNavApp getApplication() {
		Activity activity = getActivity();
		// Assumes the application object is a ParkNavApp.
		return (ParkNavApp) activity.getApplication();
	}

	/**
	 * Adds the request to the activity's queue, or keeps it for later if
	 * there is no activity.
	 * 
	 * @param req
	 */
	protected synchronized void addRequestInQueue(final Request req) {
		ParkNavActivityInterface activity = getParkNavActivity();
		// getActivity returns null while the fragment is detached, so the request is kept for
		// executeIncompletedRequest.
		if (activity == null) {
			Log.e(getTagName(), "activity is null");
			mInCompletedRequest = req;
		} else {
			activity.getRequestQueue().add(req);
		}
	}

	public void showToast(String str, int duration) {
		Toast.makeText(getActivity(), str, duration).show();
	}

	protected PositionServiceClient getPostionClient() {
		return getParkNavActivity().getPositionClient();
	}

	protected StateHandler getStateHandler() {
		return getApplication().getState();
	}

	public String getUserId() {
		getApplication();
		// Returns the random id ParkNavApp created in onCreate, new for each process start.
		return ParkNavApp.getUserId_2();
	}

}
