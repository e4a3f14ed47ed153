/*
 * Lets the user edit a laser cross point that a caller has placed in the static editPoint field,
 * either a new point or one already stored in the project. It fills the name, code, remark and
 * layer fields, builds one attribute editor per attribute definition taken from a layer, a code
 * library entry or a stored custom record, and shows read-only coordinates, deltas and any
 * electric data. savePoint checks the input, writes the edits back onto editPoint (and, for stored
 * points, into ProjectDatabase) and returns result code 998 with the point type to the caller.
 * onCreate must find editPoint and its crossPoint set; otherwise the screen closes at once.
 */
package com.melvilor.project.data;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.gis.activity.GisEntityItemInfoFragment;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.custom.CustomAttribute;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.electric.ElectricCustomList;
import com.melvilor.survey.electric.ElectricFunctionLibrary;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.electric.StakeoutLineLayer;
import com.melvilor.survey.electric.dh.ElectricDhRecord;
import com.melvilor.survey.electric.sw.ElectricSwRecord;
import com.melvilor.survey.function.DisplayItemType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.LaserCrossRecord;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.record.SurveyRecord3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.cad.element.DxfLayer;
import app.gis.attr.input.AttributeView;
import app.gis.attr.input.CheckBoxAttributeView;
import app.gis.attr.input.DateTimeAttributeView;
import app.gis.attr.input.DoubleAttrInput;
import app.gis.attr.input.FileAttrInput;
import app.gis.attr.input.GisTextAttrEditor;
import app.gis.attr.input.IntAttrInput;
import app.gis.attr.input.MenuAttrInput;
import app.gis.attr.input.MulCheckBoxAttrInput;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DateTimeAttribute;
import app.survey.model2.DefaultValueType;
import app.survey.model2.DoubleAttribute;
import app.survey.model2.IntAttribute;
import app.survey.model2.StyledEntityList;
import app.survey.model2.TextEntity;

/**
 * Serves as the host for file attribute inputs and as the click listener for the OK and image note
 * buttons; all its state lives in the fields below plus the static editPoint.
 */
public class LaserCrossPointEditActivity extends CommonBaseActivity implements FileAttrInput.AttrHost, View.OnClickListener
{
	/**
	 * Layer name read from a stored CustomLayerAttribute record during loading, falling back to
	 * the point label when the record's name is empty.
	 */
	private String layerName = "";
	/**
	 * Attribute record loaded from ProjectDatabase in onCreate, only for stored points
	 * (pointNumber >= 0); it stays null for new points.
	 */
	private SurveyRecord3 editRecord = null;
	/**
	 * Attribute definitions currently shown; it is cleared and refilled whenever the layer or code
	 * changes, so views and values must be rebuilt after each refill.
	 */
	private StyledEntityList attributeList = new StyledEntityList();
	/**
	 * Editors built from attributeList in the same order, but an attribute whose style has no
	 * editor gets no entry, so positions here can be fewer than in attributeList.
	 */
	private ArrayList<AttributeView> attributeViews = new ArrayList<>();

	/**
	 * Point being edited, set by the caller before the activity starts; a pointNumber below zero
	 * marks a point not yet stored in the project.
	 */
	public static PointRecord editPoint = null;

	/**
	 * Picks the editor class from the attribute's style; only FILE inputs receive the host, which
	 * lets them query point name, code and coordinate. Styles not listed return null and the
	 * callers then skip that attribute.
	 */
	private AttributeView createAttributeView(StyledEntityList fEntity, int attributeIndex, FileAttrInput.AttrHost host)
	{
		AbstractAttribute attr = fEntity.getEntity(attributeIndex);
		AttributeView attrView;
		switch (attr.getStyle())
		{
		case ENTITY_ATTRIBUTE_STYLE_TEXT:
			attrView = new GisTextAttrEditor(attr);
			break;
		case ENTITY_ATTRIBUTE_STYLE_INT32:
			attrView = new IntAttrInput(attr);
			break;
		case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
			attrView = new DoubleAttrInput(attr);
			break;
		case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
			attrView = new CheckBoxAttributeView(attr);
			break;
		case ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
			attrView = new MulCheckBoxAttrInput(attr);
			break;
		case ENTITY_ATTRIBUTE_STYLE_DATETIME:
			attrView = new DateTimeAttributeView(attr);
			break;
		case ENTITY_ATTRIBUTE_STYLE_MENU:
			attrView = new MenuAttrInput(attr);
			break;
		case ENTITY_ATTRIBUTE_STYLE_FILE:
			FileAttrInput fileAttrInput = new FileAttrInput(attr);
			fileAttrInput.setHost(host);
			attrView = fileAttrInput;
			break;
		default:
			attrView = null;
			break;
		}

		return attrView;
	}
	/**
	 * Produces one default string per entry in attributeList, in the same order, so callers can
	 * match values by index. Each attribute's default type picks the source: typed-in text, the
	 * value stored on the last custom record for the chosen layer, or a live value taken from the
	 * laser cross record.
	 */
	private ArrayList<String> buildAttributeValues(LaserCrossRecord laserCrossRecord)
	{
		ArrayList<String> attributeValues = new ArrayList<>();

		// The stored record is only looked up when at least one attribute asks for its last value,
		// which avoids the search when nothing needs it.
		boolean isNeedCustomAttrValue = false;
		for(int i = 0; i <  attributeList.getEntityCount(); i++)
		{
			if(attributeList.getEntity(i).getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST)
			{
				isNeedCustomAttrValue = true;
				break;
			}
		}

		// 自定义要素属性列表
		ArrayList<String> customAttrValues = null;
		if(isNeedCustomAttrValue)
		{
			// The record is found by the text now shown in the layer selector, so the layer must
			// be set before defaults are built to get that layer's values.
			SurveyRecord3 surveyRecord3 = StakeoutManager.getInstance().findCustomRecord(getTextValue(R.id.layoutSelect_LayerName));
			if(null != surveyRecord3)
			{
				customAttrValues = new ArrayList<>();
				if(surveyRecord3 instanceof CustomLayerAttribute)
				{
					customAttrValues.addAll( ((CustomLayerAttribute)surveyRecord3).values);
				}
				else if(surveyRecord3 instanceof CustomAttribute)
				{
					customAttrValues.addAll( ((CustomAttribute)surveyRecord3).values);
				}
			}
		}

		// Any attribute that matches no branch below keeps the empty string, so the result list
		// still has one item per attribute.
		for(int i=0; i<attributeList.getEntityCount(); i++)
		{
			AbstractAttribute attribute = attributeList.getEntity(i);

			String itemValue = "";
			// ENTER defaults simply reuse the attribute's own display text.
			if(attribute.getDefaultType() == DefaultValueType.DEFAULT_TYPE_ENTER)
			{
				itemValue = attribute.getDisplayText();
			}
			else if(attribute.getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST)
			{
				// Last values are matched to attributes by position; a missing record or a shorter
				// value list gives an empty string, which later falls back to the display text.
				String lastValue = (customAttrValues != null && i < customAttrValues.size()) ? customAttrValues.get(i) : "";
				switch (attribute.getStyle())
				{
					case ENTITY_ATTRIBUTE_STYLE_TEXT:
						TextEntity text = (TextEntity) attribute;
						// A non-zero text offset advances the previous serial through
						// TextFormat.nextSerial; an empty previous value is left alone so no
						// serial is invented from nothing.
						if(text.getOffset() != 0 && !lastValue.isEmpty())
						{
							lastValue = TextFormat.nextSerial(lastValue, text.getOffset());
						}
						itemValue = lastValue;
						break;
					case ENTITY_ATTRIBUTE_STYLE_INT32:
						IntAttribute intAttribute = (IntAttribute) attribute;
						// Integer offset is added to the parsed previous value, e.g. a stored "12"
						// with offset 1 is formatted from 13.
						if(intAttribute.getOffset() != 0)
						{
							lastValue = TextFormat.formatInt(GeoMath.parseInt(lastValue) + intAttribute.getOffset());
						}
						itemValue = lastValue;
						break;
					case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
						DoubleAttribute doubleAttribute = (DoubleAttribute) attribute;
						// Offsets within 0.0001 of zero count as none, so the stored value is kept
						// exactly; otherwise the sum is formatted with the attribute's own decimal
						// count.
						if(Math.abs(doubleAttribute.getOffset()) > 0.0001)
						{
							lastValue = TextFormat.formatFixed(GeoMath.parseDouble(lastValue) + doubleAttribute.getOffset(), doubleAttribute.getDecimals());
						}
						itemValue = lastValue;
						break;
					// File attributes take nothing from the previous record; the empty value then
					// falls to the display text below.
					case ENTITY_ATTRIBUTE_STYLE_FILE:
						break;
					default:
						itemValue = lastValue;
						break;
				}

				// Applies to every LAST style, so a blank or missing previous value always falls
				// back to the attribute's display text.
				if(itemValue.isEmpty())
				{
					itemValue = attribute.getDisplayText();
				}
			}
			else if(attribute.getDefaultType() == DefaultValueType.DEFAULT_TYPE_REAL)
			{
				// REAL defaults only fill in when the attribute names a display item; otherwise
				// the value stays empty.
				if(attribute.getDisplayItemType() != DisplayItemType.DISPLAY_ITEM_TYPE_NULL)
				{
					// Precision starts at the global distance digit setting, but a DOUBLE
					// attribute uses its own decimals instead.
					int digit = SoftwareSettings.getInstance().getDistanceDisplayDigits();
					if(attribute.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE)
					{
						DoubleAttribute doubleAttribute = (DoubleAttribute) attribute;
						digit = doubleAttribute.getDecimals();
					}
					UnitType unitType = ProjectManager.getInstance().getLengthUnit();
					AngleFormat2 angleFormat = ProjectManager.getInstance().getLatLonFormatType();

					// Without a cross record every REAL attribute stays empty;
					// rebuildAttributeViews passes editPoint.crossPoint here.
					if(laserCrossRecord != null)
					{
						tagBLHCoord blhCoord = laserCrossRecord.blhCoord;
						tagNEhCoord coord = laserCrossRecord.nehCoord;

						switch (attribute.getDisplayItemType())
						{
							case DISPLAY_ITEM_TYPE_NORTH:
								itemValue = TextFormat.formatFixed( unitType.convertFromMeters(coord.getNorth()), digit);
								break;
							case DISPLAY_ITEM_TYPE_EAST:
								itemValue = TextFormat.formatFixed( unitType.convertFromMeters(coord.getEast()), digit);
								break;
							case DISPLAY_ITEM_TYPE_ELEVATION:
								itemValue = TextFormat.formatFixed( unitType.convertFromMeters(coord.getHeight()), digit);
								break;
							case DISPLAY_ITEM_TYPE_LON:
								// A DOUBLE attribute gets the raw longitude as a fixed number,
								// while other styles get the project's angle format with a
								// hemisphere mark; latitude below does the same.
								if(attribute.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE)
								{
									itemValue = TextFormat.formatFixed(blhCoord.getLongitude(), digit);
								}
								else
								{
									itemValue = angleFormat.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
								}
								break;
							case DISPLAY_ITEM_TYPE_LAT:
								if(attribute.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE)
								{
									itemValue = TextFormat.formatFixed( blhCoord.getLatitude(), digit);
								}
								else
								{
									itemValue = angleFormat.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
								}
								break;
							case DISPLAY_ITEM_TYPE_ALT:
								itemValue = TextFormat.formatFixed( unitType.convertFromMeters(blhCoord.getAltitude()), digit);
								break;
							case DISPLAY_ITEM_TYPE_MILEAGE:
								// Mileage and offset both come from the nearest position on the
								// stakeout line; when no result is found, or its offset is not
								// below the fixed limit, the value stays empty.
								tagStakeResult stakeResult = StakeoutLineLayer.getInstance().locateNearest(coord.getNorth(), coord.getEast(), coord.getHeight());
								if(stakeResult != null && stakeResult.getOffset() < 1000000000)
								{
									itemValue = TextFormat.formatMileage( stakeResult.getMileage(), false, false);
								}
								break;
							case DISPLAY_ITEM_TYPE_OFFSET:
								tagStakeResult stakeOffsetResult = StakeoutLineLayer.getInstance().locateNearest(coord.getNorth(), coord.getEast(), coord.getHeight());
								if(stakeOffsetResult != null && stakeOffsetResult.getOffset() < 1000000000)
								{
									itemValue = TextFormat.formatDefault( unitType.convertFromMeters(stakeOffsetResult.getOffset()));
								}
								break;
							case DISPLAY_ITEM_TYPE_LOCAL_DATETIME:
								tagDateTime recordTime = laserCrossRecord.dateTime;
								if(attribute.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME)
								{
									Date date = new Date();
									// The day is set to 1 before the year and month change so the
									// current day of month cannot roll the date over; e.g. on the
									// 31st, setting February would otherwise move into March. The
									// real day is applied last.
									date.setDate(1);
									date.setYear(recordTime.getYear() - 1900);
									date.setMonth(recordTime.getMonth() - 1);
									date.setDate(recordTime.getDay());
									itemValue = (new SimpleDateFormat(((DateTimeAttribute)attribute).getDateTimeType().getPattern(), Locale.ENGLISH)).format(date);
								}
								else
								{
									// Non-DATETIME styles get a fixed year-month-day
									// hour:minute:second text, each part padded to two digits.
									itemValue = TextFormat.format2("%02d-%02d-%02d %02d:%02d:%02d", recordTime.getYear(), recordTime.getMonth(), recordTime.getDay(), recordTime.getHour(), recordTime.getMinute(), recordTime.getSecond());
								}
								break;
						}
					}
				}
			}

			attributeValues.add(itemValue);
		}

		return attributeValues;
	}

	/**
	 * Fills every view from editPoint and editRecord and wires the listeners; onCreate and
	 * onConfigurationChanged both call it after setContentView, so it must cope with a freshly
	 * inflated layout each time.
	 */
	private void loadPointData()
	{
		setViewText(R.id.editText_Name, editPoint.name);
		setViewText(R.id.editText_Code, editPoint.code);
		setViewText(R.id.editText_Remark, editPoint.attribute);
		// For new points the code just shown may set a default layer and rebuild the attribute
		// editors; stored points return from it at once.
		applyCodeDefaults();

		// Stored points take their attribute definitions from the kind of record they carry, and
		// the list is cleared first so it holds only those definitions.
		if(editPoint.pointNumber >= 0 && editRecord != null)
		{
			attributeList.clearEntities();

			if(editRecord instanceof CustomLayerAttribute)
			{
				layerName = ((CustomLayerAttribute)editRecord).name;
				// An empty name in the stored record falls back to the point's label before the
				// layer definition is looked up.
				if(layerName.isEmpty())
				{
					layerName = editPoint.getLabel();
				}

				SlopeParams customLayer = ProjectDatabase.getInstance().getLayerOrNull(layerName, false);
				if(null != customLayer)
				{
					attributeList.addAllEntities(customLayer.entities);
				}
			}
			else if(editRecord instanceof CustomAttribute)
			{
				// Code-based attributes come from the current code library entry matching the
				// point's code; the code field is locked so the definitions and the code cannot
				// drift apart.
				CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
				if(null != codeLibrary)
				{
					setViewEnabled(R.id.editText_Code, false);

					CadEntity cadEntity = codeLibrary.findCode(editPoint.code);
					if(null != cadEntity)
					{
						attributeList.addAllEntities(cadEntity.children);
					}
				}
			}
		}

		// Builds editors only when a stored record exists; the remark field is hidden because the
		// attribute editors take its place.
		if(attributeList.getEntityCount() > 0 && editRecord != null)
		{
			setViewVisibility(R.id.editText_Remark, View.GONE);

			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout_Content);

			linearLayout.setVisibility(View.VISIBLE);
			linearLayout.removeAllViews();

			attributeViews.clear();
			for(int attributeIndex = 0; attributeIndex < attributeList.getEntityCount(); attributeIndex ++)
			{
				// Here the shared factory in GisEntityItemInfoFragment builds each editor, while
				// rebuildAttributeViews uses this class's own createAttributeView.
				AttributeView attrView = GisEntityItemInfoFragment.createAttributeView(attributeList, attributeIndex, this);
				if(attrView != null)
				{
					attributeViews.add(attrView);
					linearLayout.addView(attrView.createEditLayout(this));

					if(editRecord instanceof CustomLayerAttribute)
					{
						CustomLayerAttribute layerAttribute = (CustomLayerAttribute) editRecord;
						// Layer records store values by position, so a value is applied only when
						// the record holds one at this index.
						if(attributeIndex < layerAttribute.values.size())
						{
							attrView.setValueText(layerAttribute.values.get(attributeIndex));
						}
					}
					else if(editRecord instanceof CustomAttribute)
					{
						CustomAttribute layerAttribute = (CustomAttribute) editRecord;
						// Code records store name and value lists side by side; the editor gets
						// the value whose name matches its attribute, scanning only as far as both
						// lists reach. An attribute with no matching name keeps its empty editor.
						for(int defaultIndex = 0; defaultIndex < layerAttribute.names.size() && defaultIndex < layerAttribute.values.size(); defaultIndex ++)
						{
							String attributeName = layerAttribute.names.get(defaultIndex);
							if(attributeList.getEntity(attributeIndex).getName().equals(attributeName))
							{
								attrView.setValueText(layerAttribute.values.get(defaultIndex));
								break;
							}
						}
					}
				}
			}
		}

		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_ImageNote, this);

		CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom on-screen input is bound only when the layout provides it and the settings
		// report support; otherwise the fields use the default input.
		if (customInputView != null && SoftwareSettings.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Name, customInputView);
			bindInputView(R.id.editText_Code, customInputView);
			bindInputView(R.id.editText_Remark, customInputView);

			for(AttributeView attrView : attributeViews)
			{
				attrView.onInputViewSet(customInputView);
			}
		}

		// 绑定图层选择
		CustomTextViewLayoutSelectCustom linearLayout_LayerName = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);

		// The layer picker only rebuilds attributes for new points, and only when entity
		// attributes are off; with entity attributes on, attributes follow the code instead.
		boolean isNeedLayerSelect = !PointSurveyConfig.getInstance().isSupportEntityAttribute();
		if (editPoint.pointNumber < 0 && isNeedLayerSelect)
		{
			linearLayout_LayerName.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
			{
				@Override
				public void onSelected(View view, String fLabel, int index)
				{
					ArrayList<AbstractAttribute> styledEntityList = null;

					// An index outside the project layer range, such as a CAD layer added after
					// them, passes null and clears all attribute editors.
					if(index >= 0 && index < ProjectDatabase.getInstance().getLayerCount())
					{
						styledEntityList = ProjectDatabase.getInstance().getLayerAt(index).entities;
					}
					rebuildAttributeViews(styledEntityList);
				}
			});
		}

		// 添加项目图层
		for(int i=0; i<ProjectDatabase.getInstance().getLayerCount(); i++)
		{
			// Project layers are added first, so their positions match ProjectDatabase layer
			// indexes used by the listener above.
			linearLayout_LayerName.addLabel(ProjectDatabase.getInstance().getLayerAt(i).name);
		}

		// 绑定CAD图层
		for(int i=0; i<CadDataManager.getInstance().getLayerCount(); i++)
		{
			// CAD layers whose names already appear are skipped, so each label is listed once.
			DxfLayer cadLayer = CadDataManager.getInstance().getLayer(i);
			if(!linearLayout_LayerName.containsLabel(cadLayer.getName()))
			{
				linearLayout_LayerName.addLabel(cadLayer.getName());
			}
		}

		linearLayout_LayerName.enableSorting(true);

		// The first entry is selected and then the shown text is replaced with the point's own
		// label.
		linearLayout_LayerName.selectById(0);
		setViewText(R.id.layoutSelect_LayerName, editPoint.getLabel());

		// The whole layer selector is hidden when the app config turns layers off.
		if(!AppUtils.getAppConfig().isLayerEnabled())
		{
			setViewVisibility(R.id.layoutSelect_LayerName, View.GONE);
		}

		// 是否有图片信息
		if(ProjectDatabase.getInstance().hasPointImageFile(editPoint.pointNumber))
		{
			// A bullet is added to the button text when the point already has an image file.
			Button button_ImageNote = (Button) findViewById(R.id.button_ImageNote);
			button_ImageNote.setText(TextFormat.bulletLabel(button_ImageNote.getText().toString()));
		}

		// New points cannot carry image notes yet, so that button is hidden.
		if(editPoint.pointNumber < 0)
		{
			setViewVisibility(R.id.button_ImageNote, View.GONE);

			// A new point that already has a description keeps its code fixed; savePoint clears
			// the description if the code differs anyway.
			if(!editPoint.description.isEmpty())
			{
				setViewEnabled(R.id.editText_Code, false);
			}
		}

		showDetailLayouts();
	}

	/**
	 * Replaces the attribute definitions with the given list (null means none) and rebuilds
	 * editors filled with defaults from buildAttributeValues.
	 */
	private void rebuildAttributeViews(ArrayList<AbstractAttribute> attributes)
	{
		attributeList.clearEntities();
		if(attributes != null)
		{
			attributeList.addAllEntities(attributes);
		}

		// The remark field and the attribute panel swap visibility: with no attributes only the
		// remark shows, with any attribute only the panel shows.
		setViewVisibility(R.id.editText_Remark, attributeList.getEntityCount() > 0 ? View.GONE : View.VISIBLE);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout_Content);
		linearLayout.setVisibility(attributeList.getEntityCount() > 0 ? View.VISIBLE : View.GONE);
		linearLayout.removeAllViews();

		attributeViews.clear();
		if(attributeList.getEntityCount() > 0)
		{
			// Defaults are built once for the whole list and then matched to editors by attribute
			// index.
			ArrayList<String> defaultStrings = buildAttributeValues(LaserCrossPointEditActivity.editPoint.crossPoint);

			for(int attributeIndex = 0; attributeIndex < attributeList.getEntityCount(); attributeIndex ++)
			{
				AttributeView attrView = createAttributeView(attributeList, attributeIndex, this);
				if(attrView != null)
				{
					attributeViews.add(attrView);
					linearLayout.addView(attrView.createEditLayout(this));

					// Guards against a shorter default list, leaving the editor with its own
					// initial value.
					if(attributeIndex < defaultStrings.size())
					{
						attrView.setValueText(defaultStrings.get(attributeIndex));
					}
				}
			}

			CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
			// Editors created here need the custom input view bound again, just as loadPointData
			// binds the initial ones.
			if (customInputView != null && SoftwareSettings.getInstance().isSupported())
			{
				for(AttributeView attrView : attributeViews)
				{
					attrView.onInputViewSet(customInputView);
				}
			}
		}
	}

	/**
	 * The AttrHost methods below answer file attribute inputs from the point and from the live
	 * name and code fields, so they reflect unsaved edits.
	 */
	@Override
	public String getLabelTitle1()
	{
		return getString(R.string.string_point_name);
	}

	@Override
	public String getLabelTitle2()
	{
		return getString(R.string.string_code);
	}

	@Override
	public tagNEhCoord getCoord()
	{
		return editPoint.getNeCoord();
	}

	/**
	 * Reports the code field's current text as the description.
	 */
	@Override
	public String getDescription()
	{
		return getTextValue(R.id.editText_Code);
	}

	@Override
	public String getName()
	{
		return getTextValue(R.id.editText_Name);
	}

	/**
	 * Fills the read-only panels: coordinates and local time from the cross record, its three
	 * delta values, and any electric data attached to the point.
	 */
	private void showDetailLayouts()
	{
		LaserCrossRecord fLaserCrossRecord = editPoint.crossPoint;

		UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		AngleFormat2 latlonFormat = ProjectManager.getInstance().getLatLonFormatType();
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();

		CustomTextViewListLayout linearLayout_Coordinate = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Coordinate);
		linearLayout_Coordinate.clearItems();

		tagBLHCoord blhCoord = fLaserCrossRecord.blhCoord;
		tagNEhCoord neCoord = fLaserCrossRecord.nehCoord;

		String label1 = getString(R.string.string_lat);

		String value11 = latlonFormat.formatWithMode(blhCoord.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
		// The north-first setting decides whether latitude is paired with N and longitude with E,
		// or the other way round.
		if(SoftwareSettings.getInstance().isDisplayNorthFirst())
		{
			linearLayout_Coordinate.addItemPair(label1, value11, getString(R.string.string_n),TextFormat.formatDefault( unitType.convertFromMeters(neCoord.getNorth())) + unitType.getSymbol());
		}
		else
		{
			linearLayout_Coordinate.addItemPair(label1, value11, getString(R.string.string_e),TextFormat.formatDefault( unitType.convertFromMeters(neCoord.getEast())) + unitType.getSymbol());
		}

		String label2 = getString(R.string.string_lon);
		String value21 = latlonFormat.formatWithMode(blhCoord.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
		if(SoftwareSettings.getInstance().isDisplayNorthFirst())
		{
			linearLayout_Coordinate.addItemPair(label2, value21, getString(R.string.string_e),TextFormat.formatDefault( unitType.convertFromMeters(neCoord.getEast())) + unitType.getSymbol());
		}
		else
		{
			linearLayout_Coordinate.addItemPair(label2, value21, getString(R.string.string_n),TextFormat.formatDefault( unitType.convertFromMeters(neCoord.getNorth())) + unitType.getSymbol());
		}

		// Ellipsoidal altitude is paired with local height h, both converted from meters into the
		// project length unit.
		linearLayout_Coordinate.addItemPair(getString(R.string.string_alt),
				TextFormat.formatDefault( unitType.convertFromMeters(blhCoord.getAltitude())),
				getString(R.string.string_h),
				TextFormat.formatDefault( unitType.convertFromMeters(neCoord.getHeight())) + unitType.getSymbol());

		linearLayout_Coordinate.addItem(getString(R.string.label_point_detail_local_time),
				fLaserCrossRecord.dateTime.toString());

		//	结果数据
		CustomTextViewListLayout linearLayout_Result = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
		linearLayout_Result.clearItems();

		// ΔN, ΔE and Δh come from the record's three extra values, shown as raw formatted numbers
		// without unit conversion.
		linearLayout_Result.addLabelTextItem(3,
					TextFormat.format2("%s:%s", "ΔN", TextFormat.formatDefault( fLaserCrossRecord.extraValue1)),
					TextFormat.format2("%s:%s", "ΔE", TextFormat.formatDefault( fLaserCrossRecord.extraValue2)),
					TextFormat.format2("%s:%s", "Δh", TextFormat.formatDefault( fLaserCrossRecord.extraValue3)),
					"");

		// 电力数据
		SurveyRecord3 surveyRecord3 = editPoint.attachment;
		CustomTextViewListLayout linearLayout_Electric = (CustomTextViewListLayout) findViewById(R.id.linearLayout_DescriptionData);
		linearLayout_Electric.clearItems();

		// The electric panel is shown only when an attachment exists; other attachment kinds leave
		// it empty.
		if(surveyRecord3 != null)
		{
			linearLayout_Electric.setVisibility(View.VISIBLE);
			if(surveyRecord3 instanceof ElectricSwRecord)
			{
				ElectricSwRecord fElectricSwRecord = (ElectricSwRecord)surveyRecord3;

				linearLayout_Electric.addItemPair(AppUtils.getStringRes(R.string.string_entity_type), fElectricSwRecord.type.getLabel(),
						AppUtils.getStringRes(R.string.string_sw_geology), fElectricSwRecord.geology.getLabel());

				// Spec text is only shown for point types whose code is above the seventh type's
				// code.
				if (fElectricSwRecord.type.getCode() > (com.melvilor.survey.electric.sw.PointType.POINT_TYPE_7.getCode()))
				{
					linearLayout_Electric.addItem(AppUtils.getStringRes(R.string.string_code), fElectricSwRecord.getSpecText());
				}
			}
			else if(surveyRecord3 instanceof ElectricDhRecord)
			{
				ElectricDhRecord fElectricDhRecord = (ElectricDhRecord)surveyRecord3;

				// Types with more than one phase show the variant counted from one, e.g. variant 0
				// shows as "(1)".
				if(fElectricDhRecord.pointType.getPhaseCount() <= 1)
				{
					linearLayout_Electric.addItem(getString(R.string.string_data_type), fElectricDhRecord.pointType.getLabel());
				}
				else
				{
					linearLayout_Electric.addItem(getString(R.string.string_data_type), TextFormat.format2("%s(%d)", fElectricDhRecord.pointType.getLabel(), fElectricDhRecord.variant+1));
				}
				// Each electric point type shows its own fields; for types 5 and 6 the fields
				// appear only for the variant checked in that branch.
				switch (fElectricDhRecord.pointType)
				{
					case POINT_TYPE_3:
						linearLayout_Electric.addItemPair(AppUtils.getStringRes(R.string.string_flag_span), fElectricDhRecord.spanType.getDisplayName(),
								AppUtils.getStringRes(R.string.string_pole_type), fElectricDhRecord.poleType.getLabel());

						linearLayout_Electric.addItemPair(AppUtils.getStringRes(R.string.string_pole_height), TextFormat.formatDefault( unitType.convertFromMeters(fElectricDhRecord.distance)) + unitType.getSymbol() ,
								AppUtils.getStringRes(R.string.string_span_angle), angleFormat.formatDefault(fElectricDhRecord.angle));
						break;
					case POINT_TYPE_4:
						linearLayout_Electric.addItemPair(AppUtils.getStringRes(R.string.string_pole_height), TextFormat.formatDefault( unitType.convertFromMeters(fElectricDhRecord.distance)) + unitType.getSymbol() ,
								AppUtils.getStringRes(R.string.string_width), TextFormat.formatDefault( unitType.convertFromMeters(fElectricDhRecord.offset)) + unitType.getSymbol());

						if(fElectricDhRecord.gutterType.isSeries200())
						{
							linearLayout_Electric.addItemPair(AppUtils.getStringRes(R.string.string_gutter_road_code), fElectricDhRecord.gutterType.getDisplayName(),
									AppUtils.getStringRes(R.string.label_detail_electric_room_length), TextFormat.formatDefault( unitType.convertFromMeters(fElectricDhRecord.gutterWidth)) + unitType.getSymbol());
						}
						else
						{
							linearLayout_Electric.addItemPair(AppUtils.getStringRes(R.string.string_gutter_road_code), fElectricDhRecord.gutterType.getDisplayName(),
									AppUtils.getStringRes(R.string.string_span_angle), angleFormat.formatDefault(fElectricDhRecord.angle));
						}

						break;
					case POINT_TYPE_5:
						// Series-200 gutter types pair the gutter code with the room length, other
						// types pair it with the span angle.
						if(fElectricDhRecord.variant == 1)
						{
							if(fElectricDhRecord.gutterType.isSeries200())
							{
								linearLayout_Electric.addItemPair(AppUtils.getStringRes(R.string.string_gutter_road_code), fElectricDhRecord.gutterType.getDisplayName(),
										AppUtils.getStringRes(R.string.label_detail_electric_room_length), TextFormat.formatDefault( unitType.convertFromMeters(fElectricDhRecord.gutterWidth)) + unitType.getSymbol());
							}
							else
							{
								linearLayout_Electric.addItemPair(AppUtils.getStringRes(R.string.string_gutter_road_code), fElectricDhRecord.gutterType.getDisplayName(),
										AppUtils.getStringRes(R.string.string_span_angle), angleFormat.formatDefault(fElectricDhRecord.angle));
							}

							linearLayout_Electric.addItem(AppUtils.getStringRes(R.string.string_pole_height), TextFormat.formatDefault( unitType.convertFromMeters(fElectricDhRecord.distance)) + unitType.getSymbol());
						}
						break;
					case POINT_TYPE_6:
						if(fElectricDhRecord.variant == 2)
						{
							linearLayout_Electric.addItem(AppUtils.getStringRes(R.string.string_pole_height), TextFormat.formatDefault( unitType.convertFromMeters(fElectricDhRecord.distance)) + unitType.getSymbol());
						}
						break;
					case POINT_TYPE_F:
						linearLayout_Electric.addItem(AppUtils.getStringRes(R.string.string_point_code), fElectricDhRecord.pointCode.getLabel());
						break;
				default:
					break;
				}
			}
			else if(surveyRecord3 instanceof ElectricCustomList)
			{
				ElectricCustomList customList = (ElectricCustomList)surveyRecord3;
				// The custom function is chosen by the survey data type's distance from the first
				// custom type; e.g. a type two codes past it picks custom function 2.
				StyledEntityList styledEntityList = ElectricFunctionLibrary.getInstance().getCustomFunction(ElectricLineConfig.getInstance().getSurveyDataType().getCode() - ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode());
				if(styledEntityList != null)
				{
					for(int i=0; i < styledEntityList.getEntityCount() && i < customList.names.size(); ++i)
					{
						// The primary and secondary entries are skipped here, and only entries
						// that have a stored name are listed.
						if(i != styledEntityList.getPrimaryIndex() && i != styledEntityList.getSecondaryIndex())
						{
							linearLayout_Electric.addItem(styledEntityList.getEntity(i).getName(), customList.names.get(i));
						}
					}
				}
			}
		}
	}

	/**
	 * Validates the name, then takes one of two paths: a new point has its fields copied onto
	 * editPoint (with a duplicate-name dialog when needed), while a stored point has its attribute
	 * record and fields written to ProjectDatabase.
	 */
	private void savePoint()
	{
		String entityName = getTextValue(R.id.editText_Name);
		if(null == entityName || entityName.isEmpty())
		{
			showMessageById(R.string.string_prompt_input_name_null);
			return;
		}

		// Names with line breaks are refused, so every saved name stays on one line.
		if(TextFormat.containsLineBreak(entityName))
		{
			showMessageById(R.string.string_prompt_name_error);
			return;
		}

		String pointCode = getTextValue(R.id.editText_Code);
		String pointRemark = getTextValue(R.id.editText_Remark);

		// New point path: nothing is written to the database here; the caller reads the edits back
		// from the static editPoint.
		if(editPoint.pointNumber < 0)
		{
			// A changed code drops the description that came with the old code.
			if(!pointCode.equals(editPoint.code))
			{
				editPoint.description = "";
			}

			// Saving stops without a message when any attribute editor reports a warning.
			if(!areAttributesEmpty())
			{
				return;
			}

			SurveyRecord3 customSaveData = null;
			if(attributeList.getEntityCount() > 0)
			{
				// With entity attributes on, the record keeps attribute names next to values;
				// otherwise a layer record keeps values by position alone.
				if(PointSurveyConfig.getInstance().isSupportEntityAttribute())
				{
					CustomAttribute customAttribute = new CustomAttribute();
					customAttribute.names.clear();
					for(int i = 0; i < attributeList.getEntityCount(); i++)
					{
						customAttribute.names.add(attributeList.getEntity(i).getName());
					}

					customAttribute.values.clear();

					for(AttributeView attrView : attributeViews)
					{
						customAttribute.values.add(attrView.getValueText(customAttribute.values));
					}

					customSaveData = customAttribute;
				}
				else
				{
					CustomLayerAttribute customLayerAttribute = new CustomLayerAttribute();
					customLayerAttribute.values.clear();

					for(AttributeView attrView : attributeViews)
					{
						customLayerAttribute.values.add(attrView.getValueText(customLayerAttribute.values));
					}

					customSaveData = customLayerAttribute;
				}
			}

			// The attribute record, or null when there are no attributes, is handed to the record
			// that SurveyRecord2.createRecord() returns.
			SurveyRecord2.createRecord().setDeviceInfo(customSaveData);

			// The duplicate prompt appears only when the setting asks for it and a stakeout point
			// of this name already exists.
			boolean bNameRepetition = PointSurveyConfig.getInstance().isNameRepetition() && StakeoutManager.getInstance().hasStakeoutPoint(entityName);

			if (bNameRepetition)
			{
				View repetitionView = LayoutInflater.from(this).inflate(R.layout.layout_name_repetition_prompt, null, false);

				CheckBox checkBox_Replace = (CheckBox) repetitionView.findViewById(R.id.checkBox_Replace);
				// Only Keep and Rename are offered here; Replace stays hidden.
				checkBox_Replace.setVisibility(View.GONE);

				CheckBox checkBox_Keep = (CheckBox) repetitionView.findViewById(R.id.checkBox_Keep);
				checkBox_Keep.setVisibility(View.VISIBLE);

				CheckBox checkBox_Rename = (CheckBox) repetitionView.findViewById(R.id.checkBox_Rename);
				CustomEditText editText_Name = (CustomEditText) repetitionView.findViewById(R.id.editText_Name);

				// The rename field is filled with the current default name, advanced by serial
				// until it no longer matches a stakeout point.
				String defaultName = WorkModeManager.getInstance().getCurrentDefaultName();
				while (StakeoutManager.getInstance().hasStakeoutPoint(defaultName))
				{
					defaultName = TextFormat.nextSerial(defaultName);
				}
				editText_Name.setText(defaultName);

				repetitionView.findViewById(R.id.linearLayout_Rename).setVisibility(View.VISIBLE);

				// The three checkboxes act as one choice: checking one unchecks the others, and
				// unchecking the last checked one checks it again, so one option always stays
				// selected.
				checkBox_Replace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							checkBox_Rename.setChecked(false);
							checkBox_Keep.setChecked(false);
						}
						else
						{
							if (checkBox_Keep.getVisibility() == View.VISIBLE)
							{
								if (!checkBox_Keep.isChecked() && !checkBox_Rename.isChecked())
								{
									checkBox_Replace.setChecked(true);
								}
							}
						}
					}
				});

				// The rename field can only be typed in while Rename is checked.
				checkBox_Rename.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						editText_Name.setEnabled(isChecked);
						if (isChecked)
						{
							checkBox_Replace.setChecked(false);
							checkBox_Keep.setChecked(false);
						}
						else
						{
							if (checkBox_Keep.getVisibility() == View.VISIBLE)
							{
								if (!checkBox_Replace.isChecked() && !checkBox_Keep.isChecked())
								{
									checkBox_Rename.setChecked(true);
								}
							}
						}
					}
				});

				// Keep re-checks itself without testing visibility, because it is always visible
				// in this dialog.
				checkBox_Keep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
					{
						if (isChecked)
						{
							checkBox_Replace.setChecked(false);
							checkBox_Rename.setChecked(false);
						}
						else
						{
							if (!checkBox_Replace.isChecked() && !checkBox_Rename.isChecked())
							{
								checkBox_Keep.setChecked(true);
							}
						}
					}
				});

				// The method returns right after showing the dialog; the positive button finishes
				// the save, while the negative button leaves the screen open with nothing changed.
				new MessageDialog(LaserCrossPointEditActivity.this, repetitionView, getString(R.string.string_prompt), getString(R.string.button_continue), getString(R.string.button_cancel))
						.setListener(new MessageDialog.OnDialogButtonListener()
						{
							@Override
							public void onPositiveClick(View view, DialogInterface dialog, int which)
							{
								// Keep uses the name typed on the main screen; Rename replaces it
								// with the name typed in the dialog.
								String inputName = getTextValue(R.id.editText_Name);

								CheckBox checkBox_Rename = (CheckBox) repetitionView.findViewById(R.id.checkBox_Rename);
								View linearLayout_Rename = repetitionView.findViewById(R.id.linearLayout_Rename);

								if (checkBox_Rename.isChecked() && linearLayout_Rename.getVisibility() == View.VISIBLE)
								{
									CustomEditText editText_Rename = (CustomEditText) repetitionView.findViewById(R.id.editText_Name);
									inputName = editText_Rename.getText().toString();
								}
								editPoint.name = inputName;
								editPoint.code = getTextValue(R.id.editText_Code);
								editPoint.attribute = getTextValue(R.id.editText_Remark);

								editPoint.label = getTextValue(R.id.layoutSelect_LayerName);

								Intent intent = new Intent();
								intent.putExtra("PointType", PointType.POINT_TYPE_LASER_CROSS.getCode());
								// Result code 998 plus the point type tells the caller to pick up
								// the edited editPoint.
								setResult(998, intent);

								finish();
							}

							@Override
							public void onNegativeClick(View view, DialogInterface dialog, int which)
							{
							}
						}).showQuietly();
				// Returning here skips the plain copy below, so editPoint is only changed if the
				// dialog is confirmed.
				return;
			}

			editPoint.name = entityName;
			editPoint.code = pointCode;
			editPoint.attribute = pointRemark;
			editPoint.label = getTextValue(R.id.layoutSelect_LayerName);

			Intent intent = new Intent();
			intent.putExtra("PointType", PointType.POINT_TYPE_LASER_CROSS.getCode());
			setResult(998, intent);
		}
		else
		{
			// Stored point path: any editor warning shows a message and stops before anything is
			// written.
			if(attributeViews.size() > 0)
			{
				ArrayList<String> customAttributeValue = new ArrayList<>();
				for(AttributeView attrView : attributeViews)
				{
					if(!attrView.getWarning().isEmpty())
					{
						showMessage(getString(R.string.string_prompt_input_value_error));
						return;
					}
					customAttributeValue.add(attrView.getValueText(customAttributeValue));
				}

				// Layer records have their values replaced in editor order.
				if(editRecord instanceof CustomLayerAttribute)
				{
					CustomLayerAttribute layerAttribute = (CustomLayerAttribute) editRecord;

					if(!layerName.equals(getTextValue(R.id.layoutSelect_LayerName)))
					{
						// 图层已修改
						layerAttribute.name = layerName;
					}
					layerAttribute.values.clear();
					layerAttribute.values.addAll(customAttributeValue);
				}
				else if(editRecord instanceof CustomAttribute)
				{
					// Code records rebuild names from attributeList and values from the editors,
					// replacing both lists.
					CustomAttribute customAttribute = (CustomAttribute) editRecord;
					customAttribute.names.clear();
					for(int i = 0; i < attributeList.getEntityCount(); i++)
					{
						customAttribute.names.add(attributeList.getEntity(i).getName());
					}
					customAttribute.values.clear();
					customAttribute.values.addAll(customAttributeValue);
				}
				// The attribute record is written back whenever editors exist, even when the
				// fields below are unchanged.
				ProjectDatabase.getInstance().updatePointDescription(editPoint.pointNumber, editRecord);
			}

			// Name, code, remark and layer are compared with editPoint; any difference marks the
			// point as changed.
			boolean hasModify = false;
			if(!entityName.equals(editPoint.name))
			{
				hasModify = true;
			}
			if(!pointCode.equals(editPoint.code))
			{
				hasModify = true;
			}
			if(!pointRemark.equals(editPoint.attribute))
			{
				hasModify = true;
			}

			String pointLayer = getTextValue(R.id.layoutSelect_LayerName);
			if(!pointLayer.equals(editPoint.getLabel()))
			{
				hasModify = true;
			}

			if(hasModify)
			{
				editPoint.name = entityName;
				editPoint.code = pointCode;
				editPoint.attribute = pointRemark;
				editPoint.label = pointLayer;
			}

			// Unchanged points set no result, so the caller gets none of the 998 data.
			if(hasModify)
			{
				// Points opened from the point library are updated in memory only; others are also
				// written to ProjectDatabase.
				if (!getIntent().getBooleanExtra("PointLibrary", false))
				{
					ProjectDatabase.getInstance().updatePoint(editPoint);
				}

				Intent intent = new Intent();
				// The caller's list position is sent back unchanged, or -1 when none was given.
				int position = getIntent().getIntExtra("Position", -1);
				intent.putExtra("Position", position);
				intent.putExtra("PointType", PointType.POINT_TYPE_LASER_CROSS.getCode());
				setResult(998, intent);
			}
		}

		// Hiding the input view first matters because finish only hides a visible input view and
		// would otherwise leave the screen open.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		finish();
	}

	/**
	 * For new points only, looks up the typed code in the current library to set its default layer
	 * and, when entity attributes are on, rebuild editors from its child attributes. An unknown or
	 * empty code rebuilds with null, clearing the editors.
	 */
	private void applyCodeDefaults()
	{
		if (editPoint.pointNumber >= 0L)
		{
			return;
		}

		ArrayList<AbstractAttribute> attrs = null;
		String code = getTextValue(R.id.editText_Code);
		CodeLibrary lib = CodeLibraryManager.getInstance().getCurrentLibrary();

		if ((lib != null) && !code.isEmpty())
		{
			CadEntity cad = lib.findCode(code);
			if (cad != null)
			{
				// An empty default layer on the code entry leaves the current layer choice alone.
				if (!cad.defaultLayer.isEmpty())
				{
					setViewText(R.id.layoutSelect_LayerName, cad.defaultLayer);
				}
				attrs = cad.children;
			}
		}

		if (PointSurveyConfig.getInstance().isSupportEntityAttribute())
		{
			rebuildAttributeViews(attrs);
		}
	}

	/**
	 * Despite its name, it returns true when no editor reports a warning and false when at least
	 * one does; an empty editor list gives true.
	 */
	public boolean areAttributesEmpty()
	{
		boolean result = true;
		for(AttributeView attrView : attributeViews)
		{
			if(!attrView.getWarning().isEmpty())
			{
				result = false;
			}
		}
		return result;
	}

	/**
	 * While the custom input view is visible, a finish call only hides it, so the first back or
	 * finish closes the keyboard and a second one closes the screen.
	 */
	@Override
	public void finish()
	{
		View view = findViewById(R.id.inputViewCustom);
		if (view != null && view.getVisibility() == View.VISIBLE)
		{
			view.setVisibility(View.GONE);
			return;
		}
		super.finish();
	}

	/**
	 * The custom key saves the point the same way the OK button does.
	 */
	@Override
	protected boolean onCustomKeyDown()
	{
		savePoint();
		return true;
	}

	/**
	 * Scan results are handled first, then image note results, then results from the code picker
	 * request.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The scan helper returns null for results that are not scans, so other requests fall
		// through; a scan's text goes to the text editor waiting for it.
		com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (scanResult != null)
		{
			GisTextAttrEditor.fillScanTarget(scanResult.getContents());
			return;
		}

		// Image notes only refresh the button label when the sketch screen returns 100; the shared
		// PhotoSketchActivity.pointRecord is cleared either way.
		super.onActivityResult(requestCode, resultCode, data);

		if (R.id.button_ImageNote == requestCode)
		{
			if (100 == resultCode)
			{
				Button button_ImageNote = (Button) findViewById(R.id.button_ImageNote);
				if(ProjectDatabase.getInstance().hasPointImageFile(editPoint.pointNumber))
				{
					button_ImageNote.setText(TextFormat.bulletLabel(getString(R.string.button_image_note)));
				}
				else
				{
					button_ImageNote.setText(getString(R.string.button_image_note));
				}
			}

			PhotoSketchActivity.pointRecord = null;
		}
		else if ((requestCode & 0xFFFF) == 1367)
		{
			((CustomEditTextCodeSpinner) findViewById(R.id.editText_Code)).refreshCodes();
			// The code list is refreshed even when no data comes back, since the picker may have
			// changed the library.
			if (null != data)
			{
				String resultText = data.getStringExtra("resultValue");
				if (resultText != null)
				{
					boolean addMode = data.getBooleanExtra("addCode", false);

					// In add mode the picked code is appended after the existing code and the
					// separator from settings; e.g. existing A and picked B give A, separator, B.
					// A blank field just takes B.
					if (addMode)
					{
						String existing = getTextValue(R.id.editText_Code);
						if (!existing.isEmpty())
						{
							resultText = existing + SoftwareSettings.getInstance().getCodeSeparator() + resultText;
						}
					}

					setViewText(R.id.editText_Code, resultText);
					// A new code may bring a new default layer and attribute set, so the defaults
					// are applied again.
					applyCodeDefaults();
				}
			}
		}
	}

	/**
	 * The image note button passes the point to the sketch screen through a static field and uses
	 * the button's id as the request code that onActivityResult checks.
	 */
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.button_OK)
		{
			savePoint();
		}
		else if (v.getId() == R.id.button_ImageNote)
		{
			Intent intent = new Intent(LaserCrossPointEditActivity.this, PhotoSketchActivity.class);

			PhotoSketchActivity.pointRecord = editPoint;
			startActivityForResult(intent, R.id.button_ImageNote);
		}
	}

	/**
	 * The layout is inflated again for the new configuration, so every view and listener is
	 * rebuilt from editPoint by loadPointData.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		setContentView(R.layout.activity_laser_intersect_point_edit);

		loadPointData();
	}

	/**
	 * The layout must be set before loadPointData, which looks up its views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_laser_intersect_point_edit);

		// Without a point or its cross record nothing can be shown, so the screen closes before
		// any view is filled.
		if (editPoint == null || editPoint.crossPoint == null)
		{
			finish();
			return;
		}

		// Only stored points have a record in the database; new points keep editRecord null.
		if (editPoint.pointNumber >= 0)
		{
			editRecord = ProjectDatabase.getInstance().getPointRecordData(editPoint.pointNumber);
		}

		loadPointData();
	}

	/**
	 * Clears the scan target so a later scan result has nowhere to go from this closed screen.
	 */
	@Override
	public void onDestroy()
	{
		GisTextAttrEditor.fillScanTarget(null);
		super.onDestroy();
	}
}
