/*
 * Date-time attribute that stores a format selector, a display string and a display item code
 * alongside the shared fields, and writes them all in one big-endian binary record. The display
 * text is the stored string, so getDisplayText and setDisplayText pass it straight through, while
 * getSize derives a size from the format's numeric value. fromBytes reads the fields in the order
 * toBytes writes them and accepts records that end before the display item code.
 */
package app.survey.model2;

import com.melvilor.base.ByteUtils;
import com.melvilor.survey.function.DisplayItemType;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class DateTimeAttribute extends AbstractAttribute {
	// 日付時刻の表示種類
	private DateTimeFormat dateTimeType = DateTimeFormat.TYPE_DATETIME_YMD_HMS;
	// 文字列値
	private String text = "";
	// 表示項目種類
	private int displayItemType = -1;
	
	public DateTimeAttribute() {
	
	}
	
	@Override
	public AttributeStyle getStyle() {
		return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME;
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
		
		
		// The fixed parts add up to 32 bytes: the style, entry, default, format and display item
		// codes plus three length prefixes. The UTF-8 lengths of the name, value and text are
		// added to that.
		byte[] bytes = new byte[4 + 4 + bytesName.length + 4 + bytesValue.length + 4 + 4 + 4 + 4 + bytesText.length + 4];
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
		ByteUtils.writeIntBE(this.dateTimeType.getValue(), bytes, offset);	offset += 4;
		//
		ByteUtils.writeIntBE(bytesText.length, bytes, offset);	offset += 4;
		System.arraycopy(bytesText, 0, bytes, offset, bytesText.length);	offset += bytesText.length;

		ByteUtils.writeIntBE(this.displayItemType, bytes, offset);	offset += 4;
		
		return bytes;
	}

	@Override
	public String getDisplayText() {
		return this.text;
	}
	
	public DisplayItemType getDisplayItemType() {
		return DisplayItemType.fromCode(this.displayItemType);
	}

	@Override
	public int getSize() {
		// The result depends on the format's numeric value: 24 or more gives 8, 16 to 23 gives 10,
		// and anything below 16 gives 19. For example, a value of 20 returns 10.
		if(this.dateTimeType.getValue() >= 24)
		{
			return 8;
		}
		else if(this.dateTimeType.getValue() >= 16)
		{
			return 10;			
		}
		
		return 19;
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
			this.dateTimeType = DateTimeFormat.fromValue(ByteUtils.readIntBE(bytes, offset));	offset += 4;
			//
			nLength = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			this.text = new String(Arrays.copyOfRange(bytes, offset, offset + nLength), "UTF-8");	offset += nLength;
			// The trailing display item code is read only when four bytes remain. A record without
			// it still loads and leaves the field at its prior value, which is -1 on a new
			// instance.
			if (bytes.length >= offset + 4){
				this.displayItemType = ByteUtils.readIntBE(bytes, offset);	
				
				offset += 4;
			}
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void setDisplayText(String displayText) {
		this.text = displayText;
	}
	
	public String getText() {
		return this.text;
	}
	
	public DateTimeFormat getDateTimeType() {
		return this.dateTimeType;
	}
	
	public void setDisplayItemType(DisplayItemType v) {
		this.displayItemType = v.getCode();
	}
	
	public void setDateTimeType(DateTimeFormat v) {
		this.dateTimeType = v;
	}
}
