package com.melvilor.device.ota;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.bw.yml.CRC16;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.BluetoothChannel;
import com.melvilor.device.io.ReceiverCallback;

import java.io.File;
import java.io.FileInputStream;

public class XmodemUpdateTask extends OtaTask
{
    private BluetoothChannel device = null;

    private int state = -1;	//0: connecting	1:sending XM	2:sync error	3:complete
    private boolean receiving = false;
    private int blockIndex = 0;
    byte[] block = null;

    private boolean bPromptTag = false;
    
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                if (state == 0)
                {
                    if (device != null)
                    {
                        if (bPromptTag)
                        {
                            device.sendText("btboot\r\n");
                        }
                        else
                        {
                            device.sendText("\b");
                        }
                        bPromptTag = false;
                    }

                    //延时重新发送，等待设备切换模式
                    handler.sendEmptyMessageDelayed(0, 2000);
                }
                break;
                case -1:
                    if (state == 0)
                    {
                        if (device != null)
                        {
                            device.sendText("btboot\r\n");
                        }
                    }
                    break;
                case 1:
                    if (device != null)
                    {
                        device.sendText("1");
                    }
                    state = 1;
                    if (callback != null)
                    {
                        callback.onProgress("Send firmware", 0);
                    }
                    break;
                case 2:
                    block = null;
                    receiving = true;
                    break;
                case 3:
                    if (device != null)
                    {
                        device.sendText("3");
                    }
                    if (callback != null)
                    {
                        callback.onFinish();
                    }
                    break;
                case 4:
                    if (device != null)
                    {
                        device.sendText("3");
                    }
                    if (callback != null)
                    {
                        callback.onUpdateSucceeded();
                    }
                    break;
            }
        }
    };

    public XmodemUpdateTask()
    {
        if (DeviceConnectionManager.getInstance().getDeviceIo() instanceof BluetoothChannel)
        {
            device = (BluetoothChannel)DeviceConnectionManager.getInstance().getDeviceIo();
        }
    }


    @Override
    public boolean supportsResume()
    {
        return true;
    }

    @Override
    public void close()
    {
        DeviceConnectionManager.getInstance().setRawDataListener(null);

        state = -1;
        receiving = false;
        block = null;
    }

    @Override
    public void restartDevice()
    {
        state = -1;

        if (device != null)
        {
            device.sendText("btboot\r\n");
        }
    }

    private void sendNextBlock()
    {
        if (blockIndex < 0)
        return;

        block = new byte[128];

        try {
            File file = new File(filePath);

            if (blockIndex * 128 >= file.length())
            {
                blockIndex = 0;
                return;
            }

            float fProgress = (float)(128.0f * blockIndex) / file.length();
            if (callback != null)
            {
                callback.onProgress("Send firmware", (int)(fProgress * 100));
            }

            FileInputStream fileInputStream = new FileInputStream(file);

            int nLength = (int)(file.length() - blockIndex * 128);
            if (nLength > 128)
            {
                nLength = 128;
            }
            try
            {
                fileInputStream.skip(blockIndex * 128);
                fileInputStream.read(block, 0, nLength);
            }
            finally
            {
                fileInputStream.close();
            }

            for (int i = nLength; i < 128; i++)
            {
                block[i] = '\u001a';
            }
        }
        catch (Exception e1)
        {
            receiving = false;
            blockIndex = -1;
            if (callback != null)
            {
                callback.onMessage("Firmware file read failed!");
            }
            return;
        }
        blockIndex++;
    }

    private void sendBlock()
    {
        File file = new File(filePath);
        byte[] sendData = new byte[133];
        sendData[0] = '\u0001';

        if (block == null)
        {
            // header block: file name followed by the file size
            blockIndex = 0;
            block = new byte[128];

            String szFileName = file.getName();
            byte[] fileNameData = szFileName.getBytes();
            System.arraycopy(fileNameData, 0, block, 0, fileNameData.length);

            String szFileLength = TextFormat.format2("%d", file.length());
            byte[] fileLengthData = szFileLength.getBytes();
            System.arraycopy(fileLengthData, 0, block, fileNameData.length + 1, fileLengthData.length);
            block[fileNameData.length + 1 + fileLengthData.length] = 0x20;
        }
        else if (blockIndex == 0)
        {
            blockIndex = -1;
            byte[] sendData2 = new byte[1];
            sendData2[0] = 4;
            if (device != null)
            {
                device.writeBytes(1, sendData2);
            }
            if (callback != null)
            {
                callback.onProgress("Send firmware", 100);
            }
            return;
        }
        else if (blockIndex < 0)
        {
            blockIndex = 0;
            receiving = false;
            state = 3;
        }

        sendData[1] = (byte)(blockIndex & 0xff);
        sendData[2] = (byte)(~sendData[1]);

        System.arraycopy(block, 0, sendData, 3, block.length);

        CRC16 crc16 = new CRC16();
        short crcCode = (short) crc16.calcCRC(block);

        sendData[131] = (byte)((crcCode >> 8) & 0xff);
        sendData[132] = (byte)(crcCode & 0xff);

        if (device != null)
        {
            device.writeBytes(133, sendData);
        }
    }


    @Override
    public void startUpgrade(String _szFilePath, OtaCallback2 tCallback2)
    {
        callback = tCallback2;
        cancelled = false;

        if (device == null)
        {
            if (callback != null)
            {
                callback.onMessage("Device Connection failed!");
            }

            return;
        }

        if (callback != null)
        {
            callback.onProgress(AppUtils.getStringRes(R.string.string_prompt_connecting), 0);
        }

        this.state = -1;

        this.filePath = _szFilePath;
        DeviceConnectionManager.getInstance().setRawDataListener(new ReceiverCallback()
        {
            @Override
            public void onReceiverCallBack(int nLength, byte[] recData)
            {
                if (state >= 0 && nLength > 0)
                {
                    String szText = new String(recData, 0, nLength);
                    if (szText.indexOf("$") >= 0)
                    {
                        bPromptTag = true;
                    }
                    else if (szText.indexOf("Execute The New Program") >= 0)
                    {
                        if (state == 0)
                        {
                            handler.sendEmptyMessageDelayed(1, 500);
                        }
                        else if (state == 2)
                        {
                            handler.sendEmptyMessage(3);
                        }
                        else if (state == 3)
                        {
                            handler.sendEmptyMessage(4);
                        }
                        state = -1;
                    }
                    else if (szText.indexOf("Waiting for the file to be sent") >= 0)
                    {
                        if (state == 1)
                        {
                            handler.sendEmptyMessage(2);
                        }
                        state = -1;
                    }
                    else if (szText.equals("C") && state == 0)
                    {
                        handler.sendEmptyMessage(2);
                        state = -1;
                    }
                }
                else if (receiving && nLength > 0)
                {
                    for (int i = 0; i < nLength; i++)
                    {
                        if (recData[i] == 'C')
                        {
                            sendBlock();
                        }
                        else if (recData[i] == 6)
                        {
                            sendNextBlock();
                            if (blockIndex > 1)
                            {
                                sendBlock();
                            }
                        }
                        else if (recData[i] == 21)
                        {
                            state = 2;
                        }
                    }
                }
            }
        });

        if (callback != null)
        {
            callback.onProgress(AppUtils.getStringRes(R.string.toast_wait), 0);
        }
        state = 0;
        handler.sendEmptyMessage(0);
    }

}
