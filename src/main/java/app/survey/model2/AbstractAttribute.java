/*
 * Base type for survey attributes: it keeps the name, value, entry type and default-value type
 * that every subclass inherits, and declares what each subclass must supply: the binary round trip
 * (toBytes and fromBytes), the display text and the data size. By default the offset text is empty
 * and the display item type is DISPLAY_ITEM_TYPE_NULL.
 */
package app.survey.model2;

import com.melvilor.survey.function.DisplayItemType;

public abstract class AbstractAttribute {

	protected String name = "";	// 名称

	protected String value = "";

	protected EnterType enterType = EnterType.ENTER_TYPE_NORMAL;	// キーの入力タイプ

	protected DefaultValueType defaultType = DefaultValueType.DEFAULT_TYPE_NULL;	// 値の設定タイプ
	
	// データサイズ
	public abstract int getSize();
	
	public abstract AttributeStyle getStyle();

	public abstract byte[] toBytes();
	
	public abstract void fromBytes(byte[] bytes);
	
	// 表示用
	abstract public String getDisplayText();
	
	// 表示用
	public void setDisplayText(String displayText) {
	}
	
	public String getOffsetText() {
		return "";
	}

	public DefaultValueType getDefaultType() {
		return this.defaultType;
	}

	public EnterType getEnterType() {
		return this.enterType;
	}

	public DisplayItemType getDisplayItemType() {
		return DisplayItemType.DISPLAY_ITEM_TYPE_NULL;
	}

	public String getName() {
		return this.name;
	}

	public String getValue() {
		return this.value;
	}
	
	public void setDefaultType(DefaultValueType v) {
		this.defaultType = v;
	}

	public void setEnterType(EnterType v) {
		this.enterType = v;
	}
	
	public void setName(String v) {
		this.name = v;
	}

	public void setValue(String v) {
		this.value = v;
	}
}
