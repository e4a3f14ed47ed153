package com.melvilor.base.custom;

import java.io.File;

/**
 * One entry of the file and folder pickers: a file or folder (name, path, modified time), or a
 * shortcut to a storage root ("goRoot", "goSDRoot", "goOTGRoot", "goUSBRoot", "goProgram",
 * "goProject", "goParent", "gotoKeyN") identified by its key and type.
 */
public class FileItem
{
    public String key = "";
    public int type = -1;
    public String name = "";
    public String path = "";
    public long modifiedTime = 0;
    public long modified = 0;
    /** Download entries: the local folder the file goes to, and its size in bytes. */
    public String savePath = "";
    public long size = 0;

    public FileItem()
    {
    }

    public FileItem(String key, int type, String path)
    {
        this.key = key;
        this.type = type;
        this.path = path;
        this.name = path == null ? "" : new File(path).getName();
    }
}
