/*
 * Shows and edits the properties of the CAD entity in CadDataManager's hover selection, using its
 * EntityRef for both the entity and its style (layer). initView fills the widgets from that
 * entity, and the visibility it gives each section later decides which fields saveSettings writes
 * back. saveSettings applies the entity color, line width and style, name and code, fill color and
 * opacity, and moves the entity to another layer when the layer name changed. The OK button calls
 * an installed callback instead, if there is one. explodeEntity replaces a polyline or block
 * insert with its parts once the user confirms.
 */
package com.melvilor.cad.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.LandaRex.McDbEntity;
import com.LandaRex.McDbLayerTableRecord;
import com.LandaRex.MxFunction;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.GeoMath;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutLineStyle;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.mxcad.CadEntity;
import com.melvilor.cad.mxcad.CommandType;
import com.melvilor.layer.AbstractLayer;
import com.melvilor.layer.EditLayersConfigActivity;
import com.melvilor.layer.LayerManager;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.StringPair;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

import app.cad.element.BlockInsert;
import app.cad.element.CadBlockEntity;
import app.cad.element.CadElement;
import app.cad.element.CadLineElement;
import app.cad.element.CadPolygon;
import app.cad.element.CadPolylineElement;
import app.cad.element.CadPolylineEntity;
import app.cad.element.CadProxy;
import app.cad.element.DxfLayer;
import app.cad.element.EntityRef;
import app.cad.element.LabeledPolyline;

public class CadEntityInfoFragment extends CommonV4Fragment {

	/**
	 * When set, OK calls this instead of saveSettings, so the callback owner becomes responsible
	 * for saving.
	 */
	protected CommonV4Fragment.OkCallback callback = null;
	
	/**
	 * Only hides the line style section; every other field stays editable.
	 */
	private boolean readOnly = false;

	public CadEntityInfoFragment(boolean readOnly) {
		super();
		
		this.readOnly = readOnly;
	}

	/**
	 * Expects a hover selection to exist, because entityRef is dereferenced without a null check;
	 * onCreateView calls this once per inflated layout.
	 */
	protected void initView() {
		EntityRef entityRef = CadDataManager.getInstance().getHoverSelection();
		
		// The line style section appears only for a non-editable style, a writable fragment, a
		// non-point entity and a non-polygon entity; saveSettings writes the line width only while
		// this section is visible.
		if (!entityRef.style.isEditable() && !readOnly && !entityRef.entity.isPoint() && !(entityRef.entity instanceof CadPolygon)) {
			setViewVisibility(R.id.linearLayout_LineStyle, View.VISIBLE);
			
			CustomTextViewLayoutSelectEdit textViewLineWidth = (CustomTextViewLayoutSelectEdit)rootView.findViewById(R.id.textView_LineWidth);
			
			String[] defaultLineWidthList = {
					AppUtils.getStringRes(R.string.string_default), "0.01", "0.02", "0.05", "0.1", "0.2", "0.5", "1.0",
			};
			
			// 加入可选的名称
			textViewLineWidth.clear();
			textViewLineWidth.addLabelArray(defaultLineWidthList);

			// 设置默认值
			if (entityRef.entity.getLineWidth() < 0.0001) {
				textViewLineWidth.setText(AppUtils.getStringRes(R.string.string_default));
			} else {
				textViewLineWidth.setText(StringUtils.formatWithPrecision(entityRef.entity.getLineWidth(), true));
			}
			
			CustomTextViewLayoutLineStyle textViewLineStyle = (CustomTextViewLayoutLineStyle)rootView.findViewById(R.id.layoutStyle_LineStyle);
			textViewLineStyle.setLineStyle(entityRef.entity.getLineStyle());
		}

        CustomTextViewLayoutSelect textViewTransparency = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_FillTransparency);

		// Each label's id equals its percentage, so saveSettings stores getSelectedId directly as
		// the opacity.
		textViewTransparency.addLabelWithId("0%", 0);
		textViewTransparency.addLabelWithId("10%", 10);
		textViewTransparency.addLabelWithId("20%", 20);
		textViewTransparency.addLabelWithId("30%", 30);
		textViewTransparency.addLabelWithId("40%", 40);
		textViewTransparency.addLabelWithId("50%", 50);
		textViewTransparency.addLabelWithId("60%", 60);
		textViewTransparency.addLabelWithId("70%", 70);
		textViewTransparency.addLabelWithId("80%", 80);
		textViewTransparency.addLabelWithId("90%", 90);
		textViewTransparency.addLabelWithId("100%", 100);
		
		// 设置默认值
		textViewTransparency.selectById(50);

		// The name and code section is shown only for splittable CadElements, and its visibility
		// decides whether saveSettings writes the name and code.
		if (entityRef.entity instanceof CadElement) {
			if (((CadElement)entityRef.entity).canSplit())
			{
				setViewVisibility(R.id.linearLayout_Record, View.VISIBLE);

				setViewText(R.id.editText_Name, entityRef.entity.getName());
				setViewText(R.id.editText_Code, entityRef.entity.getCode());
				
				if (entityRef.entity instanceof LabeledPolyline && ((LabeledPolyline)entityRef.entity).isClosed()) {
					setViewVisibility(R.id.linearLayout_Fill, View.VISIBLE);
					
					// Zero means unset at each step, so the fill color falls back from the
					// explicit color to the color index and then to the style color; for example
					// color 0 with index 3 shows 3.
					int color = ((LabeledPolyline)entityRef.entity).getColor();
					if( 0 == color)
					{
						color = ((LabeledPolyline)entityRef.entity).getColorIndex();
						if( 0 == color )
						{
							color = entityRef.style.getColor();
						}
					}
					
					setViewText(R.id.layoutColor_FillColor, StringUtils.formatInt(color));
					
					textViewTransparency.selectById(((LabeledPolyline)entityRef.entity).getOpacity());
				}
			}
		}

		CustomTextViewLayoutSelectCustom textViewLayer = (CustomTextViewLayoutSelectCustom) rootView.findViewById(R.id.layoutSelect_LayerName);
		// With an editable style, the entity color and layer picker are disabled, unless the style
		// is an AbstractLayer that LayerManager knows. In that case tapping the picker opens that
		// layer's config screen at its position.
		if (entityRef.style.isEditable()) {
			setViewEnabled(R.id.layoutColor_EntityColor, false);

			textViewLayer.setEnabled(false);
			
			if( entityRef.style instanceof AbstractLayer )
			{
				int index = LayerManager.getInstance().indexOf((AbstractLayer)entityRef.style);
				if (index >= 0) {
					textViewLayer.setEnabled(true);

					textViewLayer.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();

							intent.putExtra("Position", index);
							intent.putExtra("LayerSetting", false);
							intent.setClass(getContext(), EditLayersConfigActivity.class);
							startActivityForResult(intent, 239);
						}
					});
				}
			}
		}
		else {
			// 加入可选的名称
			for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
				textViewLayer.addLabel(CadDataManager.getInstance().getLayer(i).getName());
			}

			// 加入可选的名称
			for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++) {
				SlopeParams layer = ProjectDatabase.getInstance().getLayerAt(i);
				if (!textViewLayer.containsLabel(layer.name)) {
					textViewLayer.addLabel(layer.name);
				}
			}
		}

		// The style color is the default for both color pickers.
		CustomTextViewLayoutColor textViewLayoutColor = (CustomTextViewLayoutColor) rootView.findViewById(R.id.layoutColor_FillColor);
		textViewLayoutColor.setDefaultColor(entityRef.style.getColor());
		
		CustomTextViewLayoutColor textViewLayoutColorLayer = (CustomTextViewLayoutColor) rootView.findViewById(R.id.layoutColor_EntityColor);		
		textViewLayoutColorLayer.setTitle(entityRef.entity.getHint().getLabel());
		textViewLayoutColorLayer.setDefaultColor(entityRef.style.getColor());

		setViewText(R.id.layoutSelect_LayerName, entityRef.style.getName());
		
		// The Display toggle exists only in debug mode.
		if (AppUtils.isDebugMode()) {
			setViewVisibility(R.id.imageButton_Display, View.VISIBLE);
			
			setClickListener(R.id.imageButton_Display, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The selection is read again at click time, not taken from initView.
					EntityRef entityRef = CadDataManager.getInstance().getHoverSelection();
	
					if (entityRef.style instanceof DxfLayer) {
						DxfLayer dxfLayer = (DxfLayer) entityRef.style;
						dxfLayer.setVisible(!dxfLayer.isVisible());

						rootView.findViewById(R.id.imageView_Display).setBackgroundResource(dxfLayer.isVisible()? R.drawable.icon_view_display : R.drawable.icon_view_hide);
						
						// Besides the DxfLayer flag, the engine layer that owns the entity is
						// toggled, but only for entities with a positive engine id.
						if (entityRef.entity instanceof CadElement && ((CadElement) entityRef.entity).getEntityId() > 0) {
							McDbEntity mxdbEntity = new McDbEntity(((CadElement) entityRef.entity).getEntityId());
							McDbLayerTableRecord mxdbLayer = new McDbLayerTableRecord(mxdbEntity.layer());
							mxdbLayer.setIsOff(!mxdbLayer.isOff());
						}
					}
					else if (entityRef.style instanceof CadEntity) {
						McDbEntity mxdbEntity = ((CadEntity)entityRef.style).getEntity();
						McDbLayerTableRecord mxdbLayer = new McDbLayerTableRecord(mxdbEntity.layer());
						mxdbLayer.setIsOff(!mxdbLayer.isOff());
						// For engine-backed styles, the icon follows the engine layer's off flag
						// rather than a DxfLayer flag.
						rootView.findViewById(R.id.imageView_Display).setBackgroundResource(mxdbLayer.isOff()? R.drawable.icon_view_hide : R.drawable.icon_view_display);
					}
				}
			});
		}

		// Assumes that every hover-selected entity is a CadElement.
		CadElement entityElement = (CadElement) entityRef.entity;

		int nColorIndex = entityElement.getColorIndex();
		// Color index 0 means the entity follows its layer, so the style color is shown instead;
		// saveSettings maps a value equal to the layer color back to 0.
		setViewText(R.id.layoutColor_EntityColor, StringUtils.formatInt(nColorIndex == 0 ? entityRef.style.getColor() : nColorIndex));

		CustomTextViewListLayout listViewEntityInfo = (CustomTextViewListLayout) rootView.findViewById(R.id.listLayout_EntityInfo);
		listViewEntityInfo.clearItems();

		ArrayList<StringPair> listInfo = entityElement.getProjectItems();
		for( StringPair pair : listInfo)
		{
			listViewEntityInfo.addTextItem(pair.first, pair.second);
		}
		
		// Explode is offered for block inserts, polyline elements, polyline entities other than
		// single lines, and proxies.
		if( entityRef.entity instanceof BlockInsert 
				|| entityRef.entity instanceof CadPolylineElement 
				|| ((entityRef.entity instanceof CadPolylineEntity )&& !(entityRef.entity instanceof CadLineElement)) 
				|| entityRef.entity instanceof CadProxy)
		{
			setViewVisibility(R.id.button_Explode, View.VISIBLE);
		}
		else
		{
			setViewVisibility(R.id.button_Explode, View.GONE);
		}
		setClickListener(R.id.button_Explode, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				explodeEntity();
			}
		});

		setClickListener(R.id.button_OK, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != callback) {
					callback.onOk();
				} else {
					// saveSettings always returns true, so this path always finishes the host
					// activity.
					if (saveSettings())
						getHostActivity().finish();
				}
			}
		});
	}

	/**
	 * Sets the color index on the hovered CadElement, and does nothing when there is no selection
	 * or the entity is not a CadElement.
	 */
	private void applyColorIndex(int colorIndex)
	{
		EntityRef entityRef = CadDataManager.getInstance().getHoverSelection();
		if( entityRef != null )
		{
			if (null != entityRef.entity && entityRef.entity instanceof CadElement) {
				((CadElement)entityRef.entity).setColorIndex(colorIndex);
			}
		}
	}
	
	@Override
	public boolean saveSettings() {
		EntityRef entityRef = CadDataManager.getInstance().getHoverSelection();
		
		if( entityRef != null )
		{
			if (null != entityRef.entity && entityRef.entity instanceof CadElement) {
				CadElement cadElement = (CadElement) entityRef.entity;
				
				// A picked color equal to the layer color is stored as 0 (follow layer); for
				// example, with layer color 5, picking 5 stores 0 and picking 2 stores 2.
				int entityColorId = GeoMath.parseInt(getTextValue(R.id.layoutColor_EntityColor));
				int layerColorId = entityRef.style.getColor();
				if (entityColorId == layerColorId) {
					entityColorId = 0;
				}

				cadElement.setColorIndex(entityColorId);
				
				if (getViewVisibility(R.id.linearLayout_LineStyle) == View.VISIBLE) {
					entityRef.entity.setLineWidth(GeoMath.parseDouble(getTextValue(R.id.textView_LineWidth)));

					// The line style is written only when the width field itself is also visible.
					if (getViewVisibility(R.id.textView_LineWidth) == View.VISIBLE) {
						entityRef.entity.setLineStyle((short)GeoMath.parseInt(getTextValue(R.id.layoutStyle_LineStyle)));
					}
				}

				if (getViewVisibility(R.id.linearLayout_Record) == View.VISIBLE) {
					cadElement.setName(getTextValue(R.id.editText_Name));
					cadElement.setCode(getTextValue(R.id.editText_Code));
				}
				
				// 填充颜色 透明度
				if (entityRef.entity instanceof LabeledPolyline && ((LabeledPolyline)entityRef.entity).isClosed()) {
					int textColorId = GeoMath.parseInt(getTextValue(R.id.layoutColor_FillColor));
					
					// 如果填充色与实体颜色或则图层颜色不同，则改变
					int fillColorId = 0;
					if( 0 == entityColorId )
					{
						if( textColorId != cadElement.getColorIndex() )
						{
							fillColorId = textColorId;
						}
					}
					else
					{
						if( textColorId != entityColorId )
						{
							fillColorId = textColorId;
						}
					}
					
					((LabeledPolyline)entityRef.entity).setColor(fillColorId);
        			
                    int nSelectIndex = ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_FillTransparency)).getSelectedId();
        			((LabeledPolyline)entityRef.entity).setOpacity((short) nSelectIndex);
				}
				
				// 修改图层
				String strNewLayerName = getTextValue(R.id.layoutSelect_LayerName);
				// Names are compared without regard to case. When the move returns a layer, the
				// ref's style is replaced so that later reads see the new layer.
				if (!strNewLayerName.equalsIgnoreCase(entityRef.style.getName())) {
					DxfLayer dxfLayer = CadDataManager.getInstance().moveEntityToLayer(cadElement, entityRef.style.getName(), strNewLayerName);
					if (null != dxfLayer) {
						entityRef.style = dxfLayer;
					}
				}
			}
		}
		
		return true;
	}

	public String getCode() {
		return getTextValue(R.id.editText_Code);
	}

	public String getName() {
		return getTextValue(R.id.editText_Name);
	}

	public void explodeEntity() {
		// Nothing changes until the user confirms; the positive handler does all of the work.
		MessageDialog messageBox = new MessageDialog(getHostActivity(), getString(R.string.string_prompt), getString(R.string.dialog_message_explode_block),
				getString(R.string.button_yes), getString(R.string.button_no));

		messageBox.setListener(new MessageDialog.OnDialogButtonListener() {

			@Override
			public void onPositiveClick(View v, DialogInterface dialog, int which) {
				EntityRef entityRef = CadDataManager.getInstance().getHoverSelection();
				
				// A negative result sends the explode to the LandaRex command instead of the
				// element-by-element split below.
				if (entityRef.entity.getHandle() < 0) {
					MxFunction.doCommand(CommandType.COMMAND_TYPE_CAD_EXPLODE.getValue());
					getHostActivity().finish();
					return;
				}
				
				// Each pair of neighbouring vertices becomes one line, so n vertices give n-1
				// lines, each copying the polyline's color index and line style. Stations run on
				// from the polyline's finish value; for example, with start S and segment lengths
				// 10 and 5, the lines start at S and S+10.
				if (entityRef.entity instanceof CadPolylineEntity) {
					CadPolylineEntity polyline = (CadPolylineEntity)entityRef.entity;
					double startStation = polyline.finish();
					
					for (int i = 0; i < polyline.getElementCount2() - 1; i++) {
						CadLineElement lineElement = new CadLineElement();
						lineElement.setColorIndex(polyline.getColorIndex());
						lineElement.setStartStation(startStation);
						lineElement.setLineStyle(polyline.getLineStyle());
						lineElement.addElement(polyline.getElement(i));
						lineElement.addElement(polyline.getElement(i + 1));
						
						lineElement.onChanged();
						
						startStation += lineElement.getLength();
						
						// Each new line goes to the original entity's layer, looked up by name.
						CadDataManager.getInstance().addEntityToLayer(entityRef.style.getName(), lineElement);
					}
				}
				else if (entityRef.entity instanceof BlockInsert) {
					BlockInsert blockInsert = (BlockInsert)entityRef.entity;
					CadBlockEntity blockEntity = blockInsert.getBlockDefinition();
					if (null != blockEntity) {
						for (int i = 0; i < blockEntity.getElementCount2(); i++) {
							// Each child is copied with the insert's text info, rotation and
							// scale. Null copies are skipped, and a child with color index 0 takes
							// the insert's color index.
							CadElement element = blockEntity.copyChildTransformed(i, blockInsert.getTextInfo(), blockInsert.getRotation(), blockInsert.getScaleFactors());
							if (null == element) {
								continue;
							}
							
							if (element.getColorIndex() == 0) {
								element.setColorIndex(blockInsert.getColorIndex());						
							}
							
							CadDataManager.getInstance().addEntityToLayer(entityRef.style.getName(), element);
						}
					}
				}
				else {
					// Any other type returns here, so the entity is neither removed nor is the
					// screen closed.
					return;
				}

				// The original is removed only after its parts have been added. The selection is
				// then cleared, and result 998 tells the host that the drawing changed.
				CadDataManager.getInstance().removeEntity((CadElement)entityRef.entity);
				CadDataManager.getInstance().clearHoverSelection();
				getHostActivity().setResult(998, new Intent());
				getHostActivity().finish();
			}
			
			@Override
			public void onNegativeClick(View v, DialogInterface dialog, int which) {
			}
		});

		messageBox.showQuietly();
	}
	
	public void setCallback(OkCallback callback) {
		this.callback = callback;
	}

	@Override
	public String getTitle() {
		return AppUtils.getStringRes(R.string.label_info);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// In debug mode, the Display button stays visible only while the chosen layer name still
		// equals the selection's current layer.
		if (AppUtils.isDebugMode() && CustomTextViewLayout.mapId(requestCode) == R.id.layoutSelect_LayerName) {
			setViewVisibility(R.id.imageButton_Display, CadDataManager.getInstance().getHoverSelection().style.getName().equals(getTextValue(R.id.layoutSelect_LayerName)) ? View.VISIBLE : View.GONE);
		}
		// Only the low 16 bits of the request code are compared. The code list is refreshed first;
		// then an "addCode" result is appended to any existing text with the configured separator,
		// so "A" plus "B" gives A, separator, B.
		if ((0xFFFF & requestCode) == 1367) {
			CustomEditTextCodeSpinner spinnerCode = (CustomEditTextCodeSpinner) rootView.findViewById(R.id.editText_Code);
			spinnerCode.refreshCodes();
			
			if (data != null) {
				String strSelect = data.getStringExtra("resultValue");
				if (null != strSelect) {
					if (data.getBooleanExtra("addCode", false)) {
						String strText = getTextValue(R.id.editText_Code);
						if (!strText.isEmpty()) {
							strSelect = strText + SettingsStore.getInstance().getCodeSeparator() + strSelect;
						}
					}

					setViewText(R.id.editText_Code, strSelect);
				}
			}
		}
	}
	
	public void release() {
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Returning the cached view keeps initView from running again and overwriting unsaved
		// edits when the view is recreated.
		if (null != rootView) {
			return rootView;
		}

		rootView = inflater.inflate(R.layout.layout_cad_entity_info, container, false);

		initView();
		
		setInputView(inputView);

		return rootView;
	}
	
	@Override
	public void setInputView(CustomInputView inputView) {
		super.setInputView(inputView);
	}
}
