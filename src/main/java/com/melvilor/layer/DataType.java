/*
 * Lists the layer and data-file kinds, each with an integer code, and fromCode maps a code back to
 * its constant. DATA_TYPE_NULL is -1 and the rest count up from 0 in declaration order; for
 * example, DATA_TYPE_FILE_GML is 7.
 */
package com.melvilor.layer;

public enum DataType {
	DATA_TYPE_NULL(-1),
	DATA_TYPE_LAYER_SURVEY_POINT,			//测量点图层
	
	DATA_TYPE_LAYER_DXF,					//DXF图层
	
	DATA_TYPE_FILE_DXF,
	DATA_TYPE_FILE_SHP,

	DATA_TYPE_FILE_TXT,

	DATA_TYPE_FILE_GCP_IMAGE,				//控制点图片

	DATA_TYPE_FILE_WFS,

	DATA_TYPE_FILE_GML,

	DATA_TYPE_FILE_BMP_IMAGE,				//单图层图片

	DATA_TYPE_FILE_TILE_IMAGE,				//图块图片

	DATA_TYPE_FILE_TIFF_IMAGE,				//TIFF图片
	
	DATA_TYPE_FILE_PDF_IMAGE,				//PDF图片
	;

	DataType(int code) {
		this.code = code;
		// Seeds the counter so the next constant without an argument gets code + 1.
		OrdinalCounter.nextOrdinal = code + 1;
	}

	public static DataType fromCode(int code) {
		for (DataType type : DataType.class.getEnumConstants()) {
			if (type.getCode() == code) {
				return type;
			}
		}
		// Any code not in the list maps to DATA_TYPE_NULL, for example fromCode(42).
		return DataType.DATA_TYPE_NULL;
	}

	private final int code;

	/**
	 * The counter sits in a nested class because an enum constructor may not read the enum's own
	 * static fields.
	 */
	private static class OrdinalCounter {
		private static int nextOrdinal;
	}

	DataType() {
		this.code = OrdinalCounter.nextOrdinal++;
	}

	public int getCode() {
		return this.code;
	}
}
