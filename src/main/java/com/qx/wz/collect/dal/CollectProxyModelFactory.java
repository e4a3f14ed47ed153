/*
 * Builds a CollectProxyModel for one of five type codes, pairing each code with its collector
 * class and an on/off switch. When no switch is given, the matching CollectConfig switch is used,
 * so the proxy follows the global configuration. The type code is also stored in the proxy and
 * passed to its listener callbacks. Unknown codes yield null.
 */
package com.qx.wz.collect.dal;

import android.content.Context;

import com.qx.wz.collect.CollectConfig;
import com.qx.wz.collect.observable.ObservableField;

public class CollectProxyModelFactory {

    public final static int MODEL_ASSIT  = 1001;
    public final static int MODEL_BT    =  1002;
    public final static int MODEL_CELL   =  1003;
    public final static int MODEL_GLP   =  1004;
    public final static int MODEL_WIFI   =  1005;
    public static CollectProxyModel build(Context context,int type){
        // Passing null selects the default CollectConfig switch for the type.
        return build(context,type,null);
    }

    public static CollectProxyModel build(Context context,int type, ObservableField<Boolean> listener){
        CollectProxyModel collectProxyModel = null;
        switch (type){
            case MODEL_ASSIT:
                collectProxyModel = new CollectProxyModel(listener == null? CollectConfig.MODEL_ASSIST_SWICH:listener,new AssistModel(context),type);
                break;
            case MODEL_BT:
                collectProxyModel = new CollectProxyModel(listener == null? CollectConfig.MODEL_BT_SWICH:listener,new BluetoothModel(context),type);
                break;
            case MODEL_CELL:
                collectProxyModel = new CollectProxyModel(listener == null? CollectConfig.MODEL_CELL_SWICH: listener,new CellModel(context),type);
                break;
            case MODEL_GLP:
                collectProxyModel = new CollectProxyModel(listener == null? CollectConfig.MODEL_GLP_LOCATION_SWICH: listener,new GlpModel(context),type);
                break;
            case MODEL_WIFI:
                collectProxyModel = new CollectProxyModel(listener == null? CollectConfig.MODEL_WIFI_SWICH: listener,new WifiModel(context),type);
                break;
            // Any other code leaves the result null, so callers must check it.
            default:break;
        }
        return collectProxyModel;
    }
}
