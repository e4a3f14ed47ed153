/*
 * Plain mutable pair of a key string and a value string, both starting empty.
 */
package com.melvilor.layer.wms;

public class WmsKeyValue {
    public String key = "";
    public String value = "";



    public WmsKeyValue()
    {
    }


}
