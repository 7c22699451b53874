/*
 * Holds the LocalVectorDataSource given at construction and returns it unchanged, adding no
 * behaviour of its own.
 */
package com.norvonix.android.ui.map.dispatcher;

import com.renvinor.datasources.LocalVectorDataSource;

public class ParkNavMapInspector {

    LocalVectorDataSource mLocalVectorDataSource;

    public ParkNavMapInspector(LocalVectorDataSource vectorDataSource) {
        this.mLocalVectorDataSource = vectorDataSource;
    }

    public LocalVectorDataSource getLocalVectorDataSource() {
        return mLocalVectorDataSource;
    }
}
