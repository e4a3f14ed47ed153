/*
 * Stand-in for the AIDL interface of the handheld's system service "com.android.yoyo.yoyoservice"
 * (device-management values: IMEI, subscriber id, serial number). The service exists only on that
 * hardware; this is the plain Binder interface the app binds to, written from its callers.
 */
package com.yoyo.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DmInterface extends IInterface
{
	String getValueAt(int index) throws RemoteException;

	String getSN() throws RemoteException;

	abstract class Stub extends Binder implements DmInterface
	{
		private static final String DESCRIPTOR = "com.yoyo.ipc.DmInterface";
		static final int TRANSACTION_getValueAt = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_getSN = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		public static DmInterface asInterface(IBinder binder)
		{
			if (binder == null) return null;
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof DmInterface) return (DmInterface) local;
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
			switch (code)
			{
			case TRANSACTION_getValueAt:
				data.enforceInterface(DESCRIPTOR);
				String value = getValueAt(data.readInt());
				reply.writeNoException();
				reply.writeString(value);
				return true;
			case TRANSACTION_getSN:
				data.enforceInterface(DESCRIPTOR);
				String sn = getSN();
				reply.writeNoException();
				reply.writeString(sn);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements DmInterface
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

			private String callString(int code, Integer arg) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					if (arg != null) data.writeInt(arg);
					remote.transact(code, data, reply, 0);
					reply.readException();
					return reply.readString();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String getValueAt(int index) throws RemoteException
			{
				return callString(TRANSACTION_getValueAt, index);
			}

			@Override
			public String getSN() throws RemoteException
			{
				return callString(TRANSACTION_getSN, null);
			}
		}
	}
}
