/*
 * Builds one editor view for each attribute definition, fills the editors with string values and
 * hands the edited strings back. The host sets the definitions and values through setAttributeSet
 * and setValues, which may run before the layout exists: the values are stored and applied when
 * onCreateView builds the editors. The OK and Cancel buttons defer to the OkCallback if one is
 * set, and otherwise validate and close the host activity. buildDisplayValues prepares values for
 * display, computing length and area fields from a polyline entity's geometry.
 */
package com.melvilor.cad.activity;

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
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.DisplayItemType;

import java.util.ArrayList;

import app.cad.element.CadElement;
import app.cad.element.CadPolylineEntity;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DefaultValueType;
import app.survey.model2.DoubleAttribute;
import app.survey.model2.StyledEntityList;
import app.gis.attr.input.AttributeView;
import app.gis.attr.input.CheckBoxAttributeView;
import app.gis.attr.input.DateTimeAttributeView;
import app.gis.attr.input.DoubleAttrInput;
import app.gis.attr.input.FileAttrInput;
import app.gis.attr.input.IntAttrInput;
import app.gis.attr.input.MenuAttrInput;
import app.gis.attr.input.MulCheckBoxAttrInput;
import app.gis.attr.input.GisTextAttrEditor;

public class CadEntityAttributeInfoFragment extends CommonV4Fragment
{
	/**
	 * When set, OK and Cancel are handled by this listener instead of closing the host activity
	 * directly.
	 */
	protected OkCallback					activityListener	= null;
	
	private FileAttrInput.AttrHost					attributeListener	= null;
	
	private StyledEntityList					attributeSet		= null;
	private ArrayList<AttributeView>		attributeViews		= new ArrayList<AttributeView>();

	/**
	 * Values by attribute position; kept separately so they survive until the editor views exist.
	 */
	private ArrayList<String>               values              = new ArrayList<String>();

	private boolean                         showCancel          = false;
	
	/**
	 * Picks the editor class from the attribute's style; styles without a case give null, and
	 * callers skip those attributes. Only file editors get the host, which provides the name, code
	 * and coordinate they need.
	 */
	public static AttributeView createAttributeView(StyledEntityList attributeSet, int nIndex, FileAttrInput.AttrHost attributeListener)
	{
		AbstractAttribute entity = attributeSet.getEntity(nIndex);
		
		AttributeView attributeView = null;
		AttributeStyle attributeStyle = entity.getStyle();
		switch (attributeStyle)
		{
		case  ENTITY_ATTRIBUTE_STYLE_CHECK_BOX:
			 attributeView = new CheckBoxAttributeView(entity);
			 break;
		case ENTITY_ATTRIBUTE_STYLE_DATETIME:
			attributeView = new DateTimeAttributeView(entity);
			break;
		case ENTITY_ATTRIBUTE_STYLE_DOUBLE:
			attributeView = new DoubleAttrInput(entity);
			break;
		case ENTITY_ATTRIBUTE_STYLE_FILE:
			attributeView = new FileAttrInput(entity);
			((FileAttrInput)attributeView).setHost(attributeListener);
			break;
		case ENTITY_ATTRIBUTE_STYLE_INT32:
			attributeView = new IntAttrInput(entity);
			break;
		case ENTITY_ATTRIBUTE_STYLE_MENU:
			attributeView = new MenuAttrInput(entity);
			break;
		case ENTITY_ATTRIBUTE_STYLE_MUL_CHECK_BOX:
			attributeView = new MulCheckBoxAttrInput(entity);
			break;
		case ENTITY_ATTRIBUTE_STYLE_TEXT:
			attributeView = new GisTextAttrEditor(entity);
			break;
		default:
			break;
		}

		return attributeView;
	}
	
	private void initViews()
	{
		// Applied again here because the flag may have been set before the layout existed, when
		// the button could not yet be shown or hidden.
		setCancelButtonVisible(this.showCancel);
		
		bindClick(R.id.button_Cancel, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (activityListener != null)
				{
					activityListener.onCancel();
				}
				else
				{
					getHostActivity().finish();
				}
			}
		});
		
		bindClick(R.id.button_OK, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (activityListener != null)
				{
					activityListener.onOk();
				}
				else if (validate())
				{
					getHostActivity().finish();
				}
			}
		});

		LinearLayout linearLayout = (LinearLayout) this.rootView.findViewById(R.id.linearLayout_Content);
		linearLayout.removeAllViews();
		
		this.attributeViews.clear();
		int nCount = this.attributeSet.getEntityCount();
		// Editors are created in definition order, and each one gets the stored value at the same
		// position if one exists.
		for (int i = 0; i < nCount; ++i)
		{
			AttributeView attributeView = createAttributeView(this.attributeSet, i, this.attributeListener);
			if (attributeView != null)
			{
				this.attributeViews.add(attributeView);
				linearLayout.addView(attributeView.createEditLayout(getContext()));
				
				if (i < this.values.size())
				{
                    attributeView.setValueText(this.values.get(i));
				}
			}
		}
	}

	@Override
	public boolean validate()
	{
		// isAllValid reports whether no view has a warning, so validation fails as soon as any
		// view reports one.
		if (!isAllValid())
		{
			showToast(R.string.string_prompt_input_value_error);
			return false;
		}
		return true;
	}

	@Override
	public void refreshViews()
	{
		// Positions past the end of the stored values are cleared to empty text so no earlier
		// input stays visible.
		for (int i = 0; i < this.attributeViews.size(); ++i)
		{
			AttributeView attributeView = this.attributeViews.get(i);
			if (i < this.values.size())
			{
				attributeView.setValueText(this.values.get(i));
			}
			else
			{
				attributeView.setValueText("");
			}
		}
	}
	
	public boolean isAllValid()
	{
		boolean bEmptyOK = true;
		for (AttributeView attributeView : this.attributeViews)
		{
			if (!attributeView.getWarning().isEmpty())
			{
				bEmptyOK = false;
			}
		}
		
		return bEmptyOK;
	}

	public void setCancelButtonVisible(boolean show)
	{
		this.showCancel = show;
		// The flag is kept even when the layout is not yet created, so initViews can apply it
		// later.
		setViewVisibility(R.id.button_Cancel, show ? View.VISIBLE : View.GONE);
	}

	public ArrayList<String> getValues()
	{
		ArrayList<String> values = new ArrayList<String>();
		
		// Produces one string per editor, in editor order, which onOk saves as the entity's
		// values.
		for (AttributeView view : this.attributeViews)
		{
			values.add(view.getValueText(values));
		}
		
		return values;
	}
	
	public void setAttributeListener(FileAttrInput.AttrHost attributeListener)
	{
		this.attributeListener = attributeListener;
	}
	
	public void setAttributeSet(StyledEntityList attributeSet)
	{
		this.attributeSet = attributeSet;
		// Before onCreateView there are no editors yet, so this only affects a fragment whose
		// views already exist.
		refreshViews();
	}

	@Override
	public String getTitle()
	{
		return AppUtils.getStringRes(R.string.button_property);
	}

	public void setValues(ArrayList<String> values) {
		this.values.clear();
		this.values.addAll(values);

		for (int i = 0; i < this.attributeViews.size(); ++i)
		{
			AttributeView attributeView = this.attributeViews.get(i);
			if (i < this.values.size())
			{
				attributeView.setValueText(this.values.get(i));
			}
			else
			{
				attributeView.setValueText("");
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is cached, so when the fragment's view is rebuilt the same editors and
		// their input are reused and initViews runs only once.
		if (this.rootView != null)
		{
			return this.rootView;
		}

		this.rootView = inflater.inflate(R.layout.layout_cad_entity_attribute_info, container, false);
		initViews();
		// Runs after initViews so every new editor is connected to the input view.
		setInputView(this.inputView);

		return this.rootView;
	}

	@Override
	public void onDestroyView() {
		// The text editor's static scan target is cleared before the view is torn down.
		GisTextAttrEditor.fillScanTarget(null);

		super.onDestroyView();
	}
	
	public void setActivityListener(OkCallback activityListener)
	{
		this.activityListener = activityListener;
	}

	public static ArrayList<String> buildDisplayValues(StyledEntityList attributeSet, CadElement cadElement, ArrayList<String> values) {
		ArrayList<String> displayValues = new ArrayList<>();
		// Starts from the stored values; positions beyond them take each definition's own display
		// text.
		displayValues.addAll(values);

		for (int i = 0; i < attributeSet.getEntityCount(); ++i)
		{
			AbstractAttribute entity = attributeSet.getEntity(i);
			if (displayValues.size() <= i)
			{
				displayValues.add(entity.getDisplayText());
			}

			// For polylines, attributes with a real default and a display item set are computed
			// from the geometry and overwrite any stored value. For example, a length field of a
			// double attribute with 2 decimals is shown with two decimals in the project's length
			// unit, while other attribute styles use the distance-digits setting. Display item
			// types without a case here leave the text empty.
			if (entity.getDefaultType() == DefaultValueType.DEFAULT_TYPE_REAL && entity.getDisplayItemType() != DisplayItemType.DISPLAY_ITEM_TYPE_NULL && cadElement instanceof CadPolylineEntity)
			{
				CadPolylineEntity tempEntity = (CadPolylineEntity) cadElement;
				UnitType settings = ProjectManager.getInstance().getLengthUnit();
				int decimals = SoftwareSettings.getInstance().getDistanceDisplayDigits();

				if (entity.getStyle() == AttributeStyle.ENTITY_ATTRIBUTE_STYLE_DOUBLE)
				{
					decimals = ((DoubleAttribute)entity).getDecimals();
				}

				String text = "";

				switch (entity.getDisplayItemType())
				{
					case DISPLAY_ITEM_TYPE_LENGTH:
					case DISPLAY_ITEM_TYPE_POLYGON_LENGTH:
						text = StringUtils.formatFixed(settings.convertFromMeters(tempEntity.getLength()), decimals);
						break;
					case DISPLAY_ITEM_TYPE_LENGTH_3D:
					case DISPLAY_ITEM_TYPE_POLYGON_LENGTH_3D:
						text = StringUtils.formatFixed(settings.convertFromMeters(tempEntity.getTotalLength3D()), decimals);
						break;
					case DISPLAY_ITEM_TYPE_POLYGON_AREA:
						text = StringUtils.formatFixed(settings.convertFromMeters(tempEntity.getArea()), decimals);
						break;
					case DISPLAY_ITEM_TYPE_POLYGON_AREA_3D:
						text = StringUtils.formatDefault(settings.convertFromMeters(tempEntity.get3DArea()));
						break;
				}

				displayValues.set(i, text);
			}
		}
		return displayValues;
	}
	
	@Override
	public void setInputView(CustomInputView inputView) {
		super.setInputView(inputView);

		for (AttributeView attributeView : this.attributeViews)
		{
			attributeView.onInputViewSet(inputView);
		}
	}
}
