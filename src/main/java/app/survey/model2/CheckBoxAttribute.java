/*
 * Check-box attribute that serializes only the shared fields: a big-endian style tag, the
 * length-prefixed UTF-8 name and value, then the entry and default type codes. Its display text is
 * "1" or "0" depending on the default type, and its data size is a fixed 4.
 */
package app.survey.model2;

import com.melvilor.base.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

// ボックス選択項目
public class CheckBoxAttribute extends AbstractAttribute {

	@Override
	public AttributeStyle getStyle() {
		return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_CHECK_BOX;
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
				
		// The style tag, two length prefixes and two type codes take 20 bytes, so a name "ab" with
		// an empty value gives a 22-byte record.
		byte[] bytes = new byte[4 + 4 + bytesName.length + 4 + bytesValue.length + 4 + 4];
		int offset = 0;
		ByteUtils.writeIntBE(this.getStyle().getValue(), bytes, offset);	offset += 4;
		ByteUtils.writeIntBE(bytesName.length, bytes, offset);	offset += 4;
		System.arraycopy(bytesName, 0, bytes, offset, bytesName.length);	offset += bytesName.length;
		ByteUtils.writeIntBE(bytesValue.length, bytes, offset);	offset += 4;
		System.arraycopy(bytesValue, 0, bytes, offset, bytesValue.length);	offset += bytesValue.length;
		ByteUtils.writeIntBE(this.enterType.getValue(), bytes, offset);	offset += 4;
		ByteUtils.writeIntBE(this.defaultType.getValue(), bytes, offset);	offset += 4;
		
		return bytes;
	}

	@Override
	public String getDisplayText() {
		// Only DEFAULT_TYPE_ENTER yields "1"; every other default type yields "0".
		return this.defaultType == DefaultValueType.DEFAULT_TYPE_ENTER ? "1" : "0";
	}

	@Override
	public void fromBytes(byte[] bytes) {
		try {
			// Starts at 4 to skip the style tag that toBytes writes first. Any exception is
			// swallowed, so fields read before the failure keep their new values and the rest keep
			// their old ones.
			int offset = 4;
			int nLength = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			this.name = new String(Arrays.copyOfRange(bytes, offset, offset + nLength), "UTF-8");	offset += nLength;
			nLength = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			this.value = new String(Arrays.copyOfRange(bytes, offset, offset + nLength), "UTF-8");	offset += nLength;
			this.enterType = EnterType.fromValue(ByteUtils.readIntBE(bytes, offset));	offset += 4;
			this.defaultType = DefaultValueType.fromValue(ByteUtils.readIntBE(bytes, offset));	offset += 4;
		} catch (Exception e) {
			
		}
	}

	@Override
	public int getSize() {
		return 4;
	}	
}
