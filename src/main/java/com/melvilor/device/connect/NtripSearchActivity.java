/*
 * Lists the mount points offered by an NTRIP caster and returns the one the user taps. On create
 * it configures NtripClient from a colon-separated address string and requests the source table;
 * each OK tap requests it again. Incoming bytes are split into lines and parsed, and parsed
 * results reach the views only through uiHandler messages. A source-table header clears the list,
 * each STR line adds one tappable row, and tapping a row returns its name with result code 998.
 */
package com.melvilor.device.connect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.io.NtripClient;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.software.SoftwareLicense;

public class NtripSearchActivity extends CommonBaseActivity implements View.OnClickListener
{
    private NtripClient ntripClient = new NtripClient();
    /**
     * Accumulates received bytes across callbacks; lines are read out of it one at a time.
     */
    private ByteBufferReader receiveBuffer = new ByteBufferReader();

    private void selectMountPoint(String strMountPoint)
    {
        Intent intent = new Intent();
        intent.putExtra("MountPoint", strMountPoint);
        // The caller reads the chosen name from the "MountPoint" extra of this 998 result.
        setResult(998, intent);
        this.finish();
    }

    private void setupButtons()
    {
        bindClickListener(R.id.button_OK, this);
    }

    private void requestSourceTable()
    {
        ntripClient.connectForSourceTable();
    }

    private void parseResponse(String strResponse)
    {
        // Empty lines and lines starting with "@" or "$" are ignored.
        if(strResponse == null || strResponse.isEmpty() || strResponse.startsWith("@") || strResponse.startsWith("$"))
            return;

        // Either header form starts a new table, so old rows are cleared before the new STR lines
        // arrive.
        if(strResponse.indexOf("SOURCETABLE 200 OK") != -1 || strResponse.indexOf("SOURCETABLE ICY 200 OK") != -1)
        {
            // 清空挂载点列表
            uiHandler.sendEmptyMessage(0);
        }
        else if(strResponse.indexOf("STR;") != -1)
        {
            // The second field is the mount point name; for example, "STR;MP01;x" gives "MP01".
            // Lines with fewer than three fields are skipped.
            String[] strings = strResponse.split(";");
            if(strings.length > 2)
            {
                String strName = strings[1];
                Bundle bundle = new Bundle();
                bundle.putString("MountPoint", strName);
                Message message = new Message();
                message.what = 1;
                message.setData(bundle);

                if (uiHandler != null)
                {
                    uiHandler.sendMessage(message);
                }
            }
        }
        else if(strResponse.indexOf("ENDSOURCETABLE") != -1)
        {

        }
    }

    @Override
    public void finish()
    {
        ntripClient.close();

        super.finish();
    }

    @Override
    public void onClick(View v)
    {
        if (R.id.button_OK == v.getId())
        {
            requestSourceTable();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ntrip_search);

        // Five colon-joined fields: a fixed caster name, port 4060, an empty field, the product
        // name and a fixed value.
        ntripClient.parseAddress(StringUtils.format("%s:%d:%s:%s:%s", "debug.ntrip-caster.example", 4060, "", SoftwareLicense.getInstance().getProductName(), "debug"));

        ntripClient.setReceiver(new ReceiverCallback() {
            @Override
            public void onReceiverCallBack(int dwReadSize, byte[] pBuffer)
            {
                receiveBuffer.append(pBuffer, dwReadSize);

                while (true)
                {
                    // Parses every line readLine returns and stops at the first null.
                    String  strLine = receiveBuffer.readLine(false);
                    if (strLine == null)
                    {
                        break;
                    }

                    parseResponse(strLine);
                }
            }
        });

        this.setupButtons();
        this.requestSourceTable();
    }

    private Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Message 0 empties the list; message 1 adds one row showing the "MountPoint"
                // string from its data.
                case 0:
                    CustomTextViewListLayout viewListLayoutAvailable = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAvailable);
                    viewListLayoutAvailable.clearItems();
                    break;

                case 1: {
                    LayoutInflater layoutInflater = LayoutInflater.from(getBaseContext());
                    View viewItem = layoutInflater.inflate(R.layout.layout_gridview_bluetooth_item, null);

                    TextView textView = (TextView) viewItem.findViewById(R.id.textView_Name);
                    textView.setText(msg.getData().getString("MountPoint"));

                    ImageView headimage = (ImageView) viewItem.findViewById(R.id.imageView_Icon);
                    headimage.setVisibility(View.GONE);

                    viewItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the name back from the row's own text view, so each row
                            // returns the mount point it shows.
                            String strName = ((TextView) v.findViewById(R.id.textView_Name)).getText().toString();
                            selectMountPoint(strName);
                        }
                    });

                    //添加子项
                    CustomTextViewListLayout viewListLayoutAvailable1 = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAvailable);
                    View lineView = viewItem.findViewById(R.id.viewLine);
                    // The first row hides its divider; every later row shows it.
                    if(viewListLayoutAvailable1.getCount() <= 0)
                        lineView.setVisibility(View.GONE);
                    else
                        lineView.setVisibility(View.VISIBLE);
                    viewListLayoutAvailable1.addContentView(viewItem);
                }
                break;

                default:
                    break;
            }
        }
    };
}
