/*
 * Reads the manifest meta-data afresh on every call and turns an entry into a number or an on/off
 * switch. The shared instance keeps no state, and MainApplication uses metaData to seed Params.
 */
package game.happy.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Labels from the manifest's meta-data, read when asked. */
public class LabelUtil {

    private static LabelUtil labelUtil;

    public static synchronized LabelUtil getInstance() {
        if (labelUtil == null) {
            labelUtil = new LabelUtil();
        }
        return labelUtil;
    }

    static Bundle metaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing package and absent meta-data both give an empty Bundle, so every lookup
            // falls back to its default.
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /** The label's number (seconds), or def where it is not set. */
    public int labelValue(Context context, String key, int def) {
        Object value = metaData(context).get(key);
        // Only a stored Number counts: a string such as "30" gives def, and 2.5 is cut to 2.
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    /** Whether the switch is on (true or 1); off where it is not set. */
    public boolean labelValue(Context context, String key) {
        // String.valueOf turns a missing key into "null", which reads as off. An Integer 1 or
        // Boolean true is on, while 2 or "yes" is off.
        String value = String.valueOf(metaData(context).get(key));
        return "true".equals(value) || "1".equals(value);
    }
}
