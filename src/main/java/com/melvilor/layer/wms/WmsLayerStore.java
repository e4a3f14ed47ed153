/*
 * Keeps an ordered list of WmsLayerEntry records and persists it as one binary file. The file is a
 * 128-byte header followed by each entry's toBytes output behind a four-byte length prefix.
 * getInstance creates a shared store on first call and loads it from the default config path.
 * loadFile and saveFile work on any path, and mergeFrom adds entries from outside data. Changes
 * made through addLayer or removeLayer stay in memory until saveDefault or saveFile runs;
 * mergeFrom saves on its own.
 */
package com.melvilor.layer.wms;

import android.annotation.SuppressLint;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.util.ArrayList;

public class WmsLayerStore
{
    private static WmsLayerStore instance = null;

    @SuppressLint("UseSparseArrays")
    public static WmsLayerStore getInstance()
    {
        if (instance == null)
        {
            instance = new WmsLayerStore();
            instance.loadDefault();
        }

        return instance;
    }


    //////////////////////////////////////////////////////////////////////////////////
    private ArrayList<WmsLayerEntry>         layers = new ArrayList<>();

    public WmsLayerEntry getLayer(int iIndex)
    {
        // Out-of-range indexes return null instead of throwing.
        if (iIndex < 0 || iIndex >= layers.size())
        {
            return null;
        }

        return layers.get(iIndex);
    }

    public void addLayer(WmsLayerEntry layer)
    {
        layers.add(layer);
    }

    public void removeLayer(int iIndex)
    {
        // Unlike getLayer there is no range check, so a bad index throws IndexOutOfBoundsException
        // from ArrayList.remove.
        layers.remove(iIndex);
    }

    public int size()
    {
        return layers.size();
    }

    /**
     * The text is written to a cache file named by its MD5 hex, then read back through loadFile
     * into a separate store, so it must follow the binary layout saveFile writes. An incoming
     * entry is skipped when an existing one has the same name and the same URL. Each entry added
     * triggers its own saveDefault, so N new entries rewrite the default file N times.
     */
    public void mergeFrom(String strWmsXmlData)
    {
        String strTmpFileName =
                StringUtils.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), StringUtils.md5Hex(strWmsXmlData));
        SafeFileWriter tmpFile = new SafeFileWriter(strTmpFileName);

        if (tmpFile.exists())
        {
            tmpFile.deleteFile();
        }

        if (tmpFile.openForWrite())
        {
            tmpFile.writeString(strWmsXmlData);

            tmpFile.commit();
        }

        WmsLayerStore layer_putin = new WmsLayerStore();

        layer_putin.loadFile(strTmpFileName);

        for (int j = 0; j < layer_putin.size(); ++j)
        {
            boolean bFind = false;

            for (int i = 0; i < layers.size(); ++i)
            {
                if (layers.get(i).name.equals(layer_putin.getLayer(j).name) &&
                        layers.get(i).url.equals(layer_putin.getLayer(j).url))
                {
                    bFind = true;

                    break;
                }
            }

            if (!bFind)
            {
                layers.add(layer_putin.getLayer(j));

                saveDefault();
            }
        }
    }

    public boolean loadDefault()
    {
        return loadFile(ProjectManager.getInstance().getConfigDir() + "/ConfigWmsServer.wib");
    }

    public boolean loadFile(String strFileName)
    {
        // The list is cleared before any check, so a missing, unreadable or too short file leaves
        // the store empty and returns false.
        layers.clear();

        SafeFileWriter file = new SafeFileWriter(strFileName);

        if (!file.exists())
        {
            return false;
        }

        if (!file.openForRead())
        {
            return false;
        }

        byte[] data_buffer = new byte[4096];

        ByteBufferReader buffer_reader = new ByteBufferReader();

        int iReadSize = file.read(data_buffer);
        if (iReadSize > 0)
        {
            buffer_reader.append(data_buffer , iReadSize);
        }

        // Only the first read, at most 4096 bytes, is checked; it must cover the 128-byte header
        // plus one length prefix. The header contents are skipped without being checked.
        if (buffer_reader.available() < 128 + 4)
        {
            file.commit();

            return false;
        }

        //skip 128 byte header
        byte[] head = new byte[128];
        buffer_reader.readBytes(head , 128);

        while (true)
        {
            if (buffer_reader.available() < 4)
            {
                break;
            }

            buffer_reader.readBytes(head, 4);

            int iDataLength = ByteUtils.readIntBE(head  , 0);

            // Keeps reading chunks until the whole record is buffered. At end of file a truncated
            // record stops the outer loop, keeping the entries parsed so far.
            while (buffer_reader.available() < iDataLength)
            {
                iReadSize = file.read(data_buffer);

                if (iReadSize <= 0)
                {
                    break;
                }

                buffer_reader.append(data_buffer , iReadSize);
            }

            if (buffer_reader.available() < iDataLength)
            {
                break;
            }

            byte[] data = new byte[iDataLength];

            if (buffer_reader.readBytes(data, iDataLength) < iDataLength)
            {
                break;
            }

            WmsLayerEntry layer = new WmsLayerEntry();
            layer.fromBytes(data);
            layers.add(layer);

            //refill buffer
            if (buffer_reader.available() < 1024)
            {
                // Tops up with one more chunk when under 1024 bytes remain; the inner loop above
                // covers any record still longer than what is buffered.
                iReadSize = file.read(data_buffer);
                if (iReadSize > 0)
                {
                    buffer_reader.append(data_buffer, iReadSize);
                }
            }
        }

        file.commit();

        // Returns true only if at least one entry was read.
        if (layers.size() <= 0)
        {
            return false;
        }

        return true;
    }

    public void saveDefault()
    {
        saveFile(ProjectManager.getInstance().getConfigDir() + "/ConfigWmsServer.wib");
    }

    public void saveFile(String strFileName)
    {
        // The target is deleted before anything else, so an empty store leaves no file at all and
        // a later loadFile returns false.
        File file = new File(strFileName);
        if (file.exists())
        {
            file.delete();
        }

        if (layers.size() <= 0)
        {
            return;
        }

        // Contents go to a .temp path, and saveAs is then given the final name.
        SafeFileWriter newFile = new SafeFileWriter(strFileName + ".temp");

        if (!newFile.openForWrite())
        {
            return;
        }

        //save head
        byte[] head = new byte[128];

        //file type tag
        byte[] content_type = "WmsMapConfig".getBytes();
        // The tag and its MD5 text land at offsets 0 and 16 of the zeroed header. The tag's 12
        // ASCII bytes fit below 16, and the digest text must fit in the 112 bytes after offset 16
        // or arraycopy throws.
        byte[] fileName_md5_byte = StringUtils.md5HexPadded("WmsMapConfig").getBytes();

        System.arraycopy(content_type, 0, head, 0, content_type.length);
        System.arraycopy(fileName_md5_byte, 0, head, 16, fileName_md5_byte.length);

        newFile.writeBytes(head, head.length);

        for (int i = 0; i < size(); ++i)
        {
            byte[] map_xml_byte = layers.get(i).toBytes();

            // The header array is reused as scratch: only its first four bytes, the entry length,
            // are written ahead of each record, matching the prefix loadFile reads.
            ByteUtils.writeIntBE(map_xml_byte.length, head , 0);
            newFile.writeBytes(head, 4);

            newFile.writeBytes(map_xml_byte, map_xml_byte.length);
        }

        newFile.saveAs(strFileName);
    }

}
