/*
 * Shows and edits a coordinate system's ellipsoid and its ITRF frame-conversion settings. The host
 * passes data in through setParameter and setItrfParameter. Both copy the values into the
 * ellipsoidParam and itrfParam fields and, once rootView exists, refresh the widgets; getParameter
 * and readItrfParameter hand results back. Tapping the ellipsoid list opens
 * EllipsoidManageActivity with request code 1876, and onActivityResult parses the returned string
 * into ellipsoidParam and rebuilds the rows. getParameter and readItrfParameter return null until
 * setParameter has run with the view already inflated, so onCreateView must come before
 * setParameter for values to be read back.
 */
package com.melvilor.setting.coordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.project.ProjectManager;

public class EllipsoidFragment extends CoordinateSystemCommonFragment
{
	/**
	 * Set only in setParameter, and true only when rootView is present there; getParameter and
	 * readItrfParameter return null while it is false.
	 */
	private boolean				 viewCreated = false;

	/**
	 * The single instance getParameter returns; setParameter and onActivityResult overwrite its
	 * contents instead of replacing it.
	 */
	tagEllipsoidParameter		 ellipsoidParam = new tagEllipsoidParameter();
	/**
	 * Holds the values last passed to setItrfParameter; readItrfParameter does not read it but
	 * builds a new object from the widgets.
	 */
	tagItrfParameter			 itrfParam = new tagItrfParameter();
	
	/**
	 * Shows or hides the ellipsoid list and the ITRF selector together, driven by the one flag.
	 */
	@Override
	public void setEditable(boolean bVisibility)
	{
        setViewVisible(R.id.linearLayout_EllipsoidParam, bVisibility);
		setViewVisible(R.id.viewLayoutSelect_Irtf_Type, bVisibility);
	}
	
	private void initViews()
	{
		// Seeds ellipsoidParam from library entry 3 by going through its string form, so a value
		// exists before any setParameter call.
		ellipsoidParam.parseFrom(EllipsoidLibrary.getInstance().getEllipsoid(3).toString());
		
		CustomTextViewListLayout listViewEllipsoid = (CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_EllipsoidParam);
		// Tapping the list opens the ellipsoid manager on the host activity; the pick comes back
		// to onActivityResult with request code 1876.
		listViewEllipsoid.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getContext(), EllipsoidManageActivity.class);
                getHostActivity().startActivityForResult(intent, 1876);
			}
		});
		
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_InputVelocity)).setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked)
			{
				// The three velocity inputs follow the check box: shown when checked, removed from
				// the layout (GONE) otherwise.
				setViewVisibility(R.id.editText_VelocityX, isChecked ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_VelocityY, isChecked ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_VelocityZ, isChecked ? View.VISIBLE : View.GONE);
			}
			
		});
		
		final CustomTextViewLayoutSelect viewLayoutSelect_Irft_Type = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.viewLayoutSelect_Irtf_Type);
		// Clears earlier labels so the options are rebuilt from scratch.
		viewLayoutSelect_Irft_Type.clear();
		// In this branch only three options exist: no conversion, plus two presets with ids -1 and
		// -2, which readItrfParameter turns into fixed ITRF types at epoch 2000.0.
		if (AppUtils.isCustomItrfAllowed() && !AppUtils.getAppData().isItrfLicensed())
		{

			viewLayoutSelect_Irft_Type.addLabelWithId(AppUtils.getStringRes(R.string.string_not_use), ItrfType.TYPE_ITRF_NULL.getValue());
            viewLayoutSelect_Irft_Type.addLabelWithId("RTX->CGCS2000", -1);
            viewLayoutSelect_Irft_Type.addLabelWithId("中国精度->CGCS2000", -2);
		}
		else
		{
			for (ItrfType itrfType : ItrfType.class.getEnumConstants())
			{
				// Lists each enum constant whose value runs from TYPE_ITRF_NULL inclusive up to
				// TYPE_ITRF2000ToETRF2000 exclusive, using that value as the item id.
				if (itrfType.getValue() >= ItrfType.TYPE_ITRF_NULL.getValue() && itrfType.getValue() < ItrfType.TYPE_ITRF2000ToETRF2000.getValue())
					viewLayoutSelect_Irft_Type.addLabelWithId(CoordSystemText.itrfName(itrfType), itrfType.getValue());
			}
		}
		viewLayoutSelect_Irft_Type.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View view, String itemText, int itemId)
			{
				// The epoch field appears only for ids strictly between TYPE_ITRF_NULL and
				// TYPE_ITRF_CUSTOM; the velocity block appears for any id above TYPE_ITRF_NULL.
				setViewVisibility(R.id.editText_ItrfEph, (itemId > ItrfType.TYPE_ITRF_NULL.getValue() && itemId < ItrfType.TYPE_ITRF_CUSTOM.getValue()) ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.linearLayout_Velocity, (itemId > ItrfType.TYPE_ITRF_NULL.getValue() ? View.VISIBLE : View.GONE));
			}
		});
		// Starts with no conversion selected; setItrfParameter may select something else later.
		viewLayoutSelect_Irft_Type.selectById(ItrfType.TYPE_ITRF_NULL.getValue());
	}

	@Override
	public Object getParameter()
	{
		// Until setParameter has filled a created view, there is no confirmed value to return.
		if (!viewCreated)
			return null;
		
		return ellipsoidParam;
	}
	
	@Override
	public void setParameter(Object parameter)
	{
        // The cast requires a tagEllipsoidParameter; any other type throws ClassCastException.
        tagEllipsoidParameter ellipsoidPara = (tagEllipsoidParameter) parameter;
        
        // Copies field by field into the existing ellipsoidParam, so the instance getParameter
        // returns stays the same.
        ellipsoidParam.setName(ellipsoidPara.getName());
        ellipsoidParam.setSemiMajorAxis(ellipsoidPara.getSemiMajorAxis());
        ellipsoidParam.setFlattening(ellipsoidPara.getFlattening());
		
		// Values are stored even without a view, but the fragment counts as created, and as
		// enabled, only once rootView exists.
		viewCreated = (null != rootView);
		enabled = viewCreated;
        if (null == rootView)
			return;
        
        UnitType unitType = ProjectManager.getInstance().getLengthUnit();
		
		CustomTextViewListLayout listViewEllipsoid = (CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_EllipsoidParam);
		// Builds the same three rows as onActivityResult: the name, the semi-major axis converted
		// from meters to the project's length unit with 6 decimals plus the unit symbol, and the
		// flattening value with 12 decimals.
		listViewEllipsoid.clearItems();
		listViewEllipsoid.addTextItem(AppUtils.getStringRes(R.string.string_ellipsoid_name), ellipsoidParam.getName());
		listViewEllipsoid.addTextItem(AppUtils.getStringRes(R.string.string_ellipsoid_axis), TextFormat.formatDecimals(unitType.convertFromMeters(ellipsoidParam.getSemiMajorAxis()), 6, true) + unitType.getSymbol());
		listViewEllipsoid.addTextItem(AppUtils.getStringRes(R.string.string_ellipsoid_1_f), TextFormat.formatDecimals(ellipsoidParam.getFlattening(), 12, true));
	}

	@Override
    public String getTitle()
	{
        return AppUtils.getStringRes(R.string.title_coord_system_ellipsoid);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (null == rootView)
			return;
		
		if (null == data)
			return ;
		
		// 998 is the result code that EllipsoidManageActivity.onItemSelected sets when an
		// ellipsoid is picked. Only the low 16 bits of requestCode are compared, so 1876 still
		// matches if higher bits are set; other results leave ellipsoidParam unchanged.
		if (998 == resultCode)
		{
			//椭球名称列表
			if ((1876 == (requestCode & 0xffff)))
            {
                // The extra holds the picked ellipsoid's string form, which is parsed straight
                // into the shared ellipsoidParam.
                ellipsoidParam.parseFrom(data.getStringExtra("EllipsoidParameter"));
                
                UnitType unitType = ProjectManager.getInstance().getLengthUnit();
				
				CustomTextViewListLayout listViewEllipsoid = (CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_EllipsoidParam);
				listViewEllipsoid.clearItems();
				listViewEllipsoid.addTextItem(AppUtils.getStringRes(R.string.string_ellipsoid_name), ellipsoidParam.getName());
				listViewEllipsoid.addTextItem(AppUtils.getStringRes(R.string.string_ellipsoid_axis), TextFormat.formatDecimals(unitType.convertFromMeters(ellipsoidParam.getSemiMajorAxis()), 6, true) + unitType.getSymbol());
				listViewEllipsoid.addTextItem(AppUtils.getStringRes(R.string.string_ellipsoid_1_f), TextFormat.formatDecimals(ellipsoidParam.getFlattening(), 12, true));
            }
		}
		
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
	{
		//使用已经创建的视图
		if (null != rootView)
			return rootView;

		// Reached only on first creation: inflate, wire listeners, then bind the velocity inputs
		// to the inherited inputView; later calls return the cached rootView, so initViews runs
		// once.
		rootView = inflater.inflate(R.layout.layout_fragment_setting_coord_system_ellipsoid, container, false);
		initViews();
		setInputView(inputView);
		
		return rootView;
	}
	
	public tagItrfParameter  readItrfParameter()
	{
		// Needs both an inflated view and a completed setParameter; otherwise returns null.
		if (null == rootView || !viewCreated)
			return null;

		CustomTextViewLayoutSelect viewLayoutSelect_Irft_Type = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.viewLayoutSelect_Irtf_Type);
		// A new object, separate from the itrfParam field, filled only from the current widget
		// state.
		tagItrfParameter		 itrfParam = new tagItrfParameter();
		
		// Preset ids map to fixed types with epoch 2000.0 and leave velocity at the object's
		// defaults. Any other id is taken as an ItrfType value, and the epoch, velocity flag and
		// components are read from the edit fields.
		if (-1 == viewLayoutSelect_Irft_Type.getSelectedId())
		{
            itrfParam.setType(ItrfType.TYPE_ITRF2014To2000);
            itrfParam.setSrcEph(2000.0);
		}
        else if (-2 == viewLayoutSelect_Irft_Type.getSelectedId())
        {
            itrfParam.setType(ItrfType.TYPE_ITRF2008To2000);
            itrfParam.setSrcEph(2000.0);
        }
        else
        {
            itrfParam.setType(ItrfType.fromValue(viewLayoutSelect_Irft_Type.getSelectedId()));
            itrfParam.setSrcEph(getDoubleValue(R.id.editText_ItrfEph));
            itrfParam.setInputVelocity(isCheckedById(R.id.checkButton_InputVelocity));
            itrfParam.setVelocityX(getDoubleValue(R.id.editText_VelocityX));
            itrfParam.setVelocityY(getDoubleValue(R.id.editText_VelocityY));
            itrfParam.setVelocityZ(getDoubleValue(R.id.editText_VelocityZ));
        }
        
		return itrfParam;
	}
	
	
	@Override
	public void setInputView(CustomInputView inputView)
	{
        // Adds the three velocity edits to the inherited binding so they use the given input view.
        super.setInputView(inputView);
        
		bindInputView(R.id.editText_VelocityX, inputView);
		bindInputView(R.id.editText_VelocityY, inputView);
		bindInputView(R.id.editText_VelocityZ, inputView);
	}

	public void setItrfParameter(tagItrfParameter parameter)
	{
        if (null == parameter)
        {
            return;
        }
		// Stored first, so the values are kept even when rootView is null and the widgets cannot
		// be updated yet.
		itrfParam.setType(parameter.getType());
        itrfParam.setInputVelocity(parameter.getInputVelocity());
        itrfParam.setSrcEph(parameter.getSrcEph());
        itrfParam.setVelocityX(parameter.getVelocityX());
        itrfParam.setVelocityY(parameter.getVelocityY());
        itrfParam.setVelocityZ(parameter.getVelocityZ());
		
		if (null == rootView)
			return;

		// The ITRF block is made visible here only when the coordinate system is not locked;
		// otherwise its visibility is left unchanged.
		if(!AppUtils.getAppData().isCoordSystemLocked())
		{
	        setViewVisibility(R.id.linearLayout_ITRFParam, View.VISIBLE);
		}
		
		//速度
		((CustomCheckButton) rootView.findViewById(R.id.checkButton_InputVelocity)).setChecked(itrfParam.getInputVelocity());

		//框架转换
		CustomTextViewLayoutSelect viewLayoutSelect_Irft_Type = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.viewLayoutSelect_Irtf_Type);
		// With the reduced option set, a stored type is matched back to a preset id.
		// TYPE_ITRF2014To2000 with an epoch within 0.0001 of 2000.0 selects -1, and
		// TYPE_ITRF2008To2000 likewise selects -2; anything else falls back to no conversion. For
		// example, ITRF2014To2000 at epoch 2005.0 shows as no conversion.
		if (AppUtils.isCustomItrfAllowed() && !AppUtils.getAppData().isCoordSystemLocked())
		{
			if (itrfParam.getType() == ItrfType.TYPE_ITRF2014To2000 && Math.abs(itrfParam.getSrcEph() - 2000.0) < 0.0001)
			{
				viewLayoutSelect_Irft_Type.selectById(-1);
			}
            else if (itrfParam.getType() == ItrfType.TYPE_ITRF2008To2000 && Math.abs(itrfParam.getSrcEph() - 2000.0) < 0.0001)
            {
                viewLayoutSelect_Irft_Type.selectById(-2);
            }
			else
			{
				viewLayoutSelect_Irft_Type.selectById(ItrfType.TYPE_ITRF_NULL.getValue());
			}
		}
		else
		{
			// Otherwise the enum value itself is selected as the item id.
			viewLayoutSelect_Irft_Type.selectById(itrfParam.getType().getValue());
		}
        
		// The epoch and velocity fields are written with 6 decimals even when the current
		// selection hides them.
		setDoubleWithFormat(R.id.editText_ItrfEph, itrfParam.getSrcEph(), 6);
		setDoubleWithFormat(R.id.editText_VelocityX, itrfParam.getVelocityX(), 6);
		setDoubleWithFormat(R.id.editText_VelocityY, itrfParam.getVelocityY(), 6);
		setDoubleWithFormat(R.id.editText_VelocityZ, itrfParam.getVelocityZ(), 6);
		
	}	
}
