/*
 * Builds a tabbed detail screen for the CAD entity hover-selected in CadDataManager, and closes at
 * once if that selection is not a CadElement. An info page always appears; an attribute page
 * appears for a labeled polyline whose layer defines attributes; a stake-node page appears for
 * polylines and for unfinished entities with a centre. On OK, the info and attribute pages are
 * validated in that order, and the attribute values are stored as an entity record. The activity
 * also serves as the attribute host, giving a name, a code and a coordinate, and it passes
 * activity results on to the current page.
 */
package com.melvilor.cad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.record.SurveyRecord3;

import app.cad.element.CadElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.DxfLayer;
import app.cad.element.EntityRef;
import app.cad.element.LabeledPolyline;
import app.cad.element.Point3D;
import app.gis.attr.input.FileAttrInput;
import app.survey.model2.AbstractAttribute;
import app.survey.model2.StyledEntityList;

import java.util.ArrayList;

public class CadEntityDetailActivity extends CommonBaseFragmentActivity implements CommonV4Fragment.OkCallback, FileAttrInput.AttrHost, ViewPager.OnPageChangeListener
{
    private CommonFragmentAdapter adapter;
    /**
     * Layer code whose attributes are shown. It comes from the stored record's name when one is
     * set, and otherwise from the entity's own code.
     */
    private String objectCode = "";
    /**
     * Holds a copy of the layer's attribute definitions, given to the attribute page and used to
     * build its display values.
     */
    private StyledEntityList attributeData = new StyledEntityList();
    private CadEntityInfoFragment infoFragment = null;
    private CadEntityAttributeInfoFragment attributeFragment = null;
    private CadEntityCoordinateFragment coordinateFragment = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        setTitleText(getString(R.string.title_object_info));
        setViewVisibility(R.id.linearLayout_Button, View.GONE);

        // Every later step reads this same hover selection, so it must be a CadElement for the
        // casts below.
        EntityRef v = CadDataManager.getInstance().getHoverSelection();
        if(v == null || v.entity == null || !(v.entity instanceof CadElement)) {
            finish();
            return;
        }

        adapter = new CommonFragmentAdapter(getSupportFragmentManager());

        // 添加信息Fragment
        infoFragment = new CadEntityInfoFragment(getIntent().getBooleanExtra("MxCadInfo", false));
        infoFragment.setCallback(this);
        adapter.addFragment(infoFragment);

        // 添加属性Fragment（如果有属性定义）
        CadElement element = (CadElement) v.entity;
        if (element instanceof LabeledPolyline)
        {
            SurveyRecord3 surveyRecord = CadDataManager.getInstance().loadEntityRecord(element.getEntityId());
            if (surveyRecord instanceof CustomLayerAttribute)
            {
                objectCode = ((CustomLayerAttribute) surveyRecord).name;
            }

            // An empty stored name means the record matched the entity's own code; onOk leaves the
            // name empty in that case.
            if (objectCode.isEmpty())
            {
                objectCode = v.entity.getCode();
            }

            DxfLayer dxfLayer = CadDataManager.getInstance().getOrCreateLayer(objectCode);
            // No layer, no extensions, or an empty list all mean no attribute page.
            ArrayList<AbstractAttribute> attributes = (dxfLayer != null) ? dxfLayer.getExtensions() : null;
            if (attributes != null && attributes.size() > 0)
            {
                attributeData.clearEntities();
                attributeData.addAllEntities(attributes);
                attributeFragment = new CadEntityAttributeInfoFragment();
                attributeFragment.setActivityListener(this);
                attributeFragment.setAttributeListener(this);
                attributeFragment.setAttributeSet(attributeData);
                adapter.addFragment(attributeFragment);

                //读取属性并传给fragment用于显示
                if(surveyRecord instanceof CustomLayerAttribute) {
                    attributeFragment.setValues(CadEntityAttributeInfoFragment.buildDisplayValues(attributeData, element, ((CustomLayerAttribute) surveyRecord).values));
                }
            }
        }

        // 添加桩号Fragment（如果有桩号数据）
        if (!(element.getCenter() == null || element.isFinished()) || element instanceof CadPolylineEntity)
        {
            // Reached for any polyline, or for an entity that has a centre and is not finished.
            coordinateFragment = new CadEntityCoordinateFragment();
            adapter.addFragment(coordinateFragment);
            ArrayList<tagStakeNode> calculeNodes = element.getStakeNodes();
            coordinateFragment.setNodes(calculeNodes);
            // For a closed polyline with a centre, a "C" node is put first. Its north comes from
            // the centre's east and its east from the centre's north. The coordinate page's edit
            // and stakeout code rely on this one-row offset.
            if (element instanceof CadPolylineEntity && element.isClosed())
            {
                Point3D centerPoint = element.getCenter();
                if (centerPoint != null)
                {
                    tagStakeNode node = new tagStakeNode();
                    node.setName("C");
                    node.setNorth(centerPoint.east);
                    node.setEast(centerPoint.north);
                    node.setHeight(centerPoint.height);
                    node.setMileage(-1.0E10);
                    coordinateFragment.addNode(0, node);
                }
            }
        }

        // 设置ViewPager和TabLayout
        ViewPager viewPager = findViewById(R.id.viewPager_Fragment);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        TabLayout tabLayout = findViewById(R.id.tabLayout_Fragment);
        tabLayout.setupWithViewPager(viewPager);
        // With a single page, the tabs are hidden and the title shows that page's title instead.
        if (adapter.getCount() <= 1)
        {
            tabLayout.setVisibility(View.GONE);
            setTitleText(adapter.getItem(viewPager.getCurrentItem()).getTitle());
        }
    }

    @Override
    public void onCancel() {
        finish();
    }

    /**
     * Stops at the first page whose saveSettings fails, so nothing is stored and the screen stays
     * open. The record's name is set only when the chosen code differs from the entity's code,
     * ignoring case; onCreate then falls back to the entity's code, so reloading gives the same
     * code.
     */
    @Override
    public void onOk()
    {
        if (infoFragment != null && !infoFragment.saveSettings())
        {
            return;
        }

        if (attributeFragment != null)
        {
            if (!attributeFragment.saveSettings())
            {
                return;
            }

            EntityRef v = CadDataManager.getInstance().getHoverSelection();
            CadElement cadElement = (CadElement) v.entity;

            CustomLayerAttribute customLayerAttribute = new CustomLayerAttribute();
            if (!objectCode.equalsIgnoreCase(v.entity.getCode()))
            {
                customLayerAttribute.name = objectCode;
            }
            customLayerAttribute.values.addAll(attributeFragment.getValues());

            CadDataManager.getInstance().saveEntityRecord(cadElement.getEntityId(), customLayerAttribute);
        }
        finish();
    }

    @Override
    public String getLabelTitle1() {
        return getString(R.string.string_name);
    }

    @Override
    public String getLabelTitle2() {
        return getString(R.string.string_code);
    }

    /**
     * Uses the entity's centre when it has one, with the same crossed north/east mapping as the
     * stake nodes. Otherwise it takes the GPS tracker's coordinate in GPS mode, or the location
     * manager's coordinate when its fix is valid. With neither, it returns the zero-filled new
     * coordinate.
     */
    @Override
    public tagNEhCoord getCoord() {
        tagNEhCoord nehCoord = new tagNEhCoord();
        EntityRef v = CadDataManager.getInstance().getHoverSelection();
        Point3D centerPoint = v.entity.getCenter();
        if (centerPoint != null)
        {
            nehCoord.setNorth(centerPoint.east);
            nehCoord.setEast(centerPoint.north);
            nehCoord.setHeight(centerPoint.height);
        }
        else
        {
            if (AppUtils.isGpsMode())
            {
                nehCoord = SurveyLocationTracker.getInstance().getCoord();
            } else if (LocationManager2.getInstance().isLocationValid()
                    && LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_INVALID) {
                nehCoord = LocationManager2.getInstance().getCoord();
            }

            if (nehCoord != null) {
                nehCoord.set(nehCoord);
            }
        }

        return nehCoord;
    }

    @Override
    public String getDescription() {
        return infoFragment != null ? infoFragment.getCode() : "";
    }

    @Override
    public String getName() {
        return infoFragment != null ? infoFragment.getName() : "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ViewPager viewPager = findViewById(R.id.viewPager_Fragment);
        // Sent only to the page showing now, with the code cut to its low 16 bits. The coordinate
        // page receives its edit result because it is the page that started the edit, and so is
        // still the one showing.
        adapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode & 0xffff, resultCode, data);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
