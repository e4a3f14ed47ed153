/*
 * Keeps the project's coordinate conversion parameters, inherited from
 * tagConvertCalculateParameter, in one shared instance stored in ConfigConvertParam.ini. The first
 * getInstance call creates the object and immediately loads it, so callers see either file values
 * or, if loading fails, the defaults from resetDefaults. loadConfig always resets first and then
 * reads the file, keeping default transform types and limits for some older file versions on
 * specific apps. saveConfig writes everything back tagged V1.0.3.
 */
package com.melvilor.project.config;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagConvertCalculateParameter;
import com.melvilor.project.ProjectManager;

public class ConvertConfig extends tagConvertCalculateParameter {
	private static ConvertConfig	instance	= null;

	public ConvertConfig() {
		super();
	}

	static public ConvertConfig getInstance() {
		if (instance == null) {
			instance = new ConvertConfig();
			instance.loadConfig();
		}

		return instance;
	}

	private PropertyFile	iniFile			= new PropertyFile();

	private String			defaultText		= "0";

	/**
	 * Base defaults are set first, and an app with strict limits takes precedence over one with a
	 * four-parameter default. For example, a strict-limit app ends with four-parameter horizontal,
	 * auto vertical, and limits of 0.02 and 0.03.
	 */
	public void resetDefaults() {
		setDatumMode(DatumType.TYPE_DATUM_NULL);
		setHorizontalMode(HorizontalType.TYPE_HORIZONTAL_TGO);
		setVerticalMode(VerticalMode.TYPE_VERTUCAL_TGO);
		setGeoidFile("");
		setGridFile("");

		setDLimitH(0.1);
		setDLimitV(0.1);

		if (AppUtils.getAppId().hasStrictConvertLimits()) {
			setHorizontalMode(HorizontalType.TYPE_HORIZONTAL_FOUR);
			setVerticalMode(VerticalMode.TYPE_VERTUCAL_AUTO);
			setDLimitH(0.02);
			setDLimitV(0.03);
		}
		else if (AppUtils.getAppId().hasFourParameterDefault()) {
			setHorizontalMode(HorizontalType.TYPE_HORIZONTAL_FOUR);
			setVerticalMode(VerticalMode.TYPE_VERTUCAL_AUTO);
		}
	}

	public boolean loadConfig() {
		resetDefaults();

		String iniFileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigConvertParam.ini";

		if (!iniFile.load(iniFileName)) {
			return false;
		}

		String version = iniFile.getString("[Version]");

		// The empty branches keep the transform types from resetDefaults, both for the Tersus app
		// with files up to V1.0.1 and for four-parameter-default apps with files up to V1.0.2.
		// Files saved as V1.0.3 fall through to the stored types.
		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_TERSUS && version.compareTo("V1.0.1") <= 0) {

		}
		else if (version.compareTo("V1.0.2") <= 0 && AppUtils.getAppId().hasFourParameterDefault()) {

		}
		else {
			setDatumMode(DatumType.fromValue(iniFile.getInt("[DatumTransformType]")));
			setHorizontalMode(HorizontalType.fromValue(iniFile.getInt("[HorizontalTransformType]")));
			setVerticalMode(VerticalMode.fromValue(iniFile.getInt("[VerticalTransformType]")));
		}



		// resetDefaults sets no geoid mode, so it is always taken from the file.
		setGeoidMode(iniFile.getInt("[GeoidMode]"));

		setGeoidFile(iniFile.getString("[GeoidFile]"));
		setGridFile(iniFile.getString("[GridFile]"));

		// Tersus files up to V1.0.0 keep the default limits.
		if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_TERSUS && version.compareTo("V1.0.0") <= 0) {

		}
		else {
			setDLimitH(iniFile.getDouble("[LimitH]"));
			setDLimitV(iniFile.getDouble("[LimitV]"));
		}

		return true;
	}

	public boolean saveConfig() {
		String iniFileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigConvertParam.ini";

		iniFile.putString("[Version]", "V1.0.3");
		iniFile.putInt("[DatumTransformType]", getDatumMode().getValue());
		iniFile.putInt("[HorizontalTransformType]", getHorizontalMode().getValue());
		iniFile.putInt("[VerticalTransformType]", getVerticalMode().getValue());

		iniFile.putInt("[GeoidMode]", getGeoidMode());

		iniFile.putString("[GeoidFile]", getGeoidFile());
		iniFile.putString("[GridFile]", getGridFile());

		iniFile.putDouble("[LimitH]", getDLimitH());
		iniFile.putDouble("[LimitV]", getDLimitV());

		return iniFile.save(iniFileName);
	}
}
