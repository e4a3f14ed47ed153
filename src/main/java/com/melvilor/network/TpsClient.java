/*
 * Sends stakeout results and angle readings as comma-separated text lines over an NtripServer
 * connection, using one lazily created shared instance. login opens a share session for the TPS
 * login function. The token stored by setToken expires ten minutes after it is set. Both send
 * methods drop their data unless isAuthorized holds.
 */
package com.melvilor.network;

import com.melvilor.base.TextFormat;
import com.melvilor.cloud.FunctionType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.io.NtripServer;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.TpsOrientationSetup;

/**
 * TPS 客户端，通过网络发送放样结果和角度信息
 */
public class TpsClient extends NtripServer {
	/**
	 * Created on the first getInstance call, which also sets its default host and port.
	 */
	private static TpsClient m_Instance = null;

	private long	m_nLastTokenTime = 0;
	private String  m_strToken = "";
	private ShareUploadClient m_sessionData = new ShareUploadClient(null);
	private long	m_nLastAngleTime = 0;
	
	public static TpsClient getInstance() {
		if (m_Instance == null) {
			m_Instance = new TpsClient();
			m_Instance.host = "tps.xsurveygnss.com";
			m_Instance.port = 4070;
		}
		return m_Instance;
	}
	
	// 令牌超过10分钟失效
	public String getToken() {
		// Before any setToken call the stored time is 0, so this also yields an empty string.
		if(System.currentTimeMillis() - m_nLastTokenTime > 600000) {
			return "";
		}
		return m_strToken;
	}

	public void setToken(String strCode) {
		m_strToken = strCode;
		m_nLastTokenTime = System.currentTimeMillis();
	}
	
	public void login() {
		m_sessionData.close();
		// The existing session is closed before a new share code is made with lifetime 43200, so
		// repeated logins reuse the same session object.
		m_sessionData.setLifetime(43200);
		m_sessionData.makeShareCode(FunctionType.TYPE_FUNCTION_TPS_LOGIN_INFO, getAddress(), "");
	}

	public void sendStakeResult(tagStakeResult stakeResult) {
		if(stakeResult == null || !isAuthorized()) {
			return;
		}

		tagNEhCoord coord = SurveyLocationTracker.getInstance().getCoord();
		if (coord == null) {
			return;
		}
		
		// A missing orientation coordinate is replaced by a default tagNEhCoord, so the last three
		// fields are still written.
		tagNEhCoord coordAngle = TpsOrientationSetup.getInstance().getCoord();
		if (coordAngle == null) {
			coordAngle = new tagNEhCoord();
		}

		// Ten fields follow the @TPSTAKE tag: name, design N/E/H, current N/E/H, then orientation
		// N/E/H, each to four decimals, ending with a trailing comma and CRLF.
		String strText = TextFormat.format2("@TPSTAKE,%s,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,\r\n",
				stakeResult.getName(), stakeResult.getDesignNorth(), stakeResult.getDesignEast(), stakeResult.getDesignHgt(), 
				coord.getN(), coord.getE(), coord.getH(), 
				coordAngle.getN(), coordAngle.getE(), coordAngle.getH());
		sendText(strText);	
	}

	public void sendAngle(final double dfBeta, final double dfAlpha) {
		if(!isAuthorized()) {
			return;
		}

		// Sends at most one angle line per 2500 ms; readings in between are dropped, not queued.
		if(System.currentTimeMillis() - m_nLastAngleTime < 2500) {
			return;
		}
		
		m_nLastAngleTime = System.currentTimeMillis();
			
		String strText = TextFormat.format2("@TPANGLE,%.8f,%.8f\r\n", 
				dfBeta, dfAlpha
				);
		
		sendText(strText);	
	}
	
	@Override
	public void open() {
		if (isConnected()) {
			close();
		}

		// Rebuilds the address from the product name and the encrypted cloud setting on every
		// open, so changed settings take effect at the next connect.
		String strAddress = TextFormat.format2("tps.xsurveygnss.com:4070:%s:%s", SoftwareLicense.getInstance().getProductName(), SettingsStore.getInstance().getCloudEncrypted());
		parseAddress(strAddress);
		super.open();
	}

	@Override
	public String getAddress() {
		// Carries the same user fields as open but leaves the host and port parts empty; login
		// uses it as the session address.
		String strAddress = TextFormat.format2("::%s:%s", SoftwareLicense.getInstance().getProductName(), SettingsStore.getInstance().getCloudEncrypted());
		return strAddress;
	}
}
