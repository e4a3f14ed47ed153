/*
 * Lists the ellipsoids of EllipsoidLibrary under a text filter, lets the user add, edit and delete
 * entries through EditEllipsoidActivity, and returns a picked entry to the caller. refreshList
 * rebuilds ellipsoidList together with libraryIndexList, a parallel list of library indices.
 * toLibraryIndex uses that list to turn a visible position into the index the library calls need.
 * Add and edit results arrive in onActivityResult and are written to the library before the list
 * is rebuilt; the library is saved when the activity is destroyed.
 */
package com.melvilor.setting.coordsystem;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.CoordSystemAdapter;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class EllipsoidManageActivity  extends CommonGridBaseActivity
{
    /**
     * Backs the adapter; refreshList clears and refills this same list.
     */
    private ArrayList<EllipsoidSetting>	ellipsoidList = new ArrayList<EllipsoidSetting>();
    /**
     * Entry i holds the library index of ellipsoidList entry i. For example, with five library
     * entries where the filter keeps 1 and 3, this list is [1, 3], and position 1 maps to library
     * index 3.
     */
    private ArrayList<Integer> libraryIndexList = new ArrayList<Integer>();

    /**
     * Maps a position in the visible list to the index of that entry in the library.
     */
    private int toLibraryIndex(int position)
    {
        // Out-of-range positions, such as -1, are returned unchanged.
        if (position >= 0 && position < libraryIndexList.size())
            return libraryIndexList.get(position);
        return position;
    }
            
    private void refreshList()
    {
        ellipsoidList.clear();
        libraryIndexList.clear();
        for (int i = 0; i < EllipsoidLibrary.getInstance().getCount(); i++) 
        {
            tagEllipsoidParameter item = EllipsoidLibrary.getInstance().getEllipsoid(i);
            
            // Both sides are compared in lower case, so a filter of "abc" matches a name
            // containing "ABC"; an empty filter keeps every entry.
            String searchText = getTextValue(R.id.editText_Select).toLowerCase();
            if (!searchText.isEmpty()) {
                String itemText = item.getName();

                if (!itemText.toLowerCase().contains(searchText)) {
                    continue;
                }
            }

            ((ArrayList) ellipsoidList).add(item);
            libraryIndexList.add(i);
        }
        
        // Positions shift after a rebuild, so any previous selection is cleared.
        listAdapter.setSelectedPosition(-1);

    }

    @Override
    protected void initViews()
    {
        setTitleText(getString(R.string.string_ellipsoid_manage));

        try
        {
            if (listAdapter == null)
            {
                // Created only once and given ellipsoidList itself. If construction throws, the
                // method returns before the list view, the filter and the first refresh are set
                // up.
                listAdapter = new CoordSystemAdapter(this, this, ellipsoidList);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        listView.setAdapter(listAdapter);

        EditText editTextSelect = (EditText) findViewById(R.id.editText_Select);
        if (editTextSelect != null)
        {
            editTextSelect.setVisibility(View.VISIBLE);

            CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
            if (null != inputViewCustom && SoftwareSettings.getInstance().isSupported())
            {
                // The search field is bound to the custom input view only when the settings report
                // support.
                bindInputView(R.id.editText_Select, inputViewCustom);
            }

            editTextSelect.addTextChangedListener(new TextWatcher() {
                String previousText = "";

		        @Override
		        public void afterTextChanged(Editable s)
		        {
                    String str = getTextValue(R.id.editText_Select);

                    // previousText is stored in lower case and compared ignoring case, so an edit
                    // that only changes letter case does not trigger a refresh.
                    if (previousText.equalsIgnoreCase(str))
                        return;

                    previousText = getTextValue(R.id.editText_Select).toLowerCase();
                    refreshList();
		        }

		        @Override
		        public void beforeTextChanged(CharSequence s, int start, int count, int after)
		        {
		        }

		        @Override
		        public void onTextChanged(CharSequence s, int start, int before, int count)
		        {
		        }
            });
        }

        // Initial fill, done after the filter listener is attached.
        refreshList();
    }

    @Override
    protected void onAddClicked()
    {
        Intent it = new Intent(EllipsoidManageActivity.this, EditEllipsoidActivity.class);
        startActivityForResult(it, R.id.button_Add);
    }

    @Override
    protected void onCopyItem() 
    {
    }

    @Override
    protected void onEditItem(int position) 
    {
        if (position < 0)
            return ;

        EllipsoidSetting item = (EllipsoidSetting)listAdapter.getItem(position);
        
        Intent intent = new Intent(EllipsoidManageActivity.this, EditEllipsoidActivity.class);
        // The position is returned with the edit result and mapped to the library index to write
        // back the entry. It is a position in the filtered list.
        intent.putExtra("Position", position);
        intent.putExtra("EllipsoidParam", item.toString());
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    protected void onItemDelete(int position)
    {
        // The position is mapped to a library index before removal, and then the list and the
        // mapping are rebuilt.
        EllipsoidLibrary.getInstance().removeCustomEllipsoid(toLibraryIndex(position));
        refreshList();
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> listSelectedIndex)
    {

        // Positions are mapped through libraryIndexList as it was before any removal, because
        // refreshList runs only after the loop. The selection is walked from its last element
        // backwards, and entries whose index is below 256 are skipped.
        for (int i = listSelectedIndex.size() - 1; i >= 0; --i)
        {
            EllipsoidSetting item = (EllipsoidSetting) listAdapter.getItem(listSelectedIndex.get(i));
            if (item.index >= 256)
            {
                EllipsoidLibrary.getInstance().removeCustomEllipsoid(toLibraryIndex(listSelectedIndex.get(i)));
            }
        }

        refreshList();
    }

    @Override
    protected void onCancel()
    {
        finish();
    }

    @Override
    protected void onExportItems()
    {

    }

    @Override
    protected void onImportItems()
    {

    }

    @Override
    protected void onSortItems()
    {

    }

    @Override
    public void onItemSelected(int position)
    {
        if (position < 0)
            return;
        
        EllipsoidSetting item = (EllipsoidSetting) listAdapter.getItem(position);
        
        Intent intent = new Intent();
        // Returns the chosen ellipsoid's string form with result 998, under the key
        // EllipsoidFragment.onActivityResult reads.
        intent.putExtra("EllipsoidParameter", item.toString());
        setResult(998, intent);
        finish();
    }

    public void checkSelection()
    {
        int position = listAdapter.getSelectedPosition();
        if (position < 0)
        {
            return;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Add and edit both return 998 with the ellipsoid string, and the request code (a button
        // id) tells them apart. An edit writes back to the library index mapped from the returned
        // filtered position.
        if (resultCode == 998 && null != data)
        {
            EllipsoidSetting item = new EllipsoidSetting();
            item.parseFrom(data.getStringExtra("EllipsoidParam"));

            if (R.id.button_Add == requestCode)
            {
                EllipsoidLibrary.getInstance().addCustomEllipsoid(item);
            }
            else if (R.id.button_Edit == requestCode)
            {
                int position = data.getIntExtra("Position", -1);
                EllipsoidLibrary.getInstance().setEllipsoid(toLibraryIndex(position), item);
            }

            refreshList();
        }
    }

    @Override
	public void onDestroy()
	{
        // Saves library changes before the activity is torn down.
        EllipsoidLibrary.getInstance().saveConfig();

        super.onDestroy();
	}
}
