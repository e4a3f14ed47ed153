/*
 * Shows a map preview of either a list of coordinate points or a single circle, and drives the
 * area-division tool that the map view owns. The user types names, areas or percentages into one
 * input field; OK, undo, cancel and finish buttons add, remove or clear the tool's elements, and
 * finishing turns the computed solutions into extra points on the map. After every change,
 * refreshButtons rebuilds the panel from the tool's state. Map view callbacks post messages to a
 * Handler, which refreshes the panel and redraws. initView passes the data to the map on a
 * background thread, and saveBitmap writes the map image to a JPEG file.
 */
package com.melvilor.setting;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.StakeoutManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.cad.element.AbstractPoint;
import app.cad.element.CadCircle;
import app.cad.element.CadElement;
import app.cad.element.ElementType2;
import app.cad.element.LengthElement;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;
import app.cad.element.TextElement;
import app.cad.tools.AreaDivisionTool;

/**
 * The preview data is held in two fields that exclude each other: a circle entity or a point list,
 * and each setter clears the other.
 */
public class CoordinateRangePreviewFragment extends CommonV4Fragment implements DrawCoordinateRangeView.DrawCoordinateRangeViewListener {
	/**
	 * Used here only to switch the busy state on and off around the background load in initView.
	 */
	protected CoordinateListFragment.CoordinateListListener	listener		= null;
	
	// 要素及其属性
    private CadElement                 			entityObject = null;
    /**
     * Set by setDataList and cleared by showEntityPreview; initView passes this list to the map
     * only when entityObject is null.
     */
    private ArrayList<PointEntity>				dataList = null;
    /**
     * Decides whether radioGroup_Display is shown, and is passed to the map view in initView.
     */
    private boolean							displayArea = false;
    
	public CoordinateRangePreviewFragment(CoordinateListFragment.CoordinateListListener _listener) {
		this.listener = _listener;
	}
	
	@Override
	public String getTitle() {
		return AppUtils.getStringRes(R.string.stakeout_map_preview);
	}
	
	@Override
	public boolean showsToolbar() {
		return true;
	}
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept, so a later call returns it without binding inputs or
		// listeners a second time.
		if (null != rootView) {
			return rootView;
		}
		
		rootView = inflater.inflate(R.layout.layout_coordinate_range_preview, container, false);
		bindInputView(inputView);
		bindButtonListeners();
		
		initView();
		
		return rootView;
	}

	@Override
	public void bindInputView(CustomInputView inputView) {
		super.bindInputView(inputView);
		bindInput(R.id.text_function_value, inputView);
	}

	private void bindButtonListeners() {
		bindClick(R.id.button_function_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelOperation();
			}
		});
		bindClick(R.id.button_function_value_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyInputValue();
			}
		});
		bindClick(R.id.button_function_undo, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				undoLastPoint();
			}
		});
		bindClick(R.id.button_function_finish, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishDivision();
			}
		});
		// Flips the side used by the division tool and redraws; nothing happens while no tool is
		// active.
		final RadioButton radioLeft = rootView.findViewById(R.id.radio_button_vertical);
		radioLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isClick) {
				DrawCoordinateRangeView mapView = (DrawCoordinateRangeView) rootView
						.findViewById(R.id.coordinateRangeView);
				AreaDivisionTool areaTool = mapView.getAreaDivisionPointTool();
				if (areaTool != null) {
					areaTool.setFlipSide(isClick);
					mapView.invalidate();
				}
			}
		});
		// Switches the tool between percent and area input and clears the typed value, because a
		// number entered in one unit means nothing in the other; the input suffix and type are
		// then reset.
		final RadioButton radioPercent = rootView.findViewById(R.id.radio_button_percentage);
		radioPercent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isClick) {
				DrawCoordinateRangeView mapView = (DrawCoordinateRangeView) rootView
						.findViewById(R.id.coordinateRangeView);
				AreaDivisionTool areaTool = mapView.getAreaDivisionPointTool();
				if (areaTool != null) {
					areaTool.setPercentMode(isClick);
					setText(R.id.text_function_value, "");
					updateInputView(areaTool.getNextElementType());
				}
			}
		});
	}

	/**
	 * Rebuilds the division panel from the tool's current state, and hides the whole panel when
	 * the map has no tool.
	 */
	public void refreshButtons() {
		DrawCoordinateRangeView mapView = (DrawCoordinateRangeView) rootView.findViewById(R.id.coordinateRangeView);
		AreaDivisionTool areaTool = mapView.getAreaDivisionPointTool();

		if (null != areaTool) {
			updateInfoIcon(areaTool.getIconRes());
			setViewVisibility(R.id.linearLayout_AreaDivision, View.VISIBLE);

			ElementType2 iconType = areaTool.getNextElementType();
			updateInputView(iconType);

			// 完成按钮
			if (areaTool.isReady()) {
				setViewVisibility(R.id.button_function_finish, View.VISIBLE);
			} else {
				setViewVisibility(R.id.button_function_finish, View.GONE);
			}

			// The method group appears only when the tool has an end index and is ready; the
			// division-type group appears only while the next input is an area or a percentage.
			setViewVisibility(R.id.radioGroup_Method, (areaTool.hasEndIndex() && areaTool.isReady()) ? View.VISIBLE : View.GONE);
			setViewVisibility(R.id.radioGroup_DivisionType, (iconType == ElementType2.ELEMENT_TYPE_AREA || iconType == ElementType2.ELEMENT_TYPE_PERCENT) ? View.VISIBLE : View.GONE);

			// 撤销按钮
			if (areaTool.canFinish2()) {
				setViewVisibility(R.id.button_function_undo, View.GONE);
			} else {
				setViewVisibility(R.id.button_function_undo, View.VISIBLE);
			}

			String infoText = areaTool.getDescription(getContext());
			setText(R.id.text_function_info, infoText);
		} else {
			setViewVisibility(R.id.linearLayout_AreaDivision, View.GONE);
		}
	}

	private void cancelOperation() {
		DrawCoordinateRangeView mapView = (DrawCoordinateRangeView) rootView.findViewById(R.id.coordinateRangeView);

		AreaDivisionTool areaTool = mapView.getAreaDivisionPointTool();
		if (null != areaTool) {
			// The entered elements are cleared, then the view is redrawn and the buttons refreshed.
			areaTool.clearElements();
		}
		// These run even without a tool, so refreshButtons then hides the panel.
		mapView.invalidate();
		refreshButtons();
	}

	/**
	 * A value still waiting behind a visible OK button is applied first; if it fails validation,
	 * finishing stops and the tool keeps its elements.
	 */
	private void finishDivision() {
		DrawCoordinateRangeView mapView = (DrawCoordinateRangeView) rootView.findViewById(R.id.coordinateRangeView);

		AreaDivisionTool areaTool = mapView.getAreaDivisionPointTool();
		if (areaTool != null) {
			if (rootView.findViewById(R.id.button_function_value_ok).getVisibility() == View.VISIBLE) {
				if (!applyInputValue())
					return;
			}

			ArrayList<PointEntity> dataList = new ArrayList<>();

			String label = areaTool.getLabelText();
			// With an end index, every solution becomes a point, named in order: label,
			// nextSerial(label), nextSerial of that, and so on.
			if (areaTool.hasEndIndex()) {
				ArrayList<Point3D> pointList = areaTool.computeSolutions();
				for (int i = 0; i < pointList.size(); ++i) {
					Point3D point = pointList.get(i);
					PointEntity pointEntry = new PointEntity();
					pointEntry.pointName = label;
					// The northing goes into x, the easting into y and the height into z, as
					// showEntityPreview reads them.
					pointEntry.x = point.north;
					pointEntry.y = point.east;
					pointEntry.z = point.height;

					dataList.add(pointEntry);
					label = TextFormat.nextSerial(label);
				}
			} else {
				// Without an end index, only the selected solution is kept; when there is none, an
				// empty list is passed on.
				Point3D point = areaTool.getSelectedSolution();
				if (point != null) {
					PointEntity pointEntry = new PointEntity();
					pointEntry.pointName = label;
					pointEntry.x = point.north;
					pointEntry.y = point.east;
					pointEntry.z = point.height;

					dataList.add(pointEntry);
				}
			}

			mapView.addExtraPoints(dataList);
			areaTool.clearElements();
			// Redraws the map and refreshes the panel after the points are added.
			cancelOperation();
		}
	}

	/**
	 * Returns false only when a text, area or percent entry fails validation. With no tool, or any
	 * other next element type, nothing is added and it still returns true.
	 */
	private boolean applyInputValue() {
		DrawCoordinateRangeView mapView = (DrawCoordinateRangeView) rootView.findViewById(R.id.coordinateRangeView);
		AreaDivisionTool areaTool = mapView.getAreaDivisionPointTool();

		ElementType2 iconType = ElementType2.ELEMENT_TYPE_NULL;
		if (areaTool != null) {
			iconType = areaTool.getNextElementType();
		}

		AbstractPoint element = null;

		if (iconType == ElementType2.ELEMENT_TYPE_TEXT) {

			TextElement textElement = new TextElement();
			element = textElement;
			textElement.text = getInputText(R.id.text_function_value);

			if (textElement.text.isEmpty()) {
				showToast(R.string.string_prompt_input_can_not_none);
				return false;
			}

			// The label height is 14sp converted to map length at the current zoom, so it is
			// stored in map units.
			textElement.scale = mapView.getScreenMapConvert().toMapLength(AppUtils.spToPx(getContext(), 14));
		} else if (iconType == ElementType2.ELEMENT_TYPE_AREA) {
			String value = getInputText(R.id.text_function_value);
			// An empty field rejects the entry without a toast.
			if (value.isEmpty())
				return false;

			double scale = GeoMath.parseDouble(value);
			// The area is typed in the project's unit and converted to meters before the check.
			// Both bounds are exclusive: a value equal to either bound is rejected.
			scale = ProjectManager.getInstance().getUnitType().convertToMeters(scale);

			if (scale <= areaTool.getLowerBound() || scale >= areaTool.getUpperBound()) {
				showToast(R.string.string_prompt_input_value_error);
				return false;
			}

			LengthElement lenghtElement = new LengthElement();
			element = lenghtElement;
			lenghtElement.scale = scale;
		} else if (iconType == ElementType2.ELEMENT_TYPE_PERCENT) {
			String value = getInputText(R.id.text_function_value);
			if (value.isEmpty())
				return false;

			double scale = GeoMath.parseDouble(value);
			// A percentage is checked unconverted against the same tool bounds.
			if (scale <= areaTool.getLowerBound() || scale >= areaTool.getUpperBound()) {
				showToast(R.string.string_prompt_input_value_error);
				return false;
			}

			LengthElement lenghtElement = new LengthElement();
			element = lenghtElement;
			lenghtElement.scale = scale;
		}

		if (null != element && areaTool != null) {
			areaTool.addElement(element);
			mapView.invalidate();
			refreshButtons();

			iconType = areaTool.getNextElementType();
			switch (iconType) {
			case ELEMENT_TYPE_TEXT:
				// When the next input is another name, it is prefilled with the serial that
				// follows the last stakeout point name; when it is an area, the field is cleared.
				setText(R.id.text_function_value, TextFormat.nextSerial(StakeoutManager.getInstance().getLastPointName()));
				break;
			case ELEMENT_TYPE_AREA:
				setText(R.id.text_function_value, "");
				break;
			default:
				break;
			}
		}

		return true;
	}

	private void undoLastPoint() {
		DrawCoordinateRangeView mapView = (DrawCoordinateRangeView) rootView.findViewById(R.id.coordinateRangeView);
		AreaDivisionTool areaTool = mapView.getAreaDivisionPointTool();

		if (null != areaTool) {
			// The last element is read before removal, so that a removed length can be written
			// back into the field for editing.
			AbstractPoint lastPoint = areaTool.getLastPoint();
			areaTool.removeLast();
			mapView.invalidate();
			refreshButtons();

			if (lastPoint instanceof LengthElement) {
				setText(R.id.text_function_value, TextFormat.formatWithPrecision(((LengthElement)lastPoint).scale, true));
			}
		}
	}

	/**
	 * Puts a 40dp square icon to the left of the info text; if the drawable cannot be loaded or
	 * set up, the icon is removed instead.
	 */
	private void updateInfoIcon(int resId) {
		TextView textView = (TextView) rootView.findViewById(R.id.text_function_info);
		Drawable drawable = null;
		try {
			drawable = getResources().getDrawable(resId);
			int w = (int) AppUtils.dpToPx(getContext(), 40);
			drawable.setBounds(0, 0, w, w);
			textView.setCompoundDrawables(drawable, null, null, null);
		} catch (Exception e) {
			textView.setCompoundDrawables(null, null, null, null);
		}
	}

	private void updateInputView(ElementType2 elementType) {
		if (null == rootView) {
			return;
		}

		CustomEditText editText = (CustomEditText) rootView.findViewById(R.id.text_function_value);
		String inputValue = editText.getText().toString();

		// The suffix shows the project's unit label for areas, "%" for percentages, and nothing
		// for other types.
		if (elementType == ElementType2.ELEMENT_TYPE_AREA) {
			editText.setDisplayText(ProjectManager.getInstance().getUnitType().getUnitLabel());
		} else if (elementType == ElementType2.ELEMENT_TYPE_PERCENT) {
			editText.setDisplayText("%");
		} else {
			editText.setDisplayText("");
		}

		switch (elementType) {
		case ELEMENT_TYPE_TEXT:
			editText.setVisibility(View.VISIBLE);
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		case ELEMENT_TYPE_AREA:
		case ELEMENT_TYPE_PERCENT:
		case ELEMENT_TYPE_ANGLE:
			editText.setVisibility(View.VISIBLE);
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// The existing text is parsed only as a check. Text that does not parse is cleared, so
			// a name like "P12" left over from a text step is emptied when an area step follows.
			try {
				double value = Double.valueOf(inputValue).doubleValue();
			} catch (NumberFormatException e) {
				editText.setText("");
			}
			break;
		case ELEMENT_TYPE_NUMBER:
			editText.setVisibility(View.VISIBLE);
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			try {
				int value = Integer.valueOf(inputValue).intValue();
			} catch (NumberFormatException e) {
				editText.setText("");
			}
			break;
		// Any other element type hides the field, and the OK button below follows the field's
		// visibility.
		default:
			editText.setVisibility(View.GONE);
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		}

		// 确定按钮
		setViewVisibility(R.id.button_function_value_ok, editText.getVisibility());
	}

	/**
	 * Message 1 (data changed) refreshes the panel, copies the flip and percent radio states back
	 * into the tool, and redraws. Message 2 only redraws. Both are posted by the listener
	 * callbacks below.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				refreshButtons();
				
				DrawCoordinateRangeView mapView = (DrawCoordinateRangeView) rootView
						.findViewById(R.id.coordinateRangeView);
				
				// 更新图形内对象
				AreaDivisionTool areaTool = mapView.getAreaDivisionPointTool();
				if (areaTool != null) {
					areaTool.setFlipSide(isChecked(R.id.radio_button_vertical));
					areaTool.setPercentMode(isChecked(R.id.radio_button_percentage));
				}
				
				if (null != mapView) {
					mapView.invalidate();
				}
				break;
				
			case 2:
				DrawCoordinateRangeView mapView2 = (DrawCoordinateRangeView) rootView
						.findViewById(R.id.coordinateRangeView);
				if (null != mapView2) {
					mapView2.invalidate();
				}
				break;
				
			default:
				break;
			}
		}
	};

	/**
	 * When the target lies outside external storage, the image is first written under the same
	 * file name in the project cache directory, deleting any old copy, and is moved to the target
	 * only on success. Otherwise it is written in place and the file update is announced.
	 */
	public boolean saveBitmap(String strFileName) {
		String strTempFile = strFileName;
		if (FileStorageUtils.isOutsideExternalStorage(strTempFile)) {
			// 先保存到应用临时目录
			strTempFile = ProjectManager.getInstance().getCacheDir() + "/" + (new File(strTempFile)).getName();

			File file = new File(strTempFile);
			if (file.exists()) {
				file.delete();
			}
		}

		boolean result = false;
        Bitmap bitmap = null;
        try {
        	DrawCoordinateRangeView mapView = (DrawCoordinateRangeView) rootView.findViewById(R.id.coordinateRangeView);
        	bitmap = mapView.getBitmapContent();

            // 保存图像
            FileOutputStream fileOutputStream = new FileOutputStream(strTempFile);
            BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream);

            if (null != bitmap)
            {
                // JPEG at quality 100; with a null bitmap nothing is written, but the call still
                // counts as a success.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }

            outputStream.flush();
            outputStream.close();

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

		// The bitmap is recycled after the attempt, whether or not the write succeeded.
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

		if (result) {
			if (!strTempFile.equals(strFileName)) {
				FileStorageUtils.moveFile(strTempFile, strFileName);
			} else {
				AppUtils.notifyFileUpdated(strFileName);
			}
		}

		return result;
	}

	public void setDisplayGroupVisible(boolean displayArea) {
		// The flag is kept so that initView can pass it to the map view later.
		this.displayArea = displayArea;
		
		setViewVisibility(R.id.radioGroup_Display, this.displayArea ? View.VISIBLE : View.GONE);
	}
    /**
     * Builds a circle from the entity's x/y/z as northing/easting/height, with the radius as a
     * length element. The map receives it only in initView, which then prefers it over any list.
     */
    public void showEntityPreview(PointEntity entity, double radius) {
        dataList = null;
        
        Point3D centerPoint = new Point3D();
        centerPoint.north = entity.x;
        centerPoint.east = entity.y;
        centerPoint.height = entity.z;
        
        LengthElement lengthElement = new LengthElement();
        lengthElement.scale = radius;
        
        entityObject = new CadCircle();
        entityObject.addElement(centerPoint);
        entityObject.addElement(lengthElement);
        
        entityObject.onChanged();
    }

	public void setDataList(ArrayList<PointEntity> dataList) {
        this.dataList = dataList;
        this.entityObject = null;
    }

	@Override
	public void onDataChanged() {
		// Map callbacks are routed through the handler rather than touching views directly.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onRedrawRequested() {
		handler.sendEmptyMessage(2);
	}

	/**
	 * Marks the listener busy, then on a worker thread hands either the circle or the point list
	 * to the map, fits the view to it, and clears the busy state.
	 */
	@Override
	public void initView() {
		if (null == rootView) {
			return;
		}
		
		// 视图旋转
		final RadioButton radioRotate = rootView.findViewById(R.id.radio_button_3d);
		radioRotate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isClick) {
				// Switches the map between 2D and 3D display as the radio is checked.
				DrawCoordinateRangeView mapView = rootView.findViewById(R.id.coordinateRangeView);
				mapView.setDisplay3D(isClick);
			}
		});
		
		DrawCoordinateRangeView mapView = (DrawCoordinateRangeView) rootView.findViewById(R.id.coordinateRangeView);
		// 显示默认控件
		this.setViewVisibility(R.id.radioGroup_Display, (displayArea ? View.VISIBLE : View.GONE));
		
		mapView.setChangeListener(this);
		
		if (listener != null) {
			listener.setBusy(true);
		}
		
		new Thread(new Runnable() {
            @Override
            public void run() {
        		// Looked up again here because this code runs on the worker thread.
        		DrawCoordinateRangeView mapView = (DrawCoordinateRangeView) rootView.findViewById(R.id.coordinateRangeView);
        		mapView.setDisplayArea(displayArea);
            	if (entityObject != null) {
            		mapView.setEntityCadObject(entityObject);
            	} else {
            		mapView.setDataList(dataList);
            	}
        		mapView.fitScreenToData();
        		
        		if (listener != null) {
					listener.setBusy(false);
				}
            }
        }).start();
	}
}
