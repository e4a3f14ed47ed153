package com.melvilor.project;

import android.content.Intent;

import com.singular.survey.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.SymbolListAdapter;
import com.melvilor.cad.symbol.CadSymbolLibrary;

import java.util.ArrayList;

import app.cad.element.CadBlockEntity;

/**
 * Picks the point symbol of a code: the CAD symbol library in a grid, the first entry "none". A tap
 * returns result 998 with the symbol's "Position" in the library (-1 = none) and its
 * "EntityCadBlock" bytes, as CustomTextViewLayoutPointStyle reads them.
 */
public class CodeSymbolManageActivity extends CommonGridBaseActivity
{
    private ArrayList<CadBlockEntity> symbols = new ArrayList<CadBlockEntity>();

    @Override
    protected void initViews()
    {
        setTitleText(getString(R.string.string_symbol));

        symbols.add(null);
        for (int i = 0; i < CadSymbolLibrary.getInstance().getCount(); i++)
        {
            symbols.add(CadSymbolLibrary.getInstance().getSymbol(i));
        }

        gridAdapter = new SymbolListAdapter(this, this, symbols);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void onItemClick(int index)
    {
        if (index < 0 || index >= symbols.size())
        {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("Position", index - 1);
        if (symbols.get(index) != null)
        {
            intent.putExtra("EntityCadBlock", symbols.get(index).toBytes());
        }
        setResult(998, intent);
        finish();
    }
}
