/*
 * A Parcelable creator that lets the system rebuild LeTitlePageIndicator.LeSavedState from a
 * parcel and make arrays of it.
 */
package com.ixnorix.android.activities.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds the title indicator's saved page from a parcel.
 */
class LeSavedStateCreator implements Parcelable.Creator<LeTitlePageIndicator.LeSavedState> {

    @Override
    public LeTitlePageIndicator.LeSavedState createFromParcel(Parcel in) {
        // The parcel is read by LeSavedState's own constructor, in the order the fields were
        // written.
        return new LeTitlePageIndicator.LeSavedState(in);
    }

    @Override
    public LeTitlePageIndicator.LeSavedState[] newArray(int size) {
        return new LeTitlePageIndicator.LeSavedState[size];
    }
}
