/*
 * Shows the header of one geoid model file. onCreate reads the path from the "FilePathName" extra,
 * and loadPreview parses the file with CGeoidFileConvert on a background thread. The outcome is
 * posted to previewHandler, which fills the value list on success or shows a failure message. The
 * converter is shared: the worker thread loads it, and the handler reads its header only after the
 * success message. OK finishes with result 100, and Cancel finishes with no result set.
 */
package com.melvilor.setting.coordsystem;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.melvilor.coordconvert.CGeoidFileConvert;
import com.melvilor.coordconvert.tagGeoidHeader;
import com.melvilor.project.ProjectManager;

/**
 * Geiod模型预览界面
 */
public class GeoidFilePreviewActivity extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * Loaded by the worker thread in loadPreview; fillHeaderValues reads its header after the
     * success message.
     */
    private CGeoidFileConvert converter = new CGeoidFileConvert();
	/**
	 * Message codes from the worker thread to previewHandler: 0 when the file parsed, 1 when it
	 * did not.
	 */
	private final int statusSuccess = 0;
	private final int statusFailure = 1;

	@SuppressLint("HandlerLeak")
	private Handler						previewHandler	= new Handler()
														{
															@Override
															public void handleMessage(Message msg)
															{
																switch (msg.what)
																{
																case statusSuccess:
																	fillHeaderValues();
                                                                    // The wait state is cleared on both success and
                                                                    // failure, so the overlay does not stay up.
                                                                    onAdjustStateChanged(false);
																	break;

																case statusFailure:
                                                                    onAdjustStateChanged(false);
                                                                    showMessage(getString(R.string.toast_preview_failed));
																	break;

																default:
																	break;
																}
															}
														};

    /**
     * 填充Geiod模型信息
     */
    private void fillHeaderValues()
    {
        AngleFormat2 formatLatLon = ProjectManager.getInstance().getLatLonFormatType();
        tagGeoidHeader headerItem = converter.getGeoidHeader();

        CustomRowValueListLayout customRowValueListLayout = (CustomRowValueListLayout) findViewById(R.id.valueListLayout_Value);
        customRowValueListLayout.setVisibility(View.VISIBLE);
        customRowValueListLayout.clearItems();

        // When the NGS type is 0, the bounds and spacings are lengths in meters, shown in the
        // project's length unit. Any other value treats them as angles in the project's
        // latitude/longitude format.
        if (headerItem.getNGSType() == 0)
        {
	        final UnitType unitType = ProjectManager.getInstance().getLengthUnit();
	
	        customRowValueListLayout.addTextItem(getString(R.string.string_min_north), TextFormat.formatDefault(unitType.convertFromMeters(headerItem.getDSLat())));
	        customRowValueListLayout.addTextItem(getString(R.string.string_max_north), TextFormat.formatDefault(unitType.convertFromMeters(headerItem.getDNLat())));
	        customRowValueListLayout.addTextItem(getString(R.string.string_min_east), TextFormat.formatDefault(unitType.convertFromMeters(headerItem.getDWLon())));
	        customRowValueListLayout.addTextItem(getString(R.string.string_max_east), TextFormat.formatDefault(unitType.convertFromMeters(headerItem.getDELon())));
	        customRowValueListLayout.addTextItem(getString(R.string.string_spacing_north), TextFormat.formatDefault(unitType.convertFromMeters(headerItem.getLatSpacing())));
	        customRowValueListLayout.addTextItem(getString(R.string.string_spacing_east), TextFormat.formatDefault(unitType.convertFromMeters(headerItem.getLonSpacing())));
        }
        else
        {
            customRowValueListLayout.addTextItem(getString(R.string.string_min_latitude), formatLatLon.formatWithMode(headerItem.getDSLat(), AngleFormat2.LATITUDE_FORMAT));
            customRowValueListLayout.addTextItem(getString(R.string.string_max_latitude), formatLatLon.formatWithMode(headerItem.getDNLat(), AngleFormat2.LATITUDE_FORMAT));
            customRowValueListLayout.addTextItem(getString(R.string.string_min_longitude), formatLatLon.formatWithMode(headerItem.getDWLon(), AngleFormat2.LONGITUDE_FORMAT));
            customRowValueListLayout.addTextItem(getString(R.string.string_max_longitude), formatLatLon.formatWithMode(headerItem.getDELon(), AngleFormat2.LONGITUDE_FORMAT));

            // Spacings use the HEMISPHERE_NONE mode, not the latitude or longitude modes used for
            // the bounds.
            customRowValueListLayout.addTextItem(getString(R.string.string_spacing_latitude), formatLatLon.formatWithMode(headerItem.getLatSpacing(), AngleFormat2.HEMISPHERE_NONE));
            customRowValueListLayout.addTextItem(getString(R.string.string_spacing_longitude), formatLatLon.formatWithMode(headerItem.getLonSpacing(), AngleFormat2.HEMISPHERE_NONE));
        }
    }

	/**
	 * 加载Geoid模型文件
	 * @param strFileName 模型文件路径
	 */
	private void loadPreview(final String strFileName)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
                // The file is parsed off the main thread; only the outcome is sent back, and the
                // handler then reads the converter.
                boolean bRet = converter.setGeoidFile(strFileName);  
				
				Message msg = new Message();
				if (bRet)
				{
					msg.what = statusSuccess;
				}
				else
				{
					msg.what = statusFailure;
				}
				previewHandler.sendMessage(msg);
			}
		}).start();

        // The handler runs on the main thread, which is still busy in this call, so the result
        // cannot be handled before the wait state is turned on.
        onAdjustStateChanged(true);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_Cancel:	// 取消
			finish();
			break;

		case R.id.button_OK:			// 下一步
			// The caller receives result 100 when the user confirms.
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

		Intent intent = getIntent();

		// The path of the file to preview, sent by the geoid list screen.
		String	strFile = intent.getStringExtra("FilePathName");

		loadPreview(strFile);
	}
}
