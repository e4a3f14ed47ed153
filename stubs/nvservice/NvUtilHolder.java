// Part of the controller's NV service glue (see NvManager): the one NvUtil instance.
package nvservice;

import com.prirara.visualcalculate.nv.NvUtil;

public class NvUtilHolder {
    public static final NvUtil instance = new NvUtil();
}
