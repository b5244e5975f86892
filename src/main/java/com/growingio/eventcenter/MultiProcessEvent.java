/*
 * Carries one event across binder calls as two strings, the event's class name and its JSON text,
 * plus a flag that records it was handed to the service. writeToParcel and the Parcel constructor
 * must write and read the fields in the same order. CREATOR is what the binder stubs and
 * typed-list reads use to rebuild the event.
 */
package com.growingio.eventcenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The binder form of an event: the class of the MultiProcessSerializeEvent it came from and its JSON.
 */
public class MultiProcessEvent implements Parcelable {
    private final String objClassName;
    private final String objectStr;
    /** True once the event has been handed to the multi-process service. */
    public boolean isSendToCenter;

    public MultiProcessEvent(String objClassName, String objectStr) {
        this.objClassName = objClassName;
        this.objectStr = objectStr;
    }

    protected MultiProcessEvent(Parcel in) {
        objClassName = in.readString();
        objectStr = in.readString();
        // The boolean crosses as an int, 1 or 0, and writeToParcel writes it last.
        isSendToCenter = in.readInt() != 0;
    }

    public String getObjClassName() {
        return objClassName;
    }

    public String getObjectStr() {
        return objectStr;
    }

    public void markedSend() {
        isSendToCenter = true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objClassName);
        dest.writeString(objectStr);
        dest.writeInt(isSendToCenter ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MultiProcessEvent> CREATOR = new Creator<MultiProcessEvent>() {
        @Override
        public MultiProcessEvent createFromParcel(Parcel in) {
            return new MultiProcessEvent(in);
        }

        @Override
        public MultiProcessEvent[] newArray(int size) {
            return new MultiProcessEvent[size];
        }
    };
}
