/*
 * Builds the radio frequency command. SET sends the key, a comma and a pipe-separated frequency
 * list taken from a preset string or an array, GET sends the key alone, and a static helper builds
 * arrays from the defaults.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 电台频率
 */
public class RadioFrequency extends CMD{

    /**
     * getRadioFrequencyArray returns this array itself for type > 0, so a caller that writes to it
     * changes later results.
     */
    private static double[] DefaultFrequencyArray = {441.000, 442.000, 443.000, 444.000, 445.000, 446.000, 447.000, 443.100};

    public static final String PROT = "RADIO.FREQUENCY";
    private double[] frequencyArray;
    private String frequencyString;

    public RadioFrequency(CMDTYPE type) {
        this.cmdType = type;
    }

    public RadioFrequency(CMDTYPE cmdType, double[] frequencyArray) {
        this.cmdType = cmdType;
        this.frequencyArray = frequencyArray;
    }

    public RadioFrequency(CMDTYPE cmdType, String frequencyStr) {
        this.cmdType = cmdType;
        this.frequencyString = frequencyStr;
    }

    private String getFrequencyStr() {
        // A string given to the constructor takes priority over the array and is sent unchanged.
        if (frequencyString != null) {
            return frequencyString;
        }

        // A null or empty array gives an empty list, so SET sends the key and a bare comma.
        if (frequencyArray == null || frequencyArray.length == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (double frequency : frequencyArray) {
            builder.append(frequency).append("|");
        }
        String frequencyStr = builder.toString();

        // Drops the trailing separator: {441.0, 442.5} builds 441.0|442.5| and returns
        // 441.0|442.5.
        return frequencyStr.substring(0, frequencyStr.length() - 1);
    }

    /**
     * 获取默认频率的函数
     * @param type 获取类型，0表示以freq为首、后接7个默认频率的8个频率点，>0则代表获取默认的频率，<0则返回null
     * @param freq 当前想要设置的频率
     * @return 频率数组，type<0时为null
     */
    public static double[] getRadioFrequencyArray(int type, double freq) {
        if (type > 0) {
            return DefaultFrequencyArray;
        } else if (type == 0) {
            double[] array = new double[8];
            array[0] = freq;
            // Copies only the first seven defaults, so freq 450.0 gives {450.0, 441.0, 442.0, ...,
            // 447.0} and 443.1 is left out.
            System.arraycopy(DefaultFrequencyArray, 0, array, 1, 7);
            return array;
        }
        return null;
    }

    @Override
    public String getCmdStr() {
        String s = "";
        if (cmdType == CMDTYPE.SET){
            StringBuilder builder = new StringBuilder();
            builder.append(getType());
            builder.append(PROT).append(",");
            builder.append(getFrequencyStr());
            s = builder.toString();
        } else if (cmdType == CMDTYPE.GET){
            s = getType() + PROT;
        }
        return s;
    }
}
