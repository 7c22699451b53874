/*
 * Reaches into the SearchView's own text field, appcompat's search_src_text view, and hands it the
 * suggestion adapter and the click listener.
 */
package com.norvonix.android.ui.searchView;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

/**
 * The map's search action view: place suggestions drop down from its text field.
 */
public class AutoCompleteSearchView extends SearchView {

    public AutoCompleteSearchView(Context context) {
        super(context);
    }

    private AutoCompleteTextView getTextField() {
        // The cast holds only while appcompat's layout uses an AutoCompleteTextView for that id;
        // each call looks the view up again.
        return (AutoCompleteTextView) findViewById(android.support.v7.appcompat.R.id.search_src_text);
    }

    public void setAdapter(AutoCompleteAdapter adapter) {
        getTextField().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getTextField().setOnItemClickListener(listener);
    }
}
