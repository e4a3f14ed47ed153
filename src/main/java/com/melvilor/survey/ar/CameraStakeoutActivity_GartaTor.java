/*
 * Supplies camera frames for AR stakeout from one of two sources, chosen in startCapture from the
 * link device type. When there is no external device, or it is the PDA, the base class handles
 * capture. In Linux mode a sentence turns the device camera on and a background thread waits up to
 * 3 s for a Wi-Fi Network. connect then starts a thread that reads an MJPEG stream over HTTP and
 * cuts it into JPEG frames by Content-Length. Otherwise the activity registers as the
 * StartupHelper data callback and receives YUV frames in onDataReceived, while messages 12 to 15
 * switch and retry the helper. The volatile running flag is shared by the UI thread and the reader
 * thread, and closeCamera clears it.
 */
package com.melvilor.survey.ar;

import android.net.Network;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.ntrip.WifiNetworkHelper;
import com.melvilor.splash.StartupHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CameraStakeoutActivity_GartaTor extends CameraStakeoutActivity implements StartupHelper.DataCallback
{
	/**
	 * Set by startCapture in the callback path or by connect in Linux mode, and cleared by
	 * closeCamera; the reader thread polls it in both its loops, hence volatile.
	 */
	private volatile boolean	running = false;
	/**
	 * Set once by onDataReceived; until then message 15 keeps toggling StartupHelper, and
	 * setWorkMode only restarts the helper after it is set.
	 */
	private boolean	firstFrameReceived = false;
	/**
	 * Decided in startCapture from the link type; every override uses it to choose between the
	 * HTTP stream path and the StartupHelper path.
	 */
	private boolean useLinuxMode = false;

	/**
	 * Reused for every stream frame and replaced only when a larger frame arrives.
	 */
	private byte[] 	frameBuffer = null;
	
	/**
	 * 0x0F0000 is 983040 bytes; it is both the ring buffer size and the largest Content-Length
	 * accepted.
	 */
	private static final int STREAM_BUFFER_SIZE = 0x0F0000;

	/**
	 * Created lazily and never cleared, so unread bytes stay in it across reconnects.
	 */
	private ByteBufferReader streamBuffer = null;

	// 获取到的 WiFi Network 对象
	private Network network = null;

    // 简单的 MJPEG 流读取：从 URL 连续读取 multipart 数据并按照 Content-Length 分割 JPEG 帧
    private void readMjpegStream()
    {
    	// Each call serves one HTTP connection until the stream ends, an error occurs or running
    	// goes false; the thread in connect calls it again to reconnect.
    	if (streamBuffer == null)
    	{
    		streamBuffer = new ByteBufferReader(STREAM_BUFFER_SIZE);
    	}

        // Each read takes up to 0x030000 = 196608 bytes before they are appended to the ring
        // buffer.
        byte[] tmp = new byte[0x030000];

        HttpURLConnection conn = null;
        try {
            URL url = new URL("http://192.168.10.1:9090/?action=stream");

            // The Wi-Fi Network found by startCapture binds the request to that network; without
            // it the default route is used.
            if (network != null)
            {
            	conn = (HttpURLConnection) network.openConnection(url);
            }
            else
            {
            	conn = (HttpURLConnection) url.openConnection();
			}
            conn.setRequestMethod("GET");
            // A read that stalls for 5 s throws, which ends this pass through the catch below so
            // the caller reconnects.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            conn.connect();

            // A non-200 response reads nothing; the connection is closed below and the caller
            // retries at once.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();

                int contentLength = 0;
                int n;
                // contentLength carries across reads: 0 means the part header is still to be
                // parsed, and a positive value means the body is awaited.
                while (running && (n = is.read(tmp)) >= 0) {
                    if (n == 0) continue;

                    // 追加到环形缓存区
                    streamBuffer.append(tmp, n);

                    // 如果还没读取到 Content-Length，则先解析头部
                    if (contentLength <= 0) {
                        if (streamBuffer.available() < 1024) continue; // 等待更多数据以解析头

                        // 读取头部，空行表示头结束
                        for (String l = streamBuffer.readLine(); !l.isEmpty() && running; l = streamBuffer.readLine()) {
                            // 解析 Content-Length
                            if (l.contains("Content-Length")) {
                                // Takes the text after the first colon, so "Content-Length: 5120"
                                // yields 5120; other header lines are read and ignored up to the
                                // empty line.
                                contentLength = GeoMath.parseInt(l.split(":")[1].trim());
                            }
                        }

                        // 帧长度必须能放入缓存区
                        if (contentLength <= 0 || contentLength > STREAM_BUFFER_SIZE) {
                            // A missing, zero or oversized length (for example 1000000 > 983040)
                            // is dropped, and the next read parses a header again from the
                            // following bytes.
                            contentLength = 0;
                            continue;
                        }
                    }

                    // 等待直到缓冲区至少包含 contentLength 字节
                    if (streamBuffer.available() < contentLength) {
                        // The body is not complete yet; contentLength is kept so the next read
                        // goes straight to this check.
                        continue;
                    }

                    // 读取 contentLength 字节
                	if (frameBuffer == null || frameBuffer.length < contentLength)
                	{
                		frameBuffer = new byte[contentLength];
                	}
                	// The frame is passed on with rotation 0 when currentMode is 2 and -90
                	// otherwise.
                	streamBuffer.readBytesAt(frameBuffer, 0, contentLength);

                    // 显示 JPEG
                    showJpegFrame(frameBuffer, 0, contentLength, (currentMode == 2) ? 0.0f : -90.0f, -1);

                    // 继续解析下一帧
                    contentLength = 0;
                }
            }

        } catch (Exception e) {
            // Any failure (refused connection, timeout, malformed header) ends this pass; the
            // disconnect below still runs.
            e.printStackTrace();
        }

        if (conn != null) {
            try { conn.disconnect(); } catch (Exception e) { e.printStackTrace(); }
        }
    }
    
	@Override
	protected void closeCamera()
	{
		// Only the first call after a start acts; later calls find running false and do nothing.
		if (running)
		{
			// Cleared first so that the reader thread leaves its loops.
			running = false;

			if (useLinuxMode)
			{
				// Sends camera,set,0 ended by CRLF, the counterpart of camera,set,1 in
				// startCapture.
				DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", GartaTorCommand.buildSentence(TextFormat.format2("camera,set,%d", 0))));
			}
			else
			{
				// The helper is paused only if enabled, and the flag is cleared so message 15 sees
				// a consistent state.
				if (StartupHelper.enabled)
				{
					StartupHelper.enabled = false;
					StartupHelper.pause();
				}
				
				// Detaching the callback stops further onDataReceived calls.
				StartupHelper.setDataCallback(null);
			}
		}
	}

	@Override
	protected void connect()
	{
		// Only Linux mode acts here; in the other path link state is driven by messages 12 to 14.
		if (useLinuxMode)
		{
			// Mode 1 reports disconnected and mode 2 connected, the same pairing messages 12 and
			// 13 use.
			if (currentMode == 1)
			{
				DeviceCommandBase.getInstance().onDisconnected();
			}
			else if (currentMode == 2)
			{
				DeviceCommandBase.getInstance().onConnected();
			}
			
			// Prevents a second reader thread; startCapture leaves running false in Linux mode, so
			// the first connect starts one.
			if (!running)
			{
				running = true;
				new Thread(new Runnable()
				{
					@Override
					public void run() 
					{
						// 如果当前为 GartaTor 模式则进行数据流接收
						if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY)
						{
		            		// The stream is read only when DeviceCommand2 reports
		            		// TYPE_COMMAND_GOOD_SURVEY; each return from readMjpegStream
		            		// reconnects until closeCamera clears running.
		            		while (running)
		            		{
		            			readMjpegStream();
		            		}
						}
					}
				}).start();
			}
		}
	}
	
	@Override
	public void onDataReceived(int videoHeight, int videoWidth, byte[] dataBuffer)
	{
		// Message 14 is posted for the first frame only, and setting the flag ends the message 15
		// retry loop.
		if (!firstFrameReceived)
		{
			firstFrameReceived = true;
			uiHandler.sendEmptyMessage(14);
		}
		
		// With no mode selected, frames are dropped once the first-frame bookkeeping is done.
		if (currentMode <= 0)
		{
			return;
		}
		
		// The angle limit uses index 1 for mode 2 and index 0 otherwise.
		double fAngleLimit = DeviceCommandBase.getInstance().getAngleLimit((currentMode == 2) ? 1 : 0);
		showYuvFrame(videoHeight, videoWidth, dataBuffer, fAngleLimit, -1);
	}

	@Override
	protected ArViewBase createArConvert(DeviceType deviceType)
	{
		// Both link types share one projector, mirrored only in mode 2; other types get null.
		if (deviceType == DeviceType.TYPE_GOOD_SURVEY || deviceType == DeviceType.TYPE_GOOD_SURVEY_LINUX)
		{
			ArViewBase arViewBase = new StakeoutArProjector();
			arViewBase.setMirrored((currentMode == 2));
			return arViewBase;
		}
		return null;
	}

	@Override
	protected void handleExtraMessage(Message msg)
	{
		// Linux mode handles none of these messages.
		if (useLinuxMode)
		{
			return;
		}
		
		switch (msg.what)
		{
		case 12:
			// Marks the link disconnected and stamps the time so the 2 s guards wait; when
			// StartupHelper finishes, the listener stamps the time again and stops it.
			DeviceCommandBase.getInstance().onDisconnected();
			lastModeChangeTime = System.currentTimeMillis();
			
			StartupHelper.setOnFinishListener(new StartupHelper.FinishListener() {
                @Override
                public void onFinish() 
                {
                	lastModeChangeTime = System.currentTimeMillis();
                	StartupHelper.stop();
                }
            });
			break;
			
		case 13:
			// Same as 12 but marks the link connected.
			DeviceCommandBase.getInstance().onConnected();
			lastModeChangeTime = System.currentTimeMillis();
			
			StartupHelper.setOnFinishListener(new StartupHelper.FinishListener() {
                @Override
                public void onFinish() 
                {
                	lastModeChangeTime = System.currentTimeMillis();
                	StartupHelper.stop();
                }
            });
			break;
			
		case 14:
			// If both links are this device, the helper is stopped and after 500 ms currentMode is
			// compared with status + 1; for example, currentMode 2 with status 0 gives 2 != 1 and
			// posts 13 to restart.
			if (running)
			{
				if (DeviceCommandBase.getInstance().getPrimaryLinkType() == DeviceType.TYPE_GOOD_SURVEY && 
					DeviceCommandBase.getInstance().getSecondaryLinkType() == DeviceType.TYPE_GOOD_SURVEY)
				{
					// 停止 StartupHelper
					StartupHelper.stop();
					
	                // 延时500ms后判断当前模式，不一致时重新启动
	                (new Thread(new Runnable() {
	                    @Override
	                    public void run()  
	                    {
	                    	try 
	                    	{
	                    		Thread.sleep(500);
							} 
	                    	catch (InterruptedException e) 
	                    	{
								e.printStackTrace();
							}

	                    	if (currentMode != (StartupHelper.getStatus() + 1))
	                    	{
	                    		// 进行重新启动流程
	                    		uiHandler.sendEmptyMessage((currentMode == 1) ? 12 : 13);
	                    	}
	                    	else
	                    	{
	                    		if (StartupHelper.getStatus() != 0)
	                    		{
	                    			// 1 keeps the stamp positive yet makes the elapsed time huge,
	                    			// so setWorkMode's 2 s guard passes at once.
	                    			lastModeChangeTime = 1;
	                    			DeviceCommandBase.getInstance().onConnected();
	                    		}
	                    		else
	                    		{
	                    			lastModeChangeTime = 1;
	                    			DeviceCommandBase.getInstance().onDisconnected();
	                    		}
	                    	}
	                    }
	                })).start();
				}
				else if (DeviceCommandBase.getInstance().getPrimaryLinkType() == DeviceType.TYPE_GOOD_SURVEY)
				{
					// Only the primary link is this device, so the link is marked disconnected; in
					// every other case it is marked connected.
					DeviceCommandBase.getInstance().onDisconnected();
				}
				else
				{
					DeviceCommandBase.getInstance().onConnected();
				}
			}
			break;
			
		case 15:
			// Repeats every 3 s until the first frame arrives or capture stops.
			if (!firstFrameReceived && running)
			{
				if (StartupHelper.isReady())
				{
					// 判断距上次切换的时间是否过短
					if ((System.currentTimeMillis() - lastModeChangeTime) > 2000)
					{
						lastModeChangeTime = System.currentTimeMillis();
						
						if (StartupHelper.enabled)
						{
							StartupHelper.enabled = false;
							StartupHelper.pause();
						}
						else
						{
							StartupHelper.enabled = true;
							StartupHelper.reset();
						}
					}
				}

				uiHandler.sendEmptyMessageDelayed(15, 3000);
			}
			break;
			
		default:
			break;
		}
	}
	@Override
	protected CommandItem createEnterCommand(int modeTemp)
	{
		// Mode 2 selects camera index 1 and any other positive mode index 0; the reply is matched
		// by its "$set_camera_index" prefix.
		if (modeTemp > 0)
		{
			CommandItem commandData = new CommandItem();
			String strSetCMD = "set_camera_index," + (modeTemp == 2 ? "1" : "0");
			commandData.command = GartaTorCommand.buildSentence(strSetCMD);
			commandData.responseHeader = "$set_camera_index";
			
			commandData.description = getString(R.string.SYS_BASE_INITIALIZE);
			commandData.sendMode = 5;
			commandData.waitMode = 9;
			return commandData;
		}
		
		return null;
	}
	
	@Override
	protected void setWorkMode(int modeTemp)
	{
		// Linux mode uses the base class switching unchanged.
		if (useLinuxMode)
		{
			super.setWorkMode(modeTemp);
			return;
		}
		
		// After the first frame a helper switch is requested when the mode differs from status +
		// 1; for example, modeTemp 1 with status 1 gives 1 != 2 and posts 12.
		if (modeTemp > 0 && firstFrameReceived)
		{
			int previousMode = StartupHelper.getStatus() + 1;
			
			if (modeTemp != previousMode)
			{
				// A stamp of 0 blocks the switch, and so does one less than 2 s old.
				if (lastModeChangeTime > 0 && (System.currentTimeMillis() - lastModeChangeTime) > 2000)
		    	{
		    		uiHandler.sendEmptyMessage((modeTemp == 1) ? 12 : 13);
		    	}
			}
		}
		
	    if (currentMode != modeTemp)
	    {
	       	// Entering from mode 0 prepares the camera view first.
	       	if(currentMode == 0)
	       	{
	       		prepareCameraView();
	       	}
	       	
	       	DeviceType deviceType = DeviceType.TYPE_NULL;
	       	// Mode 1 uses the primary link, mode 2 the secondary, and any other mode TYPE_NULL.
	       	if (modeTemp == 1)
	       	{
	       		deviceType = DeviceCommandBase.getInstance().getPrimaryLinkType();
	       	}
	       	else if (modeTemp == 2)
	       	{
	       		deviceType = DeviceCommandBase.getInstance().getSecondaryLinkType();
	       	}

			// Without an external device the phone camera is opened if permission is granted;
			// otherwise the compass views are hidden.
			if (deviceType == DeviceType.TYPE_NULL || deviceType == DeviceType.TYPE_PDA)
			{
				// 摄像头相机
				if (checkCameraPermission())
				{
					openCameraDevice();
				}
			}
			else
			{
				setViewVisibility(R.id.compassStakeout, View.GONE);
				setViewVisibility(R.id.imageButton_Compass, View.GONE);
			}

			// Set before createArConvert, which reads currentMode to decide mirroring.
			currentMode = modeTemp;
			arCameraConvert = createArConvert(deviceType);
			lastCoord = null;

			DrawPanelCameraView drawPanelCamera = (DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView);
			drawPanelCamera.setArCameraConvert(arCameraConvert);
	    }
	}
	
	@Override
	protected void startCapture()
	{
		// 根据设备类型启动对应的图像渲染
		DeviceType deviceType = DeviceCommandBase.getInstance().getPrimaryLinkType();
		// Falls back to the secondary link when the primary is empty.
		if (deviceType == DeviceType.TYPE_NULL)
		{
			deviceType = DeviceCommandBase.getInstance().getSecondaryLinkType();
		}
		
		if (deviceType == DeviceType.TYPE_NULL || deviceType == DeviceType.TYPE_PDA)
		{
			super.startCapture();
			return;
		}
		
		boolean needWifiPermission = false;
		useLinuxMode = (deviceType == DeviceType.TYPE_GOOD_SURVEY_LINUX);
		if (useLinuxMode)
		{
			// 设置 Linux 模式
			needWifiPermission = true;
			// Only the sentence is sent here; running stays false and connect starts the reader
			// thread.
			DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", GartaTorCommand.buildSentence(TextFormat.format2("camera,set,%d", 1))));
		}
		else
		{
			running = true;
			
			StartupHelper.setDataCallback(this);
			
			if (StartupHelper.isReady())
			{
				// When the helper is ready, message 15 starts at once; otherwise after 2 s.
				uiHandler.sendEmptyMessage(15);
			}
			else
			{
				uiHandler.sendEmptyMessageDelayed(15, 2000);
			}
		}
		
		if (needWifiPermission)
		{
			// 等待获取 WiFi 网络
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
			        // Polls every 200 ms for up to 3 s and requests the network on each miss;
			        // message 16 is posted only if a network is found.
			        long startTime = System.currentTimeMillis();
			        while ((System.currentTimeMillis() - startTime) < 3000)
					{
						// 查询Wifi对象
						network = WifiNetworkHelper.getInstance().getNetwork();
						if (network != null)
						{
							uiHandler.sendEmptyMessage(16);
			            	break;
						}

						// 启动请求对象
						WifiNetworkHelper.getInstance().requestNetwork();
		    		
						// 等待200ms
						try 
						{
							Thread.sleep(200);
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
		else
		{
			// The callback path needs no network, so message 16 is posted at once.
			uiHandler.sendEmptyMessage(16);
		}
	}
}
