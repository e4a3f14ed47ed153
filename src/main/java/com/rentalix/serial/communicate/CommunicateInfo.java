/*
 * Parcelable holder for a connection description made of an int type plus address and extraInfo
 * strings. writeToParcel and the Parcel constructor use the same order (type, address, extraInfo),
 * and CREATOR rebuilds instances from that layout.
 */
package com.rentalix.serial.communicate;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunicateInfo implements Parcelable {

	public CommunicateInfo(Parcel in) {
		type = in.readInt();
		address = in.readString();
		extraInfo = in.readString();
	}

	public String address;
	public String extraInfo;
	public int type;

	/////////////////////////////
	/// PARCELABLE IMPLEMENTS ///
	/////////////////////////////

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the constructor's reads, or values would land in the
		// wrong fields.
		dest.writeInt(type);
		dest.writeString(address);
		dest.writeString(extraInfo);
	}

	public static final Creator<CommunicateInfo> CREATOR = new Creator<CommunicateInfo>() {
		@Override
		public CommunicateInfo createFromParcel(Parcel in) {
			return new CommunicateInfo(in);
		}

		@Override
		public CommunicateInfo[] newArray(int size) {
			return new CommunicateInfo[size];
		}
	};
}
