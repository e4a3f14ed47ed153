/*
 * File attribute that adds a size and an index to the shared fields and writes them in a
 * fixed-order big-endian record. getSize returns the stored size, which is 100 until set or
 * loaded, and the display text is always empty.
 */
package app.survey.model2;

import com.melvilor.base.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class FileAttribute extends AbstractAttribute {
	private int size = 100;	// サイズ
	private int index = 0;	// 番号

	public FileAttribute() {
	}

	@Override
	public AttributeStyle getStyle() {
		return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_FILE;
	}

	@Override
	public byte[] toBytes() {
		byte[] bytesName;
		byte[] bytesValue;
		try {
			bytesName = name.getBytes("UTF-8");
			bytesValue = value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			return null;
		}

		// The fixed parts are 28 bytes: the style, two length prefixes, the entry and default
		// codes, the size and the index. A 5-byte UTF-8 name with an empty value makes a 33-byte
		// record.
		byte[] bytes = new byte[4 + 4 + bytesName.length + 4 + bytesValue.length + 4 + 4 + 4 + 4];
		int offset = 0;
		ByteUtils.writeIntBE(this.getStyle().getValue(), bytes, offset);	offset += 4;
		//名前
		ByteUtils.writeIntBE(bytesName.length, bytes, offset);	offset += 4;
		System.arraycopy(bytesName, 0, bytes, offset, bytesName.length);	offset += bytesName.length;
		//値
		ByteUtils.writeIntBE(bytesValue.length, bytes, offset);	offset += 4;
		System.arraycopy(bytesValue, 0, bytes, offset, bytesValue.length);	offset += bytesValue.length;
		//設定
		ByteUtils.writeIntBE(this.enterType.getValue(), bytes, offset);	offset += 4;
		ByteUtils.writeIntBE(this.defaultType.getValue(), bytes, offset);	offset += 4;
		//サイズ
		ByteUtils.writeIntBE(this.size, bytes, offset);	offset += 4;
		//番号
		ByteUtils.writeIntBE(this.index, bytes, offset);	offset += 4;

		return bytes;
	}

	@Override
	public int getSize() {
		// Returns the stored size rather than a fixed width, so the result follows setSize and
		// fromBytes.
		return this.size;
	}
	
	@Override
	public void fromBytes(byte[] bytes) {
		try {
			// Skips the 4-byte style tag. The size and index are read with no remaining-length
			// check, and any exception ends the read silently, leaving the fields not yet reached
			// unchanged.
			int offset = 4;
			//名前
			int nLength = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			this.name = new String(Arrays.copyOfRange(bytes, offset, offset + nLength), "UTF-8");	offset += nLength;
			//値
			nLength = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			this.value = new String(Arrays.copyOfRange(bytes, offset, offset + nLength), "UTF-8");	offset += nLength;
			//設定
			this.enterType = EnterType.fromValue(ByteUtils.readIntBE(bytes, offset));	offset += 4;
			this.defaultType = DefaultValueType.fromValue(ByteUtils.readIntBE(bytes, offset));	offset += 4;
			//サイズ
			this.size = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			//番号
			this.index = ByteUtils.readIntBE(bytes, offset);	offset += 4;
		} catch (Exception e) {
			
		}
	}
	
	public int getIndex() {
		return this.index;
	}
	
	public void setIndex(int v) {
		this.index = v;
	}

	public void setSize(int size) {
		this.size = size;
	}
	
	@Override
	public String getDisplayText() {
		return "";
	}
}
