/*
 * Floating-point attribute that holds a number, its decimal count, an offset, a formula string, a
 * display item code and a separate text value, all written after the shared fields in one
 * big-endian record. getDisplayText and setDisplayText work on the text field, while the numeric
 * fields are reached through their own getters and setters. getOffsetText turns the offset into a
 * signed suffix. fromBytes reads the fields in the order toBytes writes them and accepts records
 * that stop after the formula or after the display item code.
 */
package app.survey.model2;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.survey.function.DisplayItemType;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

// 浮点数値
public class DoubleAttribute extends AbstractAttribute {
	private double number = 0.0;
	// 文字列値
	private String text = "";
	// 数字桁数
	private int decimals = 3;
	// オフセット
	private double offset = 0.0;
	// 式
	private String formula = "";
	// 表示項目種類
	private int displayItemType = -1;
	
	public DoubleAttribute() {
	
	}
	
	@Override
	public AttributeStyle getStyle() {
		return AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE;
	}
	
	@Override
	public byte[] toBytes() {
		byte[] bytesName;
		byte[] bytesValue;
		byte[] bytesFormula;
		byte[] bytesText;
		try {
			bytesName = name.getBytes("UTF-8");
			bytesValue = value.getBytes("UTF-8");
			bytesFormula = formula.getBytes("UTF-8");
			bytesText = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			return null;
		}
				
		// The constant parts total 52 bytes: five 4-byte codes (style, entry, default, decimals,
		// display item), two 8-byte doubles and four length prefixes. The UTF-8 lengths of the
		// name, value, formula and text are added to that.
		byte[] bytes = new byte[4 + 4 + bytesName.length + 4 + bytesValue.length + 4 + 4 + 8 + 4 + 8 + 4 + bytesFormula.length + 4 + 4 + bytesText.length];
		// This local cursor shadows the offset field, so the field is reached as this.offset in
		// the writes below.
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

		ByteUtils.writeDoubleBE(this.number, bytes, offset);	offset += 8;
		ByteUtils.writeIntBE(this.decimals, bytes, offset);	offset += 4;
		ByteUtils.writeDoubleBE(this.offset, bytes, offset);	offset += 8;
		ByteUtils.writeIntBE(bytesFormula.length, bytes, offset);	offset += 4;
		System.arraycopy(bytesFormula, 0, bytes, offset, bytesFormula.length);	offset += bytesFormula.length;
		
		// The display item code sits between the formula and the text, so a reader must take it
		// before the text.
		ByteUtils.writeIntBE(this.displayItemType, bytes, offset);	offset += 4;
		
		ByteUtils.writeIntBE(bytesText.length, bytes, offset);	offset += 4;
		System.arraycopy(bytesText, 0, bytes, offset, bytesText.length);	offset += bytesText.length;
		
		return bytes;
	}
	
	@Override
	public String getDisplayText() {
		// 条件は常に成立するため、文字列値を返す
		return DefaultValueType.DEFAULT_TYPE_CAL == DefaultValueType.DEFAULT_TYPE_CAL ? this.text : TextFormat.formatFixed(this.number, this.decimals);
	}
	
	public DisplayItemType getDisplayItemType() {
		return DisplayItemType.fromCode(this.displayItemType);
	}
	
	public String getOffsetText() {
		// Magnitudes within 1e-08 of zero count as no offset and give an empty string. A positive
		// offset gets an explicit "+", so 0.25 gives "+" followed by its formatted value, and a
		// negative offset is formatted as is.
		if(this.offset < -1e-08)
			return TextFormat.formatWithPrecision(this.offset, true);
		else if(this.offset > 1e-08)
			return "+" + TextFormat.formatWithPrecision(this.offset, true);
		else
			return "";
	}

	@Override
	public int getSize() {
		return 8;
	}
	
	@Override
	public void fromBytes(byte[] bytes) {
		try {
			// Like the other attributes, this starts past the 4-byte style tag. Exceptions are
			// swallowed, so fields after the failing read keep their previous values.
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

			this.number = ByteUtils.readDoubleBE(bytes, offset);	offset += 8;
			this.decimals = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			this.offset = ByteUtils.readDoubleBE(bytes, offset);	offset += 8;
			
			nLength = ByteUtils.readIntBE(bytes, offset);	offset += 4;
			this.formula = new String(Arrays.copyOfRange(bytes, offset, offset + nLength), "UTF-8");	offset += nLength;
			// Both trailing fields are optional: each is read only when at least four bytes
			// remain, so a shorter record keeps the current display item code or text.
			if (bytes.length >= offset + 4){
				this.displayItemType = ByteUtils.readIntBE(bytes, offset);	
				
				offset += 4;
			}
			//文字列値
			if (bytes.length >= offset + 4){
				nLength = ByteUtils.readIntBE(bytes, offset);	offset += 4;
				this.text = new String(Arrays.copyOfRange(bytes, offset, offset + nLength), "UTF-8");	offset += nLength;
			}
	
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void setDisplayText(String displayText) {
		// 条件は常に成立するため、文字列値に設定する
		if(DefaultValueType.DEFAULT_TYPE_CAL == DefaultValueType.DEFAULT_TYPE_CAL)
		{
			this.text = displayText;
		}
		else
		{
			this.number = GeoMath.parseDouble(displayText);
		}
	}
	
	public double getOffset() {
		return this.offset;
	}
	
	public int getDecimals() {
		return this.decimals;
	}
	
	public double getNumber() {
		return this.number;
	}
	
	public String getFormula() {
		return this.formula;
	}

	public void setOffset(double v) {
		this.offset = v;
	}
	
	public void setDecimals(int v) {
		this.decimals = v;
	}
	
	public void setNumber(double v) {
		this.number = v;
	}
	
	public void setDisplayItemType(DisplayItemType v) {
		this.displayItemType = v.getCode();
	}
	
	public void setFormula(String v) {
		this.formula = v;
	}
}
