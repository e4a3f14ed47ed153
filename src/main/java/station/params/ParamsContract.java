/*
 * Holds the provider URI, while BaseColumns supplies the _ID column name that ParamStore uses.
 */
package station.params;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ParamsContract implements BaseColumns {
    public static final Uri contentUri = Uri
            .parse("content://com.southgnss.bradeLioServer/Parmas");
}
