package com.melvilor.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.project.format.DataFormat;
import com.melvilor.project.format.FormatSetting;
import com.melvilor.project.format.FormatType;
import com.melvilor.project.format.SeparatorType;

import java.util.ArrayList;

public class ImportPreviewActivity extends CommonBaseActivity implements View.OnClickListener
{
    /**
     * handleMessage switches on the literals 0 and 1, which equal these two values.
     */
    private final int loadSuccessWhat = 0;
    private final int loadFailedWhat = 1;

    private SeparatorType separatorType = SeparatorType.TYPE_0;     
    /**
     * Filled on the reading thread in onLinesRead, and read on the main thread in
     * buildPreviewLayout after the success message.
     */
    private ArrayList<String> previewLines = new ArrayList<String>();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 0:
                // On success the table is built before input is unblocked.
                buildPreviewLayout();

                onAdjustStateChanged(false);

                break;

            case 1:
                //显示读取失败信息
                onAdjustStateChanged(false);
                // On failure input is unblocked and only a message is shown; no table is built.
                showMessage(getString(R.string.toast_preview_failed));
                break;

            default:

                break;
            }
        }
    };

    /**
     * The reader is asked for at most two lines more than this, and the table shows row 0 as
     * header plus rows 1 to 12.
     */
    private final int previewRowLimit = 12;

    private void buildPreviewLayout()
    {
        // When no lines were read, no table and no header are added.
        if (previewLines.size() == 0)
        {
            return;
        }
        
        String szLine0 = previewLines.get(0);

        DelimitedRecord recordString = new DelimitedRecord();
        
        // The same separator adjustments are made in createRowView, so the header and the data
        // rows split alike.
        String separatorString = separatorType.getSeparator();
        
        if (separatorString.equals("|"))
        {
            separatorString = "\\" + separatorString;
        }
        
        if (separatorString.equals(",") && szLine0.contains("，"))
        {
            // With a comma separator, full-width commas in the line are turned into ASCII commas
            // before splitting.
            szLine0 = szLine0.replace("，", ",");
        }
        
        int    columnNumber = recordString.split(szLine0, separatorString, true);
        if (separatorType == SeparatorType.TYPE_4)
        {
            recordString.removeEmptyFields();
        }
        
        LinearLayout layoutTable = (LinearLayout)findViewById(R.id.layout_content);
        
        // The header row uses the selected-item colour; data rows are white.
        layoutTable.addView(createRowView(columnNumber, szLine0, getResources().getColor(R.color.list_view_item_selected_color)));
        
        layoutTable.addView(createHorizontalDivider());
        

        for (int i = 1; i < previewLines.size() && i <= previewRowLimit; i++)
        {
            layoutTable.addView(createRowView(columnNumber, previewLines.get(i), Color.WHITE));
            
            layoutTable.addView(createHorizontalDivider());
        }
        
        //预览行数达到上限，增加文件接续行
        if (previewLines.size() > previewRowLimit + 1)
        {
            // The row of dots is 80 dp high and marks that the file goes on past the preview.
            TextView textLine = new TextView(this);
            
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, (int)AppUtils.dpToPx(this, 80));
            
            textLine.setLayoutParams(param);
            textLine.setText("    ......\r\n    ......\r\n");
            
            layoutTable.addView(textLine);
        }
        
    }

    /**
     * Called once from onCreate. The thread captures filePath and formatSetting. The blocking call
     * at the end runs on the calling thread right after the thread starts.
     */
    private void startLoadingPreview(String filePath, FormatSetting formatSetting)
    {
        // 启动线程读取文本
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // 从文件中读取前若干行
                boolean isSuccess = DataFormat.forFormatType(FormatType.fromValue(getIntent().getIntExtra("DataFormatType", -1))).readFileLines(filePath,
                                                                                   formatSetting,
                                                                                   new DataFormat.RecordSink()
                {
                    @Override
                    public void onLinesRead(SeparatorType inSeparatorType, ArrayList<String> lineStrings)
                    {
                        // Any earlier lines and separator are replaced, then the success message
                        // hands the building to the handler.
                        previewLines.clear();
                        previewLines.addAll(lineStrings);
                        separatorType = inSeparatorType;
                        if (handler != null)
                        {
                            handler.sendEmptyMessage(loadSuccessWhat);
                        }
                    }

                    @Override
                    public int getMaxLines()
                    {
                        // Asks for up to 14 lines. One more than the 13 shown is what lets
                        // buildPreviewLayout tell that the file goes on.
                        return previewRowLimit + 2;
                    }
                });

                // The failure message is posted only when readFileLines returns false.
                if (!isSuccess && handler != null)
                {
                    handler.sendEmptyMessage(loadFailedWhat);
                }
            }
        }).start();

        //读取数据时防止点击屏幕其它地方
        onAdjustStateChanged(true);
    }
    
    private View createVerticalDivider()
    {
        LayoutParams    lineLayoutParams = new LayoutParams((int)AppUtils.dpToPx(this, 1), LayoutParams.MATCH_PARENT);
        View    viewDivider = new View(this);
        viewDivider.setLayoutParams(lineLayoutParams);
        viewDivider.setBackgroundColor(getResources().getColor(R.color.view_parting_line_color));
        
        return viewDivider;
    }
    
    private View createHorizontalDivider()
    {
        LayoutParams    lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)AppUtils.dpToPx(this, 1));
        View    viewDivider = new View(this);
        viewDivider.setLayoutParams(lineLayoutParams);
        viewDivider.setBackgroundColor(getResources().getColor(R.color.view_parting_line_color));
        
        return viewDivider;
    }
    
    private View createRowView(int columnNumber, String line, int color)
    {
        LinearLayout    linear = new LinearLayout(this);
        linear.setBackgroundColor(color);
        
        linear.setOrientation(LinearLayout.HORIZONTAL);
        // Each cell is 128×40 dp and is followed by a 1 dp vertical divider.
        LayoutParams    layoutParams = new LayoutParams((int)AppUtils.dpToPx(this, 128), (int)AppUtils.dpToPx(this, 40));
        
        DelimitedRecord recordString = new DelimitedRecord();

        String separatorString = separatorType.getSeparator();
        if (separatorString.equals("|"))
        {
            separatorString = "\\" + separatorString;
        }

        if (separatorString.equals(",") && line.contains("，"))
        {
            line = line.replace("，", ",");
        }

        recordString.split(line, separatorString, true);
        
        if (separatorType == SeparatorType.TYPE_4)
        {
            recordString.removeEmptyFields();
        }
        
        // Exactly columnNumber cells are created, however many fields this line split into.
        for (int i = 0; i < columnNumber; i++)
        {
            TextView    textLine = new TextView(this);
            textLine.setLayoutParams(layoutParams);
            textLine.setGravity(Gravity.CENTER);
            
            textLine.setText(recordString.getString(i));

            linear.addView(textLine);
            linear.addView(createVerticalDivider());
        }
        
        return linear;
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button_Cancel:
                finish();
                
                break;

                
            case R.id.button_OK:
                // Only OK sets a result. Cancel closes without setting one.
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

        FormatSetting formatSetting = new FormatSetting();
        // The settings are parsed before loading, because the reading thread uses them.
        formatSetting.parseSettings(getIntent().getStringExtra("DataFormatString"));
        startLoadingPreview(getIntent().getStringExtra("FilePathName"), formatSetting);
    }
}
