/*
 * Keeps one shared list of electric survey functions under a single index: built-in entries first,
 * then custom ones. getInstance creates the object on first use and at once loads built-ins plus
 * the custom entries stored in ConfigElectricFunctionLibrary.ini in the project config folder, and
 * saveToFile writes the custom entries back under the same keys. Each custom entry's surveyType is
 * kept equal to the custom base code plus its list position, and adding, loading and removing all
 * keep that numbering.
 */
package com.melvilor.survey.electric;

import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;
import com.melvilor.base.AppUtils;

import java.util.ArrayList;

public class ElectricFunctionLibrary
{   
    private static ElectricFunctionLibrary instance = null;     
        
    public static ElectricFunctionLibrary getInstance()
    {
        if (null == instance)
        {
            instance = new ElectricFunctionLibrary();
            instance.loadFromFile();
        }
        
        return instance;
    }
    
    // library data
    private PropertyFile                        iniFile = new PropertyFile();

    /**
     * Built-ins take indexes 0 to size - 1 and customs follow, so every combined index of a custom
     * entry is offset by builtinFunctions.size().
     */
    protected ArrayList<ElectricSurveyItem> builtinFunctions = new ArrayList<ElectricSurveyItem>();
    protected ArrayList<ElectricSurveyItem> customFunctions = new ArrayList<ElectricSurveyItem>();

    
    
    // Add custom function
    public int addCustomFunction(ElectricSurveyItem itemSurvey)
    {
        for (int nIndex = 0; nIndex < customFunctions.size(); ++nIndex)
        {
            // Duplicates are found by a case-insensitive md5Hash compare; the existing entry's
            // combined index is returned and nothing is added or renumbered.
            if (itemSurvey.md5Hash().equalsIgnoreCase(customFunctions.get(nIndex).md5Hash()))
            {
                return builtinFunctions.size() + nIndex; //already found
            }
        }

        //add
        itemSurvey.surveyType = ElectricSurveyType.fromCode(ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode() + customFunctions.size());
        customFunctions.add(itemSurvey);
        
        return builtinFunctions.size() + customFunctions.size() - 1;
    }

    public ElectricSurveyItem getFunction(int index)
    {
        if (index >= 0 && index < builtinFunctions.size())
        {
            return builtinFunctions.get(index);
        }
        else if (index >= builtinFunctions.size() && index < getFunctionCount())
        {
            return customFunctions.get(index -  builtinFunctions.size());
        }
        
        return null;
    }
    
    public ElectricSurveyItem getCustomFunction(int index)
    {
        if (index >= 0 && index < customFunctions.size())
        {
            return customFunctions.get(index);
        }
        
        return null;
    }
    
    public boolean addFromString(String strValue)
    {
        ElectricSurveyItem itemSurvey = new ElectricSurveyItem();
        
        if (!itemSurvey.setFromHex(strValue))
        {
            return false;
        }
        
        addCustomFunction(itemSurvey);
        
        return true;
    }
    
    public void loadBuiltins()
    {       
        builtinFunctions.clear();

        {
            ElectricSurveyItem itemSurvey = new ElectricSurveyItem();
            // Index 0 always holds a SURVEY_TYPE_NULL entry, so the built-in count is 1, or 3 when
            // the next two are enabled.
            itemSurvey.surveyType = ElectricSurveyType.SURVEY_TYPE_NULL;
            builtinFunctions.add(itemSurvey);
        }

        // DH and SW are added only when all functions are enabled, or when electric work is
        // enabled in the app config and the app is authorized.
        if (AppUtils.isAllFunctionsEnabled() || 
        		(AppUtils.getAppConfig().isElectricEnabled() && AppUtils.isAuthorized()))
        {
            {
                ElectricSurveyItem itemSurvey = new ElectricSurveyItem();
                itemSurvey.surveyType = ElectricSurveyType.SURVEY_TYPE_DH;
                builtinFunctions.add(itemSurvey);
            }
            
            {
                ElectricSurveyItem itemSurvey = new ElectricSurveyItem();
                itemSurvey.surveyType = ElectricSurveyType.SURVEY_TYPE_SW;
                builtinFunctions.add(itemSurvey);
            }        
        }
    }
            
    public boolean loadFromFile()
    {
        loadBuiltins();
        // Both lists are reset before the file is read, so a missing or unreadable file returns
        // false with built-ins only and no customs.
        customFunctions.clear();
        
        String filename = ProjectManager.getInstance().getConfigDir() + "/ConfigElectricFunctionLibrary.ini";

        if (!iniFile.load(filename))
        {
            return false;
        }
        
        //Load Electric functions
        String strHeadVersion             = iniFile.getString("[Version]");
        int    numElectricFunctions       = iniFile.getInt("[ElectricFunctionCount]");
        
        for (int nFunction = 0; nFunction < numElectricFunctions; ++nFunction)
        {
            ElectricSurveyItem itemSurvey = new ElectricSurveyItem();
            // addCustomFunction replaces this type from the list position, so entries that fail
            // setFromHex or duplicate an earlier one leave no gap in the numbering.
            itemSurvey.surveyType = ElectricSurveyType.fromCode(ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode() + nFunction);
            
            // Keys are 1-based: entry 0 is read from "[ElectricFunctionCustom1]".
            String strValue = iniFile.getString(TextFormat.format2("[ElectricFunctionCustom%d]", nFunction + 1));
            
            if (itemSurvey.setFromHex(strValue))
            {
                addCustomFunction(itemSurvey);
            }
        }

        return true;
    }
    
    public void removeCustomFunction(int index)
    {
        // Only custom indexes are removed; built-in and out-of-range indexes do nothing. Later
        // customs shift down and are renumbered, e.g. removing the first of three gives the other
        // two base + 0 and base + 1.
        if (index >= builtinFunctions.size() && index < getFunctionCount())
        {
            customFunctions.remove(index - builtinFunctions.size());
            
            for (int nIndex = 0; nIndex < customFunctions.size(); ++nIndex)
            {
                customFunctions.get(nIndex).surveyType = ElectricSurveyType.fromCode(ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode() + nIndex);
            }
        }
    }
    
    public void saveToFile()
    {
        String filename = ProjectManager.getInstance().getConfigDir() + "/ConfigElectricFunctionLibrary.ini";
        
        iniFile.putString("[Version]", "V1.0.0");
        iniFile.putInt("[ElectricFunctionCount]", customFunctions.size());
        
        for (int nFunction = 0; nFunction < customFunctions.size(); ++nFunction)
        {
            ElectricSurveyItem itemSurvey = customFunctions.get(nFunction);
            
            // Each entry is stored as its toString text, which loadFromFile hands back to
            // setFromHex.
            iniFile.putString(TextFormat.format2("[ElectricFunctionCustom%d]", nFunction + 1), itemSurvey.toString());
        }
        
        iniFile.save(filename);
    }

    public int getFunctionCount()
    {
        return customFunctions.size() + builtinFunctions.size();
    }
}
