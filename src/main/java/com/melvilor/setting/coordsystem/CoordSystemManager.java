/*
 * Keeps the coordinate system parameter sets the app offers as one list: built-in presets first,
 * then user-defined entries. A single lazily created instance loads both on first use.
 * loadUserList rebuilds the presets for the current region and app id, then reads user entries
 * line by line from a config file and appends each through add, which drops duplicates. Callers
 * address entries either by combined index, where user entries start at presetList.size(), or by
 * key id, where presets use small ids and user entries use 256 upward. Edits reach disk only when
 * saveUserList rewrites the file.
 */
package com.melvilor.setting.coordsystem;

import com.melvilor.base.AppConfig;
import com.melvilor.base.AppId;
import com.melvilor.base.StringUtils;
import com.melvilor.base.TextFileReader;
import com.melvilor.base.TextFileWriter;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class CoordSystemManager
{	
	/**
	 * Assigned only inside getInstance, so every caller shares one manager and its two lists.
	 */
	private static CoordSystemManager instance = null;

    public static CoordSystemManager getInstance()
    {
        if (instance == null)
        {
            instance = new CoordSystemManager();
            // Loading right after construction means the first caller already sees the presets and
            // the saved user entries; later calls return the same instance without rereading the
            // file.
            instance.loadUserList();
        }
        
        return instance;
    }

    
    /**
     * Built-in entries rebuilt from code by loadPresets; they occupy combined indexes 0 to
     * presetList.size()-1 and are never written by saveUserList.
     */
    private	ArrayList<tagCoordinateSystemParameter>    presetList = new ArrayList<>();
    /**
     * User entries, placed after the presets in combined indexing; add and removeUserParameter
     * keep their key ids at 256 plus list position.
     */
    private	ArrayList<tagCoordinateSystemParameter>    userList = new ArrayList<>();
    
    /**
     * Formats with ten decimals and then trims, so 1.5 becomes 1.5000000000 and then 1.5, and 2.0
     * becomes 2.0000000000, then 2. and finally 2.
     */
    private String formatDouble(double dValue)
    {
        String strValue = StringUtils.format2("%.10f", dValue);

        // strip trailing zeros and a dangling decimal point
        if (strValue.indexOf('.') > 0)
        {
            // The point check above keeps integer strings such as 100 from losing their zeros; the
            // scan below stops at the point at the latest.
            int length = strValue.length();

            while (length > 0 && strValue.charAt(length -1) == '0')
            {
            	length--;
            }

            if (strValue.charAt(length -1) == '.')
            {
            	length--;
            }
            
            strValue = strValue.substring(0, length);
        }

        return strValue;
    }
    
    /**
     * Returns -1 when the entry was appended, or the combined index of an existing user entry
     * whose text matches; presets are not compared. Grid and geoid paths on the passed object are
     * rewritten before the check, even when it turns out to be a duplicate.
     */
    public int add(tagCoordinateSystemParameter newParameter)
    {
        //change file path (only use file name)
    	if (!newParameter.getHorizontalParam().getGridFile().isEmpty() && !(new File(newParameter.getHorizontalParam().getGridFile()).exists()))
        {
            // A path that is set but missing on this device is moved into the project geoid
            // directory under the same file name, e.g. /a/b/grid.gsb becomes the geoid dir plus
            // /grid.gsb; a bare name without a slash is left unchanged.
            String filePath = newParameter.getHorizontalParam().getGridFile();
        	if( filePath.indexOf('/') >= 0 )
        	{
        		String strFileName = filePath.substring( filePath.lastIndexOf('/') + 1 );
        		newParameter.getHorizontalParam().setGridFile(ProjectManager.getInstance().getGeoidDir() + "/" + strFileName);
        	}
        }

    	if (!newParameter.getVerticalParam().getGeoidFile().isEmpty() && !(new File(newParameter.getVerticalParam().getGeoidFile()).exists()))
        {
            // Same relocation as above, applied to the vertical geoid file.
            String filePath = newParameter.getVerticalParam().getGeoidFile();
        	if( filePath.indexOf('/') >= 0 )
        	{
        		String strFileName = filePath.substring( filePath.lastIndexOf('/') + 1 );
        		newParameter.getVerticalParam().setGeoidFile(ProjectManager.getInstance().getGeoidDir() + "/" + strFileName);
        	}
        }

        // Comparison uses the full serialized text ignoring case, so two entries differing only in
        // letter case count as the same.
        String strParameterString = newParameter.toString();
        
        for (int i = 0; i < userList.size(); i++)
        {
            if (strParameterString.equalsIgnoreCase(userList.get(i).toString()))
            {
                // Offset by the preset count so the result is a combined index usable with
                // getParameter.
                return presetList.size() + i;
            }
        }

        // Key id is 256 plus the position the entry is about to take, e.g. the third user entry
        // gets 258, which keeps user ids apart from the preset ids 0 to 7 set in loadPresets.
        newParameter.setKeyId(userList.size() + 256);

        userList.add(newParameter);

        return -1;
    }
    
    public ArrayList<tagCoordinateSystemParameter> getAllParameters()
    {
    	// A new list is built on each call with presets then user entries, so its positions match
    	// combined indexes; changing it does not change the manager's lists, though the elements
    	// are the same objects.
    	ArrayList<tagCoordinateSystemParameter> parameterList = new ArrayList<>();
    	parameterList.addAll(presetList);
    	parameterList.addAll(userList);
        
        return parameterList;
    }

    public tagCoordinateSystemParameter getParameter(int iIndex)
    {
        // Negative or too-large indexes fall through to null. With 4 presets and 2 user entries,
        // index 5 maps to userList.get(1) and index 6 returns null.
        if (iIndex >= 0 && iIndex < presetList.size())
        {            
            return presetList.get(iIndex);
        }
        else if (iIndex >= presetList.size() && iIndex < size())
        {
        	return userList.get(iIndex - presetList.size());
        }

        return null;
    }
    
    public tagCoordinateSystemParameter getParameterById(int keyId)
    {
    	// Presets are searched before user entries; the first entry with the id wins, and null
    	// means no entry has it.
    	for (int i =0; i<presetList.size(); i++)
    	{
            if (presetList.get(i).getKeyId() == keyId)
            {
            	return presetList.get(i);
            }
    	}

    	for (int i =0; i<userList.size(); i++)
    	{
            if (userList.get(i).getKeyId() == keyId)
            {
            	return userList.get(i);
            }
    	}
    	
        return null;
    }

    public void loadPresets()
    {
    	// Cleared first so repeated loads do not stack duplicate presets.
    	presetList.clear();
        // The preset set depends on region and app id; each parameter string goes to parseString
        // as written, and each preset gets a fixed key id counting from 0 within its branch.
        if (AppConfig.isChinaRegion())
        {
            switch (AppConfig.getAppId())
            {
            // Only these two app ids get the key 0 preset; any other app id in this region starts
            // at key 1, so the list holds three or four entries.
            case APP_ID_SURVEY_INFI_SURVEY:
            case APP_ID_SURVEY_TX_INFI_SURVEY:
                {
                	{
                        tagCoordinateSystemParameter coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(0);
                        coordinateSystem.parseString("上海参数,CHINA,;CGCS2000,6378137,298.257222101;800,121.464444444444,0,500000,1,0,0,0,0,0,0,0;0,0,0,0,0,0,0,0,0,0,0;2,-3457078.337549,-500257.361928,0.00000308333333,1.0000025675,3464633.893105,500090.695262,;0,0,0,0,0,0,0,0,0,0,;0,0,0;0,2000,0,0,0,0;;");
                        presetList.add(coordinateSystem);

                        // Leaves the switch; the three presets below are added for every app id in
                        // this region.
                        break;
                	}
                }

            default:	
                {
                	break;
                }
            }
        	
        	{
                tagCoordinateSystemParameter coordinateSystem = new tagCoordinateSystemParameter();
                coordinateSystem.setKeyId(1);
                coordinateSystem.parseString("Beijing54,CHINA,;Beijing54,6378245,298.3;800,114,0,500000,1,0,0,0,0,0,0,0;0,0,0,0,0,0,0,0,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,;0,0,0;0,2000,0,0,0,0;;");
                presetList.add(coordinateSystem);

        	}
        	
        	{
                tagCoordinateSystemParameter coordinateSystem = new tagCoordinateSystemParameter();
                coordinateSystem.setKeyId(2);
                coordinateSystem.parseString("CGCS2000,CHINA,;CGCS2000,6378137,298.257222101;800,114,0,500000,1,0,0,0,0,0,0,0;0,0,0,0,0,0,0,0,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,;0,0,0;0,2000,0,0,0,0;;");
                presetList.add(coordinateSystem);

        	}

        	{
                tagCoordinateSystemParameter coordinateSystem = new tagCoordinateSystemParameter();
                coordinateSystem.setKeyId(3);
                coordinateSystem.parseString("XiAn80,CHINA,;XiAn80,6378140,298.257;800,114,0,500000,1,0,0,0,0,0,0,0;0,0,0,0,0,0,0,0,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,;0,0,0;0,2000,0,0,0,0;;");
                presetList.add(coordinateSystem);

        	}
        }
        else
        {
            switch (AppConfig.getAppId())
            {
            // This app id gets two presets, keys 0 and 1.
            case APP_ID_SURVEY_CARTOCAD:
                {
                	{
                        tagCoordinateSystemParameter coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(0);
                        coordinateSystem.parseString(StringUtils.format2("Romania Stereografic 1970&MN75(1.06),Romania,;WGS84,6378137,298.257223563;1001,0,0,500000,1,0,0,0,0,0,0,0,2;0,0,0,0,0,0,0,0,0,0,0;0,0,0,0,1,0,0,;0,0,0,0,0,0,0,0,0,0,;0,0,0;0,2000,0,0,0,0;;"));
                        presetList.add(coordinateSystem);

                	}
                	
                	{
                        tagCoordinateSystemParameter coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(1);
                        coordinateSystem.parseString(StringUtils.format2("Romania Stereografic 1970&MN75(Bucurest),Romania,;WGS84,6378137,298.257223563;1001,0,0,500000,1,0,0,0,0,0,0,0,11;0,0,0,0,0,0,0,0,0,0,0;0,0,0,0,1,0,0,;0,0,0,0,0,0,0,0,0,0,;0,0,0;0,2000,0,0,0,0;;"));
                        presetList.add(coordinateSystem);

                	}
                    
                	break;
                }

            // This app id gets five presets, keys 0 to 4.
            case APP_ID_SURVEY_ART_GEO:
                {
                	{
                        tagCoordinateSystemParameter coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(0);
                        coordinateSystem.parseString("1992,POLAND,;WGS 84,6378137,298.257223563;121,19,-5300000,500000,0.9993,0,0,0,0,0,0,0;0,0,0,0,0,0,0,0,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,;0,0,0;0,2000,0,0,0,0;;");
                        presetList.add(coordinateSystem);

                	}
                	
                	{
                        tagCoordinateSystemParameter coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(1);
                        coordinateSystem.parseString("ETRS89 CS2000/Zone 5,POLAND,;GRS80,6378137,298.257222101;121,15,0,5500000,0.999923,0,0,0,0,0,0,0;0,0,0,0,0,0,0,0,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,;0,0,0;0,2000,0,0,0,0;;");
                        presetList.add(coordinateSystem);

                	}
                	
                	{
                        tagCoordinateSystemParameter coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(2);
                        coordinateSystem.parseString("ETRS89 CS2000/Zone 6,POLAND,;GRS80,6378137,298.257222101;121,18,0,6500000,0.999923,0,0,0,0,0,0,0;0,0,0,0,0,0,0,0,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,;0,0,0;0,2000,0,0,0,0;;");
                        presetList.add(coordinateSystem);

                	}
                	
                	{
                        tagCoordinateSystemParameter coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(3);
                        coordinateSystem.parseString("ETRS89 CS2000/Zone 7,POLAND,;GRS80,6378137,298.257222101;121,21,0,7500000,0.999923,0,0,0,0,0,0,0;0,0,0,0,0,0,0,0,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,;0,0,0;0,2000,0,0,0,0;;");
                        presetList.add(coordinateSystem);

                	}
                	
                	{
                        tagCoordinateSystemParameter coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(4);
                        coordinateSystem.parseString("ETRS89 CS2000/Zone 8,POLAND,;GRS80,6378137,298.257222101;121,24,0,8500000,0.999923,0,0,0,0,0,0,0;0,0,0,0,0,0,0,0,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,;0,0,0;0,2000,0,0,0,0;;");
                        presetList.add(coordinateSystem);
                	}
                	
                	break;
                }
            default:	
                {
                	// Other app ids get presets only in the Korea region or for this one app id;
                	// otherwise the preset list stays empty and combined indexes start directly at
                	// the user entries.
                	if(AppConfig.isKoreaRegion() ||
                	   AppConfig.getAppId() == AppId.APP_ID_SURVEY_K_PAD)
                	{
                        // The geoid path is filled into each string through its %s placeholder, so
                        // it follows the current project geoid directory.
                        String geoidFilePath = ProjectManager.getInstance().getGeoidDir() + "/KNGeoid26.gri";
                        tagCoordinateSystemParameter coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(0);
                        coordinateSystem.parseString(StringUtils.format2("Bessel_125_서부,KOREA,;Bessel 1841,6377397.1550000003,299.15281285;121,125.0028903056,500000,200000,1,0,38,0,0,0,0,0;1,115.795,-474.99,-674.104,1.15998,-2.310009,-1.629987,-6.42995866,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,%s;0,0,0;0,2000,0,0,0,0;;", geoidFilePath));
                        presetList.add(coordinateSystem);

                        coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(1);
                        coordinateSystem.parseString(StringUtils.format2("Bessel_127_중부,KOREA,;Bessel 1841,6377397.1550000003,299.15281285;121,127.0028903056,500000,200000,1,0,38,0,0,0,0,0;1,115.795,-474.99,-674.104,1.15998,-2.310009,-1.629987,-6.42995866,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,%s;0,0,0;0,2000,0,0,0,0;;", geoidFilePath));
                        presetList.add(coordinateSystem);

                        coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(2);
                        coordinateSystem.parseString(StringUtils.format2("Bessel_129_동부,KOREA,;Bessel 1841,6377397.1550000003,299.15281285;121,129.0028903056,500000,200000,1,0,38,0,0,0,0,0;1,115.795,-474.99,-674.104,1.15998,-2.310009,-1.629987,-6.42995866,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,%s;0,0,0;0,2000,0,0,0,0;;", geoidFilePath));
                        presetList.add(coordinateSystem);

                        coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(3);
                        coordinateSystem.parseString(StringUtils.format2("Bessel_131_동해,KOREA,;Bessel 1841,6377397.1550000003,299.15281285;121,131.0028903056,500000,200000,1,0,38,0,0,0,0,0;1,115.795,-474.99,-674.104,1.15998,-2.310009,-1.629987,-6.42995866,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,%s;0,0,0;0,2000,0,0,0,0;;", geoidFilePath));
                        presetList.add(coordinateSystem);

                        coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(4);
                        coordinateSystem.parseString(StringUtils.format2("GRS80_125_서부,KOREA,;GRS80,6378137,298.257222101;121,125,600000,200000,1,0,38,0,0,0,0,0;0,0,0,0,0,0,0,0,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,%s;0,0,0;0,2000,0,0,0,0;;", geoidFilePath));
                        presetList.add(coordinateSystem);

                        coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(5);
                        coordinateSystem.parseString(StringUtils.format2("GRS80_127_중부,KOREA,;GRS80,6378137,298.257222101;121,127,600000,200000,1,0,38,0,0,0,0,0;0,0,0,0,0,0,0,0,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,%s;0,0,0;0,2000,0,0,0,0;;", geoidFilePath));
                        presetList.add(coordinateSystem);

                        coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(6);
                        coordinateSystem.parseString(StringUtils.format2("GRS80_129_동부,KOREA,;GRS80,6378137,298.257222101;121,129,600000,200000,1,0,38,0,0,0,0,0;0,0,0,0,0,0,0,0,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,%s;0,0,0;0,2000,0,0,0,0;;", geoidFilePath));
                        presetList.add(coordinateSystem);

                        coordinateSystem = new tagCoordinateSystemParameter();
                        coordinateSystem.setKeyId(7);
                        coordinateSystem.parseString(StringUtils.format2("GRS80_131_동해,KOREA,;GRS80,6378137,298.257222101;121,131,600000,200000,1,0,38,0,0,0,0,0;0,0,0,0,0,0,0,0,0,0,0;0,0,0,0,0,0,0,;0,0,0,0,0,0,0,0,0,0,%s;0,0,0;0,2000,0,0,0,0;;", geoidFilePath));
                        presetList.add(coordinateSystem);
                	}
                	
                	break;
                }
            }
        }
    }
    
    public void loadUserList()
    {
        // preset systems first
    	loadPresets();
    	
    	// Presets are rebuilt before the user list is cleared and refilled, so each add below
    	// returns combined indexes that already count them. A file that is missing or cannot be
    	// opened leaves the user list empty.
    	userList.clear();

        String fileName = ProjectManager.getInstance().getConfigDir() + "/CoordinateSystemList.cfg";

        TextFileReader fileOperator = new TextFileReader();
        if (fileOperator.open(fileName))
        {
            // Detected once per file with UTF-8 as fallback, so every line is decoded with the
            // same charset.
            String strCharset = fileOperator.detectCharset("UTF-8");
            
        	// Reused for every line; readLine returns the byte count, and only that many bytes are
        	// decoded.
        	byte[] bBuffer = new byte[4096];
        	
        	while(true)
        	{
        		int length = fileOperator.readLine( bBuffer );
            	if( length < 0 )
            	{
            		break;
            	}
            	
            	String   strCode = "";
        		try {
        			strCode = new String(Arrays.copyOf(bBuffer, length), strCharset);
        		}
        		catch (UnsupportedEncodingException  ex) {
        			ex.printStackTrace();
        			// An unsupported charset name skips the line rather than stopping the load.
        			continue;
        		}

            	// Blank lines are skipped before parsing.
            	if( strCode.isEmpty() )
            	{
            		continue;
            	}
            	
        		tagCoordinateSystemParameter newCoordinate = new tagCoordinateSystemParameter();
                // Lines that fail to parse are dropped without notice; accepted ones go through
                // add, so duplicates in the file are merged and grid paths relocated the same way.
                if (newCoordinate.parseString(strCode))
                {
                	CoordSystemConfig.copyKrovakGridFiles(newCoordinate);
                	this.add(newCoordinate);
                }
            }

            fileOperator.close();
        }
    }
    
    public void removeUserParameter(int index)
    {
        // Preset indexes and out-of-range indexes are ignored. After a removal every user entry is
        // renumbered to 256 plus its new position, e.g. ids 256, 257, 258 with the middle removed
        // become 256, 257, so an id held elsewhere may now point at a different entry.
        if (index >= presetList.size() && index < size())
        {
        	userList.remove(index - presetList.size());
        	
        	for(int i=0; i<userList.size(); i++)
        	{
            	userList.get(i).setKeyId(i + 256);
        	}
        }
    }
    
    public void setUserParameter(int index, tagCoordinateSystemParameter coordinateSystem)
    {
        if (index >= presetList.size() && index < size())
        {
        	// The new entry takes over the replaced entry's key id so lookups by id keep finding
        	// this slot; unlike add, no path relocation or duplicate check is done.
        	coordinateSystem.setKeyId(userList.get(index - presetList.size()).getKeyId());
        	userList.set(index - presetList.size(), coordinateSystem);
        }
    }
    
    public int size()
    {
        // Upper bound for combined indexes, used by the range checks in getParameter and the
        // user-entry methods.
        return presetList.size() + userList.size();
    }
    
    public void saveUserList()
    {
        // Only user entries are written, one serialized line each ending in CRLF, which
        // loadUserList reads back line by line; presets are rebuilt from code on load.
        String fileName = ProjectManager.getInstance().getConfigDir() + "/CoordinateSystemList.cfg";

        TextFileWriter fileOperator = new TextFileWriter(fileName);
        if (fileOperator.exists())
        {
        	// Deleting first means no line from the previous file survives alongside the new list.
        	fileOperator.delete();
        }

        if (fileOperator.open())
        {
        	for(int i=0; i<userList.size(); i++)
        	{
        		fileOperator.write(StringUtils.format2("%s\r\n", userList.get(i).toString()));
        	}

        	fileOperator.close();
        }
    }

    public void remove(int index) {
        // Same rules as removeUserParameter: a combined index, with preset and out-of-range
        // indexes ignored.
        removeUserParameter(index);
    }
}
