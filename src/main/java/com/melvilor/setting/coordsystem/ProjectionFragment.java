package com.melvilor.setting.coordsystem;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomAngleEditTextLayout;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomCheckButton.CheckedChangeListener;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelect.SelectListener;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;
import java.util.List;

public class ProjectionFragment
  extends CoordinateSystemCommonFragment
  implements View.OnClickListener, CustomTextViewLayoutSelect.SelectListener
{
  private boolean viewReady = false;

  private void initProjectionViews()
  {
    setOnClick(R.id.imageView_CentralMeridian, this);
    setOnClick(R.id.button_OK, this);

    CustomTextViewLayoutSelect layoutSelectProjectionType   =  rootView.findViewById(R.id.viewLayoutSelect_Project_Type);
    layoutSelectProjectionType.setSelectListener(this);

    List<Integer>   projectionList  =  new ArrayList<>();
    // The order here is the order shown in the type selector.
    projectionList.add(ProjectionType.ProjectType_Gauss.getValue());
    projectionList.add(ProjectionType.PRJ_UTM.getValue());
    projectionList.add(ProjectionType.PRJ_TRANSVERSE_MERCATOR.getValue());
    projectionList.add(ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH.getValue());
    projectionList.add(ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_1SP.getValue());
    projectionList.add(ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_2SP.getValue());
    projectionList.add(ProjectionType.PRJ_STEREA.getValue());
    projectionList.add(ProjectionType.ProjectType_Romania_70.getValue());
    projectionList.add(ProjectionType.ProjectType_Romania_30.getValue());
    projectionList.add(ProjectionType.PRJ_CASSINI.getValue());
    projectionList.add(ProjectionType.PRJ_SOMERC.getValue());
    projectionList.add(ProjectionType.PRJ_OMERC.getValue());
    projectionList.add(ProjectionType.PRJ_KROVAK.getValue());

    for(int i=0; i < projectionList.size(); ++i)
    {
      ProjectionType  type  =  ProjectionType.fromValue(projectionList.get(i));
      layoutSelectProjectionType.addLabelWithId(CoordSystemText.projectionName(type), type.getValue());
    }

    //set default value
    ProjectionType defaultProjectionType  =  ProjectionType.PRJ_TRANSVERSE_MERCATOR;
    layoutSelectProjectionType.selectById(defaultProjectionType.getValue());
    layoutSelectProjectionType.setDefaultIndex(defaultProjectionType.getValue());

    ((CustomCheckButton) rootView.findViewById(R.id.checkButton_Signed)).setOnCheckedChangeListener(
        new CheckedChangeListener() {
          @Override
          public void onCheckedChanged(Button buttonView, boolean isChecked) {
            // The signed editor is shown only while its row is visible, so a hidden row stays
            // fully hidden.
            if (getViewVisibility(R.id.linearLayout_Signed) == View.VISIBLE)
            {
              setVisibilityById(R.id.editText_Signed, isChecked ? View.VISIBLE : View.GONE);
            }
          }
        });

    ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_CentralMeridian)).setSelectListener(new SelectListener() {
      @Override
      public void onSelected(View view, String info, int id)
      {
        // A new meridian changes the zone, so the shown prefix is recomputed.
        if (getViewVisibility(R.id.linearLayout_Signed) == View.VISIBLE)
        {
          setFormattedValue(R.id.editText_Signed, getGaussZoneMeridian(), 3);
        }
      }});

    CustomTextViewLayoutSelect layoutSelect   =  rootView.findViewById(R.id.layoutSelect_Version);
    layoutSelect.addLabelWithId("V1.02", 0);
    layoutSelect.addLabelWithId("V1.03", 1);
    layoutSelect.addLabelWithId("V1.06", 2);
    layoutSelect.addLabelWithId("Bucurest", 11);
    layoutSelect.addLabelWithId("RomGeo", 12);

    //layout select projection band is show only when projection type is gauss and length unit is meter.
    CustomTextViewLayoutSelect layoutSelectProjectionBand   =  rootView.findViewById(R.id.layoutSelect_ProjectionBand);
    // The custom band id is -1, so any id of 0 or more means a fixed band width.
    layoutSelectProjectionBand.addLabelWithId(getString(R.string.string_custom), -1);
    layoutSelectProjectionBand.addLabelWithId(getString(R.string.string_projection_band_3), 0);
    layoutSelectProjectionBand.addLabelWithId(getString(R.string.string_projection_band_6), 1);

    layoutSelectProjectionBand.selectById(-1);
    layoutSelectProjectionBand.setSelectListener(new SelectListener() {
      @Override
      public void onSelected(View view, String info, int id)
      {
        // Band changes are ignored while the selector is hidden, which is the case for non-Gauss
        // types and non-metre units.
        if (getViewVisibility(R.id.layoutSelect_ProjectionBand) != View.VISIBLE)
        {
          return ;
        }

        // The signed row appears only for the 3- and 6-degree bands (ids 0 and 1), not for custom
        // (-1).
        setVisibilityById(R.id.linearLayout_Signed, id >= 0 ? View.VISIBLE : View.GONE);

        double  ty  = getDoubleValue(R.id.editText_Ty);
        if (id >= 0)
        {
          // An easting of 1,000,000 or more is taken to already carry a zone prefix. It is split
          // off into the signed box: 39,500,000 becomes 500,000 with the prefix check set.
          if (ty >= 1000000.0)
          {
            setChecked(R.id.checkButton_Signed, true);
            setValueText(R.id.editText_Ty, ty % 1000000.0, 6);
          }

          setFormattedValue(R.id.editText_Signed, getGaussZoneMeridian(), 3);
        }
        else
        {
          if (isChecked(R.id.checkButton_Signed))
          {
            // Switching back to a custom band merges the prefix into the easting again, so the
            // value survives the change.
            setValueText(R.id.editText_Ty, (ty % 1000000.0) + getNumberValue(R.id.editText_Signed), 6);
          }
        }
      }});

    ((CustomAngleEditTextLayout) rootView.findViewById(R.id.editText_CentralMeridian)).setTextChangedListener(new TextWatcher()
    {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count){}

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after){}

      @Override
      public void afterTextChanged(Editable s)
      {
        // Each edit to the meridian recomputes the prefix while the signed row is shown.
        if (getViewVisibility(R.id.linearLayout_Signed) == View.VISIBLE)
        {
          setFormattedValue(R.id.editText_Signed, getGaussZoneMeridian(), 3);
        }
      }
    });
  }

  /**
   * Returns the zone prefix (band number times 1,000,000) for Gauss projections only. Every other
   * type returns 0.0, so adding the result to an easting is harmless for them.
   */
  private double getGaussZoneMeridian()
  {
    double  centralMeridian =  getAngleValue(R.id.editText_CentralMeridian);

    double  gaussZoneMeridian  =  0.0;
    int selectedId =  ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.viewLayoutSelect_Project_Type)).getSelectedId();
    if (selectedId == ProjectionType.ProjectType_Gauss.getValue())
    {
      double  division = 1.0;
      double  offset = 0.0;
      if ( ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_ProjectionBand)).getSelectedId() == 1)
      {
        // 6-degree band
        division = 6.0;
        // A meridian of zero or below is lifted by 360 so the zone number stays positive. For
        // example, -3 gives (-3 + 366) / 6 = 60.5, which becomes zone 60.
        if (centralMeridian <= 0.0)
        {
          offset += 360.0;
        }
        offset = offset + division;
      }
      else
      {
        // 3-degree band
        division = 3.0;
        // In 3-degree bands the cut-off is 1.5 rather than 0, because zone 0 is centred on 0 and
        // runs up to 1.5.
        if (centralMeridian <= 1.5)
        {
          offset += 360.0;
        }
        offset = offset + division / 2;
      }

      // band number shifted into the millions as the easting prefix
      gaussZoneMeridian  =  ((int) ((centralMeridian + offset) / division)) * 1000000;
    }

    return gaussZoneMeridian;
  }

  // Sets the central meridian from the current position.
  private void setCentralMeridianFromLocation()
  {
    LocationManager2 locationManager = LocationManager2.getInstance();

    // A usable position fix is required; otherwise an error is shown and the fields are left
    // unchanged.
    if ( !locationManager.isLocationValid() || locationManager.getSolutionType() == FixType.FIX_TYPE_INVALID)
    {
      showError(R.string.string_prompt_record_data_error);
      return;
    }

    double  centralMeridian;

    ProjectionType type = ProjectionType.fromValue(((CustomTextViewLayoutSelect) rootView.findViewById(R.id.viewLayoutSelect_Project_Type)).getSelectedId());

    // A 6-degree rounding is used for UTM and for Gauss with the 6-degree band. All other types
    // round to 3 degrees.
    boolean bUtm = (type == ProjectionType.PRJ_UTM);
    boolean bUtm6 = bUtm;

    if (type == ProjectionType.ProjectType_Gauss)
    {
      bUtm6 = ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_ProjectionBand)).getSelectedId() == 1;
    }

    if (bUtm6)
    {
      // Rounds to the centre of the 6-degree zone, with a symmetric rule for west longitudes.
      // 116.4 gives int(19.4) + 0.5 = 19.5, times 6 is 117. -116.4 gives -117.
      centralMeridian = (locationManager.getLongitude() < 0.0 ? -((int) (-locationManager.getLongitude() / 6.0) + 0.5) : (int) (locationManager.getLongitude() / 6.0) + 0.5) * 6.0;
    }
    else
    {
      // The cast truncates toward zero, so both hemispheres round symmetrically. 116.4 gives
      // (117.9 / 3) = 39.3, then 39, times 3 is 117. -116.4 gives -117.
      centralMeridian = (int) (locationManager.getLongitude() < 0.0 ? -((-locationManager.getLongitude() + 1.5) / 3.0) : (locationManager.getLongitude() + 1.5) / 3.0) * 3;
    }

    // UTM zone ids are the central meridians -177, -171 … 177, so the 6-degree result matches an
    // existing id.
    if (bUtm)
    {
      CustomTextViewLayoutSelect v = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_CentralMeridian);
      v.selectById( (int)centralMeridian );
    }
    else
    {
      setAngleText(R.id.editText_CentralMeridian, centralMeridian, AngleFormat2.HEMISPHERE_LONGITUDE);
    }
  }

  @Override
  public Object getParameter()
  {
    // Returns null until setParameter has run with an inflated view.
    if (rootView == null || !viewReady)
    {
      return  null;
    }

    tagProjectParameter coordSystemParam = new tagProjectParameter();

    coordSystemParam.setType(ProjectionType.fromValue(((CustomTextViewLayoutSelect) rootView.findViewById(R.id.viewLayoutSelect_Project_Type)).getSelectedId()));

    // These types take the central meridian from the reference-longitude box instead of the
    // central-meridian editor.
    if (ProjectionType.PRJ_LAMBERT_CONFORMAL_CONIC_2SP ==  coordSystemParam.getType()
        || ProjectionType.PRJ_OMERC ==  coordSystemParam.getType()
        || ProjectionType.PRJ_SOMERC ==  coordSystemParam.getType()
        || ProjectionType.PRJ_KROVAK ==  coordSystemParam.getType())
    {
      coordSystemParam.setCentralMeridian(getAngleValue(R.id.editText_ReferenceLongitude));
    }
    else
      if (ProjectionType.PRJ_UTM ==  coordSystemParam.getType())
    {
      // For UTM the selected zone id is the central meridian in whole degrees.
      coordSystemParam.setCentralMeridian(((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_CentralMeridian)).getSelectedId());
    }
    else
      {
        coordSystemParam.setCentralMeridian(getAngleValue(R.id.editText_CentralMeridian));
      }

    CustomTextViewLayoutSelect layoutSelect = rootView.findViewById(R.id.layoutSelect_Version);
    if (layoutSelect.getVisibility() == View.VISIBLE)
    {
      coordSystemParam.setVersion(layoutSelect.getSelectedId());
    }

    // The band id is stored in the same version field as the Romania version. Only one of the two
    // selectors is visible for any projection type, so whichever is visible decides the value.
    layoutSelect = rootView.findViewById(R.id.layoutSelect_ProjectionBand);
    if (layoutSelect.getVisibility() == View.VISIBLE)
    {
      coordSystemParam.setVersion(layoutSelect.getSelectedId());
    }

    CustomCheckButton checkButtonSouth = (CustomCheckButton) rootView.findViewById(R.id.checkButton_South);
    if ((checkButtonSouth.getVisibility() == View.VISIBLE) && checkButtonSouth.isChecked())
    {
      // A checked south box fixes the false northing at 10,000,000 and ignores the typed value.
      coordSystemParam.setTN(1E07);
    }
    else
    {
      coordSystemParam.setTN(getDoubleValue(R.id.editText_Tx));
    }

    if ((ProjectionType.ProjectType_Gauss == coordSystemParam.getType()) && (coordSystemParam.getVersion() >= 0) && (ProjectManager.getInstance().getLengthUnit() == UnitType.UNIT_TYPE_METER))
    {
      // The same merge happens at save time, but only when a band is chosen (the band id is kept
      // in the version field) and the unit is metres. Any prefix typed into the easting is dropped
      // and replaced by the computed one when the box is checked.
      coordSystemParam.setTE((getDoubleValue(R.id.editText_Ty) % 1000000.0) + (isChecked(R.id.checkButton_Signed) ? getGaussZoneMeridian() : 0.0));
    }
    else
    {
      coordSystemParam.setTE(getDoubleValue(R.id.editText_Ty));
    }
    
    coordSystemParam.setTK(getNumberValue(R.id.editText_TK));
    coordSystemParam.setProjectionHeight(getDoubleValue(R.id.editText_ProjectionHeight));     

    coordSystemParam.setReferenceLatitude(getAngleValue(R.id.editText_ReferenceLatitude));

    // Krovak has its own single-parallel editor. setParameter fills both it and Parallel1 from the
    // same value.
    if (ProjectionType.PRJ_KROVAK == coordSystemParam.getType())
    {
      coordSystemParam.setParallel1(getAngleValue(R.id.editText_Parallel));
    }
    else
    {
      coordSystemParam.setParallel1(getAngleValue(R.id.editText_Parallel1));
    }
    coordSystemParam.setParallel2(getAngleValue(R.id.editText_Parallel2));
    
    coordSystemParam.setAzimuth(getAngleValue(R.id.editText_Azimuth));
    coordSystemParam.setGridAngle(getAngleValue(R.id.editText_GridAngle));
    
    return coordSystemParam;
  }

  @Override
  public void onSelected(View view, String info, int id)
  {
    ProjectionType type = ProjectionType.fromValue(id);

    switch (type)
    {
    case PRJ_UTM:  //UTM
      {
        AngleFormat2
          angleFormat = ProjectManager.getInstance().getLatLonFormatType();

        CustomTextViewLayoutSelect layoutSelect = rootView.findViewById(R.id.layoutSelect_CentralMeridian);
        // The zone list is filled only on the first UTM selection. Later selections keep the list
        // and the current choice.
        if (layoutSelect.size() <= 0)
        {
          layoutSelect.clear();

          int childIndex = 0;
          // Builds 60 zones from -177 to 177 in 6-degree steps. Zone 1 has id -177 and zone 60 has
          // id 177.
          for (int angle = -177; angle <= 177; angle += 6)
          {
            layoutSelect.addLabelWithId(TextFormat.format2("%s[zone%d]", angleFormat.formatWithSettings(angle, AngleFormat2.HEMISPHERE_LONGITUDE, true), ++childIndex), angle);
          }

          // set default item.
          layoutSelect.setDefaultIndex(layoutSelect.size() / 2);

          double  centralMeridian = getAngleValue(R.id.editText_CentralMeridian);
          // The first UTM selection starts from the zone nearest the typed central meridian. For
          // example, 117 selects id 117.
          layoutSelect.selectById( (int) ((centralMeridian < 0.0 ? -((int) (-centralMeridian / 6.0) + 0.5) : (int) (centralMeridian / 6.0) + 0.5) * 6.0));
        }

        setVisibilityById(R.id.layoutSelect_ProjectionBand, View.GONE);
        setVisibilityById(R.id.linearLayout_CentralMeridian, View.VISIBLE);
        setVisibilityById(R.id.editText_CentralMeridian, View.GONE);
        setVisibilityById(R.id.layoutSelect_CentralMeridian, View.VISIBLE);

        setVisibilityById(R.id.editText_Tx, View.GONE);
        setVisibilityById(R.id.editText_Ty, View.GONE);
        setVisibilityById(R.id.editText_TK, View.GONE);
        setVisibilityById(R.id.editText_ProjectionHeight, View.GONE);
        setVisibilityById(R.id.editText_ReferenceLongitude, View.GONE);
        setVisibilityById(R.id.editText_ReferenceLatitude, View.GONE);
        setVisibilityById(R.id.editText_Parallel, View.GONE);
        setVisibilityById(R.id.editText_Parallel1, View.GONE);
        setVisibilityById(R.id.editText_Parallel2, View.GONE);
        setVisibilityById(R.id.editText_Azimuth, View.GONE);
        setVisibilityById(R.id.editText_GridAngle, View.GONE);

        setVisibilityById(R.id.checkButton_South, View.VISIBLE);
        setVisibilityById(R.id.linearLayout_Signed, View.GONE);
        setVisibilityById(R.id.layoutSelect_Version, View.GONE);
      }
      break;
    case PRJ_TRANSVERSE_MERCATOR: // Tmerc
    case ProjectType_Gauss: // Gauss
    case PRJ_TRANSVERSE_MERCATOR_SOUTH: // Tmerc south
      {
        if (type == ProjectionType.ProjectType_Gauss)
        {
          CustomTextViewLayoutSelect layoutSelect = rootView.findViewById(R.id.layoutSelect_ProjectionBand);

          setVisibilityById(R.id.editText_CentralMeridian, View.VISIBLE);
          setVisibilityById(R.id.layoutSelect_CentralMeridian, View.GONE);
          // The band selector appears only when lengths are in metres, because the million-metre
          // prefix assumes metres.
          setVisibilityById(R.id.layoutSelect_ProjectionBand, ((ProjectManager.getInstance().getLengthUnit() == UnitType.UNIT_TYPE_METER) ? View.VISIBLE : View.GONE));

          // The prefix is refreshed before the row is shown so it matches the current meridian.
          setFormattedValue(R.id.editText_Signed, getGaussZoneMeridian(), 3);
          setVisibilityById(R.id.linearLayout_CentralMeridian, View.VISIBLE);
          // The signed row is shown only for a visible, non-custom band.
          setVisibilityById(R.id.linearLayout_Signed, ((layoutSelect.getVisibility() == View.VISIBLE) && (layoutSelect.getSelectedId() >= 0)) ? View.VISIBLE : View.GONE);
        }	
        else
        {
          setVisibilityById(R.id.layoutSelect_ProjectionBand, View.GONE);
          setVisibilityById(R.id.linearLayout_CentralMeridian, View.VISIBLE);
          setVisibilityById(R.id.editText_CentralMeridian, View.VISIBLE);
          setVisibilityById(R.id.layoutSelect_CentralMeridian, View.GONE);
          setVisibilityById(R.id.linearLayout_Signed, View.GONE);
        }

        setVisibilityById(R.id.editText_Tx, View.VISIBLE);
        setVisibilityById(R.id.editText_Ty, View.VISIBLE);
        setVisibilityById(R.id.editText_TK, View.VISIBLE);
        final int heightUnit =  View.VISIBLE;
        setVisibilityById(R.id.editText_ProjectionHeight, heightUnit);
        setVisibilityById(R.id.editText_ReferenceLongitude, View.GONE);
        setVisibilityById(R.id.editText_ReferenceLatitude, View.VISIBLE);
        setVisibilityById(R.id.editText_Parallel, View.GONE);
        setVisibilityById(R.id.editText_Parallel1, View.GONE);
        setVisibilityById(R.id.editText_Parallel2, View.GONE);
        setVisibilityById(R.id.editText_Azimuth, View.GONE);
        setVisibilityById(R.id.editText_GridAngle, View.GONE);

        setVisibilityById(R.id.checkButton_South, View.GONE);
        setVisibilityById(R.id.layoutSelect_Version, View.GONE);
      }
      break;
    case PRJ_LAMBERT_CONFORMAL_CONIC_1SP: // lcc 1 sp
    case PRJ_STERE: // stere
    case PRJ_STEREA: // stere A
      {
        setVisibilityById(R.id.layoutSelect_ProjectionBand, View.GONE);
        setVisibilityById(R.id.linearLayout_CentralMeridian, View.VISIBLE);
        setVisibilityById(R.id.editText_CentralMeridian, View.VISIBLE);
        setVisibilityById(R.id.layoutSelect_CentralMeridian, View.GONE);
        setVisibilityById(R.id.linearLayout_Signed, View.GONE);

        setVisibilityById(R.id.editText_Tx, View.VISIBLE);
        setVisibilityById(R.id.editText_Ty, View.VISIBLE);
        setVisibilityById(R.id.editText_TK, View.VISIBLE);
        final int heightUnit =  View.GONE;
        setVisibilityById(R.id.editText_ProjectionHeight, heightUnit);
        setVisibilityById(R.id.editText_ReferenceLongitude, View.GONE);
        setVisibilityById(R.id.editText_ReferenceLatitude, View.VISIBLE);
        setVisibilityById(R.id.editText_Parallel, View.GONE);
        setVisibilityById(R.id.editText_Parallel1, View.GONE);
        setVisibilityById(R.id.editText_Parallel2, View.GONE);
        setVisibilityById(R.id.editText_Azimuth, View.GONE);
        setVisibilityById(R.id.editText_GridAngle, View.GONE);

        setVisibilityById(R.id.checkButton_South, View.GONE);
        setVisibilityById(R.id.layoutSelect_Version, View.GONE);
      }
      break;
    case PRJ_LAMBERT_CONFORMAL_CONIC_2SP: // lcc 2sp
      {
        setVisibilityById(R.id.linearLayout_CentralMeridian, View.GONE);
        setVisibilityById(R.id.layoutSelect_ProjectionBand, View.GONE);

        setVisibilityById(R.id.editText_Tx, View.VISIBLE);
        setVisibilityById(R.id.editText_Ty, View.VISIBLE);
        setVisibilityById(R.id.editText_TK, View.GONE);
        final int   heightUnit = View.GONE;
        setVisibilityById(R.id.editText_ProjectionHeight, heightUnit);

        setVisibilityById(R.id.editText_ReferenceLongitude, View.VISIBLE);
        setVisibilityById(R.id.editText_ReferenceLatitude, View.VISIBLE);
        setVisibilityById(R.id.editText_Parallel, View.GONE);
        setVisibilityById(R.id.editText_Parallel1, View.VISIBLE);
        setVisibilityById(R.id.editText_Parallel2, View.VISIBLE);
        setVisibilityById(R.id.editText_Azimuth, View.GONE);
        setVisibilityById(R.id.editText_GridAngle, View.GONE);

        setVisibilityById(R.id.checkButton_South, View.GONE);
        setVisibilityById(R.id.linearLayout_Signed, View.GONE);
        setVisibilityById(R.id.layoutSelect_Version, View.GONE);
      }
      break;
    case PRJ_CASSINI:
      {
        setVisibilityById(R.id.layoutSelect_ProjectionBand, View.GONE);
        setVisibilityById(R.id.linearLayout_CentralMeridian, View.VISIBLE);
        setVisibilityById(R.id.editText_CentralMeridian, View.VISIBLE);
        setVisibilityById(R.id.layoutSelect_CentralMeridian, View.GONE);
        setVisibilityById(R.id.linearLayout_Signed, View.GONE);

        setVisibilityById(R.id.editText_Tx, View.VISIBLE);
        setVisibilityById(R.id.editText_Ty, View.VISIBLE);
        setVisibilityById(R.id.editText_TK, View.GONE);
        final int heightUnit =  View.GONE;
        setVisibilityById(R.id.editText_ProjectionHeight, heightUnit);
        setVisibilityById(R.id.editText_ReferenceLongitude, View.GONE);
        setVisibilityById(R.id.editText_ReferenceLatitude, View.VISIBLE);
        setVisibilityById(R.id.editText_Parallel, View.GONE);
        setVisibilityById(R.id.editText_Parallel1, View.GONE);
        setVisibilityById(R.id.editText_Parallel2, View.GONE);
        setVisibilityById(R.id.editText_Azimuth, View.GONE);
        setVisibilityById(R.id.editText_GridAngle, View.GONE);

        setVisibilityById(R.id.checkButton_South, View.GONE);
        setVisibilityById(R.id.layoutSelect_Version, View.GONE);
      }
      break;
      case PRJ_SOMERC:
      {
        setVisibilityById(R.id.layoutSelect_ProjectionBand, View.GONE);
        setVisibilityById(R.id.linearLayout_CentralMeridian, View.GONE);

        setVisibilityById(R.id.editText_Tx, View.VISIBLE);
        setVisibilityById(R.id.editText_Ty, View.VISIBLE);
        setVisibilityById(R.id.editText_TK, View.VISIBLE);
        final int   heightUnit = View.GONE;
        setVisibilityById(R.id.editText_ProjectionHeight, heightUnit);

        setVisibilityById(R.id.editText_ReferenceLongitude, View.VISIBLE);
        setVisibilityById(R.id.editText_ReferenceLatitude, View.VISIBLE);
        setVisibilityById(R.id.editText_Parallel, View.GONE);
        setVisibilityById(R.id.editText_Parallel1, View.GONE);
        setVisibilityById(R.id.editText_Parallel2, View.GONE);
        setVisibilityById(R.id.editText_Azimuth, View.VISIBLE);
        setVisibilityById(R.id.editText_GridAngle, View.GONE);

        setVisibilityById(R.id.checkButton_South, View.GONE);
        setVisibilityById(R.id.linearLayout_Signed, View.GONE);
        setVisibilityById(R.id.layoutSelect_Version, View.GONE);
      }
      break;
      case PRJ_OMERC:
      {
        setVisibilityById(R.id.layoutSelect_ProjectionBand, View.GONE);
        setVisibilityById(R.id.linearLayout_CentralMeridian, View.GONE);

        setVisibilityById(R.id.editText_Tx, View.VISIBLE);
        setVisibilityById(R.id.editText_Ty, View.VISIBLE);
        setVisibilityById(R.id.editText_TK, View.VISIBLE);
        final int   heightUnit = View.GONE;
        setVisibilityById(R.id.editText_ProjectionHeight, heightUnit);

        setVisibilityById(R.id.editText_ReferenceLongitude, View.VISIBLE);
        setVisibilityById(R.id.editText_ReferenceLatitude, View.VISIBLE);
        setVisibilityById(R.id.editText_Parallel, View.GONE);
        setVisibilityById(R.id.editText_Parallel1, View.GONE);
        setVisibilityById(R.id.editText_Parallel2, View.GONE);
        setVisibilityById(R.id.editText_Azimuth, View.VISIBLE);
        setVisibilityById(R.id.editText_GridAngle, View.VISIBLE);

        setVisibilityById(R.id.checkButton_South, View.GONE);
        setVisibilityById(R.id.linearLayout_Signed, View.GONE);
        setVisibilityById(R.id.layoutSelect_Version, View.GONE);
      }
      break;
    case PRJ_KROVAK: //Krovak
      {
        setVisibilityById(R.id.layoutSelect_ProjectionBand, View.GONE);
        setVisibilityById(R.id.linearLayout_CentralMeridian, View.GONE);
        setVisibilityById(R.id.editText_CentralMeridian, View.VISIBLE);
        setVisibilityById(R.id.layoutSelect_CentralMeridian, View.GONE);

        setVisibilityById(R.id.editText_Tx, View.VISIBLE);
        setVisibilityById(R.id.editText_Ty, View.VISIBLE);
        setVisibilityById(R.id.editText_TK, View.VISIBLE);
        final int   heightUnit = View.GONE;
        setVisibilityById(R.id.editText_ProjectionHeight, heightUnit);

        setVisibilityById(R.id.editText_ReferenceLongitude, View.VISIBLE);
        setVisibilityById(R.id.editText_ReferenceLatitude, View.VISIBLE);
        setVisibilityById(R.id.editText_Parallel, View.VISIBLE);
        setVisibilityById(R.id.editText_Parallel1, View.GONE);
        setVisibilityById(R.id.editText_Parallel2, View.GONE);
        setVisibilityById(R.id.editText_Azimuth, View.VISIBLE);
        setVisibilityById(R.id.editText_GridAngle, View.GONE);

        setVisibilityById(R.id.checkButton_South, View.GONE);
        setVisibilityById(R.id.linearLayout_Signed, View.GONE);
        setVisibilityById(R.id.layoutSelect_Version, View.GONE);
      }
      break;
      case ProjectType_Romania_70: //Romania 70
      case ProjectType_Romania_30: //Romania 30
      {
        setVisibilityById(R.id.layoutSelect_ProjectionBand, View.GONE);
        setVisibilityById(R.id.linearLayout_CentralMeridian, View.GONE);

        setVisibilityById(R.id.editText_Tx, View.GONE);
        setVisibilityById(R.id.editText_Ty, View.GONE);
        setVisibilityById(R.id.editText_TK, View.GONE);
        final int   heightUnit = View.GONE;
        setVisibilityById(R.id.editText_ProjectionHeight, heightUnit);

        setVisibilityById(R.id.editText_ReferenceLongitude, View.GONE);
        setVisibilityById(R.id.editText_ReferenceLatitude, View.GONE);
        setVisibilityById(R.id.editText_Parallel, View.GONE);
        setVisibilityById(R.id.editText_Parallel1, View.GONE);
        setVisibilityById(R.id.editText_Parallel2, View.GONE);
        setVisibilityById(R.id.editText_Azimuth, View.GONE);
        setVisibilityById(R.id.editText_GridAngle, View.GONE);

        setVisibilityById(R.id.checkButton_South, View.GONE);
        setVisibilityById(R.id.linearLayout_Signed, View.GONE);
        setVisibilityById(R.id.layoutSelect_Version, View.VISIBLE);
      }
      break;
    default:
      {
        setVisibilityById(R.id.layoutSelect_ProjectionBand, View.GONE);
        setVisibilityById(R.id.linearLayout_CentralMeridian, View.VISIBLE);
        setVisibilityById(R.id.editText_CentralMeridian, View.VISIBLE);
        setVisibilityById(R.id.layoutSelect_CentralMeridian, View.GONE);

        setVisibilityById(R.id.editText_Tx, View.VISIBLE);
        setVisibilityById(R.id.editText_Ty, View.VISIBLE);
        setVisibilityById(R.id.editText_TK, View.VISIBLE);
        final int   heightUnit = View.VISIBLE;
        setVisibilityById(R.id.editText_ProjectionHeight, heightUnit);
        
        setVisibilityById(R.id.editText_ReferenceLongitude, View.GONE);
        setVisibilityById(R.id.editText_ReferenceLatitude, View.VISIBLE);
        setVisibilityById(R.id.editText_Parallel, View.GONE);
        setVisibilityById(R.id.editText_Parallel1, View.GONE);
        setVisibilityById(R.id.editText_Parallel2, View.GONE);
        setVisibilityById(R.id.editText_Azimuth, View.GONE);
        setVisibilityById(R.id.editText_GridAngle, View.GONE);

        setVisibilityById(R.id.checkButton_South, View.GONE);
        setVisibilityById(R.id.linearLayout_Signed, View.GONE);
        setVisibilityById(R.id.layoutSelect_Version, View.GONE);
      }
      break;
    }

    // Runs after every type switch, so the south box listener always matches its visibility.
    CustomCheckButton southCheckButton = (CustomCheckButton) rootView.findViewById(R.id.checkButton_South);
    if (southCheckButton.getVisibility() == View.VISIBLE)
    {
      southCheckButton.setOnCheckedChangeListener(new CheckedChangeListener()
      {
        @Override
        public void onCheckedChanged(Button buttonView, boolean isChecked)
        {
          // When the box is unchecked, the editor follows the button's own enabled state. This
          // keeps a form disabled by setViewsEnabled(false) from being re-enabled.
          setEnabledById(R.id.editText_Tx, isChecked ? false : southCheckButton.isEnabled());
          // Unchecking resets the northing to 0 rather than restoring the previous value.
          setValueText(R.id.editText_Tx, isChecked ? 1E07 : 0.0, 6);
        }
      });
    }
    else
    {
      // A hidden south box loses its listener so it cannot rewrite the northing.
      southCheckButton.setOnCheckedChangeListener(null);

      setEnabledById(R.id.editText_Tx, southCheckButton.isEnabled());
    }
  }

  @Override
  public void setEditable(boolean enabled)
  {
    setEnabledById(R.id.viewLayoutSelect_Project_Type, enabled);
    setEnabledById(R.id.imageView_CentralMeridian, enabled);
    
    setEnabledById(R.id.linearLayout_CentralMeridian, enabled);
    setEnabledById(R.id.editText_CentralMeridian, enabled);
    setEnabledById(R.id.layoutSelect_CentralMeridian, enabled);
    
    setEnabledById(R.id.editText_Tx, enabled);
    setEnabledById(R.id.editText_Ty, enabled);
    setEnabledById(R.id.editText_TK, enabled);

    setEnabledById(R.id.editText_ProjectionHeight, enabled);
    
    setEnabledById(R.id.editText_ReferenceLongitude, enabled);
    setEnabledById(R.id.editText_ReferenceLatitude, enabled);
    setEnabledById(R.id.editText_Parallel, enabled);
    setEnabledById(R.id.editText_Parallel1, enabled);
    setEnabledById(R.id.editText_Parallel2, enabled);
    setEnabledById(R.id.editText_Azimuth, enabled);
    setEnabledById(R.id.editText_GridAngle, enabled);

    setEnabledById(R.id.checkButton_South, enabled);
    setEnabledById(R.id.checkButton_Signed , enabled);
    setEnabledById(R.id.layoutSelect_Version, enabled);
    setEnabledById(R.id.layoutSelect_ProjectionBand, enabled);
  }

  @Override
  public void setParameter(Object parameter)
  {
    // The caller must pass a tagProjectParameter. The cast happens before the null view check.
    tagProjectParameter coordSystemParam = (tagProjectParameter)parameter;

    // viewReady is set only here, so buildParameter stays inert until a parameter has been shown.
    viewReady = rootView != null ;
    enabled = viewReady;
    if (rootView == null)
    {
      return;
    }

    ProjectionType type = coordSystemParam.getType();

    CustomTextViewLayoutSelect layoutSelect = rootView == null ? null : (CustomTextViewLayoutSelect) rootView.findViewById(R.id.viewLayoutSelect_Project_Type);
    if (layoutSelect != null)
    {
      layoutSelect.selectById(type.getValue());
    }

    setAngleText(R.id.editText_CentralMeridian, coordSystemParam.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE);
    layoutSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_CentralMeridian);
    // The zone selector is matched on the integer part of the meridian only.
    layoutSelect.selectById((int) coordSystemParam.getCentralMeridian());
    // The reference-longitude box shares the central-meridian value, which mirrors how
    // buildParameter reads it for those types.
    setAngleText(R.id.editText_ReferenceLongitude, coordSystemParam.getCentralMeridian(), AngleFormat2.HEMISPHERE_LONGITUDE);

    setValueText(R.id.editText_Tx, coordSystemParam.getTN(), 6);
    setValueText(R.id.editText_Ty, coordSystemParam.getTE(), 6);
    setFormattedValue(R.id.editText_TK, coordSystemParam.getTK(), 10);
    setValueText(R.id.editText_ProjectionHeight, coordSystemParam.getProjectionHeight(), 6);

    setAngleText(R.id.editText_ReferenceLatitude, coordSystemParam.getReferenceLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
    setAngleText(R.id.editText_Parallel, coordSystemParam.getParallel1(), AngleFormat2.HEMISPHERE_LATITUDE);
    setAngleText(R.id.editText_Parallel1, coordSystemParam.getParallel1(), AngleFormat2.HEMISPHERE_LATITUDE);
    setAngleText(R.id.editText_Parallel2, coordSystemParam.getParallel2(), AngleFormat2.HEMISPHERE_LATITUDE);
    setDegreeText(R.id.editText_Azimuth, coordSystemParam.getAzimuth());
    setDegreeText(R.id.editText_GridAngle, coordSystemParam.getGridAngle());

    ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Version)).selectById(coordSystemParam.getVersion());

    //layout select projection band is show only when projection type is gauss and length unit is meter.
    ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_ProjectionBand)).selectById(coordSystemParam.getVersion());

    // The south box is restored for UTM when the northing is within 0.0001 of 10,000,000.
    if ((coordSystemParam.getType()== ProjectionType.PRJ_UTM) && Math.abs(coordSystemParam.getTN() - 1E07) < 0.0001)
    {
      setChecked(R.id.checkButton_South, true);
    }
    else
    {
      setChecked(R.id.checkButton_South , false);  
    }
  }

  @Override
  public String getTitle()
  {
    return AppUtils.getStringRes(R.string.title_coord_system_project);
  }
  
  @Override
  public void onClick(View v)
  {
    if (v.getId() == R.id.imageView_CentralMeridian)
    {
      setCentralMeridianFromLocation();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
  {
    // A view that already exists is reused, so the selectors and listeners are not added a second
    // time.
    if (rootView != null)
    {
      return rootView;
    }

    rootView = inflater.inflate(R.layout.layout_fragment_setting_coord_system_project, container, false);

    // The views must be filled before input binding and linking, which work on the inflated
    // layout.
    initProjectionViews();
    
    bindInputViews(inputView);

    // Tx and Ty are linked as a pair of related inputs.
    linkInputs(R.id.editText_Tx, R.id.editText_Ty);

    return rootView;
  }

  @Override
  public void bindInputViews(CustomInputView inputView)
  {
    super.bindInputViews(inputView);

    bindInputView(R.id.editText_CentralMeridian, inputView);
    bindInputView(R.id.editText_ReferenceLongitude, inputView);

    bindInputView(R.id.editText_Tx, inputView);
    bindInputView(R.id.editText_Ty, inputView);
    bindInputView(R.id.editText_TK, inputView);

    bindInputView(R.id.editText_ProjectionHeight, inputView);

    bindInputView(R.id.editText_ReferenceLatitude, inputView);
    bindInputView(R.id.editText_Parallel, inputView);
    bindInputView(R.id.editText_Parallel1, inputView);
    bindInputView(R.id.editText_Parallel2, inputView);
    bindInputView(R.id.editText_Azimuth, inputView);
    bindInputView(R.id.editText_GridAngle, inputView);
  }
}
