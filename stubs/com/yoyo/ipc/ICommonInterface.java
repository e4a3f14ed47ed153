/*
 * Stand-in for the AIDL interface of the handheld's system service "com.android.yoyo.yoyoservice"
 * (CommonService: key/value commands such as "power_off"). The service exists only on that
 * hardware; this is the plain Binder interface the app binds to, written from its callers.
 */
package com.yoyo.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICommonInterface extends IInterface
{
	void sendData(String key, String value) throws RemoteException;

	abstract class Stub extends Binder implements ICommonInterface
	{
		private static final String DESCRIPTOR = "com.yoyo.ipc.ICommonInterface";
		static final int TRANSACTION_sendData = IBinder.FIRST_CALL_TRANSACTION;

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		public static ICommonInterface asInterface(IBinder binder)
		{
			if (binder == null) return null;
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ICommonInterface) return (ICommonInterface) local;
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			if (code == TRANSACTION_sendData)
			{
				data.enforceInterface(DESCRIPTOR);
				sendData(data.readString(), data.readString());
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ICommonInterface
		{
			private final IBinder remote;

			Proxy(IBinder remote)
			{
				this.remote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return remote;
			}

			@Override
			public void sendData(String key, String value) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(key);
					data.writeString(value);
					remote.transact(TRANSACTION_sendData, data, reply, 0);
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
