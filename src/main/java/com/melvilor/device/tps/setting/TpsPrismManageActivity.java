/*
 * Lists prism types in a grid through PrismConstantAdapter and lets the user add, edit and delete
 * entries in the shared PrismList. Add and edit open EditTpsPrismItemActivity, passing the button
 * id as the request code. onActivityResult turns a 998 result into a prism, which is appended or
 * written back at its position. Deletions skip entries with a code below 256, and finish saves
 * PrismList to file before closing.
 */
package com.melvilor.device.tps.setting;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.PrismConstantAdapter;

import java.util.ArrayList;

import app.survey.model.PrismType2;

public class TpsPrismManageActivity extends CommonGridBaseActivity
{
    @Override
    protected void initGrid() 
    {
        setTitleText(getString(R.string.title_antenna_param_manager));
        
        try 
        {
            // The adapter is built only once. If creating it throws, the trace is printed and the
            // list is left without an adapter.
            if (adapter == null) 
            {
                adapter = new PrismConstantAdapter(this, this);
            }
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            return;
        }
        
        listView.setAdapter(adapter);
        // Setting -1 clears the selection, and each change handler below ends the same way.
        adapter.setSelected(-1);
    }

    @Override
    public void onDataChanged() 
    {
    }

    protected void onListRefreshed() 
    {
    }

    protected void onPrepareSelection()
    {
    }

    protected void onCancelSelection() 
    {
    }

    @Override
    public void onSelectionChanged() 
    {
    }

    @Override
    protected void onAddItem()
    {
        Intent intent = new Intent();
        intent.setClass(this, EditTpsPrismItemActivity.class);
        startActivityForResult(intent, R.id.button_Add);
    }

    @Override
    protected void onItemDelete(int position)
    {
        // Single delete removes the entry at the position only when it is user-defined (code >= 256).
        if (((PrismType2) adapter.getItem(position)).code >= 256)
        {
            PrismList.getInstance().removePrism(position);
        }
        
        adapter.setSelected(-1);
    }

    @Override
    protected void onDeleteItems(ArrayList<Integer> arrayListResult)
    {
        // 只删除用户自定义的棱镜 (code >= 256)
        for (int i = arrayListResult.size() - 1; i >= 0; --i) 
        {
            if (((PrismType2) adapter.getItem(arrayListResult.get(i))).code >= 256)
            {
                PrismList.getInstance().removePrism(arrayListResult.get(i));
            }
        }
        
        adapter.setSelected(-1);
    }

    @Override
    protected void onEditItem(int position)
    {
        // A negative position opens no editor.
        if (position < 0)
            return;
        
        PrismType2 prismType2 = (PrismType2) adapter.getItem(position);
        Intent intent = new Intent();
        intent.setClass(this, EditTpsPrismItemActivity.class);
        // The editor hands the position back in its result, and onActivityResult uses it to find
        // the entry to replace.
        intent.putExtra("Position", position);
        intent.putExtra("PrismName", prismType2.name);
        intent.putExtra("PrismConstant", prismType2.constantX);
        intent.putExtra("PrismHL", prismType2.constantY);
        startActivityForResult(intent, R.id.button_Edit);
    }

    protected void closeActivity()
    {
        finish();
    }

    @Override
    public void onItemSelected(int position) {
    }
    
    @Override
    public void finish()
    {
        // The list is written to file on every close, whether or not anything changed.
        PrismList.getInstance().saveToFile();
     
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // Only result code 998 with data is applied. A missing extra yields a null name or 0.0
        // constants.
        if (resultCode == 998 && data != null)
        {
            PrismType2 prismType2 = new PrismType2();
            prismType2.name = data.getStringExtra("PrismName");
            prismType2.constantX = data.getDoubleExtra("PrismConstant", 0.0);
            prismType2.constantY = data.getDoubleExtra("PrismHL", 0.0);
            // Every added prism is given code 256, so it counts as user-defined and can
            // be bulk deleted later. An edited prism keeps its original code.
            prismType2.code = 256;
            
            // The request code, button_Add or button_Edit as set at launch, selects between
            // appending and replacing.
            if (R.id.button_Add == requestCode) 
            {
                PrismList.getInstance().addPrism(prismType2);
            }
            else
            {
                int position = data.getIntExtra("Position", -1);
                if (position >= 0)
                {
                    prismType2.code = ((PrismType2) adapter.getItem(position)).code;
                }
                
                PrismList.getInstance().setPrism(position, prismType2);
            }
            
            adapter.setSelected(-1);
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
}
