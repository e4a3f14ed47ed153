/*
 * Replays a recorded communication log file as a searchable list. The file named by the "FilePath"
 * extra is read in chunks into a ByteBufferReader, and readFileData cuts it into framed records.
 * ">>>" frames become lines with a millisecond tick; "<<<" frames become lines only when their
 * flag byte is zero. The up and down buttons search the list for the text in the search box,
 * keeping the current hit in matchIndex, and a downward search loads 200 more records when it
 * nears the end. The stream is closed on finish or destroy.
 */
package com.melvilor.device.connect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.singular.survey.R;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileDebugActivity extends CommonBaseActivity implements View.OnClickListener{
    private ByteBufferReader receiveBuffer = new ByteBufferReader();
    private FileInputStream fileInputStream = null;
    private ArrayAdapter<String> listAdapter = null;
    private List<String> messageList = new ArrayList<>();
    private ListView listView = null;
    /**
     * -1 means before the first line, so a downward search starts at 0. After a failed downward
     * search it is set to the list size, so an upward search starts at the last line.
     */
    private int matchIndex = -1; //选中的匹配字串索引位置
    /**
     * Message 0 scrolls the list to matchIndex.
     */
    private Handler uiHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    listView.setSelection(matchIndex);
                    break;

                default:
                    break;
            }
        }
    };

    private void initViews()
    {
        bindClickListener(R.id.button_MoveDown, this);
        bindClickListener(R.id.button_MoveUp, this);

        listView = (ListView)this.findViewById(R.id.listView_DataList);
        listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messageList);
        listView.setAdapter(listAdapter);
    }

    /**
     * Adds up to lineMax lines to messageList and returns false only when the stream is already
     * closed. Each frame has a 10-byte header: three marker bytes, a big-endian payload length in
     * bytes 5-6, a big-endian tick in bytes 7-8 for sent frames, and a flag in byte 9 for received
     * frames. For example, bytes 5-6 of 0x01 0x2C give a length of 300, so the frame is not parsed
     * until 310 bytes are buffered.
     */
    private boolean readFileData(int lineMax)
    {
        if(fileInputStream == null)
            return false;

        byte[] bytes = new byte[4096];

        //只有成功添加一行时才计数
        int count = lineMax;
        while (count > 0)
        {
            // Tops the buffer up while it holds less than 8196 bytes. At end of file the stream is
            // closed and set to null, which later stops the loop when a frame is incomplete.
            if(receiveBuffer.available() < 8196 && fileInputStream != null)
            {
                byte[] data = new byte[8196];
                try {
                    int length = fileInputStream.read(data);
                    if(length != -1)
                    {
                        receiveBuffer.append(data, length);
                    }
                    else
                    {
                        fileInputStream.close();
                        fileInputStream = null;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A frame needs at least 10 bytes before its header can be read.
            if(this.receiveBuffer.available() < 10)
            {
                //结束循环
                break;
            }

            //发送数据
            if(this.receiveBuffer.byteAt(0) == '>' && this.receiveBuffer.byteAt(1) == '>' && this.receiveBuffer.byteAt(2) == '>')
            {
                short mark = (short) (((this.receiveBuffer.byteAt(5) << 8) & 0xff00) | (this.receiveBuffer.byteAt(6) & 0xff));

                if(this.receiveBuffer.available() < 10 + mark)
                {
                    // If the stream is still open, the loop runs again to read more bytes. If it
                    // is closed, the partial frame can never complete, so the loop stops.
                    if(fileInputStream != null)
                        continue;
                    else
                        break;
                }

                int nTick = (short) (((this.receiveBuffer.byteAt(7) << 8) & 0xff00) | (this.receiveBuffer.byteAt(8) & 0xff));

                // Skips the header so that readBytes copies only the payload.
                this.receiveBuffer.skip(10);

                int dwReadSize = this.receiveBuffer.readBytes(bytes, mark);

                messageList.add(StringUtils.format(">>>[%dms]%s", nTick, new String(bytes, 0, dwReadSize)));
            }
            //接收数据
            else if(this.receiveBuffer.byteAt(0) == '<' && this.receiveBuffer.byteAt(1) == '<' && this.receiveBuffer.byteAt(2) == '<')
            {
                short mark = (short) (((this.receiveBuffer.byteAt(5) << 8) & 0xff00) | (this.receiveBuffer.byteAt(6) & 0xff));

                if(this.receiveBuffer.available() < 10 + mark)
                {
                    if(fileInputStream != null)
                        continue;
                    else
                        break;
                }

                int pl = this.receiveBuffer.byteAt(9) & 0xff;

                // Received frames with a nonzero flag in byte 9 are skipped whole and do not count
                // toward lineMax.
                if(pl != 0x00)
                {
                    this.receiveBuffer.skip(10 + mark);
                    continue;
                }

                this.receiveBuffer.skip(10);

                int dwReadSize = this.receiveBuffer.readBytes(bytes, mark);

                messageList.add(String.format("<<<%s", new String(bytes, 0, dwReadSize)));
            }
            else
            {
                // No frame marker here, so one byte is dropped and the scan retries; this
                // resynchronises after stray data without using up the line count.
                this.receiveBuffer.skip(1);

                continue;
            }

            // Reached only after a line has been added, so lineMax counts added lines.
            count--;
        }

        // Refreshes the list once per call rather than once per line.
        listAdapter.notifyDataSetChanged();

        return true;
    }

    @Override
    public void finish()
    {
        closeFile();


        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        closeFile();

        super.onDestroy();
    }

    private void closeFile()
    {
        try {
            if (fileInputStream != null)
                fileInputStream.close();
            fileInputStream = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (R.id.button_MoveDown == v.getId())
        {
            String  strValue = this.getTextValue(R.id.editText_Select);
            if (strValue.isEmpty() || messageList.size() < 1)
            {
                return;
            }

            boolean    bFound = false;
            while (true)
            {
                // Steps one line past the previous hit before testing, so the same line is not
                // found twice.
                ++matchIndex;

                if(matchIndex >= messageList.size())
                {
                    break;
                }

                if(matchIndex < 0)
                {
                    matchIndex = 0;
                }

                //找到位置
                if (messageList.get(matchIndex).indexOf(strValue)>= 0)
                {
                    uiHandler.sendEmptyMessage(0);
                    bFound = true;
                    setViewText(R.id.textView_Count, String.valueOf(matchIndex+1));
                    break;
                }

                // When two or fewer lines remain after matchIndex, 200 more records are loaded so
                // the search can continue into the unread file. For example, with 200 lines and
                // matchIndex 198, 200 - 198 = 2 triggers a read.
                if(messageList.size() - matchIndex <= 2)
                {
                    //读取
                    if(readFileData(200) == false)
                    {
                        // Stops only when the stream was already closed on an earlier read;
                        // otherwise the search continues over the loaded lines until matchIndex
                        // passes the end.
                        break;
                    }
                }
            }

            // No hit: matchIndex is parked at the list size and the view jumps to the last line,
            // so a following upward search starts from the bottom.
            if (!bFound)
            {
                //失败
                matchIndex = messageList.size();
                setViewText(R.id.textView_Count, "");
                listView.setSelection(messageList.size() - 1);
            }
        }
        else if (R.id.button_MoveUp == v.getId())
        {
            String  strValue = this.getTextValue(R.id.editText_Select);
            if (strValue.isEmpty() || messageList.size() < 1)
            {
                return;
            }

            boolean    bFound = false;
            // The pre-decrement ends the loop before the index drops below 0; searching upward
            // never loads more data.
            while ((--matchIndex) >= 0)
            {
                // Clamps an index left at the list size by a failed downward search back to the
                // last line.
                if(matchIndex >= messageList.size())
                {
                    matchIndex = messageList.size() - 1;
                }
                //找到位置
                if (messageList.get(matchIndex).indexOf(strValue)>= 0)
                {
                    uiHandler.sendEmptyMessage(0);
                    bFound = true;
                    setViewText(R.id.textView_Count, String.valueOf(matchIndex+1));
                    break;
                }
            }

            if (!bFound)
            {
                //失败
                matchIndex = -1;
                setViewText(R.id.textView_Count, "");
                listView.setSelection(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_file);

        try {
            // A missing or unreadable file makes the constructor throw, and the activity closes.
            fileInputStream = new FileInputStream(this.getIntent().getStringExtra("FilePath"));
        } catch (IOException e) {
            e.printStackTrace();
            fileInputStream = null;
            this.finish();
            return;
        }

        // The search box starts with the received-frame marker, so searches step through received
        // lines by default.
        this.setViewText(R.id.editText_Select,"<<<");
        this.initViews();

        // Loads the first 200 records for display.
        readFileData(200);
    }
}
