/*
 * Edits a list of AbstractAttribute objects, one at a time, through DicAttributeEditActivity.
 * Intent extras set the behaviour. LineAttribute chooses the title and the entity type, and
 * EditMode with AttributeCustomItem preloads a serialized record set. AttributeCustom asks for a
 * named set and hides import and export. Without AttributeCustom, the name field is hidden and the
 * list can be imported from or exported to an XML dictionary file. Saving packs the name and
 * attributes into a CustomRecordSet and returns its bytes with result code 998. Import and export
 * run on worker threads that report to messageHandler.
 */
package com.melvilor.survey.custom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UsbFileUtils;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.custom.ParameterGridAdapter;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.gis.activity.DicAttributeEditActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;

import java.io.File;
import java.util.ArrayList;

import app.survey.model2.AbstractAttribute;
import app.survey.model2.AttributeStyle;
import app.survey.model2.DictionaryFile;
import app.survey.model2.EntityType;
import app.survey.model2.StyledEntityList;

public class AttributeEntityEditActivity extends CommonGridBaseActivity
{
  /**
   * Handed to ParameterGridAdapter at construction. It is always changed in place and never
   * reassigned.
   */
  private ArrayList<AbstractAttribute> attributes = new ArrayList<AbstractAttribute>();

  @Override
  public void updateButtons()
  {
    super.updateButtons();
    
    // The share button, relabelled as copy in setupViews, is shown only when exactly one row is
    // checked, matching what onShare requires.
    setViewVisibility(R.id.button_Share, (adapter.countChecked() == 1) ? View.VISIBLE: View.GONE);
  }

  private void refreshList()
  {
    adapter.setSelectedPosition(-1);
  }

  @Override
  protected void setupViews()
  {
    if (getIntent().getBooleanExtra("LineAttribute", false))
    {
      setTitleText(getString(R.string.string_entity_attributes));
    }
    else
    {
      setTitleText(getString(R.string.string_point_attributes));
    }
    
    setViewText(R.id.button_Share, getString(R.string.button_copy));
    setViewVisibility(R.id.linearLayout_Style, View.GONE);
    setViewVisibility(R.id.linearLayout_Label, View.GONE);
    
    CustomInputView inputViewCustom = (CustomInputView)findViewById(R.id.inputViewCustom);
    // The name and remark fields use the in-app input view only when SettingsStore reports support
    // for it.
    if (null != inputViewCustom && SettingsStore.getInstance().isSupported())
    {
      bindInputView(R.id.editText_Name, inputViewCustom);
      bindInputView(R.id.editText_Remark, inputViewCustom);
    }
    
    ((CustomEditTextLayout) findViewById(R.id.editText_Name)).setHintText(getString(R.string.string_format_name));
    
    if (getIntent().getBooleanExtra("EditMode", false))
    {
      CustomRecordSet customFunction = new CustomRecordSet();
      customFunction.parseBytes(getIntent().getByteArrayExtra("AttributeCustomItem"));

      setViewText(R.id.editText_Name, customFunction.getName());

      // In edit mode, the list is replaced by the records decoded from the passed set, in their
      // stored order.
      attributes.clear();
      for (int i = 0; i < customFunction.getRecordCount(); ++i)
      {
        attributes.add(customFunction.getRecord(i));
      }
    }
    
    // Outside custom mode the name field is hidden. onSaveRequested checks visibility, so a name
    // is then not required.
    if (!getIntent().getBooleanExtra("AttributeCustom", false))
    {
      setViewVisibility(R.id.editText_Name, View.GONE);
      setViewVisibility(R.id.button_Import, View.VISIBLE);
      setViewVisibility(R.id.button_Export, View.VISIBLE);
    }
    
    try
    {
      if (this.adapter == null)
      {
        this.adapter = new ParameterGridAdapter(this, this, attributes);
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
    Intent intent = new Intent();
    // Line entities use the polyline type, and everything else uses the point type. The attribute
    // editor is opened with that type.
    intent.putExtra("EntityType", getIntent().getBooleanExtra("LineAttribute", false) ? EntityType.ENTITY_TYPE_POLYLINE.getValue() : EntityType.ENTITY_TYPE_POINT.getValue());
    intent.setClass(this, DicAttributeEditActivity.class);
    startActivityForResult(intent, R.id.button_Add);
  }

  @Override
  protected void deleteItem(int index)
  {
    attributes.remove(index);

    refreshList();
  }

  @Override
  protected void deleteItems(ArrayList<Integer> adapterContextList)
  {
    for (int i = adapterContextList.size() - 1; i >= 0; --i)
    {
      // intValue() is needed here. Passing the Integer itself would call remove(Object) and look
      // for an equal element instead of removing by index.
      attributes.remove(adapterContextList.get(i).intValue());
    }

    refreshList();
  }

  @Override
  protected void editItem(int index)
  {
    if (index < 0)
      return;

    AbstractAttribute editAttribute = attributes.get(index);

    Intent intent = new Intent();
    intent.setClass(this, DicAttributeEditActivity.class);
    intent.putExtra("EntityType", getIntent().getBooleanExtra("LineAttribute", false) ? EntityType.ENTITY_TYPE_POLYLINE.getValue() : EntityType.ENTITY_TYPE_POINT.getValue());
    intent.putExtra("Position", index);
    // The style value travels with the bytes. onActivityResult uses it to create an editor of the
    // right class before decoding the returned bytes.
    intent.putExtra("AttrType", editAttribute.getStyle().getValue());
    intent.putExtra("ValueBytes", editAttribute.toBytes());
    startActivityForResult(intent, R.id.button_Edit);
  }

  @Override
  public void onItemSelected(int index)
  {
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_gis_entity_edit;
  }

  @Override
  protected void onRefreshRequested()
  {
  }

  @Override
  protected void onExportRequested()
  {
    Intent intent = new Intent(this, FileSelectActivity.class);
    ArrayList<String> formatList = new ArrayList<String>();
    formatList.add(StringUtils.format2("%s(*.xml)", getString(R.string.label_format_name_ded)));
    intent.putExtra("InputNameEnable", true);
    // The export dialog suggests the EntityName extra as the file name. The chosen path comes back
    // in the RootPath extra.
    intent.putExtra("DefaultFileName", getIntent().getStringExtra("EntityName"));
    intent.putExtra("RootPath", ProjectManager.getInstance().getExportDir());
    intent.putStringArrayListExtra("FileFormatList", formatList);
    startActivityForResult(intent, R.id.button_Export);
  }

  @Override
  protected void onImportRequested()
  {
    Intent intent = new Intent(this, FileSelectActivity.class);
    ArrayList<String> formatList = new ArrayList<String>();
    formatList.add(StringUtils.format2("%s(*.xml)", getString(R.string.label_format_name_ded)));
    intent.putExtra("RootPath", ProjectManager.getInstance().getImportDir());
    intent.putStringArrayListExtra("FileFormatList", formatList);
    startActivityForResult(intent, R.id.button_Import);
  }

  @Override
  protected void onSaveRequested()
  {
    // A name is required only while its field is visible, and an empty list is rejected only in
    // custom mode.
    if (getViewVisibility(R.id.editText_Name) == View.VISIBLE && isTextEmpty(R.id.editText_Name))
    {
      showMessageById(R.string.string_prompt_input_name_error);
      return;
    }

    if (attributes.size() <= 0 && getIntent().getBooleanExtra("AttributeCustom", false))
    {
      showMessageById(R.string.string_prompt_input_can_not_none);
      return;
    }

    CustomRecordSet newAttributeEntity = new CustomRecordSet();
    newAttributeEntity.setName(getTextValue(R.id.editText_Name));

    for (int i = 0; i < attributes.size(); ++i)
    {
      newAttributeEntity.addRecord(attributes.get(i));
    }

    Intent intent = new Intent();
    // The incoming Position is echoed back, or -1 if none was given, so the manage screen can find
    // the item it asked to edit.
    intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
    intent.putExtra("AttributeCustomItem", newAttributeEntity.toBytes());
    setResult(998, intent);

    // The input view is hidden first, because finish() only hides a visible input view and returns
    // without closing.
    setViewVisibility(R.id.inputViewCustom, View.GONE);
    
    finish();
  }

  @Override
  protected void onShare()
  {
    ArrayList<Integer> adapterContextList = adapter.getCheckedItemIds();
    if (adapterContextList.size() != 1)
      return;

    int nItemIndex = adapterContextList.get(0);
    // Copying opens the editor on the checked attribute's data with the Add request code and no
    // Position. The returned attribute is therefore appended as a new entry, not written over the
    // original.
    AbstractAttribute editAttribute = attributes.get(nItemIndex);

    Intent intent = new Intent();
    intent.setClass(this, DicAttributeEditActivity.class);
    intent.putExtra("EntityType", getIntent().getBooleanExtra("LineAttribute", false) ? EntityType.ENTITY_TYPE_POLYLINE.getValue() : EntityType.ENTITY_TYPE_POINT.getValue());
    intent.putExtra("AttrType", editAttribute.getStyle().getValue());
    intent.putExtra("ValueBytes", editAttribute.toBytes());
    startActivityForResult(intent, R.id.button_Add);
  }

  // 1/2: busy state on/off, 5/6: import succeeded/failed, 7/8: export succeeded/failed
  private Handler messageHandler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 1:
      {
        onAdjustStateChanged(true);
      }
        break;

      case 2:
      {
        onAdjustStateChanged(false);
      }
        break;

      case 5:
      {
        showMessageById(R.string.string_prompt_import_file_succeed);

        refreshList();

        onAdjustStateChanged(false);
      }
        break;

      case 6:
      {
        showMessageById(R.string.note_import_fail);

        onAdjustStateChanged(false);
      }
        break;

      case 7:
      {
        CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
        waittingLayout.setVisibility(View.GONE);

        Bundle data = msg.getData();
        String filePath = data.getString("FileSharePath");
        // A missing, empty or USB path only gets a success message. Otherwise the user is asked
        // whether to share the exported file.
        if (null == filePath || UsbFileUtils.isUsbPath(filePath) || filePath.length() <= 0)
        {
          showMessageById(R.string.string_prompt_export_file_succeed);
          return;
        }

        LinearLayout dialogView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
        ((TextView) dialogView.findViewById(R.id.textView_Message)).setText(R.string.string_prompt_export_file_and_share);
        
        CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.checkBox_Affirm);
        // The checkbox starts from the stored share-app setting, and the user can change that
        // setting from this dialog.
        checkBox.setChecked(SettingsStore.getInstance().isExportShareApp());
        checkBox.setText(getString(R.string.string_share_third_party_software));

        MessageDialog messageDialog = new MessageDialog(AttributeEntityEditActivity.this, dialogView, getString(R.string.string_prompt),
            getString(R.string.button_yes), getString(R.string.button_no));
        
        messageDialog.setListener(new MessageDialog.OnDialogButtonListener() {

          @Override
          public void onPositiveClick(View button, DialogInterface dialog, int which)
          {
            // The setting is written to the config only when the user changed the checkbox.
            if (SettingsStore.getInstance().isExportShareApp() != checkBox.isChecked())
            {
              SettingsStore.getInstance().setExportShareApp(checkBox.isChecked());
              SettingsStore.getInstance().saveConfig();
            }
            
            if (SettingsStore.getInstance().isExportShareApp() != checkBox.isChecked())
            {
              SettingsStore.getInstance().setExportShareApp(checkBox.isChecked());
              SettingsStore.getInstance().saveConfig();
            }
            
            // With the setting off, the file goes to the built-in upload screen. With it on, it
            // goes to the system share chooser.
            if (!SettingsStore.getInstance().isExportShareApp())
            {
              Intent intent = new Intent();
              intent.setClass(AttributeEntityEditActivity.this, ShareDataUploadActivity.class);
              intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_FILE.getCode());
              intent.putExtra("ShareFilePath", filePath);
              startActivity(intent);
            }
            else
            {
              Intent shareIntent = new Intent(Intent.ACTION_SEND);

              if (filePath.endsWith(".jpg"))
                shareIntent.setType("image/*");
              else
                shareIntent.setType("*/*");

              shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
              shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(AttributeEntityEditActivity.this, new File(filePath)));
              startActivity(Intent.createChooser(shareIntent, AttributeEntityEditActivity.this.getTitle()));
            }

          }

          @Override
          public void onNegativeClick(View button, DialogInterface dialog, int which)
          {
          }
        });

        messageDialog.showQuietly();
      }
        break;

      case 8:
      {
        showMessageById(R.string.string_prompt_export_file_failed);

        CustomWaittingLayout waittingLayout = (CustomWaittingLayout) findViewById(R.id.waittingLayout);
        waittingLayout.setVisibility(View.GONE);
      }
        break;

      default:
        break;
      }
    }
  };

  @Override
  public void finish()
  {
    View inputViewCustom = findViewById(R.id.inputViewCustom);
    // When the input view is open, leaving first just closes that view. A second call actually
    // finishes the activity.
    if (inputViewCustom != null && inputViewCustom.getVisibility() == View.VISIBLE)
    {
      inputViewCustom.setVisibility(View.GONE);
      return;
    }
    
    super.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (resultCode == 998 && null != data)
    {
      if (R.id.button_Add == requestCode || R.id.button_Edit == requestCode)
      {
        // The result is rebuilt as an editor of the returned style; AttrType defaults to 0 when
        // missing. The returned bytes are then decoded into it.
        AbstractAttribute abstractAttribute = AttributeStyle.fromValue(data.getIntExtra("AttrType", 0)).createEditor();
        abstractAttribute.fromBytes(data.getByteArrayExtra("ValueBytes"));

        if (R.id.button_Edit == requestCode)
        {
          int nItemIndex = data.getIntExtra("Position", -1);

          // Position is the index editItem put in its request, so the edited attribute replaces
          // the original in place.
          attributes.set(nItemIndex, abstractAttribute);
        }
        else
        {
          attributes.add(abstractAttribute);

          // NextItem asks for another add straight away, which allows several attributes to be
          // entered in a row.
          if (data.getBooleanExtra("NextItem", false))
          {
            onAddItem();
          }
        }
        
        refreshList();
      }
      else if (requestCode == R.id.button_Import)
      {
        // The file chooser returns the chosen path in RootPath. If none is returned, the method
        // leaves without calling super.
        String fileNameIn = data.getStringExtra("RootPath");
        if (null == fileNameIn)
          return;

        new Thread(new Runnable() {

          @Override
          public void run()
          {
            messageHandler.sendEmptyMessage(1);

            boolean bLoadSucceed = false;
            DictionaryFile dictionaryImport = new DictionaryFile();
            bLoadSucceed = dictionaryImport.load(fileNameIn);
            // Only the first entity of the dictionary is used. A file that loads but holds no
            // entity still reports success and leaves the list unchanged.
            if (bLoadSucceed && dictionaryImport.getEntityCount() > 0)
            {
              StyledEntityList fileEntity = dictionaryImport.getEntity(0);

              // The list the adapter reads is replaced on the UI thread; this runs before
              // message 5 refreshes the list.
              runOnUiThread(new Runnable() {

                @Override
                public void run()
                {
                  attributes.clear();
                  for (int i = 0; i < fileEntity.getEntityCount(); ++i)
                  {
                    attributes.add(fileEntity.getEntity(i));
                  }
                }
              });
            }

            messageHandler.sendEmptyMessage(bLoadSucceed ? 5 : 6);
          }
        }).start();

        return;
      }
      else if (requestCode == R.id.button_Export)
      {
        String fileNameOut = data.getStringExtra("RootPath");
        if (null == fileNameOut)
          return;

        new Thread(new Runnable() {

          @Override
          public void run()
          {
            messageHandler.sendEmptyMessage(1);

            boolean bLoadSucceed = false;
            DictionaryFile dictionaryExport = new DictionaryFile();
            // The dictionary and its single entity both take the EntityName extra as their name,
            // and the entity holds the whole current attribute list.
            dictionaryExport.setDicName(getIntent().getStringExtra("EntityName"));

            StyledEntityList fileEntity = new StyledEntityList();
            fileEntity.setName(dictionaryExport.getDicName());
            fileEntity.addAllEntities(attributes);

            dictionaryExport.addEntity(fileEntity);

            bLoadSucceed = dictionaryExport.saveXml(fileNameOut);

            Bundle data = new Bundle();
            // The path goes back in the message bundle, so case 7 can offer to share the written
            // file.
            data.putString("FileSharePath", fileNameOut);
            Message msg = new Message();
            msg.what = bLoadSucceed ? 7 : 8;
            msg.setData(data);
            messageHandler.sendMessage(msg);
          }
        }).start();

        return;
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onItemClick(int index)
  {
    // In selection mode a tap toggles the row's check. Otherwise it opens that attribute in the
    // editor.
    if (adapter.isSelectionMode())
    {
      adapter.toggleItem(index);
    }
    else
    {
      editItem(index);
    }
  }

  @Override
  public void shareItem()
  {
  }
}
