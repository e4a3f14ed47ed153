package com.qx.wz.auth.provider;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An empty cursor whose extras carry a binder under "binder", the way a content provider hands a
 * service binder to its callers.
 */
public class BinderCursor extends MatrixCursor {

    private final Bundle mExtras = new Bundle();

    public BinderCursor(String[] columnNames, IBinder binder) {
        super(columnNames);
        if (binder != null) {
            mExtras.putParcelable("binder", new BinderParcelable(binder));
        }
    }

    @Override
    public Bundle getExtras() {
        return mExtras;
    }

    public static class BinderParcelable implements Parcelable {
        public IBinder mBinder;

        public BinderParcelable(IBinder binder) {
            mBinder = binder;
        }

        protected BinderParcelable(Parcel in) {
            mBinder = in.readStrongBinder();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStrongBinder(mBinder);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BinderParcelable> CREATOR = new Creator<BinderParcelable>() {
            @Override
            public BinderParcelable createFromParcel(Parcel in) {
                return new BinderParcelable(in);
            }

            @Override
            public BinderParcelable[] newArray(int size) {
                return new BinderParcelable[size];
            }
        };
    }
}
