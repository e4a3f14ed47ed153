package com.melvilor.survey;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageButton;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.CustomGridQuickCodeAdapter;
import com.melvilor.base.widget.CustomCompass;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.StringPair;
import com.melvilor.project.config.DefaultValueType;
import com.melvilor.project.config.MapConvertConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyRecorder;
import java.util.ArrayList;
import app.core.cad.CadElement;
import app.cad.element.DxfLayer;
import app.cad.element.PointEntity;
import app.cad.tools.ToolManager;
import app.entity.table.EntityLayer;
import app.survey.model2.EntityType;
import app.survey.model2.StyledEntityList;
import app.map.view.MapViewport;
import app.map.view.MeasureOverlay;

/**
 * 點測量主界面Activity
 */
public class MainPointSurveyActivity  extends CommonEventBaseActivity
                                      implements View.OnClickListener,
                                      OnMapReadyCallback,
                                      ItemClickListener,
                                      SurveyMenuHelper.Host, RecordListener, DrawPanelView.DrawPanelListener {

    private CustomGridQuickCodeAdapter quickCodeAdapter = new CustomGridQuickCodeAdapter(false);	//快速編碼表格
    private ArrayList<String>	itemNameList = new ArrayList<>();
    private DrawPanelView drawPanelView = null;

    private final int MSG_CACHE_HIDE;
	private final int MSG_CAD_EXPORT;
    private final int MSG_CAD_CLEAR_CACHE;

    /**
     * Saves configuration, code history, map position, the button location and stake points, then
     * finishes the activity. Each singleton keeps its state across activities, so every flag this
     * screen set is reset here.
     */
    private void saveStateAndFinish() {
        quickCodeAdapter.release();

        // 關閉已開啟的功能
        if (FunctionType.FUNCTION_TYPE_LASER_POWER.isEnabled()) {
            SurveyMenuHelper.getInstance().handleMenuAction(
                    FunctionType.FUNCTION_TYPE_LASER_POWER.getFunctionId());
        }
        if (FunctionType.FUNCTION_TYPE_OPEN_CAMERA.isChecked()) {
            SurveyMenuHelper.getInstance().handleMenuAction(
                    FunctionType.FUNCTION_TYPE_OPEN_CAMERA.getFunctionId());
        }
        if (FunctionType.FUNCTION_TYPE_TPS_PLUMMET.isChecked()) {
            SurveyMenuHelper.getInstance().handleMenuAction(
                    FunctionType.FUNCTION_TYPE_TPS_PLUMMET.getFunctionId());
        }
        if (FunctionType.FUNCTION_TYPE_TPS_PILOT.isChecked()) {
            SurveyMenuHelper.getInstance().handleMenuAction(
                    FunctionType.FUNCTION_TYPE_TPS_PILOT.getFunctionId());
        }
        DrawLaserBitmapView laserBitmapView = (DrawLaserBitmapView) this.findViewById(R.id.drawLaserBitmapView);
        if (laserBitmapView != null) {
            laserBitmapView.setAimEnabled(false);
        }
        if (AppUtils.isTpsMode() && TpsSurveyController.getInstance().isDistanceMode()) {
            TpsSurveyController.getInstance().refreshDistance();
        }

        // 清除選擇集並保存實體
        CadDataManager.getInstance().loadSelectedEntities("", "");
        CadDataManager.getInstance().saveAllEntities();

        MeasureOverlay.getInstance().setMode(ClickMode.MODE_CLICK_NULL);
        applyWorkMode(WorkMode2.WORK_MODE_NULL);

        CodeLibraryManager.getInstance().saveRecentCodes();
        
        PointSurveyConfig.getInstance().setSingleLineFlag(false);
        PointSurveyConfig.getInstance().setSurveyRecordEnabled(false);
        
        //記錄現時的地圖中心和比例
        MapConvertConfig.getInstance().setCenterCoord(MapViewport.getInstance().getCenterCoord());
        MapConvertConfig.getInstance().setMapScale(MapViewport.getInstance().getMapScale());
        MapConvertConfig.getInstance().saveConfig();
        
        //記錄記錄按鈕的位置
        ImageButton imageButton_Record = (ImageButton)this.findViewById(R.id.imageButton_Record);
        Rect rect = new Rect();  
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);        
        // Store the centre of the record button as a fraction of the visible window, so it can be
        // placed again on a different screen size. Example: left 100 and right 200 on a
        // 1000-pixel-wide frame gives x = 0.15. The integer division runs before the cast, so odd
        // sums lose half a pixel.
        float x = (float)((imageButton_Record.getRight() + imageButton_Record.getLeft())/ 2) / rect.width();
        float y = (float)((imageButton_Record.getBottom() + imageButton_Record.getTop())/ 2) / rect.height();                                            		
        SettingsStore.getInstance().setSurveyRecordPercentX(x);
        SettingsStore.getInstance().setSurveyRecordPercentY(y);
        SettingsStore.getInstance().saveConfig();
        
        // Detach every listener and host so no singleton calls back into this activity once it has
        // finished.
        RecordSession.getInstance().setListener(null);
        SurveyRecorder.getInstance().setListener(null);        

        LocationManager2.getInstance().setListener(null);
        SurveyMenuHelper.getInstance().setHost(null);
        drawPanelView.setDrawPanelListener(null);

        StakeoutManager.getInstance().saveStakePoints();

        super.finish();
    }

    /**
     * 根據編碼更新點號(Note)及相關按鈕
     *
     * @param code 編碼
     */
    private void updateCodeNote(String code) {
        // Shows the note row only for a code whose library entry has a connect type. This happens
        // only while the record bar is visible in CAD edit, GNSS survey or TPS survey mode. In
        // every other case the note is cleared.
        boolean	bCodeExist = false;

        // 點測量模式下，查找編碼對應的連線圖形
        if ( getViewVisibility(R.id.linearLayout_Record) == View.VISIBLE &&
                (getWorkMode() == WorkMode2.WORK_MODE_CAD_EDIT ||
                 getWorkMode() == WorkMode2.WORK_MODE_SURVEY ||
                 getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS)  ){
            CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
            String layerName = null;
            String codeName = "";
            if (library != null && !code.isEmpty()) {
                CadEntity codeEntity = library.findByCode(code);
                if (codeEntity != null && codeEntity.connectType != ConnectType2.TYPE_CONNECT_NULL) {
                    bCodeExist = true;
                    layerName = codeEntity.getLayerName();
                    codeName = codeEntity.codeName;
                }
            }

            if( bCodeExist )
            {
                // 更新點號選項列表
                itemNameList.clear();
                ArrayList<String> noteList = CadDataManager.getInstance().collectAttributeValues(layerName, codeName);
                itemNameList.addAll(noteList);
                String	note = StakeoutManager.getInstance().getLastCode(codeName);

                // 默認點號為1
                if( note.isEmpty())
                {
                    note = "1";
                }
                setViewText(R.id.textView_Note, note);
                CadDataManager.getInstance().loadSelectedEntities(code, getViewText(R.id.textView_Note));

                // 查找编辑实体并根据实体状态更新完成按钮可见性
                CadElement codeNoteEntity = CadDataManager.getInstance().findEditableEntity(layerName, note, codeName);
                // The finish button is hidden when the code text holds the code separator. This
                // happens even if the entity is complete.
                setViewVisibility(R.id.note_finish, codeNoteEntity != null && code.indexOf(SettingsStore.getInstance().getCodeSeparator()) < 0 && codeNoteEntity.isComplete() ? View.VISIBLE : View.GONE  );

                // 查找编辑实体所在图层并根据其扩展字段数量更新属性按钮可见性
                DxfLayer noteLayer = CadDataManager.getInstance().findLayerContaining(codeNoteEntity);
                setViewVisibility(R.id.note_attr, noteLayer != null && noteLayer.getExtensions().size() > 0? View.VISIBLE : View.GONE  );
            }
        }

        // 根据有关联编码时界面设置
        setViewVisibility(R.id.linearLayout_Note, bCodeExist?(CadDataManager.getInstance().getHoverSelection() != null?View.INVISIBLE:View.VISIBLE):View.GONE  );

        if( !bCodeExist )
        {
            // Without a linked code, the selection still follows the code when automatic point
            // lines are on. Otherwise it is cleared.
            if( PointSurveyConfig.getInstance().getPointAutoLineType() != ConnectType2.TYPE_CONNECT_NULL )
            {
                CadDataManager.getInstance().loadSelectedEntities(code, "");
            }
            else
            {
                CadDataManager.getInstance().loadSelectedEntities("","");
            }
            setViewText(R.id.textView_Note, "");
        }
    }

    /**
     * 加載默認點名及編碼
     */
    private void loadDefaultNameAndCode() {
        // 點名稱程序
        setEditText(R.id.editText_Name, WorkModeManager.getInstance().getCurrentDefaultName(),
                true);

        // 點編碼程序
        DefaultValueType nameType = WorkModeManager.getInstance().getCurrentDefaultType();
        
        // The next two default types walk through the currently selected code/note pairs. If no
        // pair is selected, the code field is left untouched.
        if( nameType == DefaultValueType.DEFAULT_TYPE_NEXT_CODE_SAME_DIRECTION )
        {
            ArrayList<StringPair> selectedCodeList = CadDataManager.getInstance().getSelectedCodes();
            if( selectedCodeList.size() >= 1)
            {				
                ArrayList<PointEntity> stakePointList = StakeoutManager.getInstance().getPoints();

                boolean finded = false;
                int currentPosition = -1;
                // Scan stake points newest first. The first point whose code and note match a
                // selected pair sets the position to continue from.
                for(int n = stakePointList.size()-1; n >= 0; n--)
                {						
                    String pointCode = stakePointList.get(n).code;
                    String pointNote = stakePointList.get(n).note;
                    
                    for(int i = 0; i < selectedCodeList.size(); i++)
                    {
                        if( pointCode.equals(selectedCodeList.get(i).first) && pointNote.equals(selectedCodeList.get(i).second))
                        {
                            currentPosition = i;
                            finded = true;
                            break;
                        }                
                    }

                    if( finded )
                        break;
                }

                if( currentPosition >= 0 )
                {
                    // The modulo wraps the last code back to the first. For example, with 3
                    // selected codes and a match at index 2, code 0 is next. With no match the
                    // fields stay unchanged.
                    StringPair codePairNext = selectedCodeList.get((currentPosition+1)%selectedCodeList.size());


                    setEditText(R.id.editText_Code, codePairNext.first, true);
                    setViewText(R.id.textView_Note, codePairNext.second);

                    // 根据编码和Note更新选择集
                    CadDataManager.getInstance().loadSelectedEntities(codePairNext.first, codePairNext.second);

                    // 更新Note按鈕
                    updateNoteButtons();                    
                }
            }            
        }
        else if( nameType == DefaultValueType.DEFAULT_TYPE_NEXT_CODE_ZIG_ZAG  )
        {
            ArrayList<StringPair> selectedCodeList = CadDataManager.getInstance().getSelectedCodes();
            if( selectedCodeList.size() >= 1)
            {				
                ArrayList<PointEntity> stakePointList = StakeoutManager.getInstance().getPoints();

                boolean        finded = false;
                int            currentPosition = -1;
                int            currentPosition2 = -1;
                for(int n = stakePointList.size()-1; n >= 0; n--)
                {						
                    String pointCode = stakePointList.get(n).code;
                    String pointNote = stakePointList.get(n).note;
                    
                    for(int i = 0; i < selectedCodeList.size(); i++)
                    {
                        if( pointCode.equals(selectedCodeList.get(i).first) && pointNote.equals(selectedCodeList.get(i).second))
                        {
                            // The first hit, scanning stake points newest first, is the most
                            // recent code. The next distinct hit shows which way the survey is
                            // moving. For an interior code, a repeat of the same index is skipped
                            // so the direction still comes from a different neighbour. At either
                            // end a repeat is accepted, which marks a turn-around.
                            if( currentPosition2 < 0 )
                            {
                                currentPosition2 = i;
                            }
                            else
                            {
                                //不是第一點也不是最後一點
                                if( i != 0 && i != (selectedCodeList.size()-1)  )
                                {
                                    if( currentPosition2 == i )
                                        continue;
                                }
                                
                                currentPosition = i;
                                finded = true;

                                break;
                            }
                        }                
                    }

                    if( finded )
                        break;
                }

                // No earlier point pairs with a second match, or only one was found. Step forward
                // from the most recent match, or step back from the last code. With no match at
                // all, the index goes from -1 to 0 and the list starts over at its first code.
                if( currentPosition < 0  )
                {
                    //找不到前一點,則依序加載下一點
                    if( currentPosition2 != selectedCodeList.size()-1 )
                    {
                        currentPosition2 = currentPosition2+1;
                    }
                    else
                    {
                        currentPosition2 = currentPosition2-1;
                    }
                }
                else if( currentPosition2 == 0 )
                {
                    //第一點已重複時才向後移動
                    if( currentPosition == currentPosition2 )
                    {
                        currentPosition2 = currentPosition2+1;
                    }
                }
                else if( currentPosition2 == (selectedCodeList.size()-1) )
                {
                    //最後一點已重複時才向前移動
                    if( currentPosition == currentPosition2 )
                    {
                        currentPosition2 = currentPosition2-1;
                    }
                }
                else
                {
                    //沿移動方向繼續
                    if( currentPosition <= currentPosition2 )
                    {
                        currentPosition2 = currentPosition2+1;
                    }
                    else
                    {
                        currentPosition2 = currentPosition2-1;
                    }
                }

                // Every branch above has already moved the index one step, so the modulo only
                // keeps it in range. For example, with no match and a single code, the index goes
                // from -1 to 0, and -1 is not the last index, so the first code is picked.
                StringPair codePairNext = selectedCodeList.get(currentPosition2%selectedCodeList.size());

                setEditText(R.id.editText_Code, codePairNext.first, true);
                setViewText(R.id.textView_Note, codePairNext.second);

                // 根据编码和Note更新选择集
                CadDataManager.getInstance().loadSelectedEntities(codePairNext.first, codePairNext.second);

                // 更新Note按鈕
                updateNoteButtons();                
            }
        }
        else
        {
            // 默認編碼
            setEditText(R.id.editText_Code, WorkModeManager.getInstance().getCurrentNameText(), true);	
        }
    }

    /**
     * 更新GIS功能信息欄
     */
    private void updateGisFunctionInfo(){
        // Skip while a drawing tool is active, because the tool owns the function info bar.
        if (ToolManager.getInstance().hasTool())
            return;

        StyledEntityList layer = EntityLayer.getInstance().getCurrentLayer();
        if (layer == null) {
            setFunctionInfoIcon(R.drawable.icon_menu_gis_dic);
            setViewText(R.id.text_function_info, getString(R.string.label_title_gis_dic_template));
            setViewVisibility(R.id.button_function_cancel, View.GONE);
            setViewVisibility(R.id.button_function_undo, View.GONE);
            setViewVisibility(R.id.button_function_finish, View.GONE);
            setViewVisibility(R.id.button_function_attr, View.GONE);
        } else {
            setFunctionInfoIcon(layer.getEntityType().getIconId());
            // Point layers show their record count, other types show the entity count, in the form
            // "[count]name".
            if (layer.getEntityType() == EntityType.ENTITY_TYPE_POINT) {
                setViewText(R.id.text_function_info, StringUtils.format2("[%d]%s",
                        EntityLayer.getInstance().getRecordCount(layer), layer.getName()));
            } else {
                setViewText(R.id.text_function_info, StringUtils.format2("[%d]%s",
                        EntityLayer.getInstance().getEntityCount2(), layer.getName()));
            }

            // Feature labels are prepared on the first refresh that finds the shape data not yet
            // loaded.
            if (!EntityLayer.getInstance().isShapeLoaded()) {
                EntityLayer.getInstance().prepareFeatureLabels();
            }

            setViewVisibility(R.id.button_function_attr, View.VISIBLE);

            if (EntityLayer.getInstance().hasPendingShape()) {
                setViewVisibility(R.id.button_function_cancel, View.VISIBLE);
            } else {
                setViewVisibility(R.id.button_function_cancel, View.GONE);
            }

            if (EntityLayer.getInstance().hasShapeData()) {
                setViewVisibility(R.id.button_function_undo, View.VISIBLE);
            } else {
                setViewVisibility(R.id.button_function_undo, View.GONE);
            }

            if (EntityLayer.getInstance().isMovable()) {
                setViewVisibility(R.id.button_function_finish, View.VISIBLE);
            } else {
                setViewVisibility(R.id.button_function_finish, View.GONE);
            }
        }

        if (drawPanelView != null) {
            drawPanelView.invalidate();
        }
    }

    /**
     * 刷新羅盤、標題及狀態欄
     */
    private void refreshTitleState(){
        CustomCompass customCompass = (CustomCompass) this.findViewById(R.id.compassState);
        customCompass.invalidate();

        CustomSurveyTitle customTitle = (CustomSurveyTitle) this.findViewById(R.id.customActivityTitle);
        customTitle.refresh();

        updateRecordButton();

        updateModeValue();
    }

    /**
     * Refreshes the selection and the finish and attribute buttons from the current code field and
     * note. Unlike updateCodeNote, this ignores the work mode and the code separator.
     */
    private void updateNoteButtons(){
        ConnectType2 connectType = ConnectType2.TYPE_CONNECT_NULL;

        CodeLibrary library = CodeLibraryManager.getInstance().getCurrentLibrary();
        String layerName = null;
        String codeName = "";
        if (library != null) {
            CadEntity codeEntity = library.findByCode(getViewText(R.id.editText_Code));
            if (codeEntity != null) {
                connectType = codeEntity.connectType;
                if (connectType != ConnectType2.TYPE_CONNECT_NULL) {
                    layerName = codeEntity.getLayerName();
                    codeName = codeEntity.codeName;
                }
            }
        }

        if (connectType != ConnectType2.TYPE_CONNECT_NULL) {
            // 有連線類型的編碼
            CadDataManager.getInstance().loadSelectedEntities(getViewText(R.id.editText_Code), getViewText(R.id.textView_Note));

            // 查找编辑实体并根据实体状态更新完成按钮可见性
            CadElement codeNoteEntity = CadDataManager.getInstance().findEditableEntity(layerName, getViewText(R.id.textView_Note), codeName);
            setViewVisibility(R.id.note_finish, codeNoteEntity != null && codeNoteEntity.isComplete() ? View.VISIBLE : View.GONE  );

            // 查找编辑实体所在图层并根据其扩展字段数量更新属性按钮可见性
            DxfLayer noteLayer = CadDataManager.getInstance().findLayerContaining(codeNoteEntity);
            setViewVisibility(R.id.note_attr, noteLayer != null && noteLayer.getExtensions().size() > 0? View.VISIBLE : View.GONE  );
        } else {
            // 無連線類型的編碼
            if (PointSurveyConfig.getInstance().getPointAutoLineType() != ConnectType2.TYPE_CONNECT_NULL)
                CadDataManager.getInstance().loadSelectedEntities(getViewText(R.id.editText_Code), "");
            setViewVisibility(R.id.note_attr, View.GONE);
            setViewVisibility(R.id.note_finish, View.GONE);
        }
    }

}
