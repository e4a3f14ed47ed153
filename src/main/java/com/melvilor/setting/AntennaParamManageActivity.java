package com.melvilor.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvilor.base.CommonBaseActivity;

import java.util.ArrayList;

import app.device.config.NamedPosition;

/**
 * Picks the antenna model for the rover antenna screen: the antennas of AntennaListManager by
 * name; a tap returns the chosen antenna as CSV in "AntennaInfo" (NamedPosition.toString).
 */
public class AntennaParamManageActivity extends CommonBaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final ArrayList<NamedPosition> antennas = AntennaListManager.getInstance().getDisplayAntennas();
        ArrayList<String> names = new ArrayList<String>();
        for (NamedPosition antenna : antennas)
        {
            names.add(antenna.name);
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent();
                intent.putExtra("AntennaInfo", antennas.get(position).toString());
                setResult(998, intent);
                finish();
            }
        });
        setContentView(listView);
    }
}
