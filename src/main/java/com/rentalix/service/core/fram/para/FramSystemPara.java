/*
 * Owns the system configuration groups and a version proxy, all built with the same format
 * version, and decides how FRAM contents are loaded. For format 0x01000000, init reads every
 * group. For 0x02000000 it first checks the version byte; if that byte cannot be read, it restores
 * the whole FRAM image from a checksummed backup file before reading the groups. reset writes
 * defaults into the groups and then the version byte 0x0a, and initEmptyFram tests for that byte
 * to decide whether a reset is needed.
 */
package com.rentalix.service.core.fram.para;

import com.google.gson.Gson;
import com.rentalix.service.core.fram.IReadWrite;
import com.rentalix.service.core.fram.annotation.FramPara;
import com.rentalix.service.core.fram.annotation.TypeFram;
import com.rentalix.service.core.fram.annotation.type.FramHelp;
import com.rentalix.service.core.fram.para.naming.FramPersistenceBean;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * This version value equals the 0x02000000 branch in checkAndUpdate and initEmptyFram; className
 * names the proxy type built in the constructor.
 */
@FramPara(packageName = "com.rentalix.service.core.fram.para", className = "FramSystemParaProxy", version = 0x02000000)
public class FramSystemPara {
	/**
	 * Position 1 is the slot FramSystemParaProxy reads and writes through ByteType(1).
	 */
	@TypeFram(pos = 1)
	private byte mFramParaVersion;

	private int mVersion;
	private ConfigAboutDownLaser mDownLaserPara;
	private ConfigAboutTilt mConfigAboutTilt;
	private ConfigAboutAngle mConfigAnglePara;
	private ConfigAboutDisCoord mConfigDisCoord;
	private ConfigAboutStation mConfigAboutStation;
	private ConfigAboutCommunication mConfigAboutCommunication;
	private ConfigAboutPsAtr mConfigAboutPsAtr;
	private ConfigAboutFactory mConfigFactory;
	private ConfigAboutProjectDefault mConfigAboutProjectDefault;
	private ConfigAboutImage mConfigImagePara;
	private FramSystemParaProxy mFramSystemParaProxy;

	/**
	 * Every group and the proxy receive the same format version passed here.
	 */
	public FramSystemPara(int version) {
		super();
		mVersion = version;

		mDownLaserPara = new ConfigAboutDownLaser(mVersion);
		mConfigAboutTilt = new ConfigAboutTilt(mVersion);
		mConfigAnglePara = new ConfigAboutAngle(mVersion);
		mConfigDisCoord = new ConfigAboutDisCoord(mVersion);
		mConfigAboutStation = new ConfigAboutStation(mVersion);
		mConfigAboutCommunication = new ConfigAboutCommunication(mVersion);
		mConfigAboutPsAtr = new ConfigAboutPsAtr(mVersion);
		mConfigFactory = new ConfigAboutFactory(mVersion);
		mConfigAboutProjectDefault = new ConfigAboutProjectDefault(mVersion);
		mConfigImagePara = new ConfigAboutImage(mVersion);
		mFramSystemParaProxy = new FramSystemParaProxy(mVersion);
	}

	/**
	 * Any version other than the two handled returns true without reading anything. For 0x02000000
	 * the backup file is used only when the version byte is unreadable, and a failed restore
	 * returns false without reading the groups.
	 */
	private boolean checkAndUpdate() {
		boolean ret = true;
		if (0x01000000 == mVersion) {
			ret = readSysParaFromFram();
		} else if (0x02000000 == mVersion) {
			boolean isSuccessful = mFramSystemParaProxy.getFramParaVersion().isSuccess;
			if (isSuccessful) {
				mFramSystemParaProxy.getFramParaVersion();
			} else {
				// 铁电中无有效参数时从备份文件恢复
				isSuccessful = readFileFram();
			}
			ret = isSuccessful && readSysParaFromFram();
		}
		return ret;
	}

	/**
	 * Resets the groups in a fixed order and stops at the first failure, leaving later groups
	 * untouched; the proxy's cached version byte is written last.
	 */
	private boolean initAllParasToFram() {
		boolean valid = true;
		boolean temp;
		temp = mDownLaserPara.reset();
		valid = valid && temp;
		if (valid) {
			temp = mConfigAboutTilt.reset();
			valid = valid && temp;
		}
		if (valid) {
			temp = mConfigAnglePara.reset();
			valid = valid && temp;
		}
		if (valid) {
			temp = mConfigDisCoord.reset();
			valid = valid && temp;
		}
		if (valid) {
			temp = mConfigAboutStation.reset();
			valid = valid && temp;
		}
		if (valid) {
			temp = mConfigAboutCommunication.reset();
			valid = valid && temp;
		}
		if (valid) {
			temp = mConfigFactory.reset();
			valid = valid && temp;
		}
		if (valid) {
			temp = mConfigAboutProjectDefault.reset();
			valid = valid && temp;
		}
		if (valid) {
			temp = mConfigImagePara.reset();
			valid = valid && temp;
		}
		if (valid) {
			temp = mFramSystemParaProxy.setAllToFram();
			valid = valid && temp;
		}

		return valid;
	}

	/**
	 * 读取文件全部内容为字节数组
	 */
	private byte[] readFile2BytesByStream(File f) {
		// Returns null when the file cannot be opened or read; the finally block closes both
		// streams.
		InputStream in;
		try {
			in = new BufferedInputStream(new FileInputStream(f), 1024 * 512);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024 * 512];
			int len = 0;
			// read returns -1 at end of stream; each chunk of up to 512 KiB is appended as it
			// arrives.
			while ((len = in.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 开关机初始化从文件读取参数方
	 */
	private boolean readFileFram() {
		// The file must end with 40 lowercase hex characters, the SHA-1 of everything before them.
		// The rest is JSON whose data field lists bytes as comma-separated hex, and those bytes
		// are written to FRAM starting at offset 0.
		boolean valid = true;
		try {
			File file = new File("cache/rentalix/fram.txt");
			if (!file.exists()) { return false; }
			// A null result, a file shorter than 40 characters or a malformed hex entry all throw
			// inside the try, and each of these turns into false.
			byte[] flieData = readFile2BytesByStream(file);
			// new String here and getBytes in sha1 both use the platform default charset, so the
			// digest is computed over the same decoding of the file.
			String string = new String(flieData);
			String str_sha1 = string.substring(string.length() - 40);
			String str_data = string.substring(0, string.length() - 40);
			String newSh1 = sha1(str_data);
			if (!newSh1.equals(str_sha1)) { return false; }
			FramPersistenceBean fb = new Gson().fromJson(str_data, FramPersistenceBean.class);
			// For example, "0a,ff,3" decodes to the bytes 0x0a, 0xff and 0x03.
			byte[] decodeData = stringArrayToByteArray(fb.data.split(","));

			FramHelp.write(0, decodeData.length, decodeData);
		} catch (Exception e) {
			e.printStackTrace();
			valid = false;
		}

		return valid;
	}

	/**
	 * Reads the proxy first, then each group in turn; && stops at the first failure, so later
	 * groups are not read at all.
	 */
	private boolean readSysParaFromFram() {
		boolean valid = true;
		valid = valid && mFramSystemParaProxy.getAllFromFram();
		valid = valid && mDownLaserPara.getAllParasFromFram();
		valid = valid && mConfigAboutTilt.getAllParasFromFram();
		valid = valid && mConfigAnglePara.getAllParasFromFram();
		valid = valid && mConfigDisCoord.getAllParasFromFram();
		valid = valid && mConfigAboutStation.getAllParasFromFram();
		valid = valid && mConfigAboutCommunication.getAllParasFromFram();
		valid = valid && mConfigAboutProjectDefault.getAllParasFromFram();
		valid = valid && mConfigFactory.getAllParasFromFram();
		valid = valid && mConfigImagePara.getAllParasFromFram();
		return valid;
	}

	/**
	 * Returns the digest as 40 lowercase hex characters, two per byte. It returns null if SHA-1 is
	 * unavailable, which makes readFileFram fail when it calls equals.
	 */
	private String sha1(String content) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] digest_s = digest.digest(content.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest_s) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 十六进制字符串数组转字节数组
	private byte[] stringArrayToByteArray(String[] arr) {
		byte[] bytes = new byte[arr.length];
		for (int i = 0; i < arr.length; i++) {
			bytes[i] = (byte) (Integer.parseInt(arr[i], 16) & 0xff);
		}
		return bytes;
	}

	public ConfigAboutAngle getAnglePara() {
		return mConfigAnglePara;
	}

	public ConfigAboutCommunication getCommunicationPara() {
		return mConfigAboutCommunication;
	}

	public ConfigAboutImage getConfigImagePara() {
		return mConfigImagePara;
	}

	public ConfigAboutDisCoord getDistCoordPara() {
		return mConfigDisCoord;
	}

	public ConfigAboutDownLaser getDownLaserPara() {
		return mDownLaserPara;
	}

	public ConfigAboutFactory getFactoryPara() {
		return mConfigFactory;
	}

	/**
	 * Reads the version slot afresh on every call and returns the default byte if the read fails.
	 */
	public byte getFramParaVersion() {
		return mFramSystemParaProxy.getFramParaVersion().data;
	}

	public FramSystemParaProxy getFramSystemParaProxy() {
		return mFramSystemParaProxy;
	}

	public ConfigAboutProjectDefault getProjectDefaultPara() {
		return mConfigAboutProjectDefault;
	}

	public ConfigAboutPsAtr getPsAtrPara() {
		return mConfigAboutPsAtr;
	}

	public ConfigAboutStation getStationPara() {
		return mConfigAboutStation;
	}

	public ConfigAboutTilt getTiltPara() {
		return mConfigAboutTilt;
	}

	public int getVersion() {
		return mVersion;
	}

	public boolean init() {
		boolean ret = false;
		ret = checkAndUpdate();
		return ret;
	}

	/**
	 * For 0x02000000, an unreadable version byte skips reset and returns false. A readable byte
	 * other than 0x0a triggers a full reset, after which the groups are read back.
	 */
	public boolean initEmptyFram() {
		boolean ret = true;
		if (0x01000000 == mVersion) {
			ret = readSysParaFromFram();
		} else if (0x02000000 == mVersion) {
			boolean isSuccessful = mFramSystemParaProxy.getFramParaVersion().isSuccess;
			if (isSuccessful) {
				byte v = mFramSystemParaProxy.getFramParaVersion().data;
				if (v != 0x0a) {
					reset();
				} else {
					System.out.println("xbInfo not reset");
				}
			}

			ret = isSuccessful && readSysParaFromFram();
		}
		return ret;
	}

	public boolean reset() {
		// The version byte is written only after every group has been reset, and then only that
		// write decides the return value.
		if (!initAllParasToFram()) {
			return false;
		}
		// Reloads all groups so that the in-memory copies match the defaults just written.
		readSysParaFromFram();
		return mFramSystemParaProxy.setFramParaVersion((byte) 0x0a);// 写入最后参数版本默认0x0a
	}

	/**
	 * Each group's resetToFactory runs in order, and && stops at the first failure.
	 */
	public boolean resetToFactory() {
		boolean valid = true;

		valid = valid && mDownLaserPara.resetToFactory();
		valid = valid && mConfigAboutTilt.resetToFactory();
		valid = valid && mConfigAnglePara.resetToFactory();
		valid = valid && mConfigDisCoord.resetToFactory();
		valid = valid && mConfigAboutStation.resetToFactory();
		valid = valid && mConfigAboutCommunication.resetToFactory();
		valid = valid && mConfigAboutProjectDefault.resetToFactory();
		valid = valid && mConfigImagePara.resetToFactory();
		return valid;
	}

	/**
	 * The write result is dropped; as in the proxy, nothing is written when the stored byte
	 * already matches.
	 */
	public void setFramSystemParaProxy(byte version) {
		mFramSystemParaProxy.setFramParaVersion(version);
	}

	/**
	 * FramHelp receives the read/write backend that readFileFram writes through.
	 */
	public void setIReadWrite(IReadWrite iReadWrite) {
		FramHelp.init(iReadWrite);
	}

}
