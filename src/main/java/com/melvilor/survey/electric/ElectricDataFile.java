/*
 * Describes one electric data file by name, path, type and value range, serialized as a
 * comma-separated line with commas in text escaped as //;//. The path may be relative to the
 * project's electric directory, and the file's MD5 hash is computed on first request and cached
 * until clearMd5 is called.
 */
package com.melvilor.survey.electric;

import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class ElectricDataFile 
{
    /**
     * Not part of the text line, so parseFrom and copyFrom leave it unchanged.
     */
    public int index = -1;
    public String name = "";
    public String filePath = ""; // 文件路径
    public int type = 0; // 类型
    public double minValue = 0.0;
    public double maxValue = 0.0;

    private String fileMd5 = "";

    public String getFullPath()
    {
        String fullPath = filePath;
        // A leading '@' marks a path relative to the project electric directory, so "@a.dat"
        // becomes that directory string followed by "a.dat"; paths of four characters or fewer are
        // used as given.
        if (filePath.length() > 4 && filePath.charAt(0) == '@')
        {
            fullPath = ProjectManager.getInstance().getElectricDir() + filePath.substring(1);
        }
        return fullPath;
    }

    public String getFileMd5()
    {
        // An empty string means not yet computed; once set, the result is returned without reading
        // the file again.
        if (fileMd5.length() <= 0)
        {
            MessageDigest digest = null;
            FileInputStream fileInputStream = null;
            byte[] buffer = new byte[1024];
            int len;

            try
            {
                digest = MessageDigest.getInstance("MD5");
                fileInputStream = new FileInputStream(this.getFullPath());
                // Reads in 1024-byte chunks so the file is hashed without being loaded whole.
                while ((len = fileInputStream.read(buffer, 0, 1024)) != -1)
                {
                    digest.update(buffer, 0, len);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (null != fileInputStream)
                {
                    try
                    {
                        fileInputStream.close();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            if (null != digest)
            {
                // Signum 1 reads the digest as unsigned so the hex has no minus sign, but leading
                // zero digits are dropped, hence the padding to 32 characters below.
                BigInteger bigInt = new BigInteger(1, digest.digest());
                fileMd5 = bigInt.toString(16);
            }

            while (fileMd5.length() < 32)
            {
                fileMd5 = "0" + fileMd5;
            }
        }

        return fileMd5;
    }

    public void parseFrom(String strText)
    {
        if (null == strText || strText.isEmpty())
        {
            return;
        }

        DelimitedRecord dataLine = new DelimitedRecord();
        // Fields follow the toString order: name, path, type, minimum, maximum.
        dataLine.split(strText, ",");

        this.name = dataLine.getString(0).replace("//;//", ",");
        this.filePath = dataLine.getString(1).replace("//;//", ",");
        this.type = dataLine.getInt(2);
        this.minValue = dataLine.getDouble(3);
        this.maxValue = dataLine.getDouble(4);
    }

    public void clearMd5()
    {
        this.fileMd5 = "";
    }

    /**
     * Copies the serialized fields only; index and the cached hash keep their current values.
     */
    public void copyFrom(ElectricDataFile newValue)
    {
        this.name = newValue.name;
        this.filePath = newValue.filePath;
        this.type = newValue.type;
        this.minValue = newValue.minValue;
        this.maxValue = newValue.maxValue;
    }

    @Override
    public String toString()
    {
        // Commas in name and path are escaped as //;// so the line splits back into the five
        // fields parseFrom reads.
        return StringUtils.format2("%s,%s,%d,%.4f,%.4f", this.name.replace(",", "//;//"), this.filePath.replace(",", "//;//"), this.type,
                this.minValue, this.maxValue);
    }
}
