/*
 * Builds the parking-filter drawer: a parking-type radio group, a garage checkbox that shows or
 * hides a start/end time section, and OK, which writes the choices into a ParkingFilter, saves it
 * and tells the host activity. The filter comes from the saved Bundle when the fragment is
 * recreated, and from PrefsHelper otherwise; the host activity must implement
 * OnFilterMenuSelectedListener. The time section holds its state only as formatted text in four
 * TextViews. Times picked in ParkingTimePickerFragment come back through onTimeChanged, and
 * getPriceRange parses the four strings back into milliseconds to build a PriceRange. The time
 * fields always open at now and now plus three hours, not at the range stored in the filter.
 */
package com.norvonix.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvonix.android.R;
import com.norvonix.android.base.BaseFragment;
import com.norvonix.android.network.model.ParkingFilter;
import com.norvonix.android.network.model.PriceRange;
import com.norvonix.android.util.AnalyticsUtil;
import com.norvonix.android.util.PrefsHelper;
import com.norvonix.common.model.ParkingType;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RightMenuFragment extends BaseFragment implements ParkingTimePickerFragment.OnTimeSelectedListener{
	private final static String TAG = RightMenuFragment.class.getSimpleName();
	
	/**
	 * Picker type codes passed to ParkingTimePickerFragment and returned in onTimeChanged to say
	 * which end of the range was picked.
	 */
	public final static int TIME_PICKER_DIALOG_TYPE_START_TIME = 0;
	public final static int TIME_PICKER_DIALOG_TYPE_END_TIME = 1;
	public final static String EXTRA_FILTER_KEY = "com.parknav.ui.fragment.RightMenu.filter";
	
	private OnFilterMenuSelectedListener mFilterMenuListener;
	private RadioGroup mRadioGroupParkingType;
	private CheckBox mCheckBoxGarageParking;
	
	private TextView mTextViewStartTime;
	private TextView mTextViewEndTime;
	private TextView mTextViewStartDate;
	private TextView mTextViewEndDate;
	private RelativeLayout mLayoutStartTime;
	private RelativeLayout mLayoutEndTime;
	private Button mButtonOk;
	
	private ParkingFilter mFilter;
    private View mParkingPeriodContainer;

	public static RightMenuFragment newInstance() {
		return new RightMenuFragment();
	}
	
	/**
	 * Sets the time text and derives the date text for the chosen end, then validates the whole
	 * range. If it is invalid, a toast is shown and both ends reset to now and now plus three
	 * hours. A null range, which means the text could not be parsed, skips the check.
	 */
	@Override
	public void onTimeChanged(int timePickerType, int hourOfDay, int minute) {
		switch (timePickerType) {
		case TIME_PICKER_DIALOG_TYPE_START_TIME:
			mTextViewStartTime.setText(getStringFromTime(hourOfDay,minute));
			mTextViewStartDate.setText(getStringFromDate(hourOfDay,minute));
			break;
		case TIME_PICKER_DIALOG_TYPE_END_TIME:
			mTextViewEndTime.setText(getStringFromTime(hourOfDay,minute));
			mTextViewEndDate.setText(getStringFromDate(hourOfDay,minute));
			break;
		default:
			break;
		}
        PriceRange priceRange = getPriceRange();
        if(priceRange != null && !priceRange.isValid()){
            Toast.makeText(getActivity(),R.string.message_error_time_not_valid,Toast.LENGTH_SHORT).show();
            setCurrentTime();
        }
	}

    /**
     * Uses today's date, or tomorrow's when the picked hour is earlier than the current hour. For
     * example, at 22:15 a pick of 08:00 gives tomorrow's date, while a pick of 22:40 gives
     * today's. Only hours are compared, so 22:05 picked at 22:15 still gives today.
     */
    private CharSequence getStringFromDate(int hour, int minute) {
        DateFormat formatter = getLocaleDateFormat();
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        if(currentHour > hour) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return formatter.format(calendar.getTime());
    }

    private DateFormat getLocaleDateFormat() {
        return android.text.format.DateFormat.getDateFormat(getActivity());
    }

    private DateFormat getLocaleTimeFormat() {
        return android.text.format.DateFormat.getTimeFormat(getActivity());
    }

	/**
	 * clear() resets every field, so only the hour and minute are set before formatting; the date
	 * part is irrelevant to the time formatter.
	 */
	private CharSequence getStringFromTime(int hourOfDay, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
		DateFormat formatter = getLocaleTimeFormat();
		return formatter.format(calendar.getTime());
	}

	/**
	 * When the text cannot be parsed, the filter keeps whatever range it already had.
	 */
	private void insertTimeRange() {
        PriceRange priceRange = getPriceRange();
        if(priceRange != null){
            mFilter.setRange(priceRange);
        }
	}

    /**
     * Parses the four texts with the same locale formatters that wrote them, so the text must
     * still be in that format. A parsed time is an instant on the epoch day, and a parsed date is
     * local midnight. Adding both, plus the default zone's raw offset, gives a single millisecond
     * value. For example, in a zone at UTC+1, "10:30" parses to 34,200,000 ms; adding 3,600,000
     * gives 37,800,000, which is 10.5 hours after midnight. Any ParseException is swallowed and
     * null is returned.
     */
    private PriceRange getPriceRange() {
        PriceRange priceRange = null;
        String stTime = mTextViewStartTime.getText().toString();
        String stDate = mTextViewStartDate.getText().toString();
        String endDate = mTextViewEndDate.getText().toString();
        String endTime = mTextViewEndTime.getText().toString();
        try {
            DateFormat timeFormatter = getLocaleTimeFormat();
            DateFormat dateFormatter = getLocaleDateFormat();

            Date startTime = timeFormatter.parse(stTime);
            Date endTimeDate = timeFormatter.parse(endTime);
            Date startDate = dateFormatter.parse(stDate);
            Date endDateObj = dateFormatter.parse(endDate);

            long rawOffset = TimeZone.getDefault().getRawOffset();
            long parkNavLocationStart = startDate.getTime() + startTime.getTime()+rawOffset;
            long parkNavLocationEnd   = endDateObj.getTime() + endTimeDate.getTime()+rawOffset;
            // Shift both times by the New York offset plus the local offset
            rawOffset = Math.abs(TimeZone.getTimeZone("America/New_York").getOffset(parkNavLocationStart));
            int timeZoneOffset = TimeZone.getDefault().getOffset(parkNavLocationStart);
            rawOffset += timeZoneOffset;
            parkNavLocationStart += rawOffset;
            parkNavLocationEnd += rawOffset;
            Log.d(TAG,"TimeZone between America/New_York and current  offset = "+rawOffset);
            priceRange = new PriceRange(parkNavLocationStart, parkNavLocationEnd, 1200);
        } catch (ParseException e) {
        }
        return priceRange;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_parking_filter_menu, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A null savedInstanceState means a fresh start, so the filter is read from storage; on
		// recreation the parcel written in onSaveInstanceState is used.
		if(savedInstanceState == null) {
			mFilter = PrefsHelper.getParkingFilter();
		} else {
			mFilter = (ParkingFilter) savedInstanceState.get(EXTRA_FILTER_KEY);
		}

        // The listener hears about the filter before the views are bound.
        if(mFilterMenuListener != null){
            mFilterMenuListener.restoreParkingFilter(mFilter);
        }
        initUI(view);
        // Runs after initUI and overwrites the time fields every time the view is created.
        setCurrentTime();
	}

    /**
     * Copies the UI state into mFilter. If no listed radio button is checked, the type stays as it
     * was. The garage flag is set before the time range is inserted.
     */
    private void updateFilter() {
        int checkedParkType = mRadioGroupParkingType.getCheckedRadioButtonId();
        switch (checkedParkType) {
            case R.id.radio_park_type_free:
                mFilter.setType(ParkingType.FREE);
                break;
            case R.id.radio_park_type_all:
                mFilter.setType(ParkingType.ALL);
                break;
            case R.id.radio_park_type_metered:
                mFilter.setType(ParkingType.PAID);
                break;
            case R.id.radio_park_type_permit:
                mFilter.setType(ParkingType.PERMIT);
                break;
            default:
                break;
        }
        mFilter.setIsGarages(mCheckBoxGarageParking.isChecked());
        insertTimeRange();
    }

    private void initListeners() {
		mLayoutEndTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				showTimePickerDialog(TIME_PICKER_DIALOG_TYPE_END_TIME);
				
			}
		});
		mLayoutStartTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				showTimePickerDialog(TIME_PICKER_DIALOG_TYPE_START_TIME);
			}
		});
		// updateFilter must run before saveFilterChanges, so that what is stored and sent to the
		// listener reflects the current UI.
		mButtonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                updateFilter();
                saveFilterChanges();
                getParkNavActivity().closeDrawer(Gravity.RIGHT);
                AnalyticsUtil.getInstance(getApplication(),getUserId()).trackEvent(TAG,"/filterSaved","",1);
                AnalyticsUtil.trackEventParkingFilter(AnalyticsUtil.getInstance(getActivity(),getUserId()), TAG, mFilter);
			}
		});
	}

	private void initUI(View view) {
		mRadioGroupParkingType = (RadioGroup) view.findViewById(R.id.radioGroup_park_type);
		mCheckBoxGarageParking = (CheckBox) view.findViewById(R.id.radio_park_type_garage);
		mParkingPeriodContainer = view.findViewById(R.id.parking_period_container);
        mLayoutStartTime = (RelativeLayout) view.findViewById(R.id.filterLayoutStartTime);
        mLayoutEndTime = (RelativeLayout) view.findViewById(R.id.filterLayoutEndTime);
        mTextViewStartTime = (TextView) view.findViewById(R.id.textViewStartTime);
        mTextViewEndTime = (TextView) view.findViewById(R.id.textViewEndTime);
        mTextViewStartDate = (TextView) view.findViewById(R.id.textViewStartDate);
        mTextViewEndDate = (TextView) view.findViewById(R.id.textViewEndDate);
        mButtonOk = (Button) view.findViewById(R.id.buttonOk);

        loadUI();
        initListeners();
	}

    /**
     * The end is the start plus three hours, so a start at 23:00 gives an end of 02:00 with the
     * next day's date.
     */
    private void setCurrentTime() {
        Calendar c = Calendar.getInstance();
        DateFormat timeFormatter = getLocaleTimeFormat();
        DateFormat dateFormatter = getLocaleDateFormat();
        mTextViewStartTime.setText(timeFormatter.format(c.getTime()));
        mTextViewStartDate.setText(dateFormatter.format(c.getTime()));

        c.add(Calendar.HOUR_OF_DAY, 3);

        mTextViewEndTime.setText(timeFormatter.format(c.getTime()));
        mTextViewEndDate.setText(dateFormatter.format(c.getTime()));
    }

    /**
     * The listener must be non-null because it is called at once; it receives the current mFilter,
     * which is only set once onViewCreated has run.
     */
    public void setFilterListener(OnFilterMenuSelectedListener listener) {
		mFilterMenuListener  = listener;
        listener.restoreParkingFilter(mFilter);
	}
	
	public void showTimePickerDialog(int timePickerType) {
		DialogFragment newFragment = ParkingTimePickerFragment.newInstance(timePickerType);
		// Makes this fragment the picker's target; this fragment implements
		// OnTimeSelectedListener, which receives the picked time.
		newFragment.setTargetFragment(this, 0);
		newFragment.show(getFragmentManager(), RightMenuFragment.class.getSimpleName());
	}

    /**
     * Requires mFilter and all views to be set. The checkbox listener is attached after
     * setChecked, so the initial state neither fires it nor logs an event. INVISIBLE hides the
     * time section but keeps its space in the layout.
     */
    public void loadUI() {
        mCheckBoxGarageParking.setChecked(mFilter.isGarages());
        mParkingPeriodContainer.setVisibility( mFilter.isGarages() ? View.VISIBLE : View.INVISIBLE);
        mCheckBoxGarageParking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mParkingPeriodContainer.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                // The event value is 1 when garages are switched on and 2 when they are switched
                // off.
                AnalyticsUtil.getInstance(getApplication(),getUserId())
                        .trackEvent(TAG,"/filterGaragesSwitch","", isChecked ? 1 : 2);
            }
        });

        int checkedButtonId;
        switch (mFilter.getParkingType()) {
            case FREE:
                checkedButtonId = R.id.radio_park_type_free;
                break;
            case PERMIT:
                checkedButtonId = R.id.radio_park_type_permit;
                break;
            case PAID:
                checkedButtonId = R.id.radio_park_type_metered;
                break;
            // ALL and any type not listed above both select the "all" button.
            case ALL:
            default:
                checkedButtonId = R.id.radio_park_type_all;
                break;
        }
        mRadioGroupParkingType.check(checkedButtonId);
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails fast when the host cannot receive filter callbacks.
		if (!(activity instanceof OnFilterMenuSelectedListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet MyListFragment.OnItemSelectedListener");
		}
		mFilterMenuListener = (OnFilterMenuSelectedListener) activity;
	}
	
	private void saveFilterChanges() {
        PrefsHelper.saveParkingFilter(mFilter);
		if (mFilterMenuListener != null) {
			mFilterMenuListener.onChangeParkingFilter(mFilter);
		}
	}

	public interface OnFilterMenuSelectedListener {
		public void onChangeParkingFilter(ParkingFilter filter);
		public void restoreParkingFilter(ParkingFilter filter);
	}

	/**
	 * After this call, saving still writes to PrefsHelper but notifies no one.
	 */
	public void resetListener() {
		mFilterMenuListener = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Read back under the same key in onViewCreated when the fragment is recreated.
		outState.putParcelable(EXTRA_FILTER_KEY, mFilter);
	}

    /**
     * Replaces mFilter with the stored copy and then applies the current UI on top of it. The
     * views must already exist, because updateFilter reads them.
     */
    public ParkingFilter getFilter() {
        mFilter = PrefsHelper.getParkingFilter();
        updateFilter();
        return mFilter;
    }

    @Override
    protected void trackAnalyticPage() {
    }

    @Override
    protected String getPageName() {
        return getString(R.string.analytic_filter_page_name);
    }
}
