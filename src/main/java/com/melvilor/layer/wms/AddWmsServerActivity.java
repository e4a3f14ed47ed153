package com.melvilor.layer.wms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;

/**
 * Entry of a WMS server: URL, user and password (prefilled from the caller's extras; the parameter
 * row picks a preset server from WmsServerManageActivity). OK returns them with result 998 and an
 * empty ConfigUrl, so WmsLayerSelectActivity lists the server's layers to pick from.
 */
public class AddWmsServerActivity extends CommonBaseActivity implements View.OnClickListener
{
	private String serverName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wms_server_add);

		Intent intent = getIntent();
		setViewText(R.id.editText_URL, nonNull(intent.getStringExtra("ServerUrl")));
		setViewText(R.id.editText_User, nonNull(intent.getStringExtra("UserName")));
		setViewText(R.id.editText_Password, nonNull(intent.getStringExtra("Password")));

		findViewById(R.id.labelLayout_Param).setOnClickListener(this);
		findViewById(R.id.button_OK).setOnClickListener(this);
		findViewById(R.id.button_Cancel).setOnClickListener(this);
	}

	private static String nonNull(String text)
	{
		return (text != null) ? text : "";
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.labelLayout_Param)
		{
			startActivityForResult(new Intent(this, WmsServerManageActivity.class), R.id.labelLayout_Param);
		}
		else if (view.getId() == R.id.button_OK)
		{
			String url = getTextValue(R.id.editText_URL);
			if (url.isEmpty())
			{
				return;
			}
			Intent result = new Intent();
			result.putExtra("ServerName", serverName.isEmpty() ? url : serverName);
			result.putExtra("ServerUrl", url);
			result.putExtra("ConfigUrl", "");
			result.putExtra("UserName", getTextValue(R.id.editText_User));
			result.putExtra("Password", getTextValue(R.id.editText_Password));
			setResult(998, result);
			finish();
		}
		else if (view.getId() == R.id.button_Cancel)
		{
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A preset server fills the URL and credentials and names the entry.
		if (requestCode == R.id.labelLayout_Param && resultCode == 998 && data != null)
		{
			serverName = nonNull(data.getStringExtra("ServerName"));
			setViewText(R.id.editText_URL, nonNull(data.getStringExtra("ServerUrl")));
			setViewText(R.id.editText_User, nonNull(data.getStringExtra("UserName")));
			setViewText(R.id.editText_Password, nonNull(data.getStringExtra("Password")));
		}
	}
}
