/*
 * Shows the header of one grid file, passed in as 'FilePathName', without blocking the screen.
 * onCreate starts loadPreview, which parses the file on a worker thread and sends a success or
 * failure message to previewHandler. The handler runs on the main thread; it fills the value list
 * or shows a failure toast, then clears the busy state. OK returns result 100, and Cancel closes
 * without setting a result.
 */
package com.melvilor.setting.coordsystem;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomRowValueListLayout;
import com.melvilor.coordconvert.CGridFileConvert;
import com.melvilor.coordconvert.tagGridHeader;
import com.melvilor.project.ProjectManager;

public class GridFilePreviewActivity extends CommonBaseActivity implements View.OnClickListener 
{	
	/**
	 * Message codes for previewHandler, chosen from the boolean that setGridFile returns.
	 */
	private final int msgSuccess = 0;
	private final int msgFailure = 1;
	
	/**
	 * Filled on the worker thread and read by showPreviewHeader on the main thread, only after the
	 * success message has arrived.
	 */
	private CGridFileConvert gridFileConvert = new CGridFileConvert();
	
	/**
	 * Created while the activity is being built on the main thread, so handleMessage runs there
	 * and can update views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler previewHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
        {
			switch (msg.what)
			{
			case msgSuccess:
				showPreviewHeader();
				onAdjustStateChanged(false);
				break;
			case msgFailure:
				showMessage(GridFilePreviewActivity.this.getString(R.string.toast_preview_failed));
				onAdjustStateChanged(false);
				break;				
			default:
				break;
			}				
		}
	};
	
	/**
	 * Reached only from the success message. Type 0 values are lengths converted from meters; any
	 * other type is angular, with values divided by 3600 to turn seconds into degrees, so 5400
	 * becomes 1.5.
	 */
	private void showPreviewHeader()
	{
		tagGridHeader gridHeader = gridFileConvert.getGridHeader();
		
		CustomRowValueListLayout valueListLayout_Value = (CustomRowValueListLayout)findViewById(R.id.valueListLayout_Value);
		
		valueListLayout_Value.setVisibility(View.VISIBLE);
		valueListLayout_Value.clearItems();
		
		if (0 == gridHeader.getNGSType())
		{
			UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
			
			valueListLayout_Value.addTextItem(getString(R.string.string_min_north), 
					TextFormat.formatDefault(lengthUnit.convertFromMeters(gridHeader.getDNmin())));
			valueListLayout_Value.addTextItem(getString(R.string.string_max_north), 
					TextFormat.formatDefault(lengthUnit.convertFromMeters(gridHeader.getDNmax())));
			valueListLayout_Value.addTextItem(getString(R.string.string_min_east), 
					TextFormat.formatDefault(lengthUnit.convertFromMeters(gridHeader.getDEmin())));
			valueListLayout_Value.addTextItem(getString(R.string.string_max_east), 
					TextFormat.formatDefault(lengthUnit.convertFromMeters(gridHeader.getDEmax())));
			valueListLayout_Value.addTextItem(getString(R.string.string_spacing_north), 
					TextFormat.formatDefault(lengthUnit.convertFromMeters(gridHeader.getDNstep())));
			valueListLayout_Value.addTextItem(getString(R.string.string_spacing_east), 
					TextFormat.formatDefault(lengthUnit.convertFromMeters(gridHeader.getDEstep())));
		}
		else
		{
			AngleFormat2 latitudeFormat = ProjectManager.getInstance().getLatLonFormatType();
			valueListLayout_Value.addTextItem(getString(R.string.string_min_latitude),
					 latitudeFormat.formatWithMode(gridHeader.getDNmin()/3600.0, AngleFormat2.HEMISPHERE_LATITUDE));
			valueListLayout_Value.addTextItem(getString(R.string.string_max_latitude), 
					latitudeFormat.formatWithMode(gridHeader.getDNmax()/3600.0, AngleFormat2.HEMISPHERE_LATITUDE));
			valueListLayout_Value.addTextItem(getString(R.string.string_min_longitude), 
					latitudeFormat.formatWithMode(gridHeader.getDEmin()/3600.0, AngleFormat2.HEMISPHERE_LONGITUDE));
			valueListLayout_Value.addTextItem(getString(R.string.string_max_longitude), 
					latitudeFormat.formatWithMode(gridHeader.getDEmax()/3600.0, AngleFormat2.HEMISPHERE_LONGITUDE));
			valueListLayout_Value.addTextItem(getString(R.string.string_spacing_latitude), 
					latitudeFormat.formatWithMode(gridHeader.getDNstep()/3600.0, AngleFormat2.HEMISPHERE_NONE));
			valueListLayout_Value.addTextItem(getString(R.string.string_spacing_longitude), 
					latitudeFormat.formatWithMode(gridHeader.getDEstep()/3600.0, AngleFormat2.HEMISPHERE_NONE));
		}
	}
	
	/**
	 * The busy state is set right after the thread starts. It is cleared in both the success
	 * and failure branches of the handler.
	 */
	private void loadPreview(final String strPathFile)
	{
		// 后台线程读取格网文件，结果交由 Handler 在主线程处理
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// Parsing runs off the main thread; its boolean result picks which message is
				// sent.
				boolean bResult = gridFileConvert.setGridFile(strPathFile);
				
				Message message = new Message();
				message.what = (bResult ? msgSuccess : msgFailure);
				previewHandler.sendMessage(message);	
			}
		}).start();
		
		onAdjustStateChanged(true);
	}
	
	@Override
	public void onClick(View anchor)
	{
		switch (anchor.getId())
		{
		case R.id.button_Cancel:
			finish();
			break;
		case R.id.button_OK:
			// Result 100 signals confirmation to the caller; Cancel finishes with no result set.
			setResult(100);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_preview);

        bindClickListener(R.id.button_Cancel, this);
        bindClickListener(R.id.button_OK, this);
        
        // The path comes straight from the starting intent, so the preview begins as soon as the
        // screen is created.
        loadPreview(getIntent().getStringExtra("FilePathName"));
	}
}
