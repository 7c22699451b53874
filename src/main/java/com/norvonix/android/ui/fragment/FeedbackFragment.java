/*
 * Collects feedback — a comment, whether parking was found, and a rating — and sends it through
 * FeedbackSenderProvider. The provider is created in onViewCreated with this fragment as both its
 * request sink and its listener. sendFeedback builds a Feedback and passes it to the provider. The
 * provider's requests come back through addRequest, which puts them on the activity's request
 * queue. The result arrives in onResponse or onError; each shows a toast, and onResponse also pops
 * this fragment off the back stack when it is resumed.
 */
package com.norvonix.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.norvonix.android.R;
import com.norvonix.android.base.BaseFragment;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.network.base.ProviderAction;
import com.norvonix.android.network.base.ProviderListener;
import com.norvonix.android.network.providers.FeedbackSenderProvider;
import com.norvonix.android.ui.activity.ParkNavActivityInterface;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.common.model.Feedback;
import com.norvonix.common.model.ParkingExperience;
import com.norvonix.common.model.ServiceResponse;

/**
 * Fragment which provide access feedback form
 */
public class FeedbackFragment extends BaseFragment implements VolleyInterface,
                                                              ProviderListener<ServiceResponse>, View.OnFocusChangeListener {

    private static final String TAG = FeedbackFragment.class.getSimpleName();

    private SwitchCompat mFoundParkingSwitch;
    private RadioGroup   mMarkRadioGroup;
    private EditText     mCommentEditText;

    private FeedbackSenderProvider mProvider;

    private String apiKey;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProvider = new FeedbackSenderProvider(this, this);
        apiKey = "apiKey";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_feedback_layout, container, false);
        // Views are wired here, before onViewCreated creates the provider; a tap on send can only
        // come after both have run.
        initUI(view);
        return view;
    }

    public void hideKeyboard(View view) {
        // Needs an attached activity to reach the input method service.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void initUI(View view) {
        mCommentEditText = (EditText) view.findViewById(R.id.feedback_comment_edit_text);
        mCommentEditText.setOnFocusChangeListener(this);
        mCommentEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a touch is in progress on the comment field, parent views are asked not to
                // intercept it, so the field can scroll inside a scrolling parent. ACTION_UP hands
                // interception back. Returning false lets the EditText handle the event as usual.
                v.getParent().requestDisallowInterceptTouchEvent(true);

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                return false;
            }
        });
        final Button mSendFeedbackButton = (Button) view.findViewById(R.id.feedback_send);
        mSendFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });

        mFoundParkingSwitch = (SwitchCompat) view.findViewById(R.id.found_parking_switch);
        mMarkRadioGroup = (RadioGroup) view.findViewById(R.id.feedback_radio_rate);
    }

    private void sendFeedback() {
        String feedbackText = mCommentEditText.getText().toString();
        // Stays ok when no radio button is checked (id -1) or the id matches none of the three
        // cases.
        ParkingExperience experience = ParkingExperience.ok;

        switch (mMarkRadioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_rate_us_good:
                experience = ParkingExperience.good;
                break;
            case R.id.radio_rate_us_normal:
                experience = ParkingExperience.ok;
                break;
            case R.id.radio_rate_us_bad:
                experience = ParkingExperience.bad;
                break;
        }
        boolean parkedValue = mFoundParkingSwitch.isChecked();
        // One timestamp is used for both time fields of the Feedback.
        Long mCurrTime = System.currentTimeMillis();
        String requestId = getRequestId();
        String userId = ParkNavApp.getUserId_2();
        Feedback mFeedback = new Feedback(requestId, userId, feedbackText, parkedValue, "", experience,
                                          apiKey, mCurrTime, mCurrTime);
        mProvider.makeRequest(mFeedback);
    }

    private String getRequestId() {
        return "requestId";
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * Synchronized on this fragment, so concurrent callers add requests one at a time.
     */
    @Override
    public synchronized <T extends Request> void addRequest(T request) {
        addRequestInQueue(request);
    }

    @Override
    protected void addRequestInQueue(Request request) {
        ParkNavActivityInterface context = getParkNavActivity();
        // With no activity there is no queue, so the request is dropped after logging.
        if (context == null) {
            Log.v(getTagName(), "activity is null");
            return;
        }

        context.getRequestQueue().add(request);
    }

    @Override
    public void onResponse(ServiceResponse response, ProviderAction action) {
        // The response can arrive after detach, when getString and getActivity would fail. The
        // back stack is popped only while resumed, because popping after state is saved throws
        // IllegalStateException.
        if (isAdded()) {
            String message = getString(response.isFine() ? R.string.message_feedback_sent : R.string.message_feedback_error);
            Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            if (isResumed()) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (isAdded()) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.message_feedback_error, Toast.LENGTH_SHORT).show();
        }
        // The error is logged even when the fragment is no longer attached.
        AndroidUtil.logVolleyError("Failed send feedback", error);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Hides the soft keyboard when the comment field loses focus.
        if (!hasFocus) {
            hideKeyboard(v);
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.analytic_feedback_page_name);
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.menu_feedback);
    }
}
