/*
 * Shows a recorded track file on a map, replays it and exports its points. initViews takes the
 * file name from the intent, loads the header (closing if that fails), binds the play and export
 * buttons, sets the speed bar from the track's duration and loads the records on a background
 * thread into the DrawTrackView, which then starts playback. The activity is also the view's
 * coordinate transformer, so redraw requests from the playback thread arrive in reset and are
 * posted to messageHandler2. Export goes through FileSelectActivity: onActivityResult runs the
 * chosen writer on a thread, and the handler then reports failure or offers to share the file.
 */
package com.melvilor.project.track;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.network.NetworkMapBaseActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.gps.KmlWriter;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.util.ArrayList;

public class TrackFilePreViewActivity extends NetworkMapBaseActivity 
{
	/**
	 * Holds the file name, remark, duration and latitude/longitude bounds of the track; the points
	 * themselves live only in the DrawTrackView.
	 */
	private TrackHeader trackData = new TrackHeader();
		
	/**
	 * Lets background threads reach the UI: 0 redraws the track, 1 and 2 show and hide the waiting
	 * state, 7 and 8 report an export result with the path in the "FileSharePath" extra.
	 */
	private Handler    messageHandler2 = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case 0:     // 刷新地图
				((DrawTrackView)(findViewById(R.id.drawTrackView))).invalidate();
				break;
				
            case 1:     // 显示等待
                onAdjustStateChanged(true);
                break;
                
            case 2:     // 关闭等待
                onAdjustStateChanged(false);
                break;
                
            case 7:     // 导出成功
            {
                ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                
                String filePath = msg.getData().getString("FileSharePath");
                // Null is tested first so the later checks never see null; USB and empty paths get
                // only the plain success message, with no share dialog.
                if (filePath == null || UsbFileUtils.isUsbPath(filePath) || filePath.length() <= 0)
                {
                    showMessageById(R.string.string_prompt_export_file_succeed);
                }
                else
                {
                    LinearLayout   linearLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);

                    ((TextView) linearLayout.findViewById(R.id.textView_Message)) .setText(R.string.string_prompt_export_file_and_share);

                    final CheckBox affirmBox = (CheckBox) linearLayout.findViewById(R.id.checkBox_Affirm);
                    // The checkbox starts from the stored share-third-party setting, and its state
                    // on Yes decides which share route is taken.
                    affirmBox.setChecked( SoftwareSettings.getInstance().isShareThirdParty() );
                    affirmBox.setText(TrackFilePreViewActivity.this.getString(R.string.string_share_third_party_software));


                    new MessageDialog(TrackFilePreViewActivity.this, linearLayout, TrackFilePreViewActivity.this.getString(R.string.string_prompt),TrackFilePreViewActivity.this.getString(R.string.button_yes), TrackFilePreViewActivity.this.getString(R.string.button_no))
                    .setListener(new MessageDialog.OnDialogButtonListener()
                    {

                        @Override
                        public void onPositiveClick(View linearLayout, DialogInterface dialog, int whichButton)
                        {

                            // 传输状态有变化
                            if (SoftwareSettings.getInstance().isShareThirdParty() != affirmBox.isChecked())
                            {
                                // 记录下来当前状态
                                SoftwareSettings.getInstance().setShareThirdParty( affirmBox.isChecked() );
                                SoftwareSettings.getInstance().save();
                            }


                            // 传输状态有变化
                            if (SoftwareSettings.getInstance().isShareThirdParty() != affirmBox.isChecked())
                            {
                                // 记录下来当前状态
                                SoftwareSettings.getInstance().setShareThirdParty( affirmBox.isChecked() );
                                SoftwareSettings.getInstance().save();
                            }

                            // With the setting off, the path goes to ShareDataUploadActivity as a
                            // file-type share; with it on, the system send chooser is used.
                            if (!SoftwareSettings.getInstance().isShareThirdParty())
                            {                               
                                Intent intent = new Intent();
                                intent.setClass(TrackFilePreViewActivity.this, ShareDataUploadActivity.class);
                                intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
                                intent.putExtra("ShareFilePath", filePath);
                                TrackFilePreViewActivity.this.startActivity(intent);                              
                            }
                            else
                            {
                                // Android官方提供的外部分享接口调用方式
                                Intent intent_other = new Intent("android.intent.action.SEND");
                                
                                intent_other.setType(filePath.endsWith(".jpg") ? "image/*" : "*/*");
                                
                                intent_other.putExtra("android.intent.extra.SUBJECT", R.string.button_share);
                                intent_other.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The stream is a URI built from the file by AppUtils.getFileUri,
                                // not the raw path.
                                intent_other.putExtra("android.intent.extra.STREAM", AppUtils.getFileUri(TrackFilePreViewActivity.this,  new File(filePath)) );
                                TrackFilePreViewActivity.this.startActivity(Intent.createChooser(intent_other, TrackFilePreViewActivity.this.getTitle()));
                            }
                        }

                        @Override
                        public void onNegativeClick(View linearLayout, DialogInterface dialog, int whichButton)
                        {
                        }

                    }).showQuietly();                    
                }
            }
                break;
                
            case 8:     // 导出失败
                showMessageById(R.string.string_prompt_export_file_failed);
                ((CustomWaittingLayout) findViewById(R.id.waittingLayout)).setVisibility(View.GONE);
                break;
                        
			default:
				break;
			}
		}
	};
	
    //导出BLH文件
    private boolean ExportBLHFile(String strFileName)
    {
        // Writes comma-separated text: one row of localized labels, then one row per track point
        // numbered from 1, each row ending in a comma and CRLF.
        SafeFileWriter safeFileWriter = new SafeFileWriter(strFileName);
        
        if (!safeFileWriter.openForWrite())
        {
            return false;
        }
        
        safeFileWriter.writeString(TextFormat.format2("%s,%s,%s,%s,\r\n",
                AppUtils.getStringRes(R.string.string_number), 
                AppUtils.getStringRes(R.string.label_point_detail_latitude),
                AppUtils.getStringRes(R.string.label_point_detail_longitude),
                AppUtils.getStringRes(R.string.label_point_detail_altitude)));

        // Angle and length formats come from the current project, so the same track exports
        // differently under different project settings.
        AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
        UnitType unitType = ProjectManager.getInstance().getUnitType();

        try
        {
            DrawTrackView trackView = (DrawTrackView) findViewById(R.id.drawTrackView);
            for(int i = 0; i < trackView.getPointCount(); ++i)
            {
                TrackRecord record = trackView.getPoint(i);
                // pointX goes under the latitude label and pointY under longitude, both formatted
                // as angles; pointZ is converted from metres to the project unit.
                safeFileWriter.writeString(TextFormat.format2("%d,%s,%s,%s,\r\n",
                        i + 1,
                        angleFormat.formatDefault(record.pointX),
                        angleFormat.formatDefault(record.pointY),
                        TextFormat.formatDefault(unitType.convertFromMeters(record.pointZ))
                        ));
            }
        }
        catch (Exception e)
        {
            // Any failure while writing rows returns false before commit, and the handler then
            // reports the export as failed.
            return false;
        }

        // Reached only after every row was written.
        safeFileWriter.commit();

        return true;
    }
    
    //导出XYH文件
    private boolean ExportXYHFile(String strFileName)
    {
        // Same layout as the BLH export, but each point is first projected to north, east and
        // height through the current coordinate system, and all three are written in the project
        // length unit.
        SafeFileWriter safeFileWriter = new SafeFileWriter(strFileName);
        
        if (!safeFileWriter.openForWrite())
        {
            return false;
        }
        
        safeFileWriter.writeString(TextFormat.format2("%s,%s,%s,%s,\r\n",
                AppUtils.getStringRes(R.string.string_number),
                AppUtils.getStringRes(R.string.label_point_detail_north), 
                AppUtils.getStringRes(R.string.label_point_detail_east),
                AppUtils.getStringRes(R.string.label_point_detail_elevation)));

        UnitType unitType = ProjectManager.getInstance().getUnitType();

        try
        {
            DrawTrackView trackView = (DrawTrackView) findViewById(R.id.drawTrackView);

            for (int i = 0; i < trackView.getPointCount(); ++i)
            {
                TrackRecord record = trackView.getPoint(i);

                // pointX, pointY and pointZ are passed in the order the BLH and KML exports treat
                // as latitude, longitude and altitude.
                tagNEhCoord coord = CoordSystemSetting.getInstance().toNEh( record.pointX, record.pointY, record.pointZ );

                safeFileWriter.writeString(TextFormat.format2("%d,%s,%s,%s,\r\n",
                        i + 1,
                        TextFormat.formatDefault(unitType.convertFromMeters(coord.getNorth())),
                        TextFormat.formatDefault(unitType.convertFromMeters(coord.getEast())),
                        TextFormat.formatDefault(unitType.convertFromMeters(coord.getHeight()))
                        ));
            }
        }
        catch (Exception e)
        {
            return false;
        }

        safeFileWriter.commit();

        return true;
    }
	
//导出KML文件
    private boolean ExportKMLFile(String strFileName)
    {
        // When the target is outside external storage, the KML is written to the project temp
        // directory under the same file name and moved to the target afterwards; an older temp
        // file of that name is removed first.
        String fileName = strFileName;
        if (FileStorageUtils.isOutsideExternalStorage(strFileName))
        {
            fileName = ProjectManager.getInstance().getTempPath() + "/" + new File(strFileName).getName();
            
            File f = new File(fileName);
            if (f.exists())
            {
                f.delete();
            }
        }
        
        KmlWriter geoKMLWriter = new KmlWriter();
        
        try
        {
            // A failed open returns false without reaching the delete in the catch block.
            if (!geoKMLWriter.open(fileName, true))
            {
                return false;
            }
            
            DrawTrackView trackView = (DrawTrackView) findViewById(R.id.drawTrackView);
            
            KmlWriter.KmlPlacemark kmlPlacemark = geoKMLWriter.new KmlPlacemark();
            
            // Ampersands in the remark become &amp; before it is used as the placemark name in the
            // XML.
            kmlPlacemark.setName( trackData.remark.replace("&", "&amp;") );
            kmlPlacemark.setType(1);
            kmlPlacemark.clearCoordinates();
            
            // One placemark holds the whole track, each record added as a coordinate in file order
            // with pointX as latitude and pointY as longitude.
            for(int i = 0; i < trackView.getPointCount(); ++i)
            {
                TrackRecord record = trackView.getPoint(i);
                tagBLHCoord ptBLH = new tagBLHCoord();
                ptBLH.setLatitude(record.pointX);
                ptBLH.setLongitude(record.pointY);
                ptBLH.setAltitude(record.pointZ);
                kmlPlacemark.addCoordinate(ptBLH);
            }
            
            geoKMLWriter.addPlacemark(kmlPlacemark);
            geoKMLWriter.close();
        }
        catch (Exception e)
        {
            try 
            {
                // Removes the partly written file, which is the temp copy when a temp path was
                // chosen; errors from the delete itself are ignored.
                new File(fileName).delete();
            }
            catch (Exception e2)
            {
                
            }

            return false;
        }
        
        // A temp file is moved to the real target; a file written in place is passed to
        // AppUtils.scanFile instead.
        if (!fileName.equals(strFileName))
        {
            FileStorageUtils.moveFile(fileName, strFileName);
        }
        else
        {
            AppUtils.scanFile( strFileName );
        }
        
        return true;
    }
    
    
	private void loadTrackPoints()
	{
	    ByteBufferReader byteBufferReader = new ByteBufferReader();
	    
	    // The track file is read as a fixed-size header followed by fixed-size records.
	    if (byteBufferReader.open(trackData.getFilePath()))
	    {
	        // 跳过文件头
	        byteBufferReader.skip( TrackHeader.HEAD_SIZE );
	        
	        byte[] buffer = new byte[TrackRecord.RECORD_SIZE];
	        
	        DrawTrackView trackView = (DrawTrackView) findViewById(R.id.drawTrackView);
	        // Stops at the first read shorter than one record, so a trailing partial record is
	        // dropped: a body of 2.5 records yields 2 points.
	        while( byteBufferReader.readBytes(buffer, buffer.length) >= TrackRecord.RECORD_SIZE)
	        {
	            TrackRecord record = new TrackRecord();
	            record.fromBytes(buffer);
	            
	            // Each addPoint requests a redraw, so the track appears progressively while
	            // loading.
	            trackView.addPoint(record);
	        }
	        
	        // Playback starts once all records are in; if the file cannot be opened, no points are
	        // added and playback is not started.
	        trackView.startPlayback();
	    }
	}
	
	/// 显示导出文件菜单框(mainthread)
	private void showExportDialog()
	{
	    // The chooser returns the chosen path in "RootPath" and the position of the picked format
	    // in "selectedFormatIndex", both read in onActivityResult.
	    Intent intent = new Intent(this, FileSelectActivity.class);
	    
	    ArrayList<String> listFormat = new ArrayList<String>();
	    intent.putExtra("InputNameEnable", true);
	    
	    // The order of these three entries must match the formatIndex switch in onActivityResult:
	    // 0 KML, 1 BLH text, 2 XYH text.
	    listFormat.add(TextFormat.format2("%s(*.kml)", getString(R.string.label_format_export_name_kml)));
	    listFormat.add(TextFormat.format2("%s(*.txt)", getString(R.string.label_format_export_name_blh)));
	    listFormat.add(TextFormat.format2("%s(*.txt)", getString(R.string.label_format_export_name_xyh)));
	    
	    intent.putExtra("RootPath", ProjectManager.getInstance().getExportPath());
	    
	    intent.putStringArrayListExtra("FileFormatList", listFormat);
	    
	    // The low 16 bits of the button id are the request code, and onActivityResult masks to 16 bits to match.
	    startActivityForResult(intent, R.id.button_Export & 0x0000FFFF);
	}
	
    private void startPlayback()
    {
        DrawTrackView trackView = (DrawTrackView) findViewById(R.id.drawTrackView);
        trackView.startPlayback();
    }
	
	@Override
	protected int getContentLayoutId()
	{
		return R.layout.activity_track_file_preview;
	}

    @Override
    protected void initViews()
    {
        DrawTrackView trackView = (DrawTrackView) findViewById(R.id.drawTrackView);
        
        // Set before any point loads so the view can draw as soon as points arrive; the activity
        // itself is the MapTransformer.
        trackView.setConvertListener(this);
        
        trackData.fileName = getIntent().getStringExtra("TrackFileName");
        
        // Without a readable header the activity closes at once and no loader thread is started.
        if (!trackData.loadHeader())
        {
            finish();
            return;
        }
        
        this.bindClickListener(R.id.button_PlayBack, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startPlayback();
            }
        });
        
        this.bindClickListener(R.id.button_Export, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showExportDialog();
            }
        });
        
        SeekBar seekbar = (SeekBar) (findViewById(R.id.seekbar_speed));
        
        // Progress p selects a speed of 2^p, so the bar spans x1 to x256.
        seekbar.setMax(8);
        
        // elapsedMillis is compared against millisecond spans (5 min up to 2 h) to pick the start
        // speed exponent. Anything above 2 h gives progress 8, i.e. x256.
        int lLen = trackData.elapsedMillis;
        
        if (lLen > 2*60*60*1000)
        {
            seekbar.setProgress(8);
        }
        else if (lLen > 1*60*60*1000)
        {
            seekbar.setProgress(7);
        }
        else if (lLen > 30*60*1000)
        {
            seekbar.setProgress(6);
        }
        else if (lLen > 10*60*1000)
        {
            seekbar.setProgress(5);
        }
        else if (lLen > 5*60*1000)
        {
            seekbar.setProgress(4);
        }
        else
        {
            // Tracks of five minutes or less start at x8. Example: elapsedMillis 2,700,000 (45
            // min) exceeds 30 min, giving progress 6, label x64 and playSpeed 1/64.
            seekbar.setProgress(3);
        }
                                
        setViewText(R.id.textView_Speed, "x" + (1 << seekbar.getProgress()));
        
        // playSpeed is the reciprocal of the shown factor, so each record's wait shrinks by that
        // factor.
        trackView.setPlayBackSpeed( 1.0/(1 << seekbar.getProgress()) );
        
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekbar)
            {
                // Speed changes apply only when the user releases the bar, since onProgressChanged
                // is empty; a running playback picks up the new speed on its next step because the
                // thread reads playSpeed each time.
                int nSpeed = (1<<seekbar.getProgress());
                
                setViewText(R.id.textView_Speed, "x" + TextFormat.formatInt(nSpeed) );
                
                DrawTrackView trackView = (DrawTrackView) findViewById(R.id.drawTrackView);
                trackView.setPlayBackSpeed( 1.0/nSpeed );
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                
            }
        });
        
        // Loading runs off the UI thread, bracketed by messages 1 and 2 so the waiting state shows
        // until the loader returns.
        Thread th = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                messageHandler2.sendEmptyMessage(1);
                
                loadTrackPoints();
                
                messageHandler2.sendEmptyMessage(2);
            }
        });
        th.start();
    }
    
    @Override
    protected void onMapUpdated()
    {
        DrawTrackView trackView = (DrawTrackView) findViewById(R.id.drawTrackView);
        
        // The view's last clip bounds become the map viewport; before the view's first draw that
        // rect is null.
        if (mapHandler != null)
        {
            mapHandler.setViewport( trackView.getDrawRect() );
        }
        
        trackView.invalidate();
    }

    @Override
    protected void zoomToAll()
    {
        if (trackData != null  && mapHandler != null)
        {
            // The header's latitude and longitude bounds give the bounding box corners, and the
            // centre is the mean of each opposite pair.
            double dLatitude = (trackData.maxLatitude + trackData.minLatitude )/2.0;
            double dLongitude = (trackData.maxLongitude + trackData.minLongitude)/2.0;
            // zoomToFit gets the minimum and maximum corners and returns the scale handed to
            // moveTo; latitudes 30.0 to 30.2 give a centre latitude of 30.1.
            float fScale = mapHandler.zoomToFit( trackData.minLatitude, trackData.minLongitude, trackData.maxLatitude, trackData.maxLongitude);
            mapHandler.moveTo(dLatitude, dLongitude, fScale);
        }
    }

    @Override
    public void reset()
    {
        // Called from the view's playback thread after each step, so the redraw goes through
        // message 0 instead of invalidating the view from that thread.
        messageHandler2.sendEmptyMessage(0);
    }
    
    @Override
    public void finish()
    {
        DrawTrackView trackView = (DrawTrackView) findViewById(R.id.drawTrackView);
        // Pushes playIndex past the end so the playback thread stops after its current wait
        // instead of running on after the activity closes.
        trackView.setPlayIndexToEnd();
        super.finish();
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data)
    {
        // Only result code 998 with a data intent is handled; any other result, including
        // RESULT_CANCELED, does nothing.
        if (resultCode == 998 && data != null)
        {            
            // Only the low 16 bits of the request code are compared with those of the button id.
            int nReqCode = (requestCode & 0x0000FFFF);
            switch (nReqCode)
            {
            case (R.id.button_Export & 0x0000FFFF):
            {
                // "RootPath" here carries the full chosen file path, used both as the export
                // target and as the path later offered for sharing.
                String strFileName = data.getStringExtra("RootPath");
                // A missing index gives -1, which matches no case in the switch below, so nothing
                // is written and the handler reports failure.
                final int formatIndex = data.getIntExtra("selectedFormatIndex", -1);
                
                final String exportFileName = strFileName;
                
                Thread th = new Thread(new Runnable()
                {
                    
                    @Override
                    public void run()
                    {
                        messageHandler2.sendEmptyMessage(1);
                        
                        boolean bResult = false;
                        
                        switch(formatIndex)
                        {
                        case 0:
                            bResult = ExportKMLFile(exportFileName);
                            break;
                        case 1:
                            bResult = ExportBLHFile(exportFileName);
                            break;
                        case 2:
                            bResult = ExportXYHFile(exportFileName);
                            break;
                        default:
                            break;
                        }
                        
                        Bundle bundle = new Bundle();
                        bundle.putString("FileSharePath", exportFileName);
                          
                        Message message = new Message();
                        // The path travels with both results, but only message 7 reads it.
                        message.what = bResult ? 7 : 8;
                        message.setData(bundle);
                        messageHandler2.sendMessage(message);
                    }
                });
                
                th.start();
                break;
            }
            default:
                break;
            }
        }
    }
}
