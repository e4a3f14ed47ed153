package com.melvilor.software;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.BaseListAdapter;

/**
 * Custom function management, opened from the main menu's custom function entry with
 * startActivityForResult under MenuType.MENU_TYPE_CUSTOM_FUNCTION's code. It lists the functions of
 * CustomFunctionStore: the check box of a row is the function's "visible" flag (a visible function
 * gets its own main menu entry); a tapped row shows its buttons: Delete removes it, Share copies it
 * to the clipboard as hex. Import adds the function whose hex is on the clipboard (the form Share
 * writes and CustomFunctionStore.addFromHex reads). OK returns RESULT_OK so the menu is rebuilt.
 */
public class CustomFunctionManageActivity extends CommonGridBaseActivity
{
    @Override
    protected void initView()
    {
        adapter = new FunctionAdapter(this);
        adapter.setSelectionListener(this);
        if (gridView != null)
            gridView.setAdapter(adapter);
        else if (listView != null)
            listView.setAdapter(adapter);

        View view = findViewById(R.id.button_Export);
        if (view != null)
            view.setVisibility(View.GONE);
    }

    @Override
    protected void onRefresh()
    {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int index)
    {
        adapter.setSelectedPosition(adapter.getSelectedPosition() == index ? -1 : index);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDelete()
    {
        int index = adapter.getSelectedPosition();
        if (index < 0)
            return;
        CustomFunctionStore.getInstance().remove(index);
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
    }

    /** Share: the selected function, as hex, onto the clipboard. */
    @Override
    public void onMoveUp()
    {
        FeatureLibrary info = CustomFunctionStore.getInstance().get(adapter.getSelectedPosition());
        if (info == null)
            return;
        byte[] bytes = info.toBytes();
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
            hex.append(String.format("%02x", b & 0xFF));
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null)
            clipboard.setPrimaryClip(ClipData.newPlainText(info.name, hex.toString()));
    }

    @Override
    protected void onImport()
    {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = null;
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0)
            text = clipboard.getPrimaryClip().getItemAt(0).getText();
        if (text == null || !CustomFunctionStore.getInstance().addFromHex(text.toString().trim()))
        {
            showMessageById(R.string.string_prompt_message_get_failed);
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onOkClick()
    {
        setResult(RESULT_OK);
        finish();
    }

    /** One row per function of CustomFunctionStore, on layout_gridview_custom_function_item. */
    private static class FunctionAdapter extends BaseListAdapter
    {
        FunctionAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return CustomFunctionStore.getInstance().size();
        }

        @Override
        public Object getItem(int position)
        {
            return CustomFunctionStore.getInstance().get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View rowView = convertView;
            if (rowView == null)
            {
                rowView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_custom_function_item, null);
                rowView.findViewById(R.id.imageButton_Display).setVisibility(View.GONE);
                rowView.findViewById(R.id.imageView_Item).setVisibility(View.GONE);
                rowView.findViewById(R.id.button_Edit).setVisibility(View.GONE);
                rowView.findViewById(R.id.button_Apply).setVisibility(View.GONE);
            }

            final FeatureLibrary info = CustomFunctionStore.getInstance().get(position);
            if (info == null)
                return rowView;

            ((TextView) rowView.findViewById(R.id.textView_Label)).setText(info.name);

            CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.checkButton_Value);
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(info.visible);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    info.visible = isChecked;
                    CustomFunctionStore.getInstance().update(info);
                }
            });

            View itemLayout = rowView.findViewById(R.id.grid_item_layout);
            itemLayout.setTag(position);
            itemLayout.setOnClickListener(itemClickListener);

            boolean selected = (selectedPosition == position);
            rowView.findViewById(R.id.linearLayout_ItemButton).setVisibility(selected ? View.VISIBLE : View.GONE);
            rowView.findViewById(R.id.button_Delete).setOnClickListener(!selected ? null : new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (selectionListener instanceof SelectionListener)
                        ((SelectionListener) selectionListener).onDelete();
                }
            });
            rowView.findViewById(R.id.button_Share).setOnClickListener(!selected ? null : new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (selectionListener instanceof SelectionListener)
                        ((SelectionListener) selectionListener).onMoveUp();
                }
            });
            return rowView;
        }
    }
}
