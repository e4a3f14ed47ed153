/*
 * Simulates a moving dual-antenna GNSS receiver without hardware by producing text log lines into
 * an in-memory queue. open starts ReadThread, which drains the queue one line at a time into the
 * receiver callback. Whenever the queue is empty, the thread sleeps 10 ms and calls
 * generateDemoFrame to add position, heading, satellite and reference lines. Writes from the app
 * are split into lines, and each non-empty line is answered by queuing an ACK. The queue and
 * parser are guarded by lock, motion state is changed only on the read thread, and the string set
 * by parseAddress is a one-shot configuration consumed by the generator.
 */
package com.melvilor.device.io;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class DemoHeadingIo extends AbstractDeviceIo 
{
	/**
	 * Guards outQueue and parser; enqueue, pollOutput and writeBytes all take it.
	 */
	private Object lock = new Object();

	/**
	 * Either empty or "lat,lon,height,heading,step,quality"; generateDemoFrame applies a six-field
	 * value once and then clears it, and getAddress returns whatever is currently stored.
	 */
	private String				config 			= "";
	private ReadThread		thread = null;
	
	// 协议解析处理
	private ByteBufferReader  parser = new ByteBufferReader();

	// 模拟状态
	int tick = 0;
	private boolean paused = false;
	private int epochCount = 0;

	// 行进状态
	private double latitude = 23.0;
	private double longitude = 113.0;
	private double height = 0.0;
	/**
	 * A negative heading turns on random wandering each epoch; a value of 0 or more is held fixed.
	 */
	double heading = -1.0;
	/**
	 * Metres moved per emitted epoch; it also scales the random height jitter.
	 */
	double stepMeters = 0.1;
	/**
	 * A value of 0 or below cycles the solution type by tick; a positive value fixes it.
	 */
	int quality = 0;

	Random random = new Random();
	
	private int pollOutput(byte[] OutputBuf) 
	{
		// A null thread means closed, and -1 tells ReadThread to stop.
		if (null == thread) {
			return -1;
		}
		
		synchronized (lock) 
		{
			if (this.outQueue.size() > 0) 
			{
				String line = outQueue.get(0);
				outQueue.remove(0);

				byte[] buf = line.getBytes();
				int writeLen = buf.length;
				// A line longer than 1000 bytes has already been removed from the queue, so it is
				// dropped and 0 is returned; this keeps every copy within the 1024-byte buffer
				// that ReadThread passes in.
				if (writeLen > 1000) {
					return 0;
				}
				System.arraycopy(buf, 0, OutputBuf, 0, writeLen);

				return writeLen;
			}
			return 0;

		}
	}
	
	// 构建合法帧并入队
	private void generateDemoFrame() {
		if(paused)
		{
			return;
		}

		tick = tick + 1;
		if (tick >= 1000000) 
		{
			tick = 0;
		}
		
		// 根据回传频率调整更新频率
		if (0 != (tick % (SoftwareSettings.getInstance().getGgaFrequency() * 100 / 1000))) {
			return;
		}

	    // 1) 配置解析（pos,heading,step,quality）
		String[] args = config.split(",");

	    // Only an exact six-field config is applied; anything else is ignored and left in place.
	    if (null != args && args.length == 6) {
			latitude = GeoMath.parseDouble(args[0]);
			longitude = GeoMath.parseDouble(args[1]);
			height = GeoMath.parseDouble(args[2]);
			heading = GeoMath.parseDouble(args[3]);
			stepMeters = GeoMath.parseDouble(args[4]);
			quality = GeoMath.parseInt(args[5]);
			config = "";
		}

		// Adds a random turn of 0 to 360 degrees and folds the result back into [-360, 0), so the
		// heading stays negative and keeps wandering on later epochs: -1 plus 180 gives 179, which
		// is stored as -181.
		if(heading < 0.0)
		{
			// 随机转向
			heading += (random.nextDouble() * 360.0);
			if(heading >= 0.0)
			{
				heading -= 360.0;
			}
			if(heading < -360.0)
			{
				heading += 360.0;
			}

			height += (random.nextDouble() - 0.5) * stepMeters;

		}

		tagBLHCoord baseBlh = new tagBLHCoord();

		baseBlh.setLatitude(latitude);
		baseBlh.setLongitude(longitude);
		baseBlh.setAltitude(height);

		double centerMeridian = CoordSystemSetting.getInstance().getProjectionParams().getCentralMeridian();
		// The configured central meridian is used only within 3 degrees of the current longitude;
		// otherwise the longitude itself becomes the meridian.
		if (Math.abs(centerMeridian - longitude) > 3.0) {
			centerMeridian = longitude;
		}

		tagNEhCoord baseNeh = CoordSystemSetting.getInstance().toNehWithMeridian(baseBlh, centerMeridian, 0.0);

		// Moves stepMeters in the projected plane, north by the cosine and east by the sine of the
		// heading, then converts back to latitude and longitude.
		baseNeh.setNorth(baseNeh.getNorth() + Math.cos(heading * Math.PI / 180.0) * stepMeters);
		baseNeh.setEast(baseNeh.getEast() + Math.sin(heading * Math.PI / 180.0) * stepMeters);

		tagBLHCoord nextBlh = CoordSystemSetting.getInstance().nehToBlhWithMeridian(baseNeh, centerMeridian, 0.0);

		latitude = nextBlh.getLatitude();
		longitude = nextBlh.getLongitude();
		height = nextBlh.getAltitude();

		// 质量轮换
		int q = quality;
		// With quality 0 or below, each block of 100 ticks gives 10 ticks of 1, 5 of 2, 5 of 5 and
		// 80 of 4; any q other than 2, 4 or 5 is printed as SINGLE.
		if (q <= 0) {
			if ((tick % 100) < 10)
				q = 1; // SINGLE
			else if ((tick % 100) < 15)
				q = 2; // SBAS
			else if ((tick % 100) < 20)
				q = 5; // L1_FLOAT
			else
				q = 4; // WIDE_INT
		}


		String solType;
		if (q == 5)
			solType = "L1_FLOAT";
		else if (q == 4)
			solType = "WIDE_INT";
		else if (q == 2)
			solType = "SBAS";
		else
			solType = "SINGLE";

		// Subtracts GeoMath.timeZoneOffset from the current time and feeds the resulting calendar
		// fields, to whole seconds, into GeoMath.toGpsTime, which fills the week and seconds
		// fields of each log header.
		Date date = new Date(Calendar.getInstance().getTime().getTime() - GeoMath.timeZoneOffset(Calendar.getInstance()));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		tagDateTime dayTime = new tagDateTime();
		dayTime.setYear(calendar.get(Calendar.YEAR));
		dayTime.setMonth(calendar.get(Calendar.MONTH) + 1);
		dayTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));
		dayTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		dayTime.setMinute(calendar.get(Calendar.MINUTE));
		dayTime.setSecond(calendar.get(Calendar.SECOND));

		int[] gpsWeek = new int[1];
		double[] gpsSeconds = new double[1];
		GeoMath.toGpsTime(dayTime, 0, gpsWeek, gpsSeconds);

		// The printed height adds 5.081 to the simulated height, alongside the fixed -5.081 field
		// in the template; the later integer field is 0 for SINGLE and otherwise cycles from 1 to
		// 5 with epochCount.
		String msg = TextFormat.format2(
			"#BESTPOSA,COM1,0,48.0,FINE,%d,%.3f,95741432,29,18;SOL_COMPUTED,%s,%.10f,%.10f,%.4f,-5.081,WGS84,0.0605,0.0572,0.1072,\"1\",%d,0.000,45,31,31,8,0,00,00,d3*d283787d\r\n",
			gpsWeek[0],
			gpsSeconds[0],
			solType,
			latitude,
			longitude,
			height + 5.081,
			q == 1 ? 0 : (epochCount % 5 + 1)
			);

		enqueue(msg);

		String msgheading = TextFormat.format2("#HEADINGA,COM1,0,48.0,FINE,%d,%.3f,95741432,31,18;SOL_COMPUTED,NARROW_INT,1,%.6f,0.0625,0.0000,5.5301,5.1368,\"999\",15,10,10,8,3,01,0,d3*31bc9617\r\n", gpsWeek[0], gpsSeconds[0], heading);

		enqueue(msgheading);

		// The second position lies 1 metre from the first along the heading, in the same
		// projection, so the two reported positions line up with the reported heading.
		tagNEhCoord baseNeh2 = CoordSystemSetting.getInstance().toNehWithMeridian(nextBlh, centerMeridian, 0.0);

		baseNeh2.setNorth(baseNeh2.getNorth() + Math.cos(heading * Math.PI / 180.0));
		baseNeh2.setEast(baseNeh2.getEast() + Math.sin(heading * Math.PI / 180.0));		

		tagBLHCoord nextBlh2 = CoordSystemSetting.getInstance().nehToBlhWithMeridian(baseNeh2, centerMeridian, 0.0);

		String posMsg2 = TextFormat.format2(
			"#BESTPOS2A,COM1,0,48.0,FINE,%d,%.3f,95741432,29,18;SOL_COMPUTED,%s,%.10f,%.10f,%.4f,-5.081,WGS84,0.0605,0.0572,0.1072,\"1\",%d,0.000,45,31,31,8,0,00,00,d3*d283787d\r\n",
			gpsWeek[0],
			gpsSeconds[0],
			solType,
			nextBlh2.getLatitude(),
			nextBlh2.getLongitude(),
			nextBlh2.getAltitude() + 5.081,
			q == 1 ? 0 : (epochCount % 5 + 1)
			);

		enqueue(posMsg2);

		epochCount = epochCount + 1;

		// 每 10 个 tick 输出一次 GSA
		if (0 != (tick % 10)) {
			return;
		}

		// 2) GSA 语句
		// 小抖动 PDOP
		double pdopJ = (0.25 + 0.01 * (epochCount % 10));
		String sats1 = TextFormat.format2(
				"$GNGSA,M,3,10,12,14,15,18,20,21,24,25,32,,,%.2f,0.1,0.2,1*3B\r\n", pdopJ);
		enqueue(sats1);

		String sats2 = "$GNGSA,M,3,66,75,76,77,81,82,,,,,,,0.25,0.1,0.2,2*33\r\n";
		enqueue(sats2);
		String sats3 = "$GNGSA,M,3,01,12,26,,,,,,,,,,0.25,0.1,0.2*23\r\n";
		enqueue(sats3);
		String sats4 = "$GNGSA,M,3,01,02,,,,,,,,,,,0.25,0.1,0.2,6*23\r\n";
		enqueue(sats4);
		String sats5 = "$GNGSA,M,3,101,102,103,104,105,106,107,108,109,110,113,,0.25,0.1,0.2,4*06\r\n";
		enqueue(sats5);

		// 3) 每 5 个历元输出 GSV
		if (0 == (epochCount % 5)) {
			// 各系统一组 GSV，满足 4 颗上限、编号 1..N
			String gsvGps1 = "$GPGSV,4,1,13,10,33,326,47,12,26,117,45,14,09,267,36,15,24,055,49,1*62\r\n";
			// Reached only when the GSA check passed and epochCount, already incremented, is a
			// multiple of 5.
			enqueue(gsvGps1);

			String gsvGps2 = "$GPGSV,4,2,13,18,61,347,51,20,36,115,48,21,53,228,51,24,54,039,48,1*6C\r\n";
			enqueue(gsvGps2);
			String gsvGps3 = "$GPGSV,4,3,13,25,18,161,38,31,02,216,,32,25,284,47,42,45,122,40,1*6E\r\n";
			enqueue(gsvGps3);
			String gsvGps4 = "$GPGSV,4,4,13,50,45,122,41,,,,,,,,,,,,,1*56\r\n";
			enqueue(gsvGps4);

			String gsv2Gl1 = "$GLGSV,3,1,09,65,23,082,35,66,42,014,50,67,15,321,,75,13,029,41,1*70\r\n";
			enqueue(gsv2Gl1);

			String gsv2Gl2 = "$GLGSV,3,2,09,76,59,061,49,77,45,176,38,81,20,245,45,82,14,295,42,1*73\r\n";
			enqueue(gsv2Gl2);

			String gsv2Gl3 = "$GLGSV,3,3,09,88,03,198,,,,,,,,,,,,,,1*42\r\n";
			enqueue(gsv2Gl3);

			String gsv2Ga1 = "$GAGSV,1,1,03,01,52,084,42,12,44,210,37,26,25,038,37*5F\r\n";
			enqueue(gsv2Ga1);

			String gsv2Gb1 = "$GBGSV,3,1,11,101,49,128,50,102,47,234,46,103,61,187,50,104,31,111,45,1*79\r\n";
			enqueue(gsv2Gb1);

			String gsv2Gb2 = "$GBGSV,3,2,11,105,24,254,43,106,55,021,52,107,55,163,51,108,15,188,42,1*7E\r\n";
			enqueue(gsv2Gb2);

			String gsv2Gb3 = "$GBGSV,3,3,11,109,48,335,50,110,36,188,49,113,28,215,46,,,,,1*76\r\n";
			enqueue(gsv2Gb3);

			String gsv2Gq1 = "$GQGSV,1,1,04,01,46,116,41,02,31,166,41,03,60,059,44,07,58,148,39,1*61\r\n";
			enqueue(gsv2Gq1);

			// Rounds latitude and longitude to 0.01 degree: 23.456 gives (int)2346.1 = 2346,
			// printed as 23.46.
			String gere = TextFormat.format2(
				"@GEREF,%.10f,%.10f,27.2,22*7D\r\n",
				(int)(latitude * 100.0 + 0.5) * 0.01,
				(int)(longitude * 100.0 + 0.5) * 0.01);

			enqueue(gere);

		}
	}

	protected void enqueue(String line) {
		synchronized (lock) {
			outQueue.add(line);
		}
	}

	/**
	 * The command text is not inspected; every line gets the same ACK, queued without a line
	 * terminator.
	 */
	protected boolean acknowledge(String buf) {
		String ack = "ACK";

		enqueue(ack);

		return true;
	}

	// 发送队列
	private ArrayList<String> outQueue = new ArrayList<String>();


	@Override
	public void open() {
		// A second open while the thread is running does nothing and reports no second result.
		if (null != this.thread) {
			return;
		}

		// 启动读线程
		thread = new ReadThread();
		thread.start();
		// Success is reported right away because there is no connection to wait for.
		if (null != this.listener) {
			this.listener.onConnectResult(true);
		}
	}

	@Override
	public void close() {
		if (null != this.thread) {
			// Interrupting ends ReadThread's loop or its sleep. If the catch swallows the
			// interrupt, pollOutput then sees the null thread and returns -1, and the thread calls
			// close, which does nothing at that point.
			this.thread.interrupt();
			this.thread = null;
			if (null != this.listener) {
				this.listener.onDisconnected();
			}
		}
	}

	@Override
	public String getAddress() {
		return this.config;
	}

	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.DEMO_HEADING;
	}

	@Override
	public boolean isConnected() {
		return null != this.thread;
	}

	@Override
	public boolean writeBytes(int len, byte[] buffer) 
	{
		if (null == this.thread) 
		{
			return false;
		}
		
		synchronized (lock) 
		{
			parser.append(buffer, len);

			int bufferLen = 4096;

			byte[] inputBuf = new byte[bufferLen];
			// Each complete line in the accumulated input triggers acknowledge, and the loop ends
			// when readLineInto returns a negative value.
			int readDataLen = parser.readLineInto(inputBuf, false);
			while (readDataLen >= 0) 
			{
				if (readDataLen > 0)
				{
					acknowledge(new String(inputBuf, 0, readDataLen));
				}

				readDataLen = parser.readLineInto(inputBuf, false);
			}

			return true;

		}
	}

	@Override
	public boolean parseAddress(String address) {
		this.config = address;

		return true;
	}

	@Override
	public AbstractDeviceIo getDelegate() 
	{
		// No inner channel stands behind this simulator.
		return null;
	}
	
	
	

	class ReadThread extends Thread {
		@Override
		public void run() {
			byte[] inputBuf = new byte[1024];

			while (!isInterrupted()) {
				int dataLen = DemoHeadingIo.this.pollOutput(inputBuf);
				// A negative value means the device was closed, so the loop stops.
				if (dataLen < 0) {
					DemoHeadingIo.this.close();
					break;
				}

				// After a line is delivered, the loop continues at once, so queued lines drain
				// back to back without sleeping.
				if (dataLen > 0 && dataLen <= 1024) {
					if (null != DemoHeadingIo.this.receiver) {
						DemoHeadingIo.this.receiver.onReceiverCallBack(dataLen, inputBuf);
					}
					continue;				
				}

				try {

					// Exceptions from the sleep or from the generator are ignored, and the loop
					// continues.
					Thread.sleep(10);

					// 只有当确实无消息要处理时，生成演示帧					
					DemoHeadingIo.this.generateDemoFrame();


				} catch (Exception ex) {
				}
			}
		}
	}
}
