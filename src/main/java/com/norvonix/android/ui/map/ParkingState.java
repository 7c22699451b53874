package com.norvonix.android.ui.map;

    /**
     * State of the parking flow
     */
    public enum  ParkingState {
        PARKING,
        LEAVING,
        FINDING_CAR,
        STOP_NAVIGATION
    }
