/*
 * Reads and writes per-receiver settings in one DeviceConfigs.ini file through a single shared
 * PropertyFile. The geo profile is keyed by the serial number itself and the option flags by
 * "Sate" plus the serial number, so both share a file without sharing a key. Each call reloads the
 * file before reading or writing.
 */
package com.melvilor.device.setting;

import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;

import app.device.config.OptionFlags;
import app.device.config.ReceiverProfile;

public class DeviceConfigManager {
	private static DeviceConfigManager	instance = null;
	
	private PropertyFile	iniFile	= new PropertyFile();
	
	public static DeviceConfigManager getInstance()
	{
		if (instance == null)
		{
			instance	=	new DeviceConfigManager();
		}
		
		return instance;
	}
	
	 public ReceiverProfile loadGeoConfig(String serialNumber) {
		 // If the file cannot be loaded, the default-constructed profile is returned unchanged.
		 ReceiverProfile profile = new ReceiverProfile();
			
		 String	szFileName	=	ProjectManager.getInstance().getConfigDir() + "/DeviceConfigs.ini";
	
		 if (iniFile.load(szFileName)) {
			 String value = iniFile.getString(serialNumber);
			 profile.parseConfig(value);
		 }
		 
		 return profile;
	}
	 
	 public OptionFlags loadSateConfig(String serialNumber) {
		OptionFlags rfflag = new OptionFlags();
		// These defaults are parsed first, so they are what comes back when the file cannot be
		// loaded.
		rfflag.parseFrom("1,1,1,1,1,1");

		String	szFileName	=	ProjectManager.getInstance().getConfigDir() + "/DeviceConfigs.ini";
	
		if (iniFile.load(szFileName)) {
			
			rfflag.parseFrom(iniFile.getString(TextFormat.format2("Sate%s", serialNumber)));
		}
		 
		return rfflag;
	}
	 
	public void saveGeoConfig(String serialNumber, ReceiverProfile receiverProfile) {
		String	szFileName	=	ProjectManager.getInstance().getConfigDir() + "/DeviceConfigs.ini";
		
		// The load result is ignored, so the key is put and the file saved even when reading
		// failed.
		iniFile.load(szFileName);
		
		iniFile.putString(serialNumber, receiverProfile.toString());
		
		iniFile.save(szFileName);
	}

	public void saveSateConfig(String serialNumber, OptionFlags rfflag) {
		String	szFileName	=	ProjectManager.getInstance().getConfigDir() + "/DeviceConfigs.ini";
		
		iniFile.load(szFileName);
		
		iniFile.putString(TextFormat.format2("Sate%s", serialNumber), rfflag.toString());
		
		iniFile.save(szFileName);
	}
}
