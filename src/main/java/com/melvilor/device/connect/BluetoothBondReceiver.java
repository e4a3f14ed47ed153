package com.melvilor.device.connect;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvilor.base.AppUtils;

/**
 * Registered for the pairing request while an unpaired receiver bonds: once pairing is requested,
 * the connect page of the current screen goes on with the Bluetooth connection
 * (DeviceConnectFragment.connectAfterBond).
 */
public class BluetoothBondReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null || !BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction()))
			return;

		if (AppUtils.currentActivity instanceof FragmentActivity)
		{
			for (Fragment fragment : ((FragmentActivity) AppUtils.currentActivity).getSupportFragmentManager().getFragments())
			{
				if (fragment instanceof DeviceConnectFragment)
					((DeviceConnectFragment) fragment).connectAfterBond();
			}
		}
	}
}
