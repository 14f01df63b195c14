/*
 * Recreates ParcelableTaskDetail objects from a Parcel and builds typed arrays of them, as the
 * Android Parcelable.Creator contract requires when values are unparcelled.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableTaskDetailCreator implements Parcelable.Creator {

    ParcelableTaskDetailCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new ParcelableTaskDetail(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableTaskDetail[size];
    }
}
