/*
 * Describes the transect import format: its column set, its function and format types, and which
 * format variants take style and layer fields. It does not read or write files itself, because
 * `validateValue` and `applyValue` always return false. The step and editable flag are plain
 * mutable state, exposed through the scale and editable overrides.
 */
package com.melvilor.project.format;

import com.melvilor.cloud.FunctionType;

import java.util.ArrayList;

public class TransectFormat extends DataFormat
{
	/**
	 * Lazily created shared instance returned by `getInstance`.
	 */
	protected static TransectFormat instance = null;

	/**
	 * Reported by `isEditable`; starts as true.
	 */
	private boolean					enabled = true;

	/**
	 * Reported by `getScale` and replaced by `setScale`; starts at 1, with no range check.
	 */
	private int				step = 1;

	/**
	 * Creates the instance on first use and runs `loadDefinition` once before it is returned.
	 */
	public static TransectFormat getInstance()
	{
		if (null == TransectFormat.instance)
		{
			TransectFormat.instance = new TransectFormat();

			TransectFormat.instance.loadDefinition();
		}

		return TransectFormat.instance;
	}

	/**
	 * Clears the presets and adds none back.
	 */
	@Override
	public void releaseResources()
	{
		presetItems.clear();
	}

	@Override
	public ArrayList<FormatField> getColumns()
	{
		ArrayList<FormatField> listField = new ArrayList<FormatField>();
		listField.add(FormatField.FORMAT_FIELD_TRANSECT_MILEAGE);
		listField.add(FormatField.FORMAT_FIELD_TRANSECT_OFFSET);
		listField.add(FormatField.FORMAT_FIELD_ELEVATION);
		listField.add(FormatField.FORMAT_FIELD_HEIGHT_DIFF);
		return listField;
	}
	
	/**
	 * Returns true only for the five listed transect variants; `supportsLayerField` uses the same
	 * set.
	 */
	@Override
	public boolean supportsStyleField(int nFormatIndex)
	{
		FormatType2 formatType = FormatType2.fromValue(nFormatIndex);
		switch (formatType)
		{
		case FormatType_Transect_DH:
		case FormatType_Transect_DH_TXT:
		case FormatType_Transect_TZ:
		case FormatType_Transect_SOUTH:
		case FormatType_Transect_HD:
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean supportsLayerField(int nFormatIndex)
	{
		FormatType2 formatType = FormatType2.fromValue(nFormatIndex);
		switch (formatType)
		{
		case FormatType_Transect_DH:
		case FormatType_Transect_DH_TXT:
		case FormatType_Transect_TZ:
		case FormatType_Transect_SOUTH:
		case FormatType_Transect_HD:
			return true;
		default:
			return false;
		}
	}

	@Override
	public FunctionType getFunctionType()
	{
		return FunctionType.TYPE_FUNCTION_FORMAT_TRANSECT_IMPORT;
	}

	@Override
	public FormatType getFormatType()
	{
		return FormatType.FORMAT_TYPE_TRANSECT_IMPORT;
	}

	@Override
	public int getScale()
	{
		return this.step;
	}
	
	@Override
	public void setScale(int nScale)
	{
		this.step = nScale;
	}

	@Override
	public boolean isEditable()
	{
		return enabled;
	}
	
	@Override
	public void setEditable(boolean bEnable)
	{
		this.enabled = bEnable;
	}

	@Override
	public boolean validateValue(int nFormatIndex, String strFileName)
	{
		return false;
	}

	@Override
	public boolean applyValue(int nFormatIndex, String strFileName)
	{
		return false;
	}
}
