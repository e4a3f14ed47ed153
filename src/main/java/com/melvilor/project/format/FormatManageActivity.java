package com.melvilor.project.format;

import android.content.Intent;
import android.view.View;

import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.FormatListAdapter;
import com.singular.survey.R;

import java.util.ArrayList;

/**
 * Manages the formats of one DataFormat type: the checked formats are the ones the import/export
 * screens offer (FormatSetting.selectable); custom formats are added and edited through
 * UserCustomFileFormatActivity and can be deleted, presets cannot. Extras: "ExportFormat",
 * "DataFormatType". Callers reload their format list on return, whatever the result. With
 * "SelectMode" (the V2 import/export screens) a tap on a format picks it: result 998 with its "FormatKeyId".
 */
public class FormatManageActivity extends CommonGridBaseActivity
{
    private DataFormat dataFormat = null;
    private final ArrayList<FormatSetting> items = new ArrayList<FormatSetting>();

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_format_manage_library;
    }

    @Override
    protected void initView()
    {
        int formatTypeValue = getIntent().getIntExtra("DataFormatType", FormatType.FORMAT_TYPE_POINT_DATA.getValue());
        dataFormat = DataFormat.forFormatType(FormatType.fromValue(formatTypeValue));

        try
        {
            adapter = new FormatListAdapter(this, this, items);
            adapter.setCheckEnabled(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        if (gridView != null)
        {
            gridView.setAdapter(adapter);
        }

        refreshItemList();
    }

    /** Lists all formats of the type and checks the selectable ones. */
    private void refreshItemList()
    {
        items.clear();
        for (int i = 0; i < dataFormat.getItemCount(); i++)
        {
            items.add(dataFormat.getItem(i));
        }

        for (int i = 0; i < items.size(); i++)
        {
            adapter.setChecked(i, items.get(i).selectable);
        }

        adapter.notifyDataSetChanged();
    }

    /** Custom formats have ids from 256 on (DataFormat.addCustomItem). */
    private boolean isCustomItem(int position)
    {
        return position >= 0 && position < items.size() && items.get(position).index >= 256;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.button_Add)
        {
            Intent intent = new Intent(this, UserCustomFileFormatActivity.class);
            intent.putExtra("ExportFormat", getIntent().getBooleanExtra("ExportFormat", false));
            intent.putExtra("DataFormatType", dataFormat.getFormatType().getValue());
            intent.putExtra("Position", -1);
            startActivityForResult(intent, R.id.button_Add);
        }
        else if (id == R.id.button_Delete)
        {
            // Highest position first, so the positions still to remove stay valid.
            ArrayList<Integer> positions = adapter.getCheckedItemIds();
            java.util.Collections.sort(positions, java.util.Collections.<Integer>reverseOrder());
            for (int position : positions)
            {
                if (isCustomItem(position))
                {
                    dataFormat.removeCustomItem(position);
                }
            }
            dataFormat.saveDefinition();
            refreshItemList();
        }
        else if (id == R.id.button_OK)
        {
            for (int i = 0; i < items.size(); i++)
            {
                items.get(i).selectable = adapter.isChecked(i);
            }
            dataFormat.saveDefinition();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onItemClick(int index)
    {
        if (getIntent().getBooleanExtra("SelectMode", false) && index >= 0 && index < items.size())
        {
            Intent intent = new Intent();
            intent.putExtra("FormatKeyId", items.get(index).index);
            setResult(998, intent);
            finish();
            return;
        }
        super.onItemClick(index);
    }

    @Override
    protected void onEditItem(int position)
    {
        if (!isCustomItem(position))
        {
            return;
        }

        Intent intent = new Intent(this, UserCustomFileFormatActivity.class);
        intent.putExtra("ExportFormat", getIntent().getBooleanExtra("ExportFormat", false));
        intent.putExtra("DataFormatType", dataFormat.getFormatType().getValue());
        intent.putExtra("Position", position);
        intent.putExtra("FileFormatDefineString", items.get(position).toString());
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 998: UserCustomFileFormatActivity saved a definition, with the echoed "Position".
        if (resultCode == 998 && data != null)
        {
            FormatSetting setting = new FormatSetting();
            setting.parseSettings(data.getStringExtra("FileFormatDefineString"));
            int position = data.getIntExtra("Position", -1);
            if (position < 0)
            {
                setting.selectable = true;
                dataFormat.addCustomItem(setting);
            }
            else
            {
                dataFormat.replaceItem(position, setting);
            }
            dataFormat.saveDefinition();
            refreshItemList();
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
