/*
 * Carries one request or reply across a process boundary as a success flag, a string payload and a
 * client key, flattened into a Parcel and rebuilt through CREATOR.
 */
package com.rentalix.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class AIDLData implements Parcelable {
	public boolean success = false;//方法执行结果
	public String data = "";//方法执行参数和返回结果
	public String clientKey = "";//客户端key，用于区分请求来自哪个请求端

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one side without
	 * the other shifts every later field.
	 */
	public AIDLData(Parcel in) {
		success = in.readByte() != 0;
		data = in.readString();
		clientKey = in.readString();
	}

	public AIDLData() {
		
	}

	public static final Creator<AIDLData> CREATOR = new Creator<AIDLData>() {
		@Override
		public AIDLData createFromParcel(Parcel in) {
			return new AIDLData(in);
		}

		@Override
		public AIDLData[] newArray(int size) {
			return new AIDLData[size];
		}
	};

	@Override
	public String toString() {
		return "AIDLData{" +
				"success=" + success +
				", data='" + data + '\'' +
				", clientKey='" + clientKey + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean travels as one byte, 1 for true and 0 for false, and the reader treats any
		// nonzero byte as true.
		dest.writeByte((byte) (success ? 1 : 0));
		dest.writeString(data);
		dest.writeString(clientKey);
	}
}
