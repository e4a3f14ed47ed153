/*
 * Integer attribute that holds a number, an offset, a free text value and a display item code next
 * to the shared fields, and writes them as one big-endian record. The display text is the
 * formatted number: getDisplayText formats it and setDisplayText parses into it. The text field is
 * reached only through getText, setText and the binary form. getOffsetText renders the offset as a
 * signed suffix, and fromBytes mirrors toBytes, treating the final display item code as optional.
 */
package app.survey.model2;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.survey.function.DisplayItemType;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

// 整数値
public class IntAttribute extends AbstractAttribute {
	// 整数値
	private int number = 0;
	// オッフセット
	private int offset = 0;
	// 文字値
	private String text = "";
	// 表示項目種類
	private int displayItemType = -1;
	
	public IntAttribute() {
		
	}
	
	@Override
	public AttributeStyle getStyle() {
		return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_INT32;
	}

	@Override
	public byte[] toBytes() {
		byte[] bytesName;
		byte[] bytesValue;
		byte[] bytesText;
		try {
			bytesName = name.getBytes("UTF-8");
			bytesValue = value.getBytes("UTF-8");
			bytesText = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			return null;
		}
		
		
		// The fixed parts total 36 bytes: six 4-byte values (style, entry, default, number,
		// offset, display item code) plus three length prefixes. The UTF-8 lengths of the name,
		// value and text are added to that.
		byte[] bytes = new byte[4 + 4 + bytesName.length + 4 + bytesValue.length + 4 + 4 + 4 + 4 + 4 + bytesText.length + 4];
		// This local cursor shadows the offset field, which is why the field is written as
		// this.offset.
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
		//
		ByteUtils.writeIntBE(this.number, bytes, offset);	offset += 4;
		ByteUtils.writeIntBE(this.offset, bytes, offset);	offset += 4;
		//
		ByteUtils.writeIntBE(bytesText.length, bytes, offset);	offset += 4;
		System.arraycopy(bytesText, 0, bytes, offset, bytesText.length);	offset += bytesText.length;

		ByteUtils.writeIntBE(this.displayItemType, bytes, offset);	offset += 4;
		
		return bytes;
	}
	
	@Override
	public String getDisplayText() {
		return TextFormat.formatInt(this.number);
	}
	
	public DisplayItemType getDisplayItemType() {
		return DisplayItemType.fromCode(this.displayItemType);
	}

	@Override
	public String getOffsetText() {
		// Zero gives an empty string and a negative offset is formatted as is. A positive offset
		// gets an explicit "+" prefix, so 5 gives "+" followed by formatInt(5).
		if(this.offset < 0)
			return TextFormat.formatInt(this.offset);
		else if(this.offset > 0)
			return "+" + TextFormat.formatInt(this.offset);
		else
			return "";
	}


	@Override
	public int getSize() {
		return 4;
	}
	
	@Override
	public void fromBytes(byte[] bytes) {
		try {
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
			//
			this.number = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			this.offset = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			//
			nLength = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			this.text = new String(Arrays.copyOfRange(bytes, offset, offset + nLength), "UTF-8");	offset += nLength;
			// The display item code is read only when four bytes remain after the text, so a
			// record that ends at the text still loads and keeps the current code.
			if (bytes.length >= offset + 4){
				this.displayItemType = ByteUtils.readIntBE(bytes, offset);	
				
				offset += 4;
			}
		} catch (Exception e) {
			
		}
	}
	
	public void setDisplayText(String displayText) {
		// GeoMath.parseInt writes into number, the same field getDisplayText formats, so the
		// display text round-trips through the number and not through the text field.
		this.number = GeoMath.parseInt(displayText);
	}
	
	public int getOffset() {
		return this.offset;
	}
	
	public int getNumber() {
		return this.number;
	}
	
	public String getText() {
		return this.text;
	}
	
	public void setOffset(int v) {
		this.offset = v;
	}
	
	public void setNumber(int v) {
		this.number = v;
	}

	public void setDisplayItemType(DisplayItemType v) {
		this.displayItemType = v.getCode();
	}
	
	public void setText(String v) {
		this.text = v;
	}
}
