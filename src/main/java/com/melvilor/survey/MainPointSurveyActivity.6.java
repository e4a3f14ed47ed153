package com.melvilor.survey;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.CustomGridQuickCodeAdapter;
import com.melvilor.base.GeoMath;
import com.melvilor.base.widget.SurveyOverlayDrawer;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.survey.electric.ElectricPointCustomSaveActivity;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.electric.dh.ElectricPointSaveActivity_DH;
import com.melvilor.survey.electric.sw.ElectricPointSaveActivity_SW;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.OffsetPointSaveActivity;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.RecordDataType;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyPointInputSaveActivity;
import com.melvilor.survey.record.SurveyPointSaveActivity;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.record.TpsPointSaveActivity;
import app.cad.device.data.DeviceManager;
import app.entity.table.EntityLayer;
import app.cad.element.AbstractPoint;
import app.cad.element.AngleElement;
import app.cad.element.CadElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.DxfLayer;
import app.cad.element.ElementType2;
import app.cad.element.EntityRef;
import app.cad.element.EntityType;
import app.cad.element.ImageEntity;
import app.cad.element.LengthElement;
import app.cad.element.NumberElement;
import app.cad.element.Point3D;
import app.cad.element.TextElement;
import app.cad.tools.ToolManager;
import java.util.ArrayList;
import org.osmdroid.views.MapView;

/**
 * 主测量界面控制类
 */
public class MainPointSurveyActivity extends CommonEventBaseActivity
		implements View.OnClickListener,
		OnMapReadyCallback ,
		com.melvilor.base.widget.ItemClickListener,
		SurveyMenuHelper.Host,
		RecordListener,
		DrawPanelView.DrawPanelListener
		{
	
	private RecyclerView							recyclerView = null;
	private CustomGridQuickCodeAdapter				quickCodeAdapter = new CustomGridQuickCodeAdapter(false);

	private GoogleMap 								googleMap = null;
	private MapView 								osmMapView = null;
	private com.naver.maps.map.MapView 				naverMapView = null;
	private boolean									mapReady = false;
	private net.daum.mf.map.api.MapView 			daumMapView = null;
	private com.yandex.mapkit.mapview.MapView 		yandexMapView = null;

	private DrawPanelView							drawPanelView = null;

	private boolean									compassEnabled = false;
	
	private HeadingSensorListener	pointSurveyHelper;
	
	private FunctionType	functionType = FunctionType.FUNCTION_TYPE_NULL;

	private boolean isInitialized = false;
	private boolean isPanelExpanded = false;
	private boolean isRecordPending = false;
	
	private int selectedIndex = -1;
	
	private final int MSG_CAD_REFRESH_DISPLAY;
	private final int MSG_CAD_CLEAR_CACHE;

	private final int MSG_CAD_REFRESH;
	private final int MSG_DISPLAY_REFRESH;
	private final int MSG_CACHE_HIDE;
	private final int MSG_CACHE_SHOW;
	private final int MSG_SLAM_BUTTON;
	private final int MSG_CAD_EXPORT;

	/**
	 * Converts the typed function value into one element and hands it to the active tool, or else
	 * to the entity being drawn. Returns false with nothing consumed when neither is active, the
	 * field is empty, the value is out of range, or the element type has no branch here.
	 */
	private boolean saveFunctionInput() {
		if (!CadDataManager.getInstance().hasCurrentEntity() && !ToolManager.getInstance().hasTool()) {
			return false;
		}

		ElementType2 elementType = ElementType2.ELEMENT_TYPE_NULL;
		// The tool takes precedence over the current entity, so when both exist the tool's element
		// type decides the parsing.
		if (ToolManager.getInstance().hasTool()) {
			elementType = ToolManager.getInstance().getElementType2();
		} else if (CadDataManager.getInstance().hasCurrentEntity()) {
			elementType = CadDataManager.getInstance().getCurrentEntityType();
		}

		AbstractPoint element = null;
		if (elementType == ElementType2.ELEMENT_TYPE_TEXT) {
			String functionValue = getTextValue(R.id.text_function_value);
			if (functionValue.isEmpty()) {
				// 输入属性不完整
				showMessage(getString(R.string.string_prompt_input_can_not_none));
				return false;
			}

			TextElement textElement = new TextElement();
			textElement.text = functionValue;
			// Text height is fixed at 14 dp on screen and converted to map units at the current
			// zoom, so the stored size depends on the zoom level when the text is entered.
			textElement.scale = getDrawPanelView().getScreenMapConvert().toMapUnits(AppUtils.dp2px(this, 14));
			element = textElement;
		} else if (elementType == ElementType2.ELEMENT_TYPE_LENGTH) {
			String functionValue = getTextValue(R.id.text_function_value);
			if (functionValue.isEmpty()) {
				// 输入属性不完整
				showMessage(getString(R.string.string_prompt_input_can_not_none));
				return false;
			}

			double dValue = GeoMath.parseDouble(functionValue);
			// Length bounds are compared in meters after unit conversion, so the bounds must be
			// given in meters, not in the display unit.
			dValue = ProjectManager.getInstance().getLengthUnit().convertToMeters(dValue);
			if (ToolManager.getInstance().hasTool()) {
				// Both bounds are exclusive; a value equal to either bound is rejected. The check
				// only runs with a tool, so entity input is not range checked.
				if (dValue <= ToolManager.getInstance().getLowerBound() || dValue >= ToolManager.getInstance().getUpperBound()) {
					showMessageById(R.string.string_prompt_input_value_error);
					return false;
				}
			}

			LengthElement lengthElement = new LengthElement();
			lengthElement.scale = dValue;
			element = lengthElement;
		}
		else if (elementType == ElementType2.ELEMENT_TYPE_AREA) {
			String functionValue = getTextValue(R.id.text_function_value);
			if (functionValue.isEmpty()) {
				// 输入属性不完整
				showMessage(getString(R.string.string_prompt_input_can_not_none));
				return false;
			}

			double dValue = GeoMath.parseDouble(functionValue);
			// Area input is converted with the project area unit before the bounds check and is
			// carried in a LengthElement's scale field.
			dValue = ProjectManager.getInstance().getAreaUnit().convertArea(dValue);
			if (ToolManager.getInstance().hasTool()) {
				if (dValue <= ToolManager.getInstance().getLowerBound() || dValue >= ToolManager.getInstance().getUpperBound()) {
					showMessageById(R.string.string_prompt_input_value_error);
					return false;
				}
			}

			LengthElement lengthElement = new LengthElement();
			lengthElement.scale = dValue;
			element = lengthElement;
		}
		else if (elementType == ElementType2.ELEMENT_TYPE_PERCENT) {
			String functionValue = getTextValue(R.id.text_function_value);
			if (functionValue.isEmpty()) {
				// 输入属性不完整
				showMessage(getString(R.string.string_prompt_input_can_not_none));
				return false;
			}

			double dValue = GeoMath.parseDouble(functionValue);
			// Percent, angle and number are checked against the tool bounds even when no tool is
			// active and the input goes to the current entity.
			if (dValue <= ToolManager.getInstance().getLowerBound() || dValue >= ToolManager.getInstance().getUpperBound()) {
				showMessageById(R.string.string_prompt_input_value_error);
				return false;
			}

			LengthElement lengthElement = new LengthElement();
			lengthElement.scale = dValue;
			element = lengthElement;
		}
		else if (elementType == ElementType2.ELEMENT_TYPE_ANGLE) {
			String functionValue = getTextValue(R.id.text_function_value);
			if (functionValue.isEmpty()) {
				// 输入属性不完整
				showMessage(getString(R.string.string_prompt_input_can_not_none));
				return false;
			}

			double dValue = GeoMath.parseDouble(functionValue);
			if (dValue <= ToolManager.getInstance().getLowerBound() || dValue >= ToolManager.getInstance().getUpperBound()) {
				showMessageById(R.string.string_prompt_input_value_error);
				return false;
			}

			AngleElement angleElement = new AngleElement();
			angleElement.angle = dValue;
			element = angleElement;
		}
		else if (elementType == ElementType2.ELEMENT_TYPE_NUMBER) {
			String functionValue = getTextValue(R.id.text_function_value);
			if (functionValue.isEmpty()) {
				// 输入属性不完整
				showMessage(getString(R.string.string_prompt_input_can_not_none));
				return false;
			}

			// Parsed as an integer, so any fractional part typed by the user is not kept in the
			// number element.
			int dValue = GeoMath.parseInt(functionValue);
			if (dValue <= ToolManager.getInstance().getLowerBound() || dValue >= ToolManager.getInstance().getUpperBound()) {
				showMessageById(R.string.string_prompt_input_value_error);
				return false;
			}

			NumberElement numberElement = new NumberElement();
			numberElement.number = dValue;
			element = numberElement;
		}
		else if (elementType == ElementType2.ELEMENT_TYPE_IMAGE) {
			String functionValue = getTextValue(R.id.text_function_value);
			if (functionValue.isEmpty()) {
				// 输入属性不完整
				showMessage(getString(R.string.string_prompt_input_can_not_none));
				return false;
			}

			ImageEntity imageEntity = new ImageEntity();
			imageEntity.path = functionValue;
			element = imageEntity;
		}

		if (element != null) {
			if (ToolManager.getInstance().hasTool()) {
				ToolManager.getInstance().addElement2(element);
				refreshFunctionPanel();

				// After each accepted tool input, the field is refilled with the tool's hint for
				// its next expected input instead of being cleared.
				final String hint = ToolManager.getInstance().getHint();
				setViewText(R.id.text_function_value, hint);
			} else if (CadDataManager.getInstance().hasCurrentEntity()) {
				CadDataManager.getInstance().handleInput(element);
				refreshFunctionPanel();

				// An image input ends the current survey point right away; other element types
				// leave the entity open for further input.
				if (elementType == ElementType2.ELEMENT_TYPE_IMAGE) {
					finishSurveyPoint(false);
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * Undoes the last input in the same priority order as saving: tool first, then current entity,
	 * then geometry work mode.
	 */
	private void restoreFunctionValue() {
		if (ToolManager.getInstance().hasTool()) {
			// The last element is read before it is removed so its value can be put back into the
			// input field for editing.
			AbstractPoint element = ToolManager.getInstance().getLastElement();
			ToolManager.getInstance().removeLast2();

			if (element instanceof NumberElement) {
				setViewText(R.id.text_function_value,
						TextFormat.formatInt(((NumberElement) element).number));
			} else if (element instanceof LengthElement) {
				setViewText(R.id.text_function_value,
						TextFormat.formatWithPrecision(
								ProjectManager.getInstance().getLengthUnit().convertFromMeters(
										((LengthElement) element).scale), true));
			} else if (element instanceof TextElement) {
				setViewText(R.id.text_function_value, TextFormat.formatTrimmed(((TextElement) element).text, Boolean.TRUE));
			}
			else if (element instanceof ImageEntity) {
				setViewText(R.id.text_function_value, TextFormat.formatTrimmed(((ImageEntity) element).path, Boolean.TRUE));
			}

			refreshFunctionPanel();
		}
		else if (CadDataManager.getInstance().hasCurrentEntity()) {
			CadDataManager.getInstance().isCurrentEntityClosed();
			CadElement cadEntity = CadDataManager.getInstance().getCurrentEntity();

			// Overlay items are cleared first so snap candidates from an earlier state never
			// remain when the entity has no points.
			SurveyOverlayDrawer.items.clear();
			if (cadEntity instanceof CadPolylineEntity) {
				if (cadEntity.getElementCount2() > 0) {
					// Snap candidates are collected relative to the last vertex of the polyline
					// being drawn.
					Point3D pointStart = (Point3D)cadEntity.getElement(cadEntity.getElementCount2()-1);

					final ArrayList<EntityRef> touchedItems = CadDataManager.getInstance().findEntities(
							new PointF(0, 0),
							new PointF(drawPanelView.getWidth(), drawPanelView.getHeight()),
							drawPanelView.getScreenMapConvert(),
							20);
					for (int i = 0; i < touchedItems.size(); ++i) {
						SurveyOverlayDrawer.items.addAll(touchedItems.get(i).getEntity().getPoints(pointStart));
					}
				}
			}
			refreshFunctionPanel();
		}
		else if (getWorkMode().isGeometryType()) {
			EntityLayer.getInstance().undo();
			refreshGeometry();
		}
	}

	/**
	 * Starting with ENTITY_TYPE_NULL ends entity drawing: the function panel is hidden and screen
	 * point picking is turned off.
	 */
	private void applyEntitySelection(DxfLayer dxfLayer, EntityType entityType) {
		CadDataManager.getInstance().startNewEntity(dxfLayer, entityType);
		if (entityType == EntityType.ENTITY_TYPE_NULL) {
			setViewVisibility(R.id.linearLayout_Function, View.GONE);
			drawPanelView.removeClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT);
		} else {
			setViewVisibility(R.id.linearLayout_Function, View.VISIBLE);
			drawPanelView.setScreenClickMode(ClickMode.MODE_CLICK_SCREEN_SELECT_POINT);
			// The input field is cleared so a value left from an earlier entity is not applied to
			// the new one.
			setViewText(R.id.text_function_value, "");

			setFunctionInfoIcon(CadDataManager.getInstance().getCurrentEntityIconRes());

			refreshFunctionPanel();
		}

		// The bottom menu is hidden only while the function panel is shown; it is not shown again
		// here when the panel is hidden.
		if (findViewById(R.id.linearLayout_Function).getVisibility() == View.VISIBLE) {
			setViewVisibility(R.id.linearLayout_MenuBottom, View.GONE);
		}
		notifyEvent(SurveyMenuHelper.EventType.EVENT_TYPE_REFRESH_MENU);
	}

	/**
	 * Chooses how a point is recorded: manual entry, a save dialog, an electric line form, or
	 * direct recording. The checks run in this order and the first match returns.
	 */
	private void startPointSave() {
		// 检查是否手工输入点信息
		if (getWorkMode() == WorkMode2.WORK_MODE_SURVEY &&
				StakeoutManager.getInstance().getPoints().size() <= 0 &&
				!isDeviceReady() &&
				ProjectManager.getInstance().isOpened()) {
			startActivityForResult(new Intent(AppUtils.context, SurveyPointInputSaveActivity.class), FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
			return;
		}

		// 归档前检查是否需要弹出保存界面
		boolean showSaveDialog = false;
		// A save dialog is only considered when code selection is needed and the record does not
		// require a base station.
		if (PointSurveyConfig.getInstance().isCodeSelectionNeeded() && !SurveyRecord2.createRecord().needsBaseStation()) {
			if (!PointSurveyConfig.getInstance().isSurveyEnterConfirm()) {
				if (PointSurveyConfig.getInstance().isSupportEntityAttribute()) {
					// 检查编码库中当前编码是否带有属性
					CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
					if (codeLibrary != null) {
						CadEntity entity = codeLibrary.findCode(getTextValue(R.id.editText_Code));
						if (entity != null && entity.children.size() > 0) {
							showSaveDialog = true;
						}
					}
				} else {
					// 检查数据库中当前编码是否带有属性
					SlopeParams layer = ProjectDatabase.getInstance().getLayerOrNull(SurveyRecord2.createRecord().getProjectName(), false);
					if (layer != null && layer.entities.size() > 0) {
						showSaveDialog = true;
					}
				}
			} else {
				showSaveDialog = true;
			}
		}

		// A pending device data type also forces the save dialog unless direct recording is on.
		if (showSaveDialog || (DeviceManager.getInstance().getDataType() != RecordDataType.DATA_TYPE_NULL && !AppUtils.isDirectRecord())) {
			if (isDeviceReady()) {
				startActivityForResult(new Intent(AppUtils.context, TpsPointSaveActivity.class), FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
			} else if (RecordSession.getInstance().createPoint2() != null) {
				startActivityForResult(new Intent(AppUtils.context, OffsetPointSaveActivity.class), FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
			} else {
				startActivityForResult(new Intent(AppUtils.context, SurveyPointSaveActivity.class), FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
			}
			return;
		}

		if (getWorkMode() == WorkMode2.WORK_MODE_ELECTRIC_SURVEY) {
			Intent intent = null;
			if (ElectricLineConfig.getInstance().getSurveyDataType() == ElectricSurveyType.SURVEY_TYPE_DH) {
				intent = new Intent(AppUtils.context, ElectricPointSaveActivity_DH.class);
			} else if (ElectricLineConfig.getInstance().getSurveyDataType() == ElectricSurveyType.SURVEY_TYPE_SW) {
				intent = new Intent(AppUtils.context, ElectricPointSaveActivity_SW.class);
			} else if (ElectricLineConfig.getInstance().getSurveyDataType().getCode() >= ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode()) {
				intent = new Intent(AppUtils.context, ElectricPointCustomSaveActivity.class);
			}

			// Electric types matching none of the branches fall through to direct recording.
			if (intent != null) {
				startActivity(intent);
				return;
			}
		}

		final boolean estimate = PointSurveyConfig.getInstance().isDetectNearestPoint();
		SurveyRecord2.createRecord().requestRecord(estimate, new SurveyRecord2.RecordCallback() {
			@Override
			public void onSuccess() {
				SurveyRecord2.createRecord().resetRecord();
			}

			@Override
			public void onError() {
				final PointRecord currentPoint = SurveyRecord2.createRecord().getCurrentPoint();
				onPointSaved();

				if (currentPoint != null && PointSurveyConfig.getInstance().isEnableImageMark()) {
					Intent imageIntent = new Intent(AppUtils.context, PhotoSketchActivity.class);
					imageIntent.putExtra("AutoFinish", PointSurveyConfig.getInstance().isAutoFinishImageMark());
					PhotoSketchActivity.pointRecord = currentPoint;
					// The photo sketch gets its point through a static field, so it must be set
					// before the activity starts.
					startActivityForResult(imageIntent, 0x0100);
				}
			}
		});
	}

	private void setFunctionInfoIcon(int iconRes) {
		TextView functionTextView = (TextView) findViewById(R.id.text_function_info);

		// If the icon resource cannot be loaded, any icon left from before is removed instead of
		// being kept.
		try {
			Drawable drawable = getResources().getDrawable(iconRes);
			int iconSize = (int)AppUtils.dp2pxValue(this, 40);
			drawable.setBounds(0, 0, iconSize, iconSize);
			functionTextView.setCompoundDrawables(drawable, null, null, null);
		} catch (Exception e) {
			functionTextView.setCompoundDrawables(null, null, null, null);
		}
	}

	private void setQuickCodeListEnabled(boolean enable) {
		quickCodeAdapter.setEnabled(enable);

		// Passing null detaches the item touch helper, so drag handling follows the enabled state
		// of the quick code list.
		itemTouchHelper.attachToRecyclerView(enable ? recyclerView : null);
	}
}
