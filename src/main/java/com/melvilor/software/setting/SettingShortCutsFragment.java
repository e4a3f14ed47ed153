/*
 * Lets the user view, add, edit, remove and share shortcut assignments, each pairing a
 * FunctionType with a key code, plus three shortcut flags. The shortCuts list is the working set:
 * loadSettings fills it from the ShortCutSettings singleton, add and edit open
 * EditShortCutsActivity through the host activity, and onActivityResult applies the returned item.
 * saveSettings then replaces the singleton's contents with the list and persists it. The grid
 * adapter is built over the same list in initAdapter, which then calls loadSettings.
 */
package com.melvilor.software.setting;

import android.content.Intent;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.StringUtils;
import com.melvilor.base.custom.ShortcutGridAdapter;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.survey.function.FunctionType;

import java.util.ArrayList;

public class SettingShortCutsFragment extends CommonGridBaseFragment
{
    // 快捷键列表
    private ArrayList<ShortCutItem> shortCuts = new ArrayList<>();

    private boolean adapterReady = false;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.fragment_short_cut_setting;
    }

    @Override
    protected void initAdapter()
    {
        adapterReady = true;

        try
        {
            // The adapter is built only once, over shortCuts; if the constructor throws, the grid
            // gets no adapter and settings are not loaded.
            if (null == adapter)
            {
                adapter = new ShortcutGridAdapter(getContext(), this, shortCuts);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        gridView.setAdapter(adapter);
        // Loading after setAdapter refills shortCuts, the list handed to the adapter above.
        loadSettings();
    }

    @Override
    public String getTitle()
    {
        return AppUtils.getStringRes(R.string.main_menu_setting_shortcuts);
    }

    public void onEnter()
    {

    }

    protected void editShortCut(int position)
    {
        // A negative position means no item, so no editor is opened.
        if (position < 0)
        {
            return;
        }

        ShortCutItem tempItem = (ShortCutItem)adapter.getItem(position);

        Intent intent = new Intent();
        intent.setClass(getContext(), EditShortCutsActivity.class);
        intent.putExtra("Position", position);
        intent.putExtra("EditMode", true);
        // The editor receives the current function and key to start from; Position travels with
        // the request and comes back in the result, so the same slot is replaced.
        intent.putExtra("FunctionType", tempItem.function.getOrdinal()); // 选中的功能
        intent.putExtra("ShortCutKey", tempItem.key); // 选中的快捷键

        // 239 is 0xEF, the edit case in onActivityResult.
        getHostActivity().startActivityForResult(intent, 239);
    }

    protected void shareShortCuts()
    {
        ArrayList<Integer> listId = adapter.getCheckedItemIds();
        String shortCutContent = "";
        // Each checked item becomes a line "ordinal,key", joined with CRLF and no trailing break,
        // e.g. two items give "3,17\r\n5,2"; with nothing checked the content is an empty string.
        for (int i = 0; i < listId.size(); i++)
        {
            ShortCutItem shortCutItem = (ShortCutItem)adapter.getItem(listId.get(i));
            String itemString = StringUtils.format2("%d,%d", shortCutItem.function.getOrdinal(), shortCutItem.key);
            if (!shortCutContent.isEmpty())
            {
                shortCutContent += "\r\n";
            }
            shortCutContent += itemString;
        }

        Intent intent = new Intent();
        intent.setClass(getHostActivity(), ShareDataUploadActivity.class);
        intent.putExtra("ShareFunctionType", com.melvilor.cloud.FunctionType.TYPE_FUNCTION_SHORT_CUTS.getCode()); // 要上传的数据类型
        intent.putExtra("ShareContent", shortCutContent); // 要上传的数据内容
        getHostActivity().startActivityForResult(intent, 316);
    }

    @Override
    public boolean saveSettings()
    {
        if (null == rootView)
        {
            return true;
        }

        ShortCutSettings.getInstance().setDisableDefaultKeycode(isCheckedById(R.id.checkButton_Use));
        ShortCutSettings.getInstance().setNumeralKeycode(isCheckedById(R.id.checkButton_Numeral));
        ShortCutSettings.getInstance().setEnableDoubleClick(isCheckedById(R.id.checkButton_DoubleClick));

        // Clearing first and re-adding in list order makes the stored shortcuts match the list
        // exactly, removals included, before save() persists them.
        ShortCutSettings.getInstance().clear();
        for (int i = 0; i < shortCuts.size(); i++)
        {
            ShortCutItem tempItem = shortCuts.get(i);
            ShortCutSettings.getInstance().addShortCut(tempItem);
        }
        ShortCutSettings.getInstance().save();
        return true;
    }

    @Override
    public void loadSettings()
    {
        setCheckedById(R.id.checkButton_Use, ShortCutSettings.getInstance().isDisableDefaultKeycode());
        setCheckedById(R.id.checkButton_Numeral, ShortCutSettings.getInstance().isNumeralKeycode());
        // The numeral option is made visible when it is already enabled or a device model code
        // exists; otherwise its visibility is left as the layout sets it.
        if (ShortCutSettings.getInstance().isNumeralKeycode() || DeviceModel.hasModelCode())
        {
            setViewVisibility(R.id.checkButton_Numeral, View.VISIBLE);
        }

        setCheckedById(R.id.checkButton_DoubleClick, ShortCutSettings.getInstance().isDoubleClickEnabled());
        setViewVisibility(R.id.checkButton_DoubleClick, ShortCutSettings.getInstance().isDoubleClickDefault() ? View.VISIBLE : View.GONE);

        // 加载快捷键
        shortCuts.clear();
        // Rebuilding the list from the store drops any unsaved additions and edits.
        for (int i = 0; i < ShortCutSettings.getInstance().getShortCutCount(); i++)
        {
            ShortCutItem item = ShortCutSettings.getInstance().getShortCut(i);
            shortCuts.add(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 998 with data is applied; a missing FunctionType extra yields
        // FUNCTION_TYPE_NULL and a missing key yields 0.
        if (resultCode == 998 && data != null)
        {
            ShortCutItem item = new ShortCutItem();

            item.function = FunctionType.fromOrdinal(data.getIntExtra("FunctionType", FunctionType.FUNCTION_TYPE_NULL.getOrdinal()));
            item.key = data.getIntExtra("ShortCutKey", 0);

            // Masking to the low 16 bits lets the codes compare as they were sent: 203 is 0xCB
            // (add, appended) and 239 is 0xEF (edit, replaces the slot at Position).
            switch (requestCode & 0XFFFF)
            {
                case 0xCB:
                    shortCuts.add(item);
                    break;

                case 0xEF:
                {
                    final int position = data.getIntExtra("Position", -1);
                    shortCuts.set(position, item);
                }
                break;

                default:
                    break;
            }
        }
    }

    // 添加快捷键
    public void addShortCut()
    {
        // Only functions without a shortcut in the current list are offered; if none remain, the
        // editor is not opened.
        ArrayList<FunctionType> validFunctionList = ShortCutSettings.getInstance().getUnassignedFunctions(shortCuts);
        if (validFunctionList.size() <= 0)
        {
            return;
        }

        // 生成允许设置快捷键的功能列表
        String allList = StringUtils.formatInt(validFunctionList.get(0).getOrdinal());
        // Ordinals are joined with commas, e.g. three functions give "4,7,9".
        for (int i = 1; i < validFunctionList.size(); i++)
        {
            allList += StringUtils.format2(",%d", validFunctionList.get(i).getOrdinal());
        }

        Intent intent = new Intent();
        intent.setClass(getContext(), EditShortCutsActivity.class);
        intent.putExtra("ValidSelectFunction", allList); // 要显示的可选功能列表

        // 203 is 0xCB, the add case in onActivityResult.
        getHostActivity().startActivityForResult(intent, 203);
    }

    // 移除快捷键
    public void removeItem(int position)
    {
        shortCuts.remove(position);
    }

    // 移除快捷键
    protected void removeShortCuts(ArrayList<Integer> selectedIds)
    {
        // Removing from the highest index down keeps the lower indices valid, provided selectedIds
        // is ascending: for [1, 3], index 3 goes first, then 1.
        for (int i = selectedIds.size() - 1; i >= 0; i--)
        {
            // intValue() selects remove(int), so the entry at that index is removed rather than an
            // element equal to the Integer.
            shortCuts.remove(selectedIds.get(i).intValue());
        }
    }

    public void onExit()
    {
    }

    @Override
    public void onItemClicked(int position)
    {
        // In selection mode a tap toggles the item; otherwise it opens the editor for that
        // position.
        if (adapter.isSelectionMode())
        {
            adapter.toggleItem(position);
        }
        else
        {
            editShortCut(position);
        }
    }

    /** Editing mode is the grid's selection mode (the activity keeps the page open while it lasts). */
    public boolean isEditing()
    {
        return adapter.isSelectionMode();
    }
}
