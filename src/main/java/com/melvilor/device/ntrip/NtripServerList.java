/*
 * Builds a list of NTRIP server display strings from a CSV asset picked by the running app's id.
 * The list is loaded once, on first use of the shared instance. Callers then read entries by index
 * or look one up by its leading text. Each line gives a label prefix followed by one or more
 * addresses.
 */
package com.melvilor.device.ntrip;

import android.content.res.AssetManager;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class NtripServerList
{	
	private static NtripServerList instance = null;

	public static NtripServerList getInstance()
	{
		if(instance == null)
		{
			instance = new NtripServerList();
			// Loading happens only on first creation. Later calls return the same list and never
			// read the file again.
			instance.loadServers();
		}
		return instance;
	}

	private ArrayList<String> servers = new ArrayList<>();
	
	public String getServer(int i)
	{
		return servers.get(i);
	}

	public int getServerCount(){
		return servers.size();
	}

	/**
	 * Matches the start of the whole entry. Entries begin with the address and not the label, so
	 * the prefix is compared against the address part. Returns "" when nothing matches.
	 */
	public String findByPrefix(String prefix)
	{
		for (int i = 0; i < servers.size(); i++)
		{
			if(servers.get(i).indexOf(prefix) == 0)
			{
				return servers.get(i);
			}
		}
		return "";
	}

	public boolean loadServers(){
		//从本地加载文件
		String fileName = "";
		// Apps without a mapped file get an empty list and a false result.
		switch (AppUtils.getAppId())
		{
		case APP_ID_SURVEY_GUOQING_SURMAP:
		case APP_ID_SURVEY_SURMAP_LOGO:
			fileName = "ntrip_ip_surmap.csv";
			break;
		case APP_ID_SURVEY_CLOUD_MAP:
			fileName = "ntrip_ip_cloud_map.csv";
			break;
		default:
			break;
		}
			
		servers.clear();

		if(fileName.isEmpty())
			return false;

		BufferedReader bufReader = null;
		try
		{
			AssetManager assetManager = AppUtils.activity.getResources().getAssets();
			
			InputStreamReader inputReader = new InputStreamReader( assetManager.open(fileName));
			bufReader = new BufferedReader(inputReader);
		
            DelimitedRecord record = new DelimitedRecord();;
			String line="";
			
			while((line = bufReader.readLine()) != null)
			{
				// Lines that start with '#' are comments. A '#' later in the line does not skip
				// it.
				if (0 == line.indexOf('#'))
				{
					continue;
				}
				
				record.split(line, ",");
				// Empty fields are dropped before counting, so "CORS,,a" is handled like "CORS,a".
				record.removeEmptyFields();
                
                String prefix = record.getString(0);
                // A line needs a label and at least one address, otherwise it is skipped.
                if (record.getCount() < 2)
                {
                	continue;
                }
                else if (record.getCount() == 2)
                {
					// One address keeps the plain label: "CORS,a" gives "a(CORS)".
					servers.add(TextFormat.format2("%s(%s)", record.getString(1), prefix));
                }
                else  
                {
					for (int i = 1; i < record.getCount(); i++)
					{
						// Several addresses are numbered from 1: "CORS,a,b" gives "a(CORS1)" and
						// "b(CORS2)".
						servers.add(TextFormat.format2("%s(%s%d)", record.getString(i), prefix, i));
					}
                }
			}
		}
		catch (Exception e)
		{
			// A read error also returns true and keeps the entries added before it.
			return true;
		}
		finally
		{
			if (bufReader != null)
			{
				try
				{
					bufReader.close();
				}
				catch (Exception ignored)
				{
				}
			}
		}
		return  true;
	}
}
