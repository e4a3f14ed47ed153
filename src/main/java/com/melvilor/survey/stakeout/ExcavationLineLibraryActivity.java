/*
 * Shows the excavation line library, where each line is a named point list with scale, offset and
 * ratio, and lets the user add, edit, delete, share and pick lines. ExcavationLineLibrary is the
 * shared store: every change goes into it, then reloadLineItems copies its lines into the list
 * shown by the adapter. Adding and editing go through EditExcavationLineItemActivity via
 * startActivityForResult, using button ids as request codes, and onActivityResult parses the
 * returned text back into the library. Picking a line configures RoadStakeoutManager, and the
 * library is saved when the activity finishes.
 */
package com.melvilor.survey.stakeout;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.custom.StakeoutListAdapter;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.WorkMode2;

import java.util.ArrayList;

import app.cad.element.CadPolylineEntity;
import app.cad.element.Point3D;
import app.cad.element.PointEntity;

public class ExcavationLineLibraryActivity extends CommonGridBaseActivity
{
  /**
   * Read from the "ReturnToSurveyMain" extra; when true, list selection is disabled and
   * onItemClick sets a result instead of opening the survey screen.
   */
  private boolean            returnToSurveyMain = false;

  /**
   * Refilled in place by reloadLineItems rather than reassigned, because this is the list handed
   * to the adapter when it is built.
   */
  private ArrayList<StakeoutSettings> lineItems = new ArrayList<>();

  private void saveAndClose()
  {
    // Persists every add, insert, edit and delete made during the session; finish is the only
    // caller.
    ExcavationLineLibrary.getInstance().save();

    super.finish();
  }

  private void reloadLineItems() {
    lineItems.clear();
    for (int i = 0; i < ExcavationLineLibrary.getInstance().getLineCount(); i++) {
      StakeoutSettings lineItem = ExcavationLineLibrary.getInstance().getLine(i);
      lineItems.add(lineItem);
    }

    // Positions may have shifted after a delete or insert, so the selection resets to -1, the
    // value that onDataChanged treats as nothing selected.
    listAdapter.setSelectedPosition(-1);
  }

  @Override
  protected void initContent()
  {
    initializing = true;
    
    setButtonVisibility(R.id.button_Import, View.GONE);
    setButtonVisibility(R.id.button_Export, View.GONE);
    setButtonVisibility(R.id.button_OK, View.GONE);
    
    setTitleText(getString(R.string.main_menu_survey_excavation_stakeout));
    
    CustomLabelLayout labelListLayout = (CustomLabelLayout) this.findViewById(R.id.labelList);
    labelListLayout.setRightBackground(R.drawable.icon_menu_select_entity);
    labelListLayout.setOnRightClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The points picked on the map come back under the button_Library request code and are
        // turned into a new line in onActivityResult.
        startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT_RANGE, R.id.button_Library);
      }
    });

    try
    {
      initializing = false;
      // The adapter is built only once, so a later call keeps the existing adapter bound to
      // lineItems.
      if (listAdapter == null) {
        listAdapter = new StakeoutListAdapter(this, this, lineItems);
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
      // On failure the method returns before the adapter is attached or any lines are loaded.
      return;
    }
    
    returnToSurveyMain = getIntent().getBooleanExtra("ReturnToSurveyMain", false);
    listAdapter.setSelectable(!returnToSurveyMain);
    listView.setAdapter(listAdapter);

    // Runs after the adapter is set, since reloadLineItems calls setSelectedPosition on it.
    reloadLineItems();
  }

  @Override
  protected void onAddClick()
  {
    Intent intent = new Intent();
    intent.setClass(this, EditExcavationLineItemActivity.class);
    // No "Position" extra is sent, so the result reads -1 and the new line is appended with
    // addLine.
    startActivityForResult(intent, R.id.button_Add);
  }

  @Override
  protected void onOkClick()
  {
  }

  @Override
  protected void onRefreshClick()
  {
  }

  @Override
  protected void onEditClick()
  {

  }

  @Override
  protected void onSelectAllClick()
  {
  }

  @Override
  protected void onDeleteClick()
  {
  }

  @Override
  protected void onItemDelete(int position)
  {
    ExcavationLineLibrary.getInstance().removeLine(position);

    reloadLineItems();
  }
  
  @Override
  protected void onDeleteItems(ArrayList<Integer> selectedItems)
  {
    // Removes from the highest index down, which relies on selectedItems being ascending: for [1,
    // 3], removing 3 and then 1 hits both targets, while removing 1 first would shift the old
    // index 3 to 2.
    for(int i = selectedItems.size() - 1; i >= 0; i--)
    {
      ExcavationLineLibrary.getInstance().removeLine(selectedItems.get(i));
    }

    reloadLineItems();
  }

  @Override
  protected void onItemMove(int position)
  {
    if (position < 0) return;

    // Editing sends the line's serialized text plus its index; the result returns under
    // button_Edit and replaces that index via setLine.
    StakeoutSettings lineSetting = lineItems.get(position);

    Intent intent = new Intent();

    intent.setClass(this, EditExcavationLineItemActivity.class);
    intent.putExtra("Position", position);
    intent.putExtra("ExcavationLineItem", lineSetting.toString());
    startActivityForResult(intent, R.id.button_Edit);
  }

  @Override
  public void onItemClick(int position)
  {
    if (position < 0) {
      return;
    }

    StakeoutSettings lineSetting = lineItems.get(position);

    CadPolylineEntity  polyline = new CadPolylineEntity();
    for (int i = 0; i < lineSetting.items.size(); i++) {
      PointEntity pointData = lineSetting.items.get(i);
      Point3D pt = new Point3D();
      // Stored points keep north in x and east in y, so they are swapped into the Point3D's named
      // fields.
      pt.east = pointData.y;
      pt.north = pointData.x;
      pt.height = pointData.z;

      polyline.addElement(pt);
    }

    // If the polyline does not report closed after closeShape, an error is shown and the stakeout
    // manager is left untouched.
    polyline.closeShape();
    if(!polyline.isClosed())
    {
      showMessageById(R.string.string_calculation_error);
      return;
    }

    // Alignment, slope and stake type are all set on the singleton before either branch below
    // hands control on.
    RoadStakeoutManager.getInstance().setAlignment(polyline);
    RoadStakeoutManager.getInstance().setSlope(lineSetting.offset, lineSetting.ratio, lineSetting.scale);
    RoadStakeoutManager.getInstance().setStakeType(RoadStakeType.ROAD_STAKE_TYPE_CONICAL_SLOPE);
    

    if (!returnToSurveyMain) {
      // 打开路线放样界面
      Intent intent = new Intent(this, MainPointSurveyActivity.class);
      intent.putExtra("SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_EXCAVATION_LINE.getValue());
      startActivity(intent);
    }
    else {
      // Only the result code is set here; the activity stays open.
      setResult(100);
    }
    
  }

  @Override
  public void finish()
  {
    // While the grid is in selection mode, finish just leaves that mode instead of saving and
    // closing.
    if (adapter != null && adapter.isSelectionMode()) {
      adapter.startSelectionMode(false);
      return;
    }
    
    saveAndClose();
  }

  @Override
  public void onDataChanged()
  {
    int position = listAdapter.getSelectedPosition();

    if (position < 0) {
      return;
    }

    StakeoutSettings lineSetting = (StakeoutSettings) listAdapter.getItem(position);

    // Header line: name, scale and offset with four decimals, ratio with three.
    String shareText = TextFormat.format2("%s,%.4f,%.4f,%.3f",
        lineSetting.name,
        lineSetting.scale,
        lineSetting.offset,
        lineSetting.ratio);

    for (int i = 0; i < lineSetting.items.size(); i++) {
      PointEntity pointData = lineSetting.items.get(i);
      shareText += TextFormat.format2("\r\n%s,%.4f,%.4f,%.4f", pointData.pointName, pointData.x, pointData.y, pointData.z);
      
      // Points 0 to 4 and the last point are written, then an ellipsis is added and the loop
      // stops. With 10 points, indices 0 to 4 are written, then at i = 4 the ellipsis is added
      // because 4 < 9. With exactly 5 points, i = 4 is the last point, so all five are written and
      // no ellipsis appears.
      if (i < 4 || i >= lineSetting.items.size() - 1) {
        continue;
      }
      
      shareText += "\r\n......\r\n......";
      break;
    }
    
    // The file name is the MD5 hex of the serialized line, so sharing the same line again reuses
    // and overwrites the same cache file.
    String shareFilePath = TextFormat.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), TextFormat.md5Hex(lineSetting.toString()));
    if (shareFilePath.length() > 0) {
      SafeFileWriter fileWriter = new SafeFileWriter(shareFilePath);
      if (fileWriter.openForWrite()) {
        fileWriter.writeString(TextFormat.format2("%s\r\n", lineSetting.toString()));
        fileWriter.commit();
      }
      else {
        // An empty path marks a failed write, so the "ShareFilePath" extra is left off below.
        shareFilePath = "";
      }
    }
  
    Intent intentDataShare = new Intent();
    intentDataShare.setClass(this, ShareDataUploadActivity.class);
  
    intentDataShare.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_EXCAVATION_LINE_LIST.getCode());
    intentDataShare.putExtra("ShareContent", shareText);
    if (shareFilePath.length() > 0) {
      intentDataShare.putExtra("ShareFilePath", shareFilePath);
    }

    startActivityForResult(intentDataShare, R.id.button_Share);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

    // Only result code 998 carries data to apply; any other code is ignored.
    if (resultCode == 998 && intent != null) {
      if (R.id.button_Add == requestCode || R.id.button_Edit == requestCode) {
        String excavationItem = intent.getStringExtra("ExcavationLineItem");

        if (excavationItem != null && !excavationItem.isEmpty()) {
          StakeoutSettings lineSetting = new StakeoutSettings();
          lineSetting.parse(excavationItem);

          // -1 when absent; for an Add, that means append rather than insert.
          int position = intent.getIntExtra("Position", -1);
          if (requestCode == R.id.button_Add) {
            if (position < 0) {
              ExcavationLineLibrary.getInstance().addLine(lineSetting);
            }

            else {
              ExcavationLineLibrary.getInstance().insertLine(lineSetting, position);
            }
          }
          else if (requestCode == R.id.button_Edit) {
            ExcavationLineLibrary.getInstance().setLine(position, lineSetting);
          }
          reloadLineItems();
        }
      }
      else if (requestCode == R.id.button_Library) {
        int pointCount = intent != null ? intent.getIntExtra("PointCount", 0) : 0;
        if (pointCount > 0) {
          String[] pointNames = intent.getStringArrayExtra("PointNames");
          double[] coordNorths = intent.getDoubleArrayExtra("CoordNorths");
          double[] coordEasts = intent.getDoubleArrayExtra("CoordEasts");
          double[] coordHeights = intent.getDoubleArrayExtra("CoordHeights");

          // Point names are optional, but all three coordinate arrays are required.
          if(null == coordNorths || null == coordEasts || null == coordHeights)
          {
            return;
          }    

          StakeoutSettings lineSetting = new StakeoutSettings();
          // The count comes from coordNorths, so the east and height arrays must be at least as
          // long. Missing names fall back to numbers counted from 1.
          for (int i = 0; i < coordNorths.length; i++) {
            PointEntity point = new PointEntity();
            point.pointName = (pointNames != null && i < pointNames.length) ? pointNames[i] : TextFormat.formatInt(i + 1);
            // Here x takes north and y takes east, as onItemClick reads them.
            point.x = coordNorths[i];
            point.y = coordEasts[i];
            point.z = coordHeights[i];
            
            lineSetting.items.add(point);
          }

          Intent intentItem = new Intent();
          intentItem.setClass(this, EditExcavationLineItemActivity.class);
  
          intentItem.putExtra("ExcavationLineItem", lineSetting.toString());
          // Sent as an Add with no position, so once confirmed in the editor the new line is
          // appended to the library.
          startActivityForResult(intentItem, R.id.button_Add);          
        }
      }
    }
  }
}
