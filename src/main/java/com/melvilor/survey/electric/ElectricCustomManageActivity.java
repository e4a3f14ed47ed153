/*
 * Manages the custom electric survey functions held by the ElectricFunctionLibrary singleton: it
 * adds them (capped at 32), edits, deletes, shares one, or picks one as the active survey type.
 * Add and edit send item fields to ElectricEntityEditActivity as intent extras. Its reply comes
 * back in onActivityResult with result code 998 and is saved to the library at once. Deletions
 * only set dataChanged, and finish() saves the library when that flag is set. finish() then always
 * saves ElectricLineConfig, which is where onSelectItem stores the chosen survey type before
 * closing.
 */
package com.melvilor.survey.electric;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.GridCustomFunctionAdapter;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.ElectricLineConfig;

import java.util.ArrayList;

import app.survey.model2.StyledEntityList;

public class ElectricCustomManageActivity extends CommonGridBaseActivity
{
  /**
   * Set by deletions, which do not save on their own. It is cleared after any library save, so
   * finish() writes the library only when removals are still unsaved.
   */
  private boolean dataChanged = false;

  @Override
  protected void onInitView()
  {
    setTitleText(getString(R.string.string_electric_survey_type));
    setViewText(R.id.button_Add, getString(R.string.button_new));
    setViewVisibility(R.id.button_Import, View.GONE);
    setViewVisibility(R.id.button_OK, View.GONE);

    try {
      if (adapter == null) {
        adapter = new GridCustomFunctionAdapter(this, this);
        adapter.setLongPressEnabled(false);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
    listView.setAdapter(adapter);
    refreshList();
  }

  /**
   * Only resets the adapter's selected position to -1 (no selection); no library data is touched
   * here.
   */
  private void refreshList() { adapter.setSelectedPosition(-1); }

  @Override
  protected void onAddItem()
  {
    // A new function is refused before the editor opens once 32 are stored. For example, with 32
    // present the error shows and no activity starts.
    if (ElectricFunctionLibrary.getInstance().getFunctionCount() >= 32) {
      showMessageById(R.string.string_new_function_error_over);
      return;
    }

    Intent intentEdit = new Intent(ElectricCustomManageActivity.this, ElectricEntityEditActivity.class);
    // The request code R.id.button_Add tells onActivityResult to append a new item rather than
    // update an existing one.
    startActivityForResult(intentEdit, R.id.button_Add);
  }

  @Override
  protected void onPrepare()
  {
  }

  /**
   * Removes one function without saving; the write is deferred to finish() through dataChanged.
   */
  public void onDeleteItem(int nIndex)
  {
    ElectricFunctionLibrary.getInstance().removeCustomFunction(nIndex);
    dataChanged = true;
  }

  @Override
  protected void onDeleteItems(ArrayList<Integer> listDeletePosition)
  {
    // Walking the positions from last to first keeps indices valid when the list is ascending.
    // With [1,3], index 3 is removed first, so index 1 still names the same item.
    for (int i = listDeletePosition.size() - 1; i >= 0; i--) {
      ElectricFunctionLibrary.getInstance().removeCustomFunction((int) listDeletePosition.get(i));
      dataChanged = true;
    }
    refreshList();
  }

  @Override
  protected void onEditItem(int position)
  {
    if (position < 0) {
      return;
    }

    ElectricSurveyItem item = (ElectricSurveyItem) adapter.getItem(position);
    if (item == null) {
      return;
    }

    Intent intentEdit = new Intent(ElectricCustomManageActivity.this, ElectricEntityEditActivity.class);
    // EditMode makes the editor prefill from these extras. Position is echoed back in the result
    // so the matching library entry is updated.
    intentEdit.putExtra("EditMode", true);
    intentEdit.putExtra("Position", position);
    intentEdit.putExtra("Name", item.getName());
    intentEdit.putExtra("Note", item.getNote());
    intentEdit.putExtra("Label1", item.getLabel1());
    intentEdit.putExtra("Label2", item.getLabel2());
    intentEdit.putExtra("EntityStyle", item.getEntityStyle());
    intentEdit.putExtra("Attributes", item.getAttributes());

    startActivityForResult(intentEdit, R.id.button_Edit);
  }

  @Override
  public void onSelectItem(int nIndex)
  {
    if (nIndex < 0) {
      return;
    }

    ElectricSurveyItem item = (ElectricSurveyItem)adapter.getItem(nIndex);
    if (null == item) {
      return;
    }
    // The chosen item's survey type becomes the active one; finish() then persists it through
    // saveConfig.
    ElectricLineConfig.getInstance().setSurveyDataType(item.surveyType);
    finish();
  }

  @Override
  public void finish()
  {
    // Pending deletions are written first, then the line config is saved whether or not anything
    // changed.
    if(dataChanged) {
      ElectricFunctionLibrary.getInstance().saveToFile();
      dataChanged = false;
    }

    ElectricLineConfig.getInstance().saveConfig();
    super.finish();
  }

  @Override
  protected void onConfirm()
  {
  }

  @Override
  protected void onRefresh()
  {

  }

  @Override
  protected void onCancelAction()
  {
  }

  @Override
  public void onShare()
  {
    // Sharing acts only on the current grid selection; with none (-1) nothing happens.
    int position = adapter.getSelectedPosition();
    if (position < 0) {
      return;
    }

    ElectricSurveyItem item = (ElectricSurveyItem)adapter.getItem(position);

    // hex-encode the item data that is written to the share file
    byte[] buffer = item.toBytes();
    // Each byte of toBytes() becomes two uppercase hex digits, e.g. bytes 0x0A,0x1B give "0A1B".
    // The cache file is named by the MD5 hex of that string, inside the project cache directory.
    String strMd5Data = "";
    for (int i = 0; i < buffer.length; i++) {
      strMd5Data += StringUtils.format2("%02X", buffer[i]);
    }
    String strFileName = StringUtils.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), StringUtils.md5Hex(strMd5Data));

    if (strFileName.length() > 0) {
      SafeFileWriter     filewriter          = new SafeFileWriter(strFileName);
      if (filewriter.openForWrite()) {
        filewriter.writeString(strMd5Data);
        filewriter.commit();
      }
      else {
        // If the file cannot be opened, the path is blanked so the share screen receives an empty
        // ShareFilePath.
        strFileName = "";
      }
    }

    // hex-encode the shared content
    buffer = item.toBytes2();

    // The ShareContent text comes from toBytes2() rather than toBytes(), hex-encoded the same way.
    String strFileData = "";
    for (int i = 0; i < buffer.length; i++) {
      strFileData += StringUtils.format2("%02X", buffer[i]);
    }

    Intent intentShare = new Intent();
    intentShare.setClass(ElectricCustomManageActivity.this, ShareDataUploadActivity.class);

    intentShare.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_ELECTRIC_CUSTOM.getCode());
    intentShare.putExtra("ShareContent", strFileData);
    intentShare.putExtra("ShareFilePath", strFileName);
    intentShare.putExtra("DeleteShareFile", true);

    startActivityForResult(intentShare, R.id.button_Share);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // 998 is the code ElectricEntityEditActivity sets in onConfirm; any other result code leaves
    // the library unchanged.
    if (resultCode == 998 && data != null) {
      if (R.id.button_Add == requestCode) {
        // The new item is built from the extras, with -1 (no label) when a label extra is absent.
        // It is appended and saved at once, so dataChanged is cleared because that save also
        // covers earlier deletions.
        ElectricSurveyItem item = new ElectricSurveyItem();
        item.setName(data.getStringExtra("Name"));
        item.setNote(data.getStringExtra("Note"));

        item.setLabel1(data.getIntExtra("Label1", -1));
        item.setLabel2(data.getIntExtra("Label2", -1));
        item.setEntityStyle(data.getByteArrayExtra("EntityStyle"));
        item.setAttributes(data.getByteArrayExtra("Attributes"));

        ElectricFunctionLibrary.getInstance().addCustomFunction(item);
        ElectricFunctionLibrary.getInstance().saveToFile();
        dataChanged = false;

        refreshList();
      } else if (R.id.button_Edit == requestCode) {
        // Position is the value the editor echoed back. If getFunction gives null, no fields
        // change, but the library is still saved.
        int nPosition = data.getIntExtra("Position", -1);
        StyledEntityList styledEntityList = ElectricFunctionLibrary.getInstance().getFunction(nPosition);
        if (styledEntityList != null) {
          styledEntityList.setName(data.getStringExtra("Name"));
          styledEntityList.setDescription(data.getStringExtra("Note"));
          styledEntityList.setPrimaryIndex(data.getIntExtra("Label1", -1));
          styledEntityList.setSecondaryIndex(data.getIntExtra("Label2", -1));
          styledEntityList.decodeStyle(data.getByteArrayExtra("EntityStyle"));
          styledEntityList.decodeEntities(data.getByteArrayExtra("Attributes"));
        }

        ElectricFunctionLibrary.getInstance().saveToFile();
        dataChanged = false;
        refreshList();
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onMultiAdd()
  {
  }
}
