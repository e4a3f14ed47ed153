/*
 * Builds an attribute-editing page for one styled entity list. It creates one editor for each
 * attribute whose style has an editor and stacks them in a vertical container. The editors are
 * prefilled from a list of display values and read back as strings. attributeViews and
 * viewEntityIndexes stay parallel, so position k holds an editor and the attribute index it edits,
 * while values are matched by editor position, not by attribute index. setEntityItem must run
 * before the view is created, because building the editors reads the entity list. getCoord prefers
 * a fixed point and otherwise falls back to a live location source.
 */
package com.melvilor.gis.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.nmeaparse.FixType;

import java.util.ArrayList;

import app.cad.element.Point3D;
import app.gis.attr.input.CheckBoxAttributeView;
import app.gis.attr.input.DateTimeAttributeView;
import app.gis.attr.input.DoubleAttrInput;
import app.gis.attr.input.FileAttrInput;
import app.gis.attr.input.GisTextAttrEditor;
import app.gis.attr.input.IntAttrInput;
import app.gis.attr.input.MenuAttrInput;
import app.gis.attr.input.MulCheckBoxAttrInput;
import app.gis.attr.input.AttributeView;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.StyledEntityList;

public class GisEntityItemInfoFragment extends CommonV4Fragment implements FileAttrInput.AttrHost
{
	/**
	 * Must be set through setEntityItem before onCreateView, because buildAttributeViews reads its
	 * attribute count and getName and getDescription read its primary and secondary indexes.
	 */
	private StyledEntityList	entityItem			= null;
	private ArrayList<AttributeView> attributeViews = new ArrayList<>();
	/**
	 * Holds the attribute index for each editor in attributeViews; if attribute 1 has a style with
	 * no editor, the editors for attributes 0 and 2 give [0, 2].
	 */
	private ArrayList<Integer>		viewEntityIndexes	= new ArrayList<>();
	/**
	 * Holds the initial texts, indexed by editor position, so editors created later in
	 * onCreateView can still be prefilled.
	 */
	private ArrayList<String>		values				= new ArrayList<>();
	/**
	 * When non-null, getCoord returns this point instead of a live fix.
	 */
	private Point3D					coordinate			= null;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) 
	{
		// The first inflated view is reused, so editors are built only once per fragment instance.
		if (null != rootView)
		{
			return rootView;
		}
		
		rootView = inflater.inflate(R.layout.layout_gis_entity_item_info, container, false);
		
		buildAttributeViews();
		
		// Re-applies the input view held by the base class now that editors exist; a call made
		// before the view was created reached an empty editor list.
		setInputView(inputView);
		
		return rootView;
	}

	private void buildAttributeViews() {
		LinearLayout container = rootView.findViewById(R.id.linearLayout_Content);
		// Clearing the container and both lists first keeps them in step if the build runs again.
		container.removeAllViews();
		attributeViews.clear();
		viewEntityIndexes.clear();

		int count = entityItem.getEntityCount();
		for (int i = 0; i < count; i++) {
			AttributeView view = createAttributeView(entityItem, i, this);
			// An attribute whose style has no case in createAttributeView gets no editor and no
			// entry in viewEntityIndexes.
			if (null == view) {
				continue;
			}

			attributeViews.add(view);
			viewEntityIndexes.add(i);
			container.addView(view.createEditLayout(getContext()));
			// Position of the editor just added; with values [a, b] and only attributes 0 and 2
			// editable, attribute 0 gets a and attribute 2 gets b.
			int valueIndex = attributeViews.size() - 1;
			if (valueIndex < values.size()) {
				view.setValueText(values.get(valueIndex));
			}
		}
	}

	/**
	 * Picks an editor type from the attribute's style, and any style without a case yields null;
	 * only the file editor is given the host, so it can call back into this fragment through
	 * FileAttrInput.AttrHost.
	 */
	public static AttributeView createAttributeView(StyledEntityList entityItem, int index, FileAttrInput.AttrHost host) {
		AbstractAttribute entity = entityItem.getEntity(index);
		AttributeStyle style = entity.getStyle();

		AttributeView view = null;
		switch (style) {
			case ENTITY_ATTRIBUTE_STYLE_TEXT:
				view = new GisTextAttrEditor(entity);
				break;
			case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
				DoubleAttrInput input = new DoubleAttrInput(entity);
				view = input;
				break;
			case ENTITY_ATTRIBUTE_STYLE_INT32:
				IntAttrInput intAttrInput = new IntAttrInput(entity);
				view = intAttrInput;
				break;
			case ENTITY_ATTRIBUTE_STYLE_DATETIME:
				DateTimeAttributeView dateTimeAttributeView = new DateTimeAttributeView(entity);
				view = dateTimeAttributeView;
				break;
			case ENTITY_ATTRIBUTE_STYLE_MENU:
				MenuAttrInput menuAttributeView = new MenuAttrInput(entity);
				view = menuAttributeView;
				break;
			case ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
				MulCheckBoxAttrInput mulInput = new MulCheckBoxAttrInput(entity);
				view = mulInput;
				break;
			case ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
				CheckBoxAttributeView checkBoxAttributeView = new CheckBoxAttributeView(entity);
				view = checkBoxAttributeView;
				break;
			case ENTITY_ATTRIBUTE_STYLE_FILE:
				FileAttrInput fileView = new FileAttrInput(entity);
				view = fileView;
				fileView.setHost(host);
				break;
		}
		return view;
	}

	/**
	 * Returns true only when no editor reports a warning.
	 */
	public boolean isAllValid() 
	{
		// Starts as true, so an empty editor list counts as valid.
		boolean bEmpty = true;
		for (AttributeView attrView : attributeViews) 
		{
			if (!attrView.getWarning().isEmpty())
				bEmpty = false;
		}
		return bEmpty;
	}

	public ArrayList<String> collectValues() 
	{
		ArrayList<String> collected = new ArrayList<>();
		for (AttributeView attrView : attributeViews) 
		{
			// Each editor is handed the values collected before it, then its own text is appended,
			// so the result is ordered by editor position.
			collected.add(attrView.getValueText(collected));
		}
		return collected;
	}

	@Override
	public void refreshView() 
	{
		// Editors beyond the end of the stored values are cleared to an empty string rather than
		// keeping stale text.
		for (int i = 0; i < attributeViews.size(); i++) 
		{
			AttributeView attrView = attributeViews.get(i);
			if(i < values.size())
			{
				attrView.setValueText(values.get(i));
			}
			else
			{
				attrView.setValueText("");
			}
		}
	}

	@Override
	public String getName() 
	{
		// Maps the primary attribute index to an editor position; indexOf gives -1 when that
		// attribute has no editor, which produces an empty name.
		int primaryIndex = viewEntityIndexes.indexOf(entityItem.getPrimaryIndex());
		if (primaryIndex < 0 || primaryIndex >= attributeViews.size()) 
		{
			return "";
		}
		return attributeViews.get(primaryIndex).readValue();
	}

	@Override
	public String getDescription() 
	{
		// Same mapping for the secondary attribute, giving an empty description when it has no
		// editor.
		int secondaryIndex = viewEntityIndexes.indexOf(entityItem.getSecondaryIndex());
		if (secondaryIndex < 0 || secondaryIndex >= attributeViews.size()) 
		{
			return "";
		}
		return attributeViews.get(secondaryIndex).readValue();
	}

	@Override
	public String getLabelTitle1() 
	{
		return entityItem.getPrimaryEntityText();
	}

	@Override
	public String getLabelTitle2() 
	{
		return entityItem.getSecondaryEntityText();
	}

	@Override
	public tagNEhCoord getCoord() 
	{
		// Starts from a new coordinate, which is returned as is when no fixed point is set and
		// neither location source applies.
		tagNEhCoord coord = new tagNEhCoord();
		if (null != coordinate) 
		{
			coord.setNorth(coordinate.north);
			coord.setEast(coordinate.east);
			coord.setHeight(coordinate.height);
		} 
		else 
		{
			// The tracker, when enabled, takes precedence over the location manager.
			if (AppUtils.isTrackerLocationEnabled()) 
			{
				coord = SurveyLocationTracker.getInstance().getCoord();
			} 
			else
			{
				// The location manager's coordinate is used only when its location is valid and
				// its fix type is not the invalid type.
				if (LocationManager2.getInstance().isLocationValid() && FixType.FIX_TYPE_INVALID != LocationManager2.getInstance().getFixType())
				{
					coord = LocationManager2.getInstance().getCoord();
				}
			}
			
			if (null != coord)
			{
				coord.set(coord);
			}
		}

		return coord;
	}

	public void setEntityItem(StyledEntityList item) 
	{
		entityItem = item;
		// Before the view exists the editor list is empty, so this refresh only affects a page
		// that is already built.
		refreshView();
	}

	public void setValues(ArrayList<String> newValues) 
	{
		// Copies into the fragment's own list, so later changes to the caller's list do not alter
		// the prefill.
		values.clear();
		values.addAll(newValues);
		for (int i = 0; i < attributeViews.size(); i++) 
		{
			AttributeView attrView = attributeViews.get(i);
			if(i < values.size())
			{
				attrView.setValueText(values.get(i));
			}
			else
			{
				attrView.setValueText("");
			}
		}
	}

	public void setCoordinate(Point3D coord) 
	{
		coordinate = coord;
	}

	@Override
	public void onDestroyView() 
	{
		// 恢复设置, 由于扫描静态数据, 因此要释放静态引用
		GisTextAttrEditor.fillScanTarget(null);
		super.onDestroyView();
	}

	@Override
	public void setInputView(CustomInputView customInputView) 
	{
		super.setInputView(customInputView);
		// Every editor is notified of the value passed in, which can be null, because the activity
		// passes null outside landscape.
		for (AttributeView attrView : attributeViews) 
		{
			attrView.onInputViewSet(customInputView);
		}
	}

	@Override
	public boolean isInputSupported() 
	{
		return true;
	}

	@Override
	public String getTitle() 
	{
		return AppUtils.getStringRes(R.string.button_property);
	}
}
