/*
 * Pretends to be a GNSS receiver. An output thread drains a queue of text sentences into the
 * receiver callback. Whenever the queue is empty, it sleeps 10 ms and runs one simulation tick,
 * which moves a target position and enqueues INS and GGA sentences, plus status sentences on every
 * tenth tick. Host commands written through writeBytes are split into lines and either toggle
 * pause or are answered from queryValues, and their replies join the same queue. open must run
 * first, since a null worker makes writeBytes refuse input. lock guards the line reader and the
 * queue, which the host and worker threads share.
 */
package com.melvilor.device.io;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SimulatedGnssDevice extends AbstractDeviceIo {
	/**
	 * Guards m_bufferReader and _queue, which the host thread calling writeBytes and the output
	 * thread both touch.
	 */
	private Object lock = new Object();
	// GPS数据源
	private String m_strDataSource = "";

	// 命令输出队列
	private OutputThread worker = null;

	/**
	 * Holds the bytes of command lines that have not ended yet, between writeBytes calls.
	 */
	private ByteBufferReader m_bufferReader = new ByteBufferReader();

	// 模拟发射信号的滴答时钟
	int m_iTick = 0;

	// 模拟暂停
	private boolean paused = false;
	// 时间序列号
	private int m_sequence = 0;

	// 模拟位置数据
	// 目标位置
	private double m_targetLatitude = 23.0;
	/**
	 * Together with m_targetLatitude, these hold the simulated position in degrees and height;
	 * each tick moves latitude and longitude, and in random mode also walks the height.
	 */
	private double m_targetLongitude = 113.0;
	private double m_targetHeight = 0.0;

	// 航向角
	double m_headingAngle = -1.0;
	// 移动步幅
	double m_moveStep = 0.1;
	// 测量状态
	int m_iQuality = 0;

	// 随机数因子
	Random m_random = new Random();

	/**
	 * Parameter name to value map, filled through DeviceCommandBase.onParameters on open; GETALL
	 * echoes every entry and other commands are looked up in it.
	 */
	protected Map<String, String> queryValues = new HashMap<String, String>();

	/**
	 * FIFO of finished output sentences, appended at the end and taken from index 0; all carry a
	 * checksum and CRLF except the bare "NAK".
	 */
	private ArrayList<String> _queue = new ArrayList<String>();

	public SimulatedGnssDevice() {
	}


	@Override
	public DeviceLinkType getType() {
		return DeviceLinkType.DEMO;
	}

	@Override
	public boolean isConnected() {
		// Connected means an output thread exists; open sets it and close clears it.
		return worker != null;
	}

	@Override
	public String getAddress() {
		return m_strDataSource;
	}

	@Override
	public boolean parseAddress(String strAddress) {
		// Any string is accepted here; simulateTick only applies it when it splits into exactly
		// six comma fields: latitude, longitude, height, heading, step and quality.
		m_strDataSource = strAddress;
		return true;
	}

	@Override
	public AbstractDeviceIo getDelegate() {
		return null;
	}

	@Override
	public void open() {
		// A second open while running does nothing, so only one output thread is started.
		if (worker != null)
			return;

		// Query Server Value
		pushQueriesToDevice();

		// queryValues is filled before the thread starts, so commands arriving right after open
		// can already be answered from it.
		worker = new OutputThread();
		worker.start();

		if (this.listener != null) {
			this.listener.onConnectResult(true);
		}
	}

	@Override
	public void close() {
		if (worker != null) {
			// The interrupt wakes the worker from its 10 ms sleep so it exits; once worker is
			// null, dequeueOutput returns -1, and the worker's own close() call then finds worker
			// null and does nothing.
			worker.interrupt();

			worker = null;

			if (this.listener != null) {
				this.listener.onDisconnected();
			}
		}
	}

	@Override
	public boolean writeBytes(int len, byte[] buffer) {
		if (worker == null)
			return false;

		// Lines are collected under the lock but handled after it is released, because
		// handleCommand sleeps 200 ms per command and would otherwise stall the output thread.
		ArrayList<String> commands = new ArrayList<String>();
		synchronized (lock) {
			byte[] bLine = new byte[4096];

			// 从缓存中拆行
			m_bufferReader.append(buffer, len);

			// The loop stops at the first negative length; zero-length lines are dropped rather
			// than handled.
			int lineLen = m_bufferReader.readLineInto(bLine, false);

			while (lineLen >= 0) {
				if (lineLen > 0) {
					commands.add(new String(bLine, 0, lineLen));
				}
				lineLen = m_bufferReader.readLineInto(bLine, false);
			}
		}

		for (String command : commands) {
			handleCommand(command);
		}

		return true;
	}

	/**
	 * XORs every byte after the leading $ or @ and appends "*HH\r\n" with the result as two
	 * uppercase hex digits, so the input must not already contain a checksum.
	 */
	private String appendChecksum(String strNmea) {
		byte checkSum = 0;
		byte[] bNmea = strNmea.getBytes();

		for (int i = 1, i_max = bNmea.length; i < i_max; i++) {
			checkSum = (byte) (checkSum ^ bNmea[i]);
		}

		strNmea += TextFormat.format2("*%02X\r\n", checkSum);

		return strNmea;
	}

	class OutputThread extends Thread {
		@Override
		public void run() {
			byte[] buffer = new byte[1024];

			while (!isInterrupted()) {

				// -1 means the device was closed; 0 means there was nothing to send, either an
				// empty queue or a dropped over-long sentence, and that triggers a tick instead.
				int bytes = dequeueOutput(buffer);

				if (bytes < 0) {
					close();
					break;

				} else if (bytes <= 0 || bytes > buffer.length) {

					// New sentences are generated only while the queue is empty, so a tick's whole
					// batch is delivered, one sentence per loop pass, before the next tick runs.
					try {
						// 模拟输出NMEA数据
						Thread.sleep(10);

						// Any exception from a tick other than an interrupt is discarded and the
						// loop keeps running.
						simulateTick();

					} catch (InterruptedException ex) {
						break;
					} catch (Exception ex) {
						// ignore
					}
					continue;
				}

				// The same buffer is reused for every sentence and overwritten on the next pass;
				// bytes gives the length of the valid prefix.
				if (receiver != null) {
					receiver.onReceiverCallBack(bytes, buffer);
				}
			}
		}
	}

	private int dequeueOutput(byte[] buffer) {
		if (worker == null)
			return -1;

		synchronized (lock) {
			if (_queue.size() > 0) {
				String str = _queue.get(0);

				_queue.remove(0);

				byte[] bytes = str.getBytes();
				// Sentences over 1000 bytes are removed without being delivered, so the copy
				// always fits the 1024-byte buffer.
				if (bytes.length > 1000)
					return 0;

				System.arraycopy(bytes, 0, buffer, 0, bytes.length);
				return bytes.length;
			}
			return 0;
		}
	}

	// 模拟模拟器的发射信号
	private void simulateTick() {
		if (paused) {
			return;
		}

		// The counter wraps at one million so the modulo checks below keep working without
		// overflow.
		if (++m_iTick >= 1000000) {
			m_iTick = 0;
		}

		// 100毫秒定时
		if ((m_iTick % ((SoftwareSettings.getInstance().getGgaFrequency() * 100) / 1000)) != 0) {
			return;
		}

		{
			// A pending six-field address reseeds position, heading, step and quality once, then
			// is cleared so later ticks continue from the moved position.
			final String strPosition[] = m_strDataSource.split(",");
			// 数据格式源
			if (strPosition != null && strPosition.length == 6) {
				m_targetLatitude = GeoMath.parseDouble(strPosition[0]);
				m_targetLongitude = GeoMath.parseDouble(strPosition[1]);
				m_targetHeight = GeoMath.parseDouble(strPosition[2]);

				m_headingAngle = GeoMath.parseDouble(strPosition[3]);
				m_moveStep = GeoMath.parseDouble(strPosition[4]);
				m_iQuality = GeoMath.parseInt(strPosition[5]);

				m_strDataSource = "";
			}
		}

		// 默认随机移动
		if (m_headingAngle < 0.0) {
			// A negative heading selects random wandering: a random 0–360 is added and the result
			// is folded back into [-360, 0), so it stays negative and a new direction is drawn
			// each tick; for example, -1 + 200 = 199 becomes -161.
			m_headingAngle += m_random.nextDouble() * 360.0;

			if (m_headingAngle >= 0.0) {
				m_headingAngle -= 360.0;
			}

			if (m_headingAngle < -360.0) {
				m_headingAngle += 360.0;
			}

			// In random mode the height also drifts by up to plus or minus m_moveStep/2 per tick.
			m_targetHeight += (m_random.nextDouble() - 0.5) * m_moveStep;
		}

		// 根据经纬高计算gauss坐标
		tagBLHCoord blhCoord = new tagBLHCoord();
		blhCoord.setLatitude(m_targetLatitude);
		blhCoord.setLongitude(m_targetLongitude);
		blhCoord.setAltitude(m_targetHeight);

		// Gauss计算
		double gaussMeridian = CoordSystemSetting.getInstance().getProjectionParam().getCentralMeridian();
		// If the configured central meridian is more than 3° from the target, the target's own
		// longitude is used as the projection meridian instead.
		if (Math.abs(gaussMeridian - m_targetLongitude) > 3.0) {
			gaussMeridian = m_targetLongitude;
		}

		tagNEhCoord gaussPosition = CoordSystemSetting.getInstance().toNehWithMeridian(blhCoord, gaussMeridian, 0.0);
		// The step is taken in the projected plane, where heading 0 moves north and 90 moves east;
		// heading 90 with step 0.1 adds 0.1 to East and nothing to North. Projecting back gives
		// the new latitude and longitude, and the height is not touched.
		gaussPosition.setNorth(gaussPosition.getNorth()
				+ Math.cos(m_headingAngle * Math.PI / 180.0) * m_moveStep);
		gaussPosition.setEast(gaussPosition.getEast()
				+ Math.sin(m_headingAngle * Math.PI / 180.0) * m_moveStep);

		tagBLHCoord blhCoordNew = CoordSystemSetting.getInstance().nehToBlhWithMeridian(gaussPosition, gaussMeridian,
				0.0);

		m_targetLatitude = blhCoordNew.getLatitude();
		m_targetLongitude = blhCoordNew.getLongitude();

		// 模拟测量状态
		int gpsQuality = m_iQuality;
		// A quality of 0 or below cycles by m_iTick % 100: 0–9 gives 1, 10–14 gives 2, 15–19 gives
		// 5, and 20–99 gives 4.
		if (gpsQuality <= 0) {

			if (m_iTick % 100 < 10) {
				gpsQuality = 1;

			} else if (m_iTick % 100 < 15) {
				gpsQuality = 2;

			} else if (m_iTick % 100 < 20) {
				gpsQuality = 5;

			} else {
				gpsQuality = 4;
			}
		}

		Date date = Calendar.getInstance().getTime();
		// The clock is shifted by GeoMath.timeZoneOffset, and both the sentence time and the ZDA
		// date come from this shifted value.
		date = new Date(date.getTime() - GeoMath.timeZoneOffset(Calendar.getInstance()));

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// 生成NMEA命令
		String strTime = TextFormat.formatDate("HHmmss.SSS", date);

		double dRtkLatitude = m_targetLatitude;
		double dRtkLongitude = m_targetLongitude;

		// The INS sentence reports a height 2 below the target and a final status of 2 when
		// quality is 4, otherwise 4; its attitude and error figures are constants.
		String strInsCommand = appendChecksum(TextFormat
				.format2(
						"@GEINS,%s,%.10f,%.10f,%.4f,0.537168,0.800626,-0.060081,3.569172,-2.742326,156.257736,0.12,0.15,0.14,0.000000,0.000000,0.000000,0.000000,0.000000,0.000000,%d,,1.0.2",
						strTime, dRtkLatitude, dRtkLongitude, m_targetHeight - 2.0, gpsQuality == 4 ? 2 : 4));

		enqueue(strInsCommand);

		dRtkLatitude = m_targetLatitude;
		dRtkLongitude = m_targetLongitude;
		boolean isNorth;
		// The sentence needs unsigned ddmm.mmmm values, so the signs are removed here and carried
		// as the N/S and E/W letters.
		if (dRtkLatitude < 0.0) {
			dRtkLatitude = Math.abs(dRtkLatitude);
			isNorth = false;
		} else {
			isNorth = true;
		}
		boolean isEast;
		if (dRtkLongitude < 0.0) {
			dRtkLongitude = Math.abs(dRtkLongitude);
			isEast = false;
		} else {
			isEast = true;
		}

		int latitudeDegree = (int) dRtkLatitude;
		dRtkLatitude = (dRtkLatitude - latitudeDegree) * 60.0;

		int longitudeDegree = (int) dRtkLongitude;
		dRtkLongitude = (dRtkLongitude - longitudeDegree) * 60.0;

		// Minutes below 10 get an explicit leading zero to keep two minute digits; for example,
		// 23.05° is 23 degrees and 3.0 minutes, written "2303.00000000", while 23.5° gives
		// "2330.00000000".
		String strLatitude = TextFormat.format2("%02d%.8f", latitudeDegree, dRtkLatitude);
		if (dRtkLatitude < 10.0) {
			strLatitude = TextFormat.format2("%02d0%.8f", latitudeDegree, dRtkLatitude);
		}

		String strLongitude = TextFormat.format2("%03d%.8f", longitudeDegree, dRtkLongitude);
		if (dRtkLongitude < 10.0) {
			strLongitude = TextFormat.format2("%03d0%.8f", longitudeDegree, dRtkLongitude);
		}

		// 差分龄期
		int diffAge = gpsQuality == 1 ? 0 : (gpsQuality == 4 ? 1 : (m_sequence % 5) + 1);

		// Altitude is written as target height + 5.081, next to a geoid separation of -5.081.
		String gga = TextFormat.format2("$GPGGA,%s,%s,%c,%s,%c,%d,27,0.5,%.4f,M,-5.081,M,%d,22", strTime, strLatitude,
				isNorth ? 'N' : 'S', strLongitude, isEast ? 'E' : 'W', gpsQuality, m_targetHeight+ 5.081, diffAge);

		// 检验码
		String strNmea = appendChecksum(gga);

		enqueue(strNmea);

		// The sequence is incremented before the status block, so the DOP, sigma and satellite
		// cycles below see the new value.
		m_sequence++;

		// Every tenth tick that passed the rate filter also emits VTG, ZDA, GSA, GST, covariance
		// and sensor sentences.
		if ((m_iTick % 10) == 0) {

			enqueue("$GPVTG,29.76,T,32.60,M,0.01,N,0.02,K,A*2D\r\n");

			strNmea = appendChecksum(TextFormat.format2("$GPZDA,%s,%d,%d,%d,00,00", strTime, calendar
					.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR)));

			enqueue(strNmea);

			// 模拟DOP
			double pdop = (0.25 + 0.01 * (m_sequence % 10));
			// Only this first GSA varies, with PDOP cycling from 0.25 to 0.34 by m_sequence % 10;
			// the following GSA lines are fixed.
			String gsa = appendChecksum(TextFormat.format2("$GNGSA,M,3,10,12,14,15,18,20,21,24,25,32,,,%.2f,0.1,0.2,1", pdop));

			enqueue(gsa);

			gsa = "$GNGSA,M,3,66,75,76,77,81,82,,,,,,,0.25,0.1,0.2,2*33\r\n";

			enqueue(gsa);

			gsa = "$GNGSA,M,3,01,12,26,,,,,,,,,,0.25,0.1,0.2*23\r\n";

			enqueue(gsa);

			gsa = "$GNGSA,M,3,01,02,,,,,,,,,,,0.25,0.1,0.2,6*23\r\n";

			enqueue(gsa);

			gsa = "$GNGSA,M,3,101,102,103,104,105,106,107,108,109,110,113,,0.25,0.1,0.2,4*06\r\n";

			enqueue(gsa);

			// 模拟P,E,H标准差
			double sigmaP = 0.01 + 0.001 * (m_sequence % 8);
			// The sigma values cycle with the sequence; for example, sequence 7 gives 0.017, 0.014
			// and 0.027.
			double sigmaE = 0.015 - 0.001 * (m_sequence % 6);
			double sigmaH = 0.025 + 0.001 * (m_sequence % 5);

			String strGngst = appendChecksum(TextFormat.format2("$GPGST,005546.00,2.071,0.062,0.050,289.980,%.3f,%.3f,%.3f",
					sigmaP, sigmaE, sigmaH));

			enqueue(strGngst);

			enqueue("@GEVCV,3.277133465,-0.350717694,-0.097599365,-0.350717694,0.514180005,-0.006817050,-0.097599365,-0.006817050,0.497908533*46\r\n");

			enqueue("@GEVCV,3.277133465,-0.350717694,-0.097599365,-0.350717694,0.514180005,-0.006817050,-0.097599365,-0.006817050,0.497908533*46\r\n");

			// 模拟IMU传感器数据
			String strSensor = "$SENSOR,452.636,-21.484,0.000,0.950,-1.250,-177.050,108.770,-31.390,-316.090,164.250,184.690,-227.030,470.000,-30.000,923.000*3E\r\n";

			enqueue(strSensor);

			// The do-while(false) lets break skip the satellite-view block unless m_sequence is a
			// multiple of 5.
			do {
				if (m_sequence % 5 != 0)
					break;

				enqueue("$GPGSV,4,1,13,10,33,326,47,12,26,117,45,14,09,267,36,15,24,055,49,1*62\r\n");

				enqueue("$GPGSV,4,2,13,18,61,347,51,20,36,115,48,21,53,228,51,24,54,039,48,1*6C\r\n");

				enqueue("$GPGSV,4,3,13,25,18,161,38,31,02,216,,32,25,284,47,42,45,122,40,1*6E\r\n");

				enqueue("$GPGSV,4,4,13,50,45,122,41,,,,,,,,,,,,,1*56\r\n");

				enqueue("$GLGSV,3,1,09,65,23,082,35,66,42,014,50,67,15,321,,75,13,029,41,1*70\r\n");

				enqueue("$GLGSV,3,2,09,76,59,061,49,77,45,176,38,81,20,245,45,82,14,295,42,1*73\r\n");

				enqueue("$GLGSV,3,3,09,88,03,198,,,,,,,,,,,,,,1*42\r\n");

				enqueue("$GAGSV,1,1,03,01,52,084,42,12,44,210,37,26,25,038,37*5F\r\n");

				enqueue("$GBGSV,3,1,11,101,49,128,50,102,47,234,46,103,61,187,50,104,31,111,45,1*79\r\n");

				enqueue("$GBGSV,3,2,11,105,24,254,43,106,55,021,52,107,55,163,51,108,15,188,42,1*7E\r\n");

				enqueue("$GBGSV,3,3,11,109,48,335,50,110,36,188,49,113,28,215,46,,,,,1*76\r\n");

				enqueue("$GQGSV,1,1,04,01,46,116,41,02,31,166,41,03,60,059,44,07,58,148,39,1*61\r\n");

				enqueue("$SENSOR,452.636 ,-21.484,0.000,1.250,-1.250,-177.050,108.770,-31.390,-316.090,164.250,184.690,-227.030,470.000,-30.000,923.000*3E\r\n");

				// 信噪比
				enqueue("@GESNR,38,10,46,36,0,12,46,34,0,14,36,20,0,15,49,33,0,18,51,39,0,20,48,35,0,21,51,39,0,24,48,45,0,25,38,23,0,32,47,30,0,64,0,45,0,65,46,48,0,66,38,49,0,74,39,48,0,75,49,35,0,76,39,49,0,80,44,46,0,81,41,45,0,87,0,35,0,129,40,0,0,137,41,0,0,161,42,46,51,172,37,43,48,186,37,41,47,201,50,55,40,202,46,51,49,203,50,54,42,204,46,50,47,205,43,47,45,206,52,52,43,207,51,55,44,208,42,47,43,209,50,52,50,210,49,51,48,213,46,49,47,261,51,48,50,263,50,45,42,267,51,48,42*6A\r\n");

				// The reference position is the latitude and longitude rounded to 0.01°; for
				// example, 23.456 becomes 23.46.
				enqueue(appendChecksum(TextFormat.format2("@GEREF,%.10f,%.10f,27.2,22",
						(int) (m_targetLatitude * 100.00 + 0.5) * 0.01,
						(int) (m_targetLongitude * 100.00 + 0.5) * 0.01)));

			} while (false);
		}
	}

	protected void enqueue(String str) {
		synchronized (lock) {
			_queue.add(str);
		}
	}

	protected void replyAllQueries() {
		for (String key : queryValues.keySet()) {
			final String strCommand = appendChecksum(TextFormat.format2("@GNSS,GET,%s,OK,%s", key, queryValues.get(key)));
			enqueue(strCommand);
		}
	}

	protected void pushQueriesToDevice()
	{
		DeviceCommandBase.getInstance().onParameters(queryValues);
	}

	// 处理NMEA命令
	protected boolean handleCommand(String command) {
		// Commands longer than 500 characters are rejected with no reply and no delay.
		if (command.length() > 500)
			return false;

		try {
			// Each command is answered 200 ms later; an interrupt only prints the stack trace and
			// handling continues.
			Thread.sleep(200);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}

		// GETALL, LOGALL and UNLOGALL also fall through to the parameter lookup below; only the
		// RTK status query returns early, with a bare "NAK" that has no checksum or line ending.
		if (command.equalsIgnoreCase("GETALL")) {
			replyAllQueries();
		} else if ((command.equalsIgnoreCase("LOGALL"))) {
			paused = false;
		} else if ((command.equalsIgnoreCase("UNLOGALL"))) {
			paused = true;
		} else if (command.equals("GET,DEVICE.RTK.STATUS")) {
			enqueue("NAK");
			return true;
		}

		// 查询其它固定值
		final String strReply = DeviceCommandBase.getInstance().getParameterValue(queryValues, command);
		if (strReply != null && strReply.length() > 0) {
			enqueue(strReply);
		}

		return true;
	}

}
