/*
 * Keeps an in-memory list of MeasureRecord entries that is read from and written to
 * CalibrationModelList.cfg in the project configuration directory. getInstance builds the single
 * instance on first use and fills it from disk; callers then change the list through addModel and
 * removeModel and must call saveModels to make the changes last. Entries are keyed by timeCode:
 * addModel rejects a repeated timeCode, and loadModels skips lines whose parsed timeCode is empty.
 * Index-based accessors do nothing, or return null, for an index outside 0..count-1.
 */
package com.melvilor.setting.correct;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.MeasureRecord;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class CalibrationModelManager 
{
	private static CalibrationModelManager instance = null;
    private ArrayList<MeasureRecord> models = new ArrayList<MeasureRecord>();
    
    public static CalibrationModelManager getInstance()
    {
        // The instance is created and loaded from disk only on the first call, so later changes to
        // the file are seen only if loadModels is called again.
        if (null == instance)
        {
             instance = new CalibrationModelManager();
                        
            instance.loadModels();
        }
        
        return instance;
    }
    
    public boolean addModel(MeasureRecord model)
    {
        // Linear scan over the current list; a model whose timeCode equals an existing one is
        // rejected and the list is left unchanged.
        for (int i=0; i<this.getModelCount(); ++i)
        {
            if (model.timeCode.equals(this.getModel(i).timeCode))
            {
                return false;
            }
        }
        
        models.add(model);
        
        return true;
    }
    
    public MeasureRecord getModel(int index)
    {
        if (0 <= index && index < getModelCount())
        {
            return models.get(index);
        }
        else
        {
            return null;
        }
    }
    
    
    public void loadModels()
    {
        // Clearing first makes a reload replace the list rather than append to it; if the file
        // cannot be opened the list stays empty.
        this.models.clear();
        
        String fileName = ProjectManager.getInstance().getConfigDir() + "/" + "CalibrationModelList.cfg" ;
        
        ByteBufferReader  fileReader = new ByteBufferReader();
        
        if (fileReader.open(fileName))
        {  
            // The charset is detected once for the whole file, with UTF-8 passed as the default,
            // and is then used to decode every line.
            String strCharSet = fileReader.detectCharset("UTF-8");
                  
            byte[] szLine = new byte[4096];
            
            int nLength = fileReader.readLine(szLine);
            // Each line goes into the same 4096-byte buffer and only its first nLength bytes are
            // decoded; a negative length from readLine ends the loop.
            while (0 <= nLength)
            {
                String line;
                
                try {
                    line = new String(Arrays.copyOf(szLine, nLength), strCharSet);
                } catch (UnsupportedEncodingException e) {                    
                    
                    e.printStackTrace();  
                    
                    // The next line must be read before continue, otherwise the loop would test
                    // the same length again and never advance.
                    nLength = fileReader.readLine(szLine);
                    continue;
                }
                
                if (!line.isEmpty())
                {
                    MeasureRecord measureRecord = new MeasureRecord();
                    
                    measureRecord.parse(line);
                    
                    // Records whose parsed timeCode is empty are dropped; unlike addModel, loading
                    // does not reject repeated timeCodes.
                    if (!measureRecord.timeCode.isEmpty())
                    {
                        this.models.add(measureRecord);
                    }                   
                }
                
                nLength = fileReader.readLine(szLine);
            }
        } 
    }
    
    public void removeModel(int index)
    {
        if (0 <= index && index < getModelCount())
        {
            models.remove(index);            
        }
    }
    
    public void saveModels()
    {
        String fileName = ProjectManager.getInstance().getConfigDir() + "/" + "CalibrationModelList.cfg" ;
        
        SafeFileWriter safeFileWriter = new SafeFileWriter(fileName);
        
        // Any existing file is deleted before opening so the written lines replace the old content
        // instead of adding to it.
        if (safeFileWriter.exists())
        {
            safeFileWriter.deleteFile();
        }
        
        if (safeFileWriter.openForWrite())
        {
            for (int i=0; i<this.models.size(); ++i)
            {
                final String line = models.get(i).toString();
                
                // Each record is written as its toString text followed by CRLF, one record per
                // line, in list order.
                safeFileWriter.writeString(TextFormat.format2("%s\r\n", line));
            }
        }
        else
        {
            return ;
        }
        
        // commit is reached only when openForWrite succeeded; a failed open returns without
        // writing anything.
        safeFileWriter.commit();
    }
    
    public int getModelCount()
    {
        return  models.size();
    }
}
