/*
 * Edits a laser-intersection survey point passed in through the static editPoint field. onCreate
 * checks that field, then loadView fills the name, code and remark fields, the layer picker, the
 * attribute editors and the read-only result panels that loadResultInfo builds. Attribute editors
 * come from one of two places. For a stored point (pointNumber zero or more) they come from the
 * layer or code-library definition behind customRecord. For an unsaved point they come from the
 * code library or the picked layer, prefilled by buildAttributeValues. saveAndFinish writes the
 * edits back into editPoint, and for stored points also into ProjectDatabase, then sets result
 * code 998 with the point type.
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
import com.melvilor.base.BearingMode;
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
import com.melvilor.nmeaparse.tagGnssRefStationItem;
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
import com.melvilor.survey.electric.StakeoutLineLayer;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.electric.dh.ElectricDhRecord;
import com.melvilor.survey.electric.sw.ElectricSwRecord;
import com.melvilor.survey.function.DisplayItemType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.IntersectionRecord;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.record.SurveyRecord3;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Callers read the "PointType" extra from the result, and also "Position" when a stored point
 * changed. The class also hands file attribute inputs the point's name, code and coordinate.
 */
public class LaserIntersectionPointEditActivity extends CommonBaseActivity implements FileAttrInput.AttrHost, View.OnClickListener
{
	/**
	 * The launching screen sets this before starting the activity. onCreate closes the activity
	 * when it is null or has no intersectionPoint, and every later method uses it without a null
	 * check. A negative pointNumber marks a point not yet stored in the database.
	 */
	static public PointRecord	editPoint	= null;

	/**
	 * Layer name read from a stored CustomLayerAttribute record, or the point's label when that
	 * name is empty. saveAndFinish compares it with the layer picked on screen.
	 */
	private String currentName = "";
	
	/**
	 * Stored attribute record of an existing point, loaded in onCreate. It stays null for unsaved
	 * points, which turns off the stored-record branches of loadView and saveAndFinish.
	 */
	private SurveyRecord3 customRecord = null;

	/**
	 * Attribute definitions currently shown. attributeViews holds only the definitions that
	 * produced an editor, so the two lists match index for index only when none was skipped.
	 */
	private StyledEntityList attributeList = new StyledEntityList();

	private ArrayList<AttributeView> attributeViews = new ArrayList<>();

	/**
	 * Maps an attribute's style to its editor. File editors also get host, so they can ask this
	 * activity for the point's name, code and coordinate. Any style not listed returns null, and
	 * callers skip that definition.
	 */
	private AttributeView buildAttributeView(StyledEntityList attrList, int index, FileAttrInput.AttrHost host) {
		AbstractAttribute attribute = attrList.getEntity(index);
		AttributeStyle style = attribute.getStyle();
		AttributeView attrView;
		switch (style) {
			case ENTITY_ATTRIBUTE_STYLE_INT32:
				attrView = new IntAttrInput(attribute);
				break;
			case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
				attrView = new DoubleAttrInput(attribute);
				break;
			case ENTITY_ATTRIBUTE_STYLE_TEXT:
				attrView = new GisTextAttrEditor(attribute);
				break;
			case ENTITY_ATTRIBUTE_STYLE_FILE:
				FileAttrInput fileView = new FileAttrInput(attribute);
				fileView.setHost(host);
				attrView = fileView;
				break;
			case ENTITY_ATTRIBUTE_STYLE_MENU:
				attrView = new MenuAttrInput(attribute);
				break;
			case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
				attrView = new CheckBoxAttributeView(attribute);
				break;
			case ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
				attrView = new MulCheckBoxAttrInput(attribute);
				break;
			case ENTITY_ATTRIBUTE_STYLE_DATETIME:
				attrView = new DateTimeAttributeView(attribute);
				break;
			default:
				attrView = null;
				break;
		}
		return attrView;
	}

	/**
	 * Builds the starting text for each definition in order, one string per definition, so the
	 * result lines up with attributeList. ENTER takes the definition's own value. LAST continues
	 * from the values last saved on the picked layer. REAL computes a value from the intersection
	 * result. Anything else stays empty.
	 */
	private ArrayList<String> buildAttributeValues(final IntersectionRecord intersectionRecord)
	{
		ArrayList<String> list = new ArrayList<String>();
		
		ArrayList<String> layerValueList = null;

		boolean hasLastValue = false;
		
		// The layer lookup below runs only when at least one definition uses LAST, so layers
		// without such fields cost no search.
		for(int i = 0 ; i < this.attributeList.getEntityCount() ; ++i)
		{
			if (this.attributeList.getEntity(i).getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST)
			{
				hasLastValue = true;
				break;
			}
		}
		
		if (hasLastValue)
		{
			// Previous values come from the record StakeoutManager finds for the layer name now
			// shown in the picker. They are matched to definitions by position, not by name.
			SurveyRecord3 surveyRecord3 = StakeoutManager.getInstance().findCustomRecord(getTextValue(R.id.layoutSelect_LayerName));
			if (null != surveyRecord3)
			{
				layerValueList = new ArrayList<String>();
				if (surveyRecord3 instanceof CustomLayerAttribute)
				{
					layerValueList.addAll(((CustomLayerAttribute)surveyRecord3).values);
				}
				else
				if (surveyRecord3 instanceof CustomAttribute)
				{
					layerValueList.addAll(((CustomAttribute)surveyRecord3).values);
				}
			}
		}
		
		for(int i = 0 ; i < this.attributeList.getEntityCount() ; ++i)
		{
			AbstractAttribute attribute = this.attributeList.getEntity(i);
			
			String attrValue = "";

			if (attribute.getDefaultType() == DefaultValueType.DEFAULT_TYPE_ENTER)
			{
				attrValue = attribute.getValue();
			}
			else
			if (attribute.getDefaultType() == DefaultValueType.DEFAULT_TYPE_LAST)
			{
				// A missing record, or a value list shorter than i, gives an empty last value,
				// which later falls back to the definition's own value.
				String lastValue = (null != layerValueList && i < layerValueList.size()) ? layerValueList.get(i) : "";
				switch (attribute.getStyle()) {
					case ENTITY_ATTRIBUTE_STYLE_INT32: {
						IntAttribute attrObject = (IntAttribute) attribute;
						// Integer fields step by their offset: a last value of "12" with offset 1
						// becomes "13". An offset of zero copies the last value unchanged.
						if (attrObject.getOffset() != 0) {
							lastValue = TextFormat.formatInt(GeoMath.parseInt(lastValue) + attrObject.getOffset());
						}
						attrValue = lastValue;
					}
					break;

					case ENTITY_ATTRIBUTE_STYLE_DOUBLE: {
						DoubleAttribute attrObject = (DoubleAttribute) attribute;
						// Offsets within 0.0001 of zero count as none. Otherwise a last value of
						// 2.50 with offset 0.25 and 2 decimals gives "2.75".
						if (Math.abs(attrObject.getOffset()) > 0.0001) {
							lastValue = TextFormat.formatFixed(GeoMath.parseDouble(lastValue) + attrObject.getOffset(), attrObject.getDecimals());
						}
						attrValue = lastValue;
						break;
					}
					case ENTITY_ATTRIBUTE_STYLE_TEXT: {
						TextEntity attrObject = (TextEntity) attribute;
						// Text fields advance as a serial by the offset through
						// TextFormat.nextSerial. An empty last value is not advanced.
						if (attrObject.getOffset() != 0 && !lastValue.isEmpty()) {
							lastValue = TextFormat.nextSerial(lastValue, attrObject.getOffset());
						}
						attrValue = lastValue;
					}
					break;

					// File attributes never carry over, so attrValue stays empty and takes the
					// definition's value just below.
					case ENTITY_ATTRIBUTE_STYLE_FILE:
						break;

					default:
						attrValue = lastValue;
						break;
				}
				// Any LAST case that ends empty, including a missing layer record, uses the
				// definition's own value.
				if (attrValue.isEmpty()) {
					attrValue = attribute.getValue();
				}
			}
			else
			if (attribute.getDefaultType() == DefaultValueType.DEFAULT_TYPE_REAL && DisplayItemType.DISPLAY_ITEM_TYPE_NULL != attribute.getDisplayItemType()) {
				// For REAL fields with a display item, the number of decimals defaults to the
				// distance display setting, but a DOUBLE definition uses its own decimal count
				// instead.
				int nPrecision = SoftwareSettings.getInstance().getDistanceDisplayDigits();

				DoubleAttribute attrObject = attribute.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE ? (DoubleAttribute) attribute : null;
				if (null != attrObject) {
					nPrecision = attrObject.getDecimals();
				}
				AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
				UnitType distanceUnit = ProjectManager.getInstance().getDistanceUnit();
				if (null != intersectionRecord) {
					tagNEhCoord rectCoord = intersectionRecord.nehCoord;
					tagBLHCoord coordBLH = intersectionRecord.blhCoord;
					// RMS, DOP, antenna height, base distance and UTC time come from the first
					// laser point's GNSS record. When the intersection holds no points, those
					// items stay empty.
					StaticSurveyRecord rtkRecord = intersectionRecord.points.size() > 0 ? intersectionRecord.points.get(0).surveyRecord : null;
					switch (attribute.getDisplayItemType()) {
						case DISPLAY_ITEM_TYPE_NORTH:
							// Distances pass through the project distance unit before formatting,
							// so N, E, H and the heights read in the unit the user chose.
							attrValue = TextFormat.formatFixed(distanceUnit.convert(rectCoord.getN()), nPrecision);
							break;

						case DISPLAY_ITEM_TYPE_EAST:
							attrValue = TextFormat.formatFixed(distanceUnit.convert(rectCoord.getE()), nPrecision);
							break;

						case DISPLAY_ITEM_TYPE_ELEVATION:
							attrValue = TextFormat.formatFixed(distanceUnit.convert(rectCoord.getH()), nPrecision);
							break;

						case DISPLAY_ITEM_TYPE_LAT:
							// Latitude and longitude are written as plain numbers for DOUBLE
							// fields, and in the project angle format with hemisphere for any
							// other style.
							attrValue = attribute.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE ? TextFormat.formatFixed(coordBLH.getLatitude(), nPrecision) : angleFormat.format(coordBLH.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
							break;

						case DISPLAY_ITEM_TYPE_LON:
							attrValue = attribute.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE ? TextFormat.formatFixed(coordBLH.getLongitude(), nPrecision) : angleFormat.format(coordBLH.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
							break;

						case DISPLAY_ITEM_TYPE_ALT:
							attrValue = TextFormat.formatFixed(distanceUnit.convert(coordBLH.getHeight()), nPrecision);
							break;

						case DISPLAY_ITEM_TYPE_HRMS:
							if (null != rtkRecord) {
								attrValue = TextFormat.formatFixed(distanceUnit.convert(rtkRecord.getHrms()), nPrecision);
							}
							break;

						case DISPLAY_ITEM_TYPE_VRHS:
							if (null != rtkRecord) {
								attrValue = TextFormat.formatFixed(distanceUnit.convert(rtkRecord.getVrms()), nPrecision);
							}
							break;

						case DISPLAY_ITEM_TYPE_NRMS:
							if (null != rtkRecord) {
								attrValue = TextFormat.formatFixed(distanceUnit.convert(rtkRecord.getNrms()), nPrecision);
							}
							break;

						case DISPLAY_ITEM_TYPE_ERMS:
							if (null != rtkRecord) {
								attrValue = TextFormat.formatFixed(distanceUnit.convert(rtkRecord.getErms()), nPrecision);
							}
							break;

						case DISPLAY_ITEM_TYPE_PDOP:
							if (null != rtkRecord) {
								attrValue = TextFormat.formatFixed(rtkRecord.getPdop(), nPrecision);
							}
							break;
						case DISPLAY_ITEM_TYPE_HDOP:
							if (null != rtkRecord) {
								attrValue = TextFormat.formatFixed(rtkRecord.getHdop(), nPrecision);
							}
							break;
						case DISPLAY_ITEM_TYPE_VDOP:
							if (null != rtkRecord) {
								attrValue = TextFormat.formatFixed(rtkRecord.getVdop(), nPrecision);
							}
							break;

						case DISPLAY_ITEM_TYPE_AntennaHeight:
							if (null != rtkRecord) {
								attrValue = TextFormat.formatFixed(distanceUnit.convert(rtkRecord.getAntennaHeight()), nPrecision);
							}
							break;

						case DISPLAY_ITEM_TYPE_RefStationDist:
							if (null != rtkRecord) {
								attrValue = TextFormat.formatFixed(distanceUnit.convert(rtkRecord.getGroundDistance()), nPrecision);
							}
							break;

						case DISPLAY_ITEM_TYPE_RefStationDist_3D:
							if (null != rtkRecord) {
								attrValue = TextFormat.formatFixed(distanceUnit.convert(rtkRecord.getGridDistance()), nPrecision);
							}
							break;

						case DISPLAY_ITEM_TYPE_UTC_DATETIME:
							if (null != rtkRecord) {
								tagDateTime ninfo = rtkRecord.getDateTime();
								if (attribute.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME) {
									Date date = new Date();
									// The day is set to 1 before year and month because Date is
									// lenient. On the 31st, setting the month to February would
									// otherwise roll the date into March. The record's real day is
									// applied last.
									date.setDate(1);
									date.setYear(ninfo.getYear() - 1900);
									date.setMonth(ninfo.getMonth() - 1);
									date.setDate(ninfo.getDay());

									attrValue = new SimpleDateFormat(((DateTimeAttribute) attribute).getDateTimeType().getPattern(),
											Locale.ENGLISH).format(date);

								} else {
									// Other styles get year-month-day hour:minute:second, with
									// each part padded to at least two digits.
									attrValue = TextFormat.format2("%02d-%02d-%02d %02d:%02d:%02d", ninfo.getYear(), ninfo.getMonth(),
											ninfo.getDay(),
											ninfo.getHour(), ninfo.getMinute(), ninfo.getSecond());
								}
							}
							break;

						case DISPLAY_ITEM_TYPE_LOCAL_DATETIME:
							// Local time comes from the intersection record itself, so it is
							// filled even when there are no laser points.
							tagDateTime ninfo = intersectionRecord.dateTime;
							if (attribute.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DATETIME) {
								Date date = new Date();
								date.setDate(1);
								date.setYear(ninfo.getYear() - 1900);
								date.setMonth(ninfo.getMonth() - 1);
								date.setDate(ninfo.getDay());

								attrValue = new SimpleDateFormat(((DateTimeAttribute) attribute).getDateTimeType().getPattern(),
										Locale.ENGLISH).format(date);

							} else {
								attrValue = TextFormat.format2("%02d-%02d-%02d %02d:%02d:%02d", ninfo.getYear(), ninfo.getMonth(),
										ninfo.getDay(),
										ninfo.getHour(), ninfo.getMinute(), ninfo.getSecond());
							}
							break;

						case DISPLAY_ITEM_TYPE_OFFSET:
							// Offset and mileage come from the nearest element of the stakeout
							// line layer. A null result, or an offset of 1e9 or more, leaves the
							// value empty.
							tagStakeResult tagStakeResult = StakeoutLineLayer.getInstance().locateNearest(rectCoord.getN(), rectCoord.getE(), rectCoord.getH());
							if (tagStakeResult != null) {
								if (tagStakeResult.getOffset() < 1000000000.0) {
									attrValue = TextFormat.formatDefault(distanceUnit.convert(tagStakeResult.getOffset()));
								}
							}
							break;

						case DISPLAY_ITEM_TYPE_MILEAGE:
							tagStakeResult tagStakeResult2 = StakeoutLineLayer.getInstance().locateNearest(rectCoord.getN(), rectCoord.getE(), rectCoord.getH());
							if (tagStakeResult2 != null) {
								if (tagStakeResult2.getOffset() < 1000000000.0) {
									attrValue = TextFormat.formatMileage(tagStakeResult2.getMileage(), false, false);
								}
							}
							break;

						default:
							break;
					}
				}
			}

			// Every definition adds exactly one string, empty when nothing applied, which keeps
			// indexes aligned with attributeList.
			list.add(attrValue);
		}
		
		return list;
	}
	
	
	/**
	 * Fills every widget from editPoint and customRecord. It runs on a freshly inflated layout
	 * from onCreate and again after a configuration change, so lists are cleared before being
	 * filled.
	 */
	private void loadView()
	{
		setViewText(R.id.editText_Name, editPoint.name);
		setViewText(R.id.editText_Code, editPoint.code);
		setViewText(R.id.editText_Remark, editPoint.attribute);
		
		// For unsaved points this may set the layer from the code's default layer and rebuild
		// editors from the code library. Stored points return at once.
		refreshLayerList();
		
		//加载属性列表信息
		if (editPoint.pointNumber >= 0 && null != customRecord)
		{
			// A stored point takes its definitions from the record type. A layer record reads the
			// project layer named by its name, or by the point label. A code record reads the
			// children of the point's code in the current library.
			attributeList.clearEntities();

			if (customRecord instanceof CustomLayerAttribute)
			{
				currentName = ((CustomLayerAttribute)customRecord).name;
				if (currentName.isEmpty())
				{
					currentName = editPoint.getLabel();
				}
				SlopeParams slopeLayer = ProjectDatabase.getInstance().getLayer(currentName, false);
				if (slopeLayer != null)
				{
					attributeList.addAllEntities(slopeLayer.entities);
				}
			}
			else
			if (customRecord instanceof CustomAttribute)
			{
				CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
				if (null != codeLibrary)
				{
					// The code field is locked whenever a current library exists, so the code
					// whose children define these editors cannot be changed here.
					setViewEnabled(R.id.editText_Code, false);

					CadEntity entity = codeLibrary.findCode(editPoint.code);
					if (null != entity)
					{
						attributeList.addAllEntities(entity.children);
					}
				}
			}
		}
			
		if (attributeList.getEntityCount() > 0 && null != customRecord)
		{
			// With stored attributes present, the free-text remark field is hidden and the editor
			// container is shown in its place.
			setViewVisibility(R.id.editText_Remark, View.GONE);
			
			LinearLayout container = findViewById(R.id.linearLayout_Content);
			container.setVisibility(View.VISIBLE);
			container.removeAllViews();
			attributeViews.clear();

			int attributeCount = attributeList.getEntityCount();
			for (int index = 0; index < attributeCount; ++index)
			{
				// Editors here come from GisEntityItemInfoFragment.createAttributeView, and saved
				// values are then filled in.
				AttributeView attrView = GisEntityItemInfoFragment.createAttributeView(attributeList, index, this);
				if(null != attrView)
				{
					attributeViews.add(attrView);
					container.addView(attrView.createEditLayout(this));

					if(customRecord instanceof CustomLayerAttribute)
					{
						// Layer records hold values by position, so the editor at index takes
						// values[index] when it exists.
						if(index < ((CustomLayerAttribute)customRecord).values.size())
						{
							attrView.setValueText(((CustomLayerAttribute)customRecord).values.get(index));
						}
					}
					else
					if(customRecord instanceof CustomAttribute)
					{
						// Code records hold name/value pairs. An editor takes the value whose name
						// equals its definition's name: a definition "Height" takes values[k]
						// where names[k] is "Height". Names past the end of values are ignored.
						for (int attrIndex = 0; attrIndex < ((CustomAttribute)customRecord).names.size(); ++attrIndex)
						{
							if (attrIndex >= ((CustomAttribute)customRecord).values.size())
							{
								break;
							}
							
							if (attributeList.getEntity(index).getName().equals(((CustomAttribute)customRecord).names.get(attrIndex)))
							{
								attrView.setValueText(((CustomAttribute)customRecord).values.get(attrIndex));
								break;
							}
						}
					}
				}
			}
		}
		
		bindClickListener(R.id.button_OK, this);

		bindClickListener(R.id.button_ImageNote, this);

		CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);
		// The on-screen custom keyboard is wired up only when the layout contains it and the
		// setting is on.
		if (null != inputViewCustom && SoftwareSettings.getInstance().isCustomInputEnabled())
		{
			bindInputView(R.id.editText_Name, inputViewCustom);
			bindInputView(R.id.editText_Code, inputViewCustom);
			bindInputView(R.id.editText_Remark, inputViewCustom);
			for (AttributeView attrView : attributeViews)
			{
				attrView.setInputView(inputViewCustom);
			}
		}

		// 层选项
		CustomTextViewLayoutSelectCustom layoutSelectCustom = findViewById(R.id.layoutSelect_LayerName);
		// Picking a layer rebuilds the editors only for unsaved points, and only when attributes
		// do not come from the code library. An id outside 0 to layerCount-1 passes null, which
		// clears the editors.
		if (editPoint.pointNumber < 0 && !PointSurveyConfig.getInstance().isSupportEntityAttribute())
		{
			layoutSelectCustom.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {

				@Override
				public void onSelected(View sender, String selectValue, int id)
				{
					ArrayList<AbstractAttribute> attributeList = null;
					if (0 <= id && id < ProjectDatabase.getInstance().getLayerCount())
					{
						attributeList = ProjectDatabase.getInstance().getLayerAt(id).entities;
					}

					refreshAttributes(attributeList);
				}
			});
		}

		// The picker lists project layers first, then CAD layer names not already present, and
		// then sorts the combined list.
		for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); ++i)
		{
			layoutSelectCustom.addLabel(ProjectDatabase.getInstance().getLayerAt(i).name);
		}
		
		for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); ++i)
		{
			DxfLayer cadLayer = CadDataManager.getInstance().getLayer(i);
			if (!layoutSelectCustom.containsLabel(cadLayer.getName()))
			{
				layoutSelectCustom.addLabel(cadLayer.getName());
			}
		}
		layoutSelectCustom.enableSorting(true);
		layoutSelectCustom.selectById(0);
		// After the list is built, the shown layer name is set to the project's current layer.
		setViewText(R.id.layoutSelect_LayerName, ProjectDatabase.getInstance().getCurrentLayerName());
		
		if(!AppUtils.getInstance().isLayerSelectEnabled())
		{
			layoutSelectCustom.setVisibility(View.GONE);
		}
		
		// A bullet on the image-note button marks a point that already has an image note in the
		// database.
		if (ProjectDatabase.getInstance().hasImageNote(editPoint.pointNumber))
		{
			Button buttonRecord = findViewById(R.id.button_ImageNote);
			buttonRecord.setText(TextFormat.bulletLabel(buttonRecord.getText().toString()));
		}
		
		// The image-note flow is offered only for stored points. An unsaved point with a non-empty
		// description also has its code locked.
		if(editPoint.pointNumber < 0)
		{
			setViewVisibility(R.id.button_ImageNote, View.GONE);

			if (!editPoint.description.isEmpty())
			{
				setViewEnabled(R.id.editText_Code, false);
			}
		}


		// The result panels are built last, once attributeList is final, because the attachment
		// panel checks whether it is empty.
		loadResultInfo();
	}
	
	/**
	 * Re-inflating the layout drops all widget state, so loadView rebuilds everything from
	 * editPoint and customRecord.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		setContentView(R.layout.activity_laser_intersect_point_edit);
		
		loadView();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_laser_intersect_point_edit);
		
		// Without a point and its intersection result there is nothing to show, and every later
		// step would dereference null.
		if (null == editPoint || null == editPoint.intersectionPoint)
		{
			finish();
			return;
		}
		
		if (editPoint.pointNumber >= 0)
		{
			// Only stored points have a database record to load. customRecord stays null
			// otherwise.
			customRecord = ProjectDatabase.getInstance().getPointRecordData(editPoint.pointNumber);
		}

		loadView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intentResult)
	{
		// Scan results are handled first. ZXing returns a non-null result only for its own
		// request, and the scanned text goes to the text editor that started the scan.
		com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intentResult);
		if(null != scanResult)
		{
			GisTextAttrEditor.fillScanTarget(scanResult.getContents());
			return;
		}

		super.onActivityResult(requestCode, resultCode, intentResult);
		
		if (R.id.button_ImageNote == requestCode)
		{
			// Result code 100 from the sketch screen re-checks the database and sets or removes
			// the bullet on the button.
			if (100 == resultCode)
			{
				Button buttonRecord = findViewById(R.id.button_ImageNote);
				
				if (ProjectDatabase.getInstance().hasImageNote(editPoint.pointNumber))
				{
					buttonRecord.setText(TextFormat.bulletLabel(getString(R.string.button_image_note)));
				}
				else
				{
					buttonRecord.setText(getString(R.string.button_image_note));
				}
			}
			
			// The static hand-off to the sketch screen is cleared, whatever result it returned.
			PhotoSketchActivity.pointRecord = null;			
			return;
		}

		// Masking keeps the low 16 bits, so a request code that carries extra high bits still
		// matches 1367.
		if((requestCode & 0xFFFF) == 1367)
		{
			CustomEditTextCodeSpinner editTextCode = findViewById(R.id.editText_Code);
			editTextCode.refreshCodes();

			if(null != intentResult)
			{
				String editText = intentResult.getStringExtra("resultValue");
				if(null != editText)
				{
					// With "addCode" set, the picked code is appended after the configured
					// separator. An existing "A" and a picked "B" give "A", separator, "B". An
					// empty field simply takes the picked code.
					boolean appendPrefix = intentResult.getBooleanExtra("addCode", false);
					
					if(appendPrefix)
					{
						String editTextOld = getTextValue(R.id.editText_Code);
						if(!editTextOld.isEmpty())
						{
							editText = editTextOld + SoftwareSettings.getInstance().getCodeSeparator() + editText;
						}
					}
					setViewText(R.id.editText_Code, editText);

					// A new code can bring a default layer and new attribute definitions, so the
					// layer and editors are refreshed.
					refreshLayerList();
				}
			}
		}
	}

	/**
	 * OK saves. The image-note button hands editPoint to the sketch screen through its static
	 * field and uses the button id as the request code, which onActivityResult matches.
	 */
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.button_OK)
		{
			saveAndFinish();
		}
		else if (v.getId() == R.id.button_ImageNote)
		{
			Intent intent = new Intent(this, PhotoSketchActivity.class);
			PhotoSketchActivity.pointRecord = LaserIntersectionPointEditActivity.editPoint;
			startActivityForResult(intent, R.id.button_ImageNote);
		}		
	}
	
	/**
	 * The device's custom key saves and closes in the same way as OK.
	 */
	@Override
	protected boolean onCustomKeyDown()
	{
		saveAndFinish();
		
		return true;
	}
	
	/**
	 * A close request while the custom keyboard is visible only hides the keyboard, and the next
	 * request really closes. The save paths hide the keyboard first for this reason.
	 */
	@Override
	public void finish()
	{
		View view = this.findViewById(R.id.inputViewCustom);
		if (null != view && view.getVisibility() == View.VISIBLE)
		{
			view.setVisibility(View.GONE);
			
			return;
		}
		
		super.finish();
	}

	/**
	 * Checks the name, then writes the edits back. For unsaved points only editPoint and the
	 * result change. Stored points also update the database. An empty name, or one with a line
	 * break, is refused with a message and the screen stays open.
	 */
	private void saveAndFinish()
	{
		String name = getTextValue(R.id.editText_Name);
		if (name != null && !name.isEmpty())
		{
			if (TextFormat.containsLineBreak(name))
			{
				showMessageById(R.string.string_prompt_name_error);
				
				return;
			}

			String code = getTextValue(R.id.editText_Code);
			String attribute = getTextValue(R.id.editText_Remark);
			
			boolean bChanged = false;

			if (editPoint.pointNumber < 0)
			{
				// Changing the code of an unsaved point clears its description, which would
				// otherwise lock the code field when loadView runs again.
				if (!code.equals(editPoint.code)) {
					editPoint.description = "";
				}

				// isAttributesEmpty is true only when no editor shows a warning. Any warning stops
				// the save here without a message.
				if (!isAttributesEmpty())
				{
					return;
				}

				SurveyRecord3 surveyRecord3 = null;
				// Values are packed either as name/value pairs in code-library mode or as layer
				// values by position, matching how loadView reads them back. Each getValueText
				// call receives the values collected so far.
				if (this.attributeList.getEntityCount() > 0)
				{
					if (PointSurveyConfig.getInstance().isSupportEntityAttribute())
					{
						surveyRecord3 = new CustomAttribute();
						((CustomAttribute) surveyRecord3).names.clear();
						for (int i = 0; i < attributeList.getEntityCount(); ++i) {
							((CustomAttribute) surveyRecord3).names.add(attributeList.getEntity(i).getName());
						}

						((CustomAttribute) surveyRecord3).values.clear();
						for (AttributeView view : attributeViews) {
							((CustomAttribute) surveyRecord3).values.add(view.getValueText(((CustomAttribute) surveyRecord3).values));
						}
					}
					else {
						surveyRecord3 = new CustomLayerAttribute();

						((CustomLayerAttribute) surveyRecord3).values.clear();
						for (AttributeView view : attributeViews) {
							((CustomLayerAttribute) surveyRecord3).values.add(view.getValueText(((CustomLayerAttribute) surveyRecord3).values));
						}
					}
				}
				// The built record, null when there are no attributes, goes to
				// SurveyRecord2.createRecord().setDeviceInfo before the duplicate-name check.
				SurveyRecord2.createRecord().setDeviceInfo(surveyRecord3);
			
				// The duplicate-name prompt appears only when saving survey points is on,
				// duplicate checking is on, and the name already exists.
				if (PointSurveyConfig.getInstance().isEnableSaveSurveyPoint() && PointSurveyConfig.getInstance().isNameRepetition() && StakeoutManager.getInstance().containsName(name))
				{
					// 名称重复，提醒
					View viewPrompt = LayoutInflater.from(this).inflate(R.layout.layout_name_repetition_prompt, null, false);
					
					CheckBox checkBoxReplace = viewPrompt.findViewById(R.id.checkBox_Replace);
					// Replace is hidden here, so the user chooses between keeping the duplicate
					// name and renaming.
					checkBoxReplace.setVisibility(View.GONE);
					
					CheckBox checkBoxKeep = viewPrompt.findViewById(R.id.checkBox_Keep);
					checkBoxKeep.setVisibility(View.VISIBLE);
					
					CheckBox checkBoxRename = viewPrompt.findViewById(R.id.checkBox_Rename);
					CustomEditText editSurveyName = viewPrompt.findViewById(R.id.editText_Name);
					// The suggested new name starts from the work mode's default name and steps
					// through TextFormat.nextSerial until StakeoutManager no longer contains it.
					String strSurveyName = WorkModeManager.getInstance().getCurrentDefaultName();
					while(StakeoutManager.getInstance().containsName(strSurveyName))
					{
						strSurveyName = TextFormat.nextSerial(strSurveyName);
					}
					editSurveyName.setText(strSurveyName);
					viewPrompt.findViewById(R.id.linearLayout_Rename).setVisibility(View.VISIBLE);
					
					// The three check boxes act as one choice. Checking one clears the others, and
					// unchecking the only checked box checks it again, so one option stays chosen
					// while Keep is visible.
					checkBoxReplace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked)
							{
								checkBoxRename.setChecked(false);
								checkBoxKeep.setChecked(false);
							}
							else
							{
								if (checkBoxKeep.getVisibility() == View.VISIBLE)
								{
									if (!checkBoxKeep.isChecked() && !checkBoxRename.isChecked())
									{
										checkBoxReplace.setChecked(true);
									}
								}
							}
						}
					});
					
					
					checkBoxRename.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// The new-name field is editable only while Rename is checked.
							editSurveyName.setEnabled(isChecked);
							
							if (isChecked)
							{
								checkBoxReplace.setChecked(false);
								checkBoxKeep.setChecked(false);
							}
							else
							{
								if (checkBoxKeep.getVisibility() == View.VISIBLE)
								{
									if (!checkBoxReplace.isChecked() && !checkBoxKeep.isChecked())
									{
										checkBoxRename.setChecked(true);
									}
								}
							}
						}
					});
					
					checkBoxKeep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked)
							{
								checkBoxReplace.setChecked(false);
								checkBoxRename.setChecked(false);
							}
							else
							{
								if (!checkBoxReplace.isChecked() && !checkBoxRename.isChecked())
								{
									checkBoxKeep.setChecked(true);
								}
							}
						}
					});
					
					// Continue copies the screen fields into editPoint and, with Rename checked,
					// uses the new name instead. With Keep, the duplicate name is saved. Cancel
					// does nothing and leaves the screen open.
					MessageDialog.OnDialogButtonListener listener = new MessageDialog.OnDialogButtonListener()
					{
						@Override
						public void onPositiveClick(View dialogView, DialogInterface dialog, int which) 
						{
							// 继续
							editPoint.name = getTextValue(R.id.editText_Name);
							editPoint.code = getTextValue(R.id.editText_Code);
							editPoint.attribute = getTextValue(R.id.editText_Remark);
							editPoint.label = getTextValue(R.id.layoutSelect_LayerName);
							
							CheckBox checkBoxRename = viewPrompt.findViewById(R.id.checkBox_Rename);
							View linearLayoutRename = viewPrompt.findViewById(R.id.linearLayout_Rename);
							if (checkBoxRename.isChecked() && linearLayoutRename.getVisibility() == View.VISIBLE)
							{
								// The dialog view is searched rather than the activity, because it
								// has its own editText_Name that would otherwise be confused with
								// the activity's name field.
								CustomEditText editSurveyName = viewPrompt.findViewById(R.id.editText_Name);
								editPoint.name = editSurveyName.getText().toString();
							}
				
							Intent intentResult = new Intent();
							intentResult.putExtra("PointType", PointType.POINT_TYPE_LASER_INTERSECTION.getCode());
							LaserIntersectionPointEditActivity.this.setResult(998, intentResult);
							
							// The keyboard is hidden first so that finish closes the screen
							// instead of only hiding the keyboard.
							setViewVisibility(R.id.inputViewCustom, View.GONE);
							LaserIntersectionPointEditActivity.this.finish();
						}
						
						@Override
						public void onNegativeClick(View dialogView, DialogInterface dialog, int which) 
						{
						}
					};
					(new MessageDialog(this, viewPrompt, getString(R.string.string_prompt), getString(R.string.button_continue), getString(R.string.button_cancel))).setListener(listener).showQuietly();
					
					// Returning here leaves closing the screen to the dialog's Continue button.
					return;
				}
				else
				{
					//保存新的测点
					editPoint.name = name;
					editPoint.code = code;
					editPoint.attribute = attribute;
					editPoint.label = getTextValue(R.id.layoutSelect_LayerName);
					
					bChanged = true;
				}
				
				// Unsaved points always report result 998 with the point type, even when no field
				// changed.
				Intent intentResult = new Intent();
				intentResult.putExtra("PointType", PointType.POINT_TYPE_LASER_INTERSECTION.getCode());
				this.setResult(998, intentResult);
			}
			else
			{
				// Stored points: every editor must be free of warnings, or a message is shown and
				// nothing is saved. Values are collected in editor order.
				if (attributeViews.size() > 0)
				{
					ArrayList<String> attrStringList = new ArrayList<>();
					for (AttributeView view : attributeViews) {
						if (!view.getWarning().isEmpty()) {
							showMessage(getString(R.string.string_prompt_input_value_error));
							return;
						}

						attrStringList.add(view.getValueText(attrStringList));
					}
					
					if(customRecord instanceof CustomLayerAttribute)
					{
						String label = getTextValue(R.id.layoutSelect_LayerName);

						CustomLayerAttribute layerAttribute = (CustomLayerAttribute)customRecord;
						// When the picked layer name differs from the loaded one, the record's
						// name is set to currentName.
						if(!currentName.equals(label))
						{
							layerAttribute.name = currentName;
						}
						
						layerAttribute.values.clear();
						layerAttribute.values.addAll(attrStringList);
					}
					else
					if(customRecord instanceof CustomAttribute)
					{
						CustomAttribute customAttribute = (CustomAttribute)customRecord;
						// Names are rewritten from the current definitions, so names and values
						// stay paired by index.
						customAttribute.names.clear();
						for (int i = 0; i < attributeList.getEntityCount(); ++i) {
							customAttribute.names.add(attributeList.getEntity(i).getName());
						}

						customAttribute.values.clear();
						customAttribute.values.addAll(attrStringList);
					}
					
					// The attribute record is written to the database whenever editors exist,
					// apart from the field comparison below.
					ProjectDatabase.getInstance().updatePointDescription(editPoint.pointNumber, customRecord);
				}
				
				String label = getTextValue(R.id.layoutSelect_LayerName);

				// Name, code, remark and layer are compared with the point's current values. Only
				// a difference marks the point as changed.
				if (!name.equals(editPoint.name) || !code.equals(editPoint.code) || !attribute.equals(editPoint.attribute) || !label.equals(editPoint.getLabel()))
				{				
					editPoint.name = name;
					editPoint.code = code;
					editPoint.attribute = attribute;
					editPoint.label = label;
					
					bChanged = true;
				}
				
				if (bChanged)
				{
					// With the "PointLibrary" extra set, the database update is skipped, but
					// editPoint still carries the edits and the result is still set.
					if(!this.getIntent().getBooleanExtra("PointLibrary", false))
					{
						ProjectDatabase.getInstance().updatePoint(editPoint);
					}
					
					Intent intentResult = new Intent();
					// Position is echoed back from the launch intent, or -1 when it is absent.
					intentResult.putExtra("Position", this.getIntent().getIntExtra("Position", -1));
					intentResult.putExtra("PointType", PointType.POINT_TYPE_LASER_INTERSECTION.getCode());
					this.setResult(998, intentResult);
				}
			}
			
			setViewVisibility(R.id.inputViewCustom, View.GONE);
			
			finish();
		}
		else
		{
			showMessageById(R.string.string_prompt_input_name_null);
		}
	}

	/**
	 * Replaces the shown definitions, where null clears them. It toggles between the remark field
	 * and the editor container, then prefills each editor by index from buildAttributeValues.
	 */
	private void refreshAttributes(ArrayList<AbstractAttribute> attributeList)
	{
		this.attributeList.clearEntities();
		if(null != attributeList)
		{
			this.attributeList.addAllEntities(attributeList);
		}
		
		setViewVisibility(R.id.editText_Remark, this.attributeList.getEntityCount() > 0 ? View.GONE : View.VISIBLE);
				
		LinearLayout container = findViewById(R.id.linearLayout_Content);
		container.setVisibility(this.attributeList.getEntityCount() > 0 ? View.VISIBLE : View.GONE);
		
		container.removeAllViews();
		attributeViews.clear();
				
		if (this.attributeList.getEntityCount() > 0)
		{
			// Values are computed from the intersection result before the editors are made, so
			// REAL fields show the current coordinates and quality figures.
			ArrayList<String> attributeValueList = buildAttributeValues(editPoint.intersectionPoint);
			
			int attributeCount = this.attributeList.getEntityCount();
			for (int index = 0; index < attributeCount; ++index)
			{
				AttributeView attrView = buildAttributeView(this.attributeList, index, this);
				if(null != attrView)
				{
					attributeViews.add(attrView);
					container.addView(attrView.createEditLayout(this));
					if(index < attributeValueList.size())
					{
						attrView.setValueText(attributeValueList.get(index));
					}
				}
			}
			
			CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);
			if(null != inputViewCustom && SoftwareSettings.getInstance().isCustomInputEnabled())
			{
				for (AttributeView attrView : attributeViews)
				{
					attrView.setInputView(inputViewCustom);
				}
			}
		}
	}

	/**
	 * Runs for unsaved points only. It looks up the typed code in the current library and applies
	 * its default layer. In code-library attribute mode it rebuilds editors from the code's
	 * children, and an empty or unknown code clears them.
	 */
	private void refreshLayerList()
	{
		if (editPoint.pointNumber >= 0)
		{
			return;
		}

		ArrayList<AbstractAttribute> entityAttributes = null;

		String code = getTextValue(R.id.editText_Code);
		CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
		if (null != codeLibrary && !code.isEmpty())
		{
			CadEntity entity = codeLibrary.findCode(code);
			if (null != entity)
			{
				if (!entity.defaultLayer.isEmpty())
				{
					// 图层
					setViewText(R.id.layoutSelect_LayerName, entity.defaultLayer);
				}

				entityAttributes = entity.children;
			}
		}

		if(PointSurveyConfig.getInstance().isSupportEntityAttribute())
		{
			refreshAttributes(entityAttributes);
		}
	}

	/**
	 * Returns true when no editor reports a warning, including when there are no editors.
	 */
	public boolean isAttributesEmpty()
	{
		boolean bEmpty = true;
		for(AttributeView attrView : attributeViews)
		{
			if(!attrView.getWarning().isEmpty())
			{
				bEmpty = false;
			}
		}

		return bEmpty;
	}

	/**
	 * Fills three read-only panels: the intersection's coordinates and local time, one block per
	 * laser point, and attachment data from editPoint.attachment.
	 */
	public void loadResultInfo()
	{
		IntersectionRecord intersectionInfo = editPoint.intersectionPoint;
		UnitType unit = ProjectManager.getInstance().getDistanceUnit();
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
		AngleFormat2 planeAngleFormat = ProjectManager.getInstance().getAzimuthFormat();

		CustomTextViewListLayout layoutPointInfo = findViewById(R.id.linearLayout_Coordinate);
		layoutPointInfo.clearItems();

		tagBLHCoord blh = intersectionInfo.blhCoord;
		tagNEhCoord nue = intersectionInfo.nehCoord;

		String strLat = angleFormat.format(blh.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
		// The plane column follows the north-first setting: N beside latitude and E beside
		// longitude, or the other way round.
		if (SoftwareSettings.getInstance().isNorthFirst())
		{
			layoutPointInfo.addItemPair(getString(R.string.string_lat), strLat, getString(R.string.string_n), TextFormat.formatDefault(unit.convert(nue.getN())) + unit.getSymbol());
		}
		else
		{
			layoutPointInfo.addItemPair(getString(R.string.string_lat), strLat, getString(R.string.string_e), TextFormat.formatDefault(unit.convert(nue.getE())) + unit.getSymbol());
		}

		String strLon = angleFormat.format(blh.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
		if (SoftwareSettings.getInstance().isNorthFirst())
		{
			layoutPointInfo.addItemPair(getString(R.string.string_lon), strLon, getString(R.string.string_e), TextFormat.formatDefault(unit.convert(nue.getE())) + unit.getSymbol());
		}
		else
		{
			layoutPointInfo.addItemPair(getString(R.string.string_lon), strLon, getString(R.string.string_n), TextFormat.formatDefault(unit.convert(nue.getN())) + unit.getSymbol());
		}

		layoutPointInfo.addItemPair(getString(R.string.string_alt), TextFormat.formatDefault(unit.convert(blh.getHeight())), getString(R.string.string_h), TextFormat.formatDefault(unit.convert(nue.getH())) + unit.getSymbol());

		layoutPointInfo.addItem(getString(R.string.label_point_detail_local_time), intersectionInfo.dateTime.toString());

		CustomTextViewListLayout layoutResult = findViewById(R.id.linearLayout_Result);
		layoutResult.clearItems();

		ArrayList<LaserSurveyPoint> laserSurveyPointList = new ArrayList<>();

		laserSurveyPointList.addAll(intersectionInfo.points);

		// Laser points come from the record. When it holds none, they are loaded from the database
		// by id, skipping ids that return no record.
		if (laserSurveyPointList.size() <= 0)
		{
			for (int i = 0; i < intersectionInfo.pointIds.size(); ++i)
			{
				LaserSurveyPoint laserSurveyPoint = ProjectDatabase.getInstance().getLaserSurveyRecord(intersectionInfo.pointIds.get(i).longValue());
				if (null != laserSurveyPoint)
				{
					laserSurveyPointList.add(laserSurveyPoint);
				}
			}
		}

		UnitType unitDifference = ProjectManager.getInstance().getDifferenceUnit();
		// Reused on every pass, and each point overwrites them.
		tagBLHCoord laserBlh = new tagBLHCoord();
		tagNEhCoord laserNEh = new tagNEhCoord();
		for (int i = 0; i < laserSurveyPointList.size(); ++i)
		{
			LaserSurveyPoint laserPoint = laserSurveyPointList.get(i);

			if (null == laserPoint)
			{
				continue;
			}

			if (i != 0)
			{
				layoutResult.addItem("","");
			}

			// The shown position combines the GNSS record's horizontal coordinates with the laser
			// point's height.
			laserBlh.set(laserPoint.surveyRecord.getBlhCoord());
			laserBlh.setHeight(laserPoint.blhCoord.getHeight());

			laserNEh.set(laserPoint.surveyRecord.getNehCoord());
			laserNEh.setH(laserPoint.nehCoord.getH());

			// ΔL compares the plan distance between the GNSS position and the laser point with the
			// laser's horizontal distance: 10.012 computed against 10.000 measured gives 0.012. ΔV
			// is the GNSS height minus the point's height.
			double benchmarkDistance = GeoMath.distanceNEhFlagged(laserPoint.surveyRecord.getNehCoord(), laserPoint.nehCoord, true);
			double deltaL = Math.abs(benchmarkDistance - laserPoint.getHorizontalDistance());

			// Blocks are headed by the letter 0x41 + i, so A, B, C in order. The ΔL/ΔV text
			// appears only when there are more than two laser points.
			layoutResult.addItem(TextFormat.format2("%c", 0x41+ i), (laserSurveyPointList.size() > 2) ? TextFormat.format2("ΔL:%s%s ΔV:%s%s",
					TextFormat.formatFixed(unitDifference.convert(deltaL), unitDifference.getPrecision()), unitDifference.getSymbol(),
					TextFormat.formatFixed(unitDifference.convert(laserPoint.surveyRecord.getNehCoord().getH() - laserPoint.nehCoord.getH()), unitDifference.getPrecision()), unitDifference.getSymbol()) : "");

			final BearingMode azimuthMode = SoftwareSettings.getInstance().getAzimuthMode();
			layoutResult.addItemPair(getString(R.string.string_laser_distance), TextFormat.formatDefault(unit.convert(laserPoint.distance)) + unit.getSymbol(), getString(R.string.string_azimuth), azimuthMode.formatBearingDefault(planeAngleFormat, laserPoint.getAzimuth()));
			layoutResult.addItemPair(getString(R.string.string_display_bar_level_distance), TextFormat.formatDefault(unit.convert(laserPoint.getHorizontalDistance())) + unit.getSymbol(),
					getString(R.string.string_display_bar_height_diff), TextFormat.formatDefault(unit.convert(laserPoint.getHeightDifference())) + unit.getSymbol());

			// 测点位置
			String laserLat = angleFormat.format(laserBlh.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
			if (SoftwareSettings.getInstance().isNorthFirst())
			{
				layoutResult.addItemPair(getString(R.string.string_lat), laserLat, getString(R.string.string_n),
						TextFormat.formatDefault(unit.convert(laserNEh.getN())) + unit.getSymbol());
			}
			else
			{
				layoutResult.addItemPair(getString(R.string.string_lat), laserLat, getString(R.string.string_e),
						TextFormat.formatDefault(unit.convert(laserNEh.getE())) + unit.getSymbol());
			}

			String laserLon = angleFormat.format(laserBlh.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
			if (SoftwareSettings.getInstance().isNorthFirst())
			{
				layoutResult.addItemPair(getString(R.string.string_lon), laserLon, getString(R.string.string_e),
						TextFormat.formatDefault(unit.convert(laserNEh.getE())) + unit.getSymbol());
			}
			else
			{
				layoutResult.addItemPair(getString(R.string.string_lon), laserLon, getString(R.string.string_n),
						TextFormat.formatDefault(unit.convert(laserNEh.getN())) + unit.getSymbol());
			}

			layoutResult.addItemPair(getString(R.string.string_alt), TextFormat.formatDefault(unit.convert(laserBlh.getHeight())) + unit.getSymbol(),
					getString(R.string.string_h), TextFormat.formatDefault(unit.convert(laserNEh.getH())) + unit.getSymbol());

			tagGnssRefStationItem gnssRefStationItem = laserPoint.surveyRecord.getRefStation();
			// Base id and base distance are shown only when the GNSS record has a reference
			// station.
			if (null != gnssRefStationItem)
			{
				layoutResult.addItemPair(getString(R.string.label_point_detail_base_id), gnssRefStationItem.getBaseId(),
						getString(R.string.label_point_detail_ref_distance), TextFormat.formatDefault(unit.convert(laserPoint.surveyRecord.getGroundDistance())) + unit.getSymbol());
			}
		}

		// 附加信息
		SurveyRecord3 surveyRecord3 = editPoint.attachment;
		CustomTextViewListLayout layoutAttachment = findViewById(R.id.linearLayout_DescriptionData);
		layoutAttachment.clearItems();

		// The attachment panel is filled only when an attachment exists, and the record's type
		// picks the layout.
		if (null != surveyRecord3)
		{
			layoutAttachment.setVisibility(View.VISIBLE);

			if (surveyRecord3 instanceof ElectricSwRecord)
			{
				ElectricSwRecord custemList = (ElectricSwRecord) surveyRecord3;
				layoutAttachment.addItemPair(AppUtils.getStringById(R.string.string_entity_type), custemList.type.getLabel(),
						AppUtils.getStringById(R.string.string_sw_geology), custemList.geology.getLabel());

				// The spec text is shown only for types whose code is above POINT_TYPE_7.
				if (custemList.type.getCode() > com.melvilor.survey.electric.sw.PointType.POINT_TYPE_7.getCode())
				{
					layoutAttachment.addItem(AppUtils.getStringById(R.string.string_code), custemList.getSpecText());
				}
			}
			else
			if (surveyRecord3 instanceof ElectricDhRecord)
			{
				ElectricDhRecord dhRecord = (ElectricDhRecord) surveyRecord3;

				// Types with more than one phase add the variant number, counted from 1, so
				// variant 0 shows as (1).
				if (dhRecord.pointType.getPhaseCount() <= 1)
				{
					layoutAttachment.addItem(getString(R.string.string_data_type), dhRecord.pointType.getLabel());
				}
				else
				{
					layoutAttachment.addItem(getString(R.string.string_data_type), TextFormat.format2("%s(%d)", dhRecord.pointType.getLabel(), dhRecord.variant + 1));
				}

				switch (dhRecord.pointType)
				{
					case POINT_TYPE_F:
						layoutAttachment.addItem(AppUtils.getStringById(R.string.string_point_code), dhRecord.pointCode.getLabel());
						break;

					case POINT_TYPE_3:
						layoutAttachment.addItemPair(AppUtils.getStringById(R.string.string_flag_span), dhRecord.spanType.getDisplayName(),
								AppUtils.getStringById(R.string.string_pole_type), dhRecord.poleType.getLabel());

						layoutAttachment.addItemPair(AppUtils.getStringById(R.string.string_pole_height), TextFormat.formatDefault(unit.convert(dhRecord.distance)) + unit.getSymbol(),
								AppUtils.getStringById(R.string.string_span_angle), planeAngleFormat.formatAngle(dhRecord.angle));

						break;

					case POINT_TYPE_4:
						layoutAttachment.addItemPair(AppUtils.getStringById(R.string.string_pole_height), TextFormat.formatDefault(unit.convert(dhRecord.distance)) + unit.getSymbol(),
								AppUtils.getStringById(R.string.string_width), TextFormat.formatDefault(unit.convert(dhRecord.offset)) + unit.getSymbol());

						if (dhRecord.gutterType.isSeries200())
						{
							layoutAttachment.addItemPair(AppUtils.getStringById(R.string.string_gutter_road_code), dhRecord.gutterType.getDisplayName(),
									AppUtils.getStringById(R.string.label_detail_electric_room_length), TextFormat.formatDefault(unit.convert(dhRecord.gutterWidth)) + unit.getSymbol());
						}
						else
						{
							layoutAttachment.addItemPair(AppUtils.getStringById(R.string.string_gutter_road_code), dhRecord.gutterType.getDisplayName(),
									AppUtils.getStringById(R.string.string_span_angle), planeAngleFormat.formatAngle(dhRecord.angle));


						}
						break;

					case POINT_TYPE_5:
						if (dhRecord.variant == 1)
						{
							if (dhRecord.gutterType.isSeries200())
							{
								layoutAttachment.addItemPair(AppUtils.getStringById(R.string.string_gutter_road_code), dhRecord.gutterType.getDisplayName(),
										AppUtils.getStringById(R.string.label_detail_electric_room_length), TextFormat.formatDefault(unit.convert(dhRecord.gutterWidth)) + unit.getSymbol());
							}
							else
							{
								layoutAttachment.addItemPair(AppUtils.getStringById(R.string.string_gutter_road_code), dhRecord.gutterType.getDisplayName(),
										AppUtils.getStringById(R.string.string_span_angle), planeAngleFormat.formatAngle(dhRecord.angle));
							}

							layoutAttachment.addItem(AppUtils.getStringById(R.string.string_pole_height), TextFormat.formatDefault(unit.convert(dhRecord.distance)) + unit.getSymbol());
						}
						break;

					case POINT_TYPE_6:
						if (dhRecord.variant == 2)
						{
							layoutAttachment.addItem(AppUtils.getStringById(R.string.string_pole_height), TextFormat.formatDefault(unit.convert(dhRecord.distance)) + unit.getSymbol());
						}
						break;

					default:
						break;
				}
			}
			else
			if (surveyRecord3 instanceof ElectricCustomList)
			{
				ElectricCustomList custemList = (ElectricCustomList) surveyRecord3;

				// The custom function index is the survey data type's code minus the custom type's
				// code. Its primary and secondary fields are left out of this list.
				StyledEntityList list = ElectricFunctionLibrary.getInstance().getCustomFunction(ElectricLineConfig.getInstance().getSurveyDataType().getCode() - ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode());
				if (list != null)
				{
					for (int i = 0; i < list.getEntityCount() && i < custemList.names.size(); ++i)
					{
						if (i != list.getPrimaryIndex() && i != list.getSecondaryIndex())
						{
							layoutAttachment.addItem(list.getEntity(i).getName(), custemList.names.get(i));
						}
					}
				}
			}
			else
			if (surveyRecord3 instanceof CustomAttribute) {
				CustomAttribute customAttribute = (CustomAttribute) surveyRecord3;
				// Code attributes are listed here only when no editors are shown, so the same
				// values do not appear twice.
				if (this.attributeList.getEntityCount() <= 0) {
					for (int i = 0; i < customAttribute.names.size() && i < customAttribute.values.size(); ++i) {
						layoutAttachment.addItem(customAttribute.names.get(i), customAttribute.values.get(i));
					}
				}
			}
		}
	}

	/**
	 * The title and coordinate overrides give attribute inputs the point's labels and data.
	 * getDescription returns the code text, and getName the typed name.
	 */
	@Override
	public String getLabelTitle1() {
		return getString(R.string.string_point_name);
	}

	@Override
	public String getLabelTitle2() {
		return getString(R.string.string_code);
	}

	@Override
	public tagNEhCoord getCoord()
	{
		// The coordinate is the intersection's computed plane result, not a value typed on screen.
		return editPoint.intersectionPoint.nehCoord;
	}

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

	@Override
	public void onDestroy()
	{
		// The static scan target is cleared so that a later scan result cannot reach an editor of
		// this closed screen.
		GisTextAttrEditor.fillScanTarget(null);

		super.onDestroy();
	}
}
