/*
 * Shows a titled panel whose body is a grid of tappable items built from three parallel lists of
 * labels, icons and values. Items are added through the add methods and appear only when
 * refreshRows runs. That rebuild fills rows of up to columnCount items, using icon rows if any
 * icon was added and text rows otherwise. Taps go to the listener set with setOnClickListener.
 * With deletion enabled, a long press puts text rows into a delete mode tracked by the changed
 * flag until the next rebuild.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.survey.function.FunctionType;

import java.util.ArrayList;

/**
 * 列表展示控件
 * 
 * 按列数分行显示功能列表
 * 
 * 属性读取自 CustomTextViewAttr
 * 
 */
public class CustomItemListLayout extends FrameLayout {

	/**
	 * Items per row; the constructor sets 5 when the layout mode is 2 and 3 otherwise. Row
	 * building fills at most 4 icon or 5 text slots whatever this holds.
	 */
	private int						columnCount		= 3;
	/**
	 * Position of the highlighted item, -1 for none; read only when rows are rebuilt.
	 */
	private int						selectIndex		= -1;
	private int						functionId		= -1;

	protected View					contentView		= null;

	private boolean					enableDelete	= false;

	/**
	 * Parallel lists matched by index. Once any icon exists, refreshRows reads icons.get(i) for
	 * every text index, so items must all have icons or all lack them.
	 */
	private ArrayList<String>		texts			= new ArrayList<>();
	private ArrayList<Bitmap>		icons			= new ArrayList<>();
	private ArrayList<Integer>		values			= new ArrayList<>();

	/**
	 * Delete-mode flag shared with the rows through isSelectionMode: set by a long press, cleared
	 * whenever the rows are rebuilt.
	 */
	private boolean					changed			= false;

	// 长按删除相关
	private CustomListItemRow.OnItemLongClickListener	rowLongClickListener	= new CustomListItemRow.OnItemLongClickListener() {

		@Override
		public void onLongPress(String strText, int nValue) {
			changed = true;
		}
		
		@Override
		public void clearSelection() {
			refreshRows();
		}
		
		@Override
		public boolean isSelectionMode() {
			return changed;
		}
		
		// A delete tap is reported through the same item-selected callback as a normal tap.
		@Override
		public void onDeleteClick(String strText, int nValue) {
			if (rowClickListener != null) {
				rowClickListener.onItemSelected(strText, nValue);
			} 
		}
		
	};
	
	/**
	 * Handed to each row as it is built, so set it before refreshRows; rows already built keep the
	 * old one.
	 */
	private CustomListItemRow.OnItemClickListener	rowClickListener	= null;

	public CustomItemListLayout(Context context) {
		this(context, null);
	}

	public CustomItemListLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomItemListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// 获取XML布局参数
		TypedArray typedArray = context.obtainStyledAttributes(attrs, com.melvilor.mapsurvey.R.styleable.CustomTextViewAttr);
		
		Drawable drawable2 = typedArray.getDrawable(1);
		String strText2 = typedArray.getString(2);

		typedArray.recycle();

		int deviceType = AppUtils.getLayoutMode();
		columnCount = (deviceType == 2) ? 5 : 3;

		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.layout_custom_result, this);
		
		if (null != strText2 && !strText2.isEmpty())
		{
			setText(strText2);
		}
				
		if (null != drawable2) {
			View imageViewRight = contentView.findViewById(R.id.imageView_Right);
			// Both background calls need API 16, so below it the attribute drawable is not
			// applied; when it is applied, the frame's own background is removed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				imageViewRight.setBackground(drawable2);
				this.setBackground(null);
			}
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			contentView.findViewById(R.id.linearLayout_Content).setBackground(null);
		}
	}

	public void addItem(FunctionType item) {
		texts.add(item.getLabel());
		icons.add(item.getIcon(true));
		values.add(item.getOrdinal());
	}
	
	public void addFunction(FunctionType item) {
		addItem(item);
	}

	public void clear() {
		clearItems();
	}

	public void refresh() {
		refreshRows();
	}

	/**
	 * Uses the current item count as the value, so the value equals the item's position when every
	 * item was added this way; e.g. a third text gets 2.
	 */
	public void addText(String strText) {
		addTextWithValue(strText, values.size());
	}
	
	public void addTextWithValue(String strText, int nValue) {
		texts.add(strText);
		values.add(nValue);
	}
	
	public void addIconItem(String strText, Bitmap icon, int nValue) {
		texts.add(strText);
		icons.add(icon);
		values.add(nValue);
	}
	
	public int getFunctionId() {
		return functionId;
	}
	
	public void clearItems() {
		texts.clear();
		icons.clear();
		values.clear();
	}

	public void hideName() {
		TextView textViewName = (TextView) contentView.findViewById(R.id.textView_Name);
		textViewName.setVisibility(View.GONE);
	}
	
	public int getItemCount() {
		return texts.size();
	}

	// 刷新多行数据
	public void refreshRows() {
		// Rebuilds every row from the lists; call it after adding items, changing selectIndex or
		// toggling delete.
		if (null == contentView) {
			return;
		}
		LinearLayout linearLayoutValue = (LinearLayout) contentView.findViewById(R.id.linearLayout_Value);
		linearLayoutValue.removeAllViews();
		changed = false;
		if (icons.size() > 0) {

			// 图标行每行最多显示4项
			for (int i = 0; i < texts.size(); i++) {
				CustomListIconItemRow customListText1Row = new CustomListIconItemRow(linearLayoutValue.getContext());
				customListText1Row.setColumnCount(columnCount);
				customListText1Row.setOnClickListener(rowClickListener);
				customListText1Row.addValueHighlighted(this.texts.get(i), icons.get(i), values.get(i), selectIndex == i);

				if (columnCount >= 2) {
					i++;
					if (i < texts.size()) {
						customListText1Row.addValueHighlighted(texts.get(i), icons.get(i), values.get(i), selectIndex == i);
					}
				}

				if (columnCount >= 3) {
					i++;
					if (i < texts.size()) {
						customListText1Row.addValueHighlighted(texts.get(i), icons.get(i), values.get(i), selectIndex == i);
					}
				}

				if (columnCount >= 4) {
					i++;
					if (i < texts.size()) {
						customListText1Row.addValueHighlighted(texts.get(i), icons.get(i), values.get(i), selectIndex == i);
					}
				}

				linearLayoutValue.addView(customListText1Row);
			}
		} else {
			
			// 文本行每行最多显示5项
			for (int i = 0; i < texts.size(); i++) {
				CustomListItemRow customListText1Row = new CustomListItemRow(linearLayoutValue.getContext());
				customListText1Row.setColumnCount(columnCount);
				
				// The long-press listener is attached only if deletion is enabled at rebuild time.
				if (enableDelete) {
					customListText1Row.setOnLongClickListener(rowLongClickListener);
				}
				customListText1Row.setOnClickListener(rowClickListener);
				customListText1Row.addValueWithHighlight(this.texts.get(i), values.get(i), selectIndex == i);

				if (columnCount >= 2) {
					i++;
					if (i < texts.size()) {
						customListText1Row.addValueWithHighlight(texts.get(i), values.get(i), selectIndex == i);
					}
				}

				if (columnCount >= 3) {
					i++;
					if (i < texts.size()) {
						customListText1Row.addValueWithHighlight(texts.get(i), values.get(i), selectIndex == i);
					}
				}
				
				if (columnCount >= 4) {
					i++;
					if (i < texts.size()) {
						customListText1Row.addValueWithHighlight(texts.get(i), values.get(i), selectIndex == i);
					}
				}
				
				if (columnCount >= 5) {
					i++;
					if (i < texts.size()) {
						customListText1Row.addValueWithHighlight(texts.get(i), values.get(i), selectIndex == i);
					}
				}

				linearLayoutValue.addView(customListText1Row);
			}
		}
	}

	/**
	 * Unlike the other setters, this one rebuilds at once.
	 */
	public void setColumnCount(int nColumnCount) {
		columnCount = nColumnCount;
		refreshRows();
	}

	public void setControlBackground(int color) {
		View linearLayout_Content = contentView.findViewById(R.id.linearLayout_Content);
		linearLayout_Content.setBackgroundColor(color);
	}
	
	public void setEnableDelete(boolean enable) {
		enableDelete = enable;
	}

	// 标记功能ID
	public void setFunctionId(int nFunctionId) {
		functionId = nFunctionId;
	}
	
	public void setName(String strName) {
		TextView textViewName = (TextView) contentView.findViewById(R.id.textView_Name);
		textViewName.setVisibility(View.VISIBLE);
		textViewName.setText(strName);
	}

	/**
	 * Overloads View.setOnClickListener with the row listener type; it does not make this frame
	 * itself clickable.
	 */
	public void setOnClickListener(CustomListItemRow.OnItemClickListener listener) {
		rowClickListener = listener;
	}

	/**
	 * The right button is shown only while a listener is set; null hides it.
	 */
	public void setOnRightClickListener(OnClickListener listener) {
		View imageButton_Right = contentView.findViewById(R.id.imageButton_Right);
		imageButton_Right.setOnClickListener(listener);
		imageButton_Right.setVisibility(listener != null ? View.VISIBLE : View.GONE);
	}

	public void setRightBackground(int drawable) {
		View imageView_Right = contentView.findViewById(R.id.imageView_Right);
		imageView_Right.setBackgroundResource(drawable);
	}

	public void setSelectIndex(int nSelectIndex) {
		selectIndex = nSelectIndex;
	}

	/**
	 * The title row becomes visible whenever text is set, including from the constructor
	 * attribute.
	 */
	public void setText(String text) {
		TextView textViewTitle = (TextView) contentView.findViewById(R.id.textView_Title);
		textViewTitle.setText(text);

		View linearLayout_Title = contentView.findViewById(R.id.linearLayout_Title);
		linearLayout_Title.setVisibility(View.VISIBLE);
	}
}
