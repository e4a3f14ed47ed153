/*
 * Lists radio channels from RadioChannelManager in a grid and lets the user add, edit, delete or
 * pick one. channelList backs the adapter, and reloadChannels refills it from the manager in
 * order, so adapter positions match manager positions. Add and edit open EditRadioChannelActivity
 * with the button id as request code; a 998 result carrying a RadioChannel string is parsed and
 * written back. Picking an item returns its string to the caller with the same 998 code, and
 * channels are saved when the screen is destroyed.
 */
package com.melvilor.device.setting;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.DeviceSettingAdapter;

import java.util.ArrayList;

public class RadioChannelManageActivity extends CommonGridBaseActivity {
    private ArrayList<RadioChannel2> channelList = new ArrayList<>();

    @Override
    protected void initGrid() {
        setTitleText(getString(R.string.title_default_radio_channel_manage));

        // If adapter creation throws, the grid gets no adapter and no channels are loaded.
        try {
            if (adapter == null) adapter = new DeviceSettingAdapter(RadioChannelManageActivity.this, this, channelList);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        gridView.setAdapter(adapter);

        reloadChannels();
    }

    @Override
    protected void onImport() {
    }

    @Override
    protected void onAddClick() {
        Intent intent = new Intent(this, EditRadioChannelActivity.class);
        startActivityForResult(intent, R.id.button_Add);
    }

    @Override
    protected void onItemDelete(int nPos) {
        RadioChannelManager.getInstance().removeChannel(nPos);
        reloadChannels();
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> selectList) {
        // 只删除编号不小于 256 的频道
        for (int i = selectList.size() - 1; i >= 0; i--) {
            // Walks positions from the end, so with ascending positions each removal leaves the
            // lower ones valid; only channels with index 256 or above are removed, lower ones
            // stay.
            if (((RadioChannel2) adapter.getItem(selectList.get(i))).index >= 256)
                RadioChannelManager.getInstance().removeChannel(selectList.get(i));
        }
        reloadChannels();
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onEditItem(int nPos) {
        if (nPos < 0) {
            return;
        }

        RadioChannel2 radioChannel2 = (RadioChannel2) (adapter.getItem(nPos));

        Intent intent = new Intent(this, EditRadioChannelActivity.class);
        // The channel travels as its string form and comes back through onActivityResult, which
        // parses it.
        intent.putExtra("RadioChannel", radioChannel2.toString());
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    protected void onSettingClick() {
    }

    @Override
    protected void onExport() {

    }

    protected void onCloseClick() {
        finish();
    }

    @Override
    public void onItemSelected(int nPos) {
        if (nPos < 0) {
            return;
        }

        RadioChannel2 radioChannel2 = (RadioChannel2) (adapter.getItem(nPos));

        Intent intent = new Intent();
        intent.putExtra("RadioChannel", radioChannel2.toString());

        // 998 is the same result code this screen accepts from the editor.
        setResult(998, intent);

        finish();
    }

    @Override
    public void onSelectionChanged() {
        if (adapter.getSelectedPosition() < 0) 
        {
        } else {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        if(resultCode == 998 && null != data) 
        {
            String radioChannelString = data.getStringExtra("RadioChannel");

            RadioChannel2 recordBaseLine = new RadioChannel2();
            recordBaseLine.parse(radioChannelString);

            // The request code tells add from edit; an edit replaces the channel at the adapter's
            // current selection.
            if (R.id.button_Add == requestCode) {
                RadioChannelManager.getInstance().addChannel(recordBaseLine);
                reloadChannels();
            } else if (R.id.button_Edit == requestCode) {
                RadioChannelManager.getInstance().updateChannel(adapter.getSelectedPosition(), recordBaseLine);
                reloadChannels();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Persists all changes once, when the screen is destroyed, not after each edit.
        RadioChannelManager.getInstance().saveChannels();
        super.onDestroy();
    }

    private void reloadChannels() {
        channelList.clear();

        for (int i = 0; i < RadioChannelManager.getInstance().getChannelCount(); i++) {
            channelList.add(RadioChannelManager.getInstance().getChannel(i));
        }

        // Clears the selection, since positions may have shifted after the reload.
        adapter.setSelectedPosition(-1);
    }
}
