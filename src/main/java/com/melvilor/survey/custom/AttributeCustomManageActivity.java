/*
 * Lets the user manage the custom record sets held by the AttributeLibrary singleton: add, edit,
 * delete, pick or share them. Add and edit open AttributeEntityEditActivity. Edit passes the item
 * as bytes along with its position. Results come back under result code 998 and are decoded into
 * CustomRecordSet objects. Add and edit results are saved to the library at once. Deletions only
 * set the modified flag, and finish() saves them. Picking an item returns its bytes with code 998
 * and closes this screen.
 */
package com.melvilor.survey.custom;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.CustomFunctionAdapter;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class AttributeCustomManageActivity extends CommonGridBaseActivity
{
  /**
   * Set by deletions, which do not save on their own. finish() saves the library when it is set,
   * and a save after an add or edit clears it.
   */
  private boolean modified = false;

  /**
   * Only clears the adapter's selection by setting it to -1; no data is reloaded here.
   */
  private void refreshList()
  {
    adapter.setSelectedPosition(-1);
  }

  @Override
  protected void setupViews()
  {
    setTitleText(getString(R.string.string_point_attributes));
    setViewText(R.id.button_Add, getString(R.string.button_new));
    setViewVisibility(R.id.button_Import, View.GONE);
    setViewVisibility(R.id.button_OK, View.GONE);

    try
    {
      // The adapter is built once. If construction throws, the method returns before the list view
      // gets an adapter.
      if (this.adapter == null)
      {
        this.adapter = new CustomFunctionAdapter(this, this);
        this.adapter.setLongPressEnabled(false);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }
    this.listView.setAdapter(this.adapter);

    refreshList();
  }

  @Override
  protected void onAddItem()
  {
    Intent intent = new Intent(this, AttributeEntityEditActivity.class);
    intent.putExtra("AttributeCustom", true);
    startActivityForResult(intent, R.id.button_Add);
  }

  @Override
  protected void deleteItem(int index)
  {
    // The index is passed unchanged to removeCustomItem, which reads it as a combined position:
    // built-in items first, then custom ones.
    AttributeLibrary.getInstance().removeCustomItem(index);
    modified = true;
  }

  @Override
  protected void deleteItems(ArrayList<Integer> adapterContextList)
  {
    // Walks backwards so that, when the indices are in ascending order, removing one item does not
    // shift the indices still to be removed.
    for (int i = adapterContextList.size() - 1; i >= 0; --i)
    {
      AttributeLibrary.getInstance().removeCustomItem(adapterContextList.get(i));
      modified = true;
    }

    refreshList();
  }

  @Override
  protected void editItem(int index)
  {
    if (index < 0)
      return;

    // The editor gets the item's serialized bytes and its position. The position comes back in the
    // result so onActivityResult can find the item to overwrite.
    CustomRecordSet customFunction = (CustomRecordSet)adapter.getItem(index);
    if (customFunction == null)
      return;

    Intent intent = new Intent(this, AttributeEntityEditActivity.class);
    intent.putExtra("EditMode", true);
    intent.putExtra("Position", index);
    intent.putExtra("AttributeCustom", true);
    intent.putExtra("AttributeCustomItem", customFunction.toBytes());
    startActivityForResult(intent, R.id.button_Edit);
  }

  @Override
  protected void onExportRequested()
  {
  }

  @Override
  protected void onImportRequested()
  {
  }

  @Override
  protected void onRefreshRequested()
  {
  }

  @Override
  public void onItemSelected(int index)
  {
    if (index < 0)
      return;

    CustomRecordSet customFunction = (CustomRecordSet)adapter.getItem(index);
    if (customFunction == null)
      return;

    Intent intent = new Intent();
    intent.putExtra("AttributeCustomItem", customFunction.toBytes());
    // Code 998 is the same result code the editor uses to report a saved item.
    setResult(998, intent);
    finish();
  }

  @Override
  protected void onEditRequested()
  {
  }

  @Override
  public void finish()
  {
    // The save is deferred to here so that several deletions are written once, on leaving the
    // screen.
    if (modified)
    {
      AttributeLibrary.getInstance().save();
      modified = false;
    }

    super.finish();
  }

  @Override
  protected void onSaveRequested()
  {
  }

  @Override
  public void shareItem()
  {
    int selectPosition = adapter.getSelectedPosition();
    // Nothing is shared unless an item is selected.
    if (selectPosition < 0)
    {
      return;
    }

    CustomRecordSet customFunction = (CustomRecordSet)adapter.getItem(selectPosition);

    // hex-encode the serialized item; the file is named after a hash of that text
    byte[] byteOriginData = customFunction.toBytes();
    String strMD5Data = "";
    String strFileShareName = "";

    for (int i = 0; i < byteOriginData.length; i++)
    {
      strMD5Data += StringUtils.format2("%02X", byteOriginData[i]);
    }
    strFileShareName += StringUtils.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), StringUtils.md5Hex(strMD5Data));

    if (strFileShareName.length() > 0)
    {
      SafeFileWriter iniFile = new SafeFileWriter(strFileShareName);
      if (iniFile.openForWrite())
      {
        iniFile.writeString(strMD5Data);
        iniFile.commit();
      }
      else
      {
        // If the cache file cannot be opened, the path is cleared, so the upload screen gets an
        // empty file path and only the text content.
        strFileShareName = "";
      }
    }

    // The shared content is the hex of the item's text form, which differs from the byte form
    // written to the file.
    byte[] byteTextData = customFunction.toTextBytes();
    String strTextContent = "";
    for (int i = 0; i < byteTextData.length; i++)
    {
      strTextContent += StringUtils.format2("%02X", byteTextData[i]);
    }

    Intent intent = new Intent();
    intent.setClass(this, ShareDataUploadActivity.class);
    intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_ATTRIBUTE_CUSTOM.getCode());
    intent.putExtra("ShareContent", strTextContent);
    intent.putExtra("ShareFilePath", strFileShareName);
    intent.putExtra("DeleteShareFile", true);
    startActivityForResult(intent, R.id.button_Share);

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (resultCode == 998 && null != data)
    {
      if (R.id.button_Add == requestCode)
      {
        // addItem skips a set whose MD5 matches an existing custom item, so re-adding an identical
        // set does not duplicate it.
        CustomRecordSet newFunction = new CustomRecordSet();
        newFunction.parseBytes(data.getByteArrayExtra("AttributeCustomItem"));
        AttributeLibrary.getInstance().addItem(newFunction);
        // This save also writes any earlier deletions, which is why modified is cleared.
        AttributeLibrary.getInstance().save();
        modified = false;
        refreshList();
      }
      else if (R.id.button_Edit == requestCode)
      {
        int pos = data.getIntExtra("Position", -1);
        // getItem returns null for an out-of-range position. In that case nothing is overwritten,
        // but the library is still saved.
        CustomRecordSet newFunction = AttributeLibrary.getInstance().getItem(pos);
        if (newFunction != null)
        {
          newFunction.parseBytes(data.getByteArrayExtra("AttributeCustomItem"));
        }

        AttributeLibrary.getInstance().save();
        modified = false;
        refreshList();
      }

    }

    super.onActivityResult(requestCode, resultCode, data);
  }
}
