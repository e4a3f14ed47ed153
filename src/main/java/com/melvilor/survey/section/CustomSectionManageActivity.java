/*
 * Lists the custom cross-section templates held by the CustomSlopeSectionManager singleton and
 * lets the user add, edit, delete, share or pick one. initView attaches an adapter over
 * sectionList, and reloadList refills that list from the manager after every change. Add and edit
 * open CustomSectionItemActivity, and onActivityResult writes the returned template back into the
 * manager. Picking an item returns it to the caller with result code 998. Changes are written to
 * storage only in finish, and only when dataChanged was set.
 */
package com.melvilor.survey.section;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.SectionSlopeAdapter;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.road.RoadStakeState;

import java.util.ArrayList;

public class CustomSectionManageActivity extends CommonGridBaseActivity {
  /**
   * Set by any add, edit or delete so that finish knows the manager's sections must be saved.
   */
  private boolean        dataChanged = false;
  private WorkMode2      workMode    = WorkMode2.WORK_MODE_NULL; // 工作模式
  private boolean        adapterReady = false;

  private ArrayList<CrossSectionTemplate> sectionList = new ArrayList<CrossSectionTemplate>();

  @Override
  protected void initView() {
    setViewVisibility(R.id.button_Import, View.GONE);
    setViewVisibility(R.id.button_Export, View.GONE);
    setViewVisibility(R.id.button_OK, View.VISIBLE);
    setTitleText(getString(R.string.title_custom_section_library));

    // The caller's work mode decides whether templates that use the road surface may be created or
    // picked.
    workMode = WorkMode2.fromValue(getIntent().getIntExtra("SurveyWorkMode", WorkMode2.WORK_MODE_NULL.getValue()));

    try {
      adapterReady = true;
      if (null == adapter) {
        adapter = new SectionSlopeAdapter(this, this, sectionList);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    listView.setAdapter(adapter);

    reloadList();
  }

  @Override
  protected void onImport() {}

  @Override
  protected void onExport() {}

  @Override
  protected void onAddItem() {
    Intent intent = new Intent(this, CustomSectionItemActivity.class);

    // Surface-based sections are offered only in road stakeout mode and only when at least one
    // road section is loaded.
    boolean useSurface =
        workMode == WorkMode2.WORK_MODE_STAKEOUT_ROAD && RoadStakeState.getInstance().getRoadSectionCount() > 0 ? true : false;
    intent.putExtra("SupportRoadSection", useSurface);

    startActivityForResult(intent, R.id.button_Add);
  }

  /**
   * Removes the section from the manager, not just from the displayed list, then rebuilds
   * sectionList from the manager.
   */
  public void onDeleteItem(int index) {
    dataChanged = true;
    CustomSlopeSectionManager.getInstance().removeSection(index);

    reloadList();
  }

  @Override
  protected void onDeleteItems(final ArrayList<Integer> itemids) {
    // Removing from the last index backwards means that, when the ids are in ascending order, each
    // removal leaves the lower positions still to be removed unchanged.
    for (int i = itemids.size() - 1; i >= 0; i--) {
      CustomSlopeSectionManager.getInstance().removeSection(itemids.get(i));
    }

    dataChanged = true;
    reloadList();
  }

  @Override
  protected void onEditItem(int index) {
    if (index < 0) {
      return;
    }

    CrossSectionTemplate sectionTemplate = (CrossSectionTemplate) adapter.getItem(index);

    Intent intent = new Intent(this, CustomSectionItemActivity.class);

    // When the editor hands this position back, onActivityResult replaces the section at that
    // position instead of appending a new one.
    intent.putExtra("Position", adapter.getSelectedPosition());

    boolean useSurface =
        workMode == WorkMode2.WORK_MODE_STAKEOUT_ROAD && RoadStakeState.getInstance().getRoadSectionCount() > 0 ? true : false;
    intent.putExtra("SupportRoadSection", useSurface);

    intent.putExtra("CustomSectionItem", sectionTemplate.toString());
    startActivityForResult(intent, R.id.button_Edit);
  }

  @Override
  protected void onConfirm() {
    finish();
  }

  @Override
  protected void onClearAll() {}

  @Override
  protected void onShareAll() {
    ArrayList<Integer> selectedIdList = adapter.getCheckedItemIds();

    String shareText  = "";
    String cacheFile  = "";

    // Joins the checked templates with CRLF to build the share text. The length check runs before
    // each item is added, so the inline text stops growing once it passes 256 characters. For
    // example, with three 200-character items the text is 402 characters after two of them, the
    // loop breaks at the third, and a cache file named by the MD5 of that text is chosen.
    for (int i = 0; i < selectedIdList.size(); i++) {
      if (shareText.length() > 256) {
        cacheFile = StringUtils.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), StringUtils.md5Hex(shareText));
        break;
      }

      CrossSectionTemplate sectionTemplate = (CrossSectionTemplate) adapter.getItem(selectedIdList.get(i));

      String strItem = sectionTemplate.toString();
      if (!shareText.isEmpty()) {
        shareText += "\r\n";
      }
      shareText += strItem;
    }

    // 将文件保存
    if (cacheFile.length() > 0) {
      SafeFileWriter sfWriter = new SafeFileWriter(cacheFile);
      if (sfWriter.openForWrite()) {
        // The inline text ends in dots to show that it is cut short. The file then receives every
        // checked template, one per line.
        shareText += "\r\n";
        shareText += "......\r\n";
        shareText += "......";

        for (int i = 0; i < selectedIdList.size(); i++) {
          CrossSectionTemplate sectionTemplate = (CrossSectionTemplate) adapter.getItem(selectedIdList.get(i));
          String strItem = sectionTemplate.toString();
          sfWriter.writeString(StringUtils.format2("%s\r\n", strItem));
        }

        sfWriter.commit();
      } else {
        // If the file can't be opened, only the shortened inline text is shared and no file path
        // is attached.
        cacheFile = "";
      }
    }

    Intent intent = new Intent();
    intent.setClass(this, ShareDataUploadActivity.class);

    intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_CROSS_SECTION_LIST.getCode());
    intent.putExtra("ShareContent", shareText);
    if (cacheFile.length() > 0) {
      intent.putExtra("ShareFilePath", cacheFile);
    }

    startActivityForResult(intent, R.id.button_Share);
  }

  @Override
  public void onItemSelected(int id) {
    CrossSectionTemplate sectionTemplate = (CrossSectionTemplate) adapter.getItem(id);

    // A template that uses the road surface may only be picked under the same conditions that
    // allow it to be created; otherwise the user sees a prompt and stays on this screen.
    if ((null != sectionTemplate) && sectionTemplate.useSurface) {
      boolean support =
          ((workMode == WorkMode2.WORK_MODE_STAKEOUT_ROAD) && (RoadStakeState.getInstance().getRoadSectionCount() > 0)) ? true : false;

      if (!support) {
        showMessageById(R.string.string_prompt_road_section);
        return;
      }
    }

    Intent intent = new Intent();
    intent.putExtra("Position", id + 0);
    intent.putExtra("CustomSectionItem", sectionTemplate.toString());
    intent.putExtra("SurveyWorkMode", workMode.getValue());
    // Result code 998 is the code this screen and its editor use for a confirmed result. The work
    // mode is returned with the chosen template.
    setResult(998, intent);
    finish();
  }

  protected void reloadList() {
    // sectionList is the same list the adapter was built on, so it is refilled in place rather
    // than replaced. The selection is cleared because the old index may no longer exist.
    sectionList.clear();

    for (int i = 0; i < CustomSlopeSectionManager.getInstance().getSectionCount(); i++) {
      CrossSectionTemplate sectionTemplate = CustomSlopeSectionManager.getInstance().getSection(i);

      sectionList.add(sectionTemplate);
    }

    adapter.setSelectedPosition(-1);
  }

  @Override
  public void finish() {
    // Saving happens on every way out of this screen, including onConfirm and picking an item, so
    // edits are never written before the screen closes.
    if (dataChanged) {
      CustomSlopeSectionManager.getInstance().save();
    }

    super.finish();
  }

  @Override
  public void onShareItem() {
    int id = adapter.getSelectedPosition();

    if (id < 0) {
      return;
    }

    CrossSectionTemplate sectionTemplate = (CrossSectionTemplate) adapter.getItem(id);

    Intent intent = new Intent();
    intent.setClass(this, ShareDataUploadActivity.class);

    intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_CROSS_SECTION_LIST.getCode());
    intent.putExtra("ShareContent", sectionTemplate.toString());
    startActivityForResult(intent, R.id.button_Share);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (998 == resultCode && null != data) {
      if ((requestCode == R.id.button_Add || requestCode == R.id.button_Edit)) {
        dataChanged = true;

        // A position of -1 means the editor was opened to add: the parsed template is appended.
        // Any other position overwrites the section at that index.
        int index = data.getIntExtra("Position", -1);

        CrossSectionTemplate sectionTemplate = new CrossSectionTemplate();
        sectionTemplate.parseFrom(data.getStringExtra("CustomSectionItem"));

        if (index >= 0) {
          CustomSlopeSectionManager.getInstance().setSection(index, sectionTemplate);
        } else {
          CustomSlopeSectionManager.getInstance().addSection(sectionTemplate);
        }
        reloadList();
      }
    }
  }

}
