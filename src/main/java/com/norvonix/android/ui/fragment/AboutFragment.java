/*
 * Shows the app's about page. onViewCreated fills three text views: one block with the version
 * name, version code and user id; the company description, rendered from HTML; and a service-area
 * overview. The overview is built from the app-wide coverage data by writing each area key
 * followed by its city labels. The finished list is then put into a formatted overview string.
 */
package com.norvonix.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvonix.android.R;
import com.norvonix.android.base.BaseFragment;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.model.CoverageArea;
import com.norvonix.android.network.model.CoverageCity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment with information about app.
 */
public class AboutFragment extends BaseFragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = (TextView) view.findViewById(R.id.app_information);
        TextView textViewHowWork = (TextView) view.findViewById(R.id.about_company_information_description);
        String userId = getString(R.string.about_user_id) + " " + ParkNavApp.getUserId_2();
        String versionCode = getString(R.string.version_code)+ " 194";
        String versionName = getString(R.string.version_name)+ " 3.2.6";
        String companyDesc = getString(R.string.about_company_content);
        textViewHowWork.setText(Html.fromHtml(companyDesc), TextView.BufferType.SPANNABLE);

        // Puts version name, version code and user id in that order, each separated by a blank
        // line.
        textView.setText(String.format("%1$s \n\n%2$s\n\n%3$s",versionName,  versionCode, userId));

        CoverageArea coverageArea = ParkNavApp.getCoverageCollection();
        String serviceAreas ="";
        Map<String, ArrayList<CoverageCity>> stringArrayListMap= coverageArea.getMapAreas();
        // Areas appear in the key order of the map that getMapAreas returns.
        for (String key: stringArrayListMap.keySet()) {
            ArrayList<CoverageCity> coverageCities = stringArrayListMap.get(key);
            // For example, key "North" with cities labelled "A" and "B" gives "North: A, B" plus
            // two newlines, so areas are separated by blank lines. An area with no cities gives
            // "North: " on its own.
            String listAreas = String.format(Locale.ENGLISH, "%s: %s%s", key, TextUtils.join(", ", getListCities(coverageCities)), "\n\n");
            serviceAreas += listAreas;
        }
        TextView serviceAreasTextView  = (TextView) view.findViewById(R.id.about_overview);
        // The resource string must hold a placeholder for the joined area text. Locale.ENGLISH
        // keeps formatting the same on every device locale.
        serviceAreasTextView.setText(String.format(Locale.ENGLISH, getString(R.string.about_overview_content), serviceAreas));
    }

    /**
     * Maps each city to its label in list order. An empty list gives an empty result.
     */
    private ArrayList<String> getListCities (ArrayList<CoverageCity> coverageCities){
        ArrayList<String> arrayStrring = new ArrayList<>();
        for (CoverageCity city: coverageCities) {
            arrayStrring.add(city.getLabel());
        }
        return arrayStrring;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.menu_info);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.analytic_about_page_name);
    }
}
