/*
 * Lets the user edit one datum transformation: a mode and up to ten numeric fields, which it turns
 * into a tagDatumTransformParameter and back. The host fills it through setParameter and reads it
 * through getParameter. Rotations are shown as 3600 times the stored value and the scale as
 * 1000000 times the stored value, and getParameter divides by the same factors. The chosen mode
 * decides which fields are visible. getParameter returns null until setParameter has run after the
 * view exists, because only then is viewReady true.
 */
package com.melvilor.setting.coordsystem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.tagDatumTransformParameter;

public class DatumConvertFragment extends CoordinateSystemCommonFragment {
    /**
     * Set only by setParameter, to whether rootView existed at that moment; getParameter refuses
     * to read the fields while it is false.
     */
    private boolean viewReady = false;


    /**
     * Fills the mode selector with the options allowed by the runtime configuration, selects the
     * no-datum entry, and attaches the listener that shows or hides the input fields.
     */
    private void initDatumModeSelect() {
        CustomTextViewLayoutSelect datumModeSelect = rootView.findViewById(R.id.viewLayoutSelect_Datum_Mode);
        datumModeSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_none), DatumType.TYPE_DATUM_NULL.getValue());

        // Both checks must pass to get the short list: no-datum, Bursa and Molodensky. Otherwise
        // all six modes follow the no-datum entry.
        if (AppUtils.getRuntimeConfig().isProFeature() && AppUtils.isProVersion()) {
            datumModeSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_seven_parameter_mode_bursa), DatumType.TYPE_DATUM_BURSA.getValue());
            datumModeSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_seven_parameter_mode_molodensky), DatumType.TYPE_DATUM_MOLODENSKY.getValue());
        } else {
            datumModeSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_seven_parameter_mode_bursa_arithmetic), DatumType.TYPE_DATUM_BURSA_STRICT.getValue());
            datumModeSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_seven_parameter_mode_helmert), DatumType.TYPE_DATUM_HELMERT.getValue());
            datumModeSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_seven_parameter_mode_helmert_org), DatumType.TYPE_DATUM_HELMERT_ORIGIN.getValue());
            datumModeSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_seven_parameter_mode_bursa), DatumType.TYPE_DATUM_BURSA.getValue());
            datumModeSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_seven_parameter_mode_bursa_org), DatumType.TYPE_DATUM_BURSA_ORIGIN.getValue());
            datumModeSelect.addLabelWithId(AppUtils.getStringRes(R.string.string_seven_parameter_mode_molodensky), DatumType.TYPE_DATUM_MOLODENSKY.getValue());
        }
        // The listener is attached only after this call, so this first selection never reaches it.
        datumModeSelect.selectById(DatumType.TYPE_DATUM_NULL.getValue());

        datumModeSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
            @Override
            public void onSelected(View view, String item, int newSelectId) {
                // DX, DY and DZ are hidden only for the no-datum mode. X0/Y0/Z0 show only for the
                // two origin modes. RX/RY/RZ and K are hidden for Molodensky and no-datum.
                DatumType type = DatumType.fromValue(newSelectId);

                setViewVisibility(R.id.editText_DX, type == DatumType.TYPE_DATUM_NULL ? View.GONE : View.VISIBLE);
                setViewVisibility(R.id.editText_DY, type == DatumType.TYPE_DATUM_NULL ? View.GONE : View.VISIBLE);
                setViewVisibility(R.id.editText_DZ, type == DatumType.TYPE_DATUM_NULL ? View.GONE : View.VISIBLE);

                // For example, BURSA_ORIGIN shows all ten fields, while BURSA shows the same
                // fields without X0, Y0 and Z0.
                setViewVisibility(R.id.editText_X0, (type == DatumType.TYPE_DATUM_BURSA_ORIGIN || type == DatumType.TYPE_DATUM_HELMERT_ORIGIN) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_Y0, (type == DatumType.TYPE_DATUM_BURSA_ORIGIN || type == DatumType.TYPE_DATUM_HELMERT_ORIGIN) ? View.VISIBLE : View.GONE);
                setViewVisibility(R.id.editText_Z0, (type == DatumType.TYPE_DATUM_BURSA_ORIGIN || type == DatumType.TYPE_DATUM_HELMERT_ORIGIN) ? View.VISIBLE : View.GONE);

                // Molodensky keeps only the three shifts, the same set as the other modes minus
                // the rotations and scale.
                setViewVisibility(R.id.editText_RX, type == DatumType.TYPE_DATUM_MOLODENSKY || type == DatumType.TYPE_DATUM_NULL ? View.GONE : View.VISIBLE);
                setViewVisibility(R.id.editText_RY, type == DatumType.TYPE_DATUM_MOLODENSKY || type == DatumType.TYPE_DATUM_NULL ? View.GONE : View.VISIBLE);
                setViewVisibility(R.id.editText_RZ, type == DatumType.TYPE_DATUM_MOLODENSKY || type == DatumType.TYPE_DATUM_NULL ? View.GONE : View.VISIBLE);

                setViewVisibility(R.id.editText_K, type == DatumType.TYPE_DATUM_MOLODENSKY || type == DatumType.TYPE_DATUM_NULL ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public Object getParameter() {
        // A view that has not been created, or one never filled by setParameter, gives null.
        // Callers in the activity skip null results.
        if (null == rootView || !viewReady) {
            return null;
        }

        tagDatumTransformParameter parameter = new tagDatumTransformParameter();

        CustomTextViewLayoutSelect currentView = rootView.findViewById(R.id.viewLayoutSelect_Datum_Mode);
        // The mode comes from the selector's id, so the ids added in initDatumModeSelect must be
        // DatumType values.
        parameter.setMode(DatumType.fromValue(currentView.getSelectedId()));

        // Hidden fields are still read, so their values are stored whatever mode is chosen.
        parameter.setDX(readDouble(R.id.editText_DX));
        parameter.setDY(readDouble(R.id.editText_DY));
        parameter.setDZ(readDouble(R.id.editText_DZ));

        // The fields hold 3600 times the stored rotation, so an entry of 1.8 is stored as 0.0005.
        parameter.setRX(readDouble(R.id.editText_RX) / 3600.0);
        parameter.setRY(readDouble(R.id.editText_RY) / 3600.0);
        parameter.setRZ(readDouble(R.id.editText_RZ) / 3600.0);

        // The field holds the stored scale times one million, so an entry of 2.5 is stored as
        // 0.0000025.
        parameter.setK(readDouble(R.id.editText_K) / 1000000.0);

        parameter.setX0(readDouble(R.id.editText_X0));
        parameter.setY0(readDouble(R.id.editText_Y0));
        parameter.setZ0(readDouble(R.id.editText_Z0));

        return parameter;
    }

    @Override
    public void setEditable(boolean bEditable) {
        setViewEnabled(R.id.viewLayoutSelect_Datum_Mode, bEditable);

        setViewEnabled(R.id.editText_DX, bEditable);
        setViewEnabled(R.id.editText_DY, bEditable);
        setViewEnabled(R.id.editText_DZ, bEditable);

        setViewEnabled(R.id.editText_RX, bEditable);
        setViewEnabled(R.id.editText_RY, bEditable);
        setViewEnabled(R.id.editText_RZ, bEditable);

        setViewEnabled(R.id.editText_K, bEditable);

        setViewEnabled(R.id.editText_X0, bEditable);
        setViewEnabled(R.id.editText_Y0, bEditable);
        setViewEnabled(R.id.editText_Z0, bEditable);
    }

    @Override
    public void setParameter(Object parameterObject) {
        // A null argument or one of another type is not handled here; callers pass the datum part
        // of the coordinate system.
        tagDatumTransformParameter parameter = (tagDatumTransformParameter)parameterObject;
        // The enabled flag mirrors viewReady, so the activity treats this fragment as loaded only
        // after it was filled with a view present.
        viewReady = null != rootView;
        enabled = viewReady;
        CustomTextViewLayoutSelect datumModeSelect = null != rootView ? rootView.findViewById(R.id.viewLayoutSelect_Datum_Mode) : null;
        if (null != datumModeSelect) {
            // The selector is left untouched when the view does not exist yet.
            datumModeSelect.selectById(parameter.getMode().getValue());
        }
        setDecimalText(R.id.editText_DX, parameter.getDX(), 6);
        setDecimalText(R.id.editText_DY, parameter.getDY(), 6);
        setDecimalText(R.id.editText_DZ, parameter.getDZ(), 6);

        // This is the inverse of getParameter's division: a stored 0.0005 shows as 1.8. The same
        // precision argument, 6, is used for every field except K.
        setDecimalText(R.id.editText_RX, 3600.0 * parameter.getRX(), 6);
        setDecimalText(R.id.editText_RY, 3600.0 * parameter.getRY(), 6);
        setDecimalText(R.id.editText_RZ, 3600.0 * parameter.getRZ(), 6);

        // The scale is written with 10 as the precision argument rather than 6, because the shown
        // value is the stored one scaled up by one million.
        setDecimalText(R.id.editText_K, 1000000.0 * parameter.getK(), 10);

        setDecimalText(R.id.editText_X0, parameter.getX0(), 6);
        setDecimalText(R.id.editText_Y0, parameter.getY0(), 6);
        setDecimalText(R.id.editText_Z0, parameter.getZ0(), 6);

    }

    @Override
    public String getTitle()
    {
        return AppUtils.getStringRes(R.string.title_coord_system_datum_convert);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The first inflated view is kept and returned again, so field contents survive when the
        // pager asks for the view a second time.
        if (null != rootView) {
            return rootView;
        }

        this.rootView = inflater.inflate(R.layout.layout_fragment_setting_coord_system_datum_convert, container, false);

        // The selector is populated before binding, so the mode list exists as soon as the view is
        // returned.
        initDatumModeSelect();

        // inputView comes from the base class. The same binding is repeated by the activity when
        // the configuration changes.
        bindInputViews(inputView);

        return rootView;
    }

    @Override
    public void bindInputViews(CustomInputView inputCustomView) {
        super.bindInputViews(inputCustomView);

        bindInputView(R.id.editText_DX, inputCustomView);
        bindInputView(R.id.editText_DY, inputCustomView);
        bindInputView(R.id.editText_DZ, inputCustomView);
        bindInputView(R.id.editText_X0, inputCustomView);
        bindInputView(R.id.editText_Y0, inputCustomView);
        bindInputView(R.id.editText_Z0, inputCustomView);

        bindInputView(R.id.editText_RX, inputCustomView);
        bindInputView(R.id.editText_RY, inputCustomView);
        bindInputView(R.id.editText_RZ, inputCustomView);

        bindInputView(R.id.editText_K, inputCustomView);
    }

}
