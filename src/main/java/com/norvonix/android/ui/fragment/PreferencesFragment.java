/*
 * Shows a settings screen with two switches and a distance-unit row, and writes each change to
 * storage as soon as the user makes it. onViewCreated first gets the default SharedPreferences,
 * then binds the views and attaches listeners in initUI, and then copies the stored values into
 * the switches in loadParams. The GPS-check flag is kept directly in the default preferences,
 * while the three-color flag and the metric setting go through PrefsHelper. Picking a distance
 * unit in the dialog saves it and refreshes the label shown in the row.
 */
package com.norvonix.android.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norvonix.android.R;
import com.norvonix.android.base.BaseFragment;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.ui.map.parkchance.ParkingChanceHelper;
import com.norvonix.android.util.MetricHelper;
import com.norvonix.android.util.MetricHelper.MetricSettings;
import com.norvonix.android.util.PrefsHelper;

public class PreferencesFragment extends BaseFragment {
	private static final String TAG = PreferencesFragment.class.getSimpleName();
	/**
	 * Key of the GPS-check flag in the default SharedPreferences; when the key is absent, the flag
	 * reads as true.
	 */
	private static final String SP_CHECK_DISABLED_GPS = "SP_CHECK_DISABLED_GPS";

	private SharedPreferences preferences;
	private SwitchCompat mGPSCheckSwitch;
	private SwitchCompat mThreeColorSwitch;
    private TextView mDistanceSetting;

	public PreferencesFragment() {
	}

	public static PreferencesFragment newInstance() {
		return new PreferencesFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_preferences_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must be assigned before initUI and loadParams, because the GPS switch listener and
		// loadParams both use this field.
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		initUI(view);
		// Runs after initUI, so the listeners are already attached when setChecked is called; if a
		// stored value differs from the switch's current state, its listener fires and writes the
		// value back (for the three-color switch this also calls ParkingChanceHelper.init()).
		loadParams();
	}

	private void loadParams() {
		// With no stored value the switch starts checked, which matches the default of true.
		mGPSCheckSwitch.setChecked(preferences.getBoolean(SP_CHECK_DISABLED_GPS, true));
        mThreeColorSwitch.setChecked(PrefsHelper.isThreeColor());
	}

	private void initUI(View view) {
		mGPSCheckSwitch  = (SwitchCompat) view.findViewById(R.id.gps_check_switch);
        mGPSCheckSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                final SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(SP_CHECK_DISABLED_GPS, isChecked);
                // apply() writes to disk asynchronously, but the in-memory preferences already
                // hold the new value when it returns.
                editor.apply();
            }
        });

        mThreeColorSwitch  = (SwitchCompat) view.findViewById(R.id.three_color_switch);
        mThreeColorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PrefsHelper.setThreeColor(isChecked);
                // Called right after the flag is stored, so it runs once the new value is already
                // in PrefsHelper.
                ParkingChanceHelper.init();
            }
        });

        View metric = view.findViewById(R.id.distance_units_set);
        metric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreateDialog();
            }
        });
        mDistanceSetting = (TextView) view.findViewById(R.id.distance_setting);
        updateDistanceSettingText();
	}

    /**
     * The stored setting is used directly as an index into MetricSettings.values(), so it must lie
     * between 0 and the enum's size minus one.
     */
    private void updateDistanceSettingText() {
        if (mDistanceSetting != null) {
            int index = PrefsHelper.getMetricSetting();
            MetricSettings item = MetricSettings.values() [index];
            mDistanceSetting.setText(item.getName(getActivity().getApplicationContext()));
        }
    }

    /**
     * Preselects the stored setting. The list position that is tapped is used as an index into
     * MetricSettings.values(), so MetricHelper.getAllItemsNames must list the names in the enum's
     * order. Tapping an item saves it, updates the row label and closes the dialog. The positive
     * button, labelled cancel, has no listener and only dismisses.
     */
    private void onCreateDialog() {
        int index = PrefsHelper.getMetricSetting();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder
                .setTitle(R.string.distance_units)
                .setCancelable(true)
                .setSingleChoiceItems(MetricHelper.getAllItemsNames(getActivity()), index,
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MetricSettings item = MetricSettings.values() [which];
                        PrefsHelper.setMetricSetting(item);
                        updateDistanceSettingText();
                        dialog.dismiss();
                    }})
                .setPositiveButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public ParkNavApp getApplication() {
        // getActivity() is null once the fragment is detached, so this method works only while the
        // fragment is attached.
        Activity activity = getActivity();
        return (ParkNavApp) activity.getApplication();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.analytic_preferences_page_name);
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.menu_setting);
    }
}
