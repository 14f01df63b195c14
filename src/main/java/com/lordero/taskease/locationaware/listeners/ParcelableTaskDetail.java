/*
 * Carries one TaskRecord across a Parcel. writeToParcel writes its fields in a fixed order, and
 * the private constructor reads them back in that same order. CREATOR reaches that constructor
 * through the package-level constructor. The wrapped record starts as a fresh TaskRecord and is
 * filled field by field when it is unparceled.
 */
package com.lordero.taskease.locationaware.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordero.taskease.data.model.TaskRecord;

@SuppressWarnings("rawtypes")
public class ParcelableTaskDetail implements Parcelable {
	
	/**
	 * Holds the record being sent or rebuilt; writeToParcel reads it, and the Parcel constructor
	 * overwrites each of its fields.
	 */
	private TaskRecord taskDetail = new TaskRecord();
	
	@SuppressWarnings("unchecked")
	public static Parcelable.Creator CREATOR = new ParcelableTaskDetailCreator();
	
	/**
	 * Returns 0 because only ints, doubles and strings are written, with no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * A Parcel has no field names, so any field added here must be read at the same position in
	 * the constructor; a shift misreads every later value.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeInt(taskDetail.id);
		dest.writeInt(taskDetail.locationId);
		dest.writeInt(taskDetail.taskId);
		dest.writeString(taskDetail.tunerId);
		dest.writeString(taskDetail.taskDescription);
		dest.writeString(taskDetail.taskAddDate);
		dest.writeString(taskDetail.taskStatus);
		dest.writeString(taskDetail.expiryDate);
		dest.writeString(taskDetail.sharedPhoneNo);
		dest.writeString(taskDetail.status);
		dest.writeDouble(taskDetail.latitude);
		dest.writeDouble(taskDetail.longitude);
		dest.writeInt(taskDetail.priority);
		dest.writeInt(taskDetail.positiveUserAction);
		dest.writeString(taskDetail.taskPosition);
		dest.writeString(taskDetail.status);
	    dest.writeInt(taskDetail.martdockFlag);
		dest.writeInt(taskDetail.dbLocId);
		dest.writeInt(taskDetail.syncIndex);
		dest.writeString(taskDetail.typeOfLocation);
		dest.writeString(taskDetail.web);
		dest.writeDouble(taskDetail.range);
	}
    
	/**
	 * Each read mirrors writeToParcel step for step, including status at both of its positions, so
	 * the second read of status replaces the first with the same written value.
	 */
	private ParcelableTaskDetail(Parcel source) {
		taskDetail.id = source.readInt();
		taskDetail.locationId = source.readInt();
		taskDetail.taskId = source.readInt();
		taskDetail.tunerId = source.readString();
		taskDetail.taskDescription = source.readString();
		taskDetail.taskAddDate = source.readString();
		taskDetail.taskStatus = source.readString();
		taskDetail.expiryDate = source.readString();
		taskDetail.sharedPhoneNo = source.readString();
		taskDetail.status = source.readString();
		taskDetail.latitude = source.readDouble();
		taskDetail.longitude = source.readDouble();
		taskDetail.priority = source.readInt();
		taskDetail.positiveUserAction = source.readInt();
		taskDetail.taskPosition = source.readString();
		taskDetail.status = source.readString();
		taskDetail.martdockFlag = source.readInt();
		taskDetail.dbLocId = source.readInt();
		taskDetail.syncIndex = source.readInt();
		taskDetail.typeOfLocation = source.readString();
		taskDetail.web = source.readString();
		taskDetail.range = source.readDouble();
	}

	// Lets the creator reach the private constructor
	ParcelableTaskDetail(Parcel source, byte unused) {
		this(source);
	}
}
