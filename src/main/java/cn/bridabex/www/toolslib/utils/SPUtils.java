/*
 * Stores and reads strings in one private SharedPreferences file named tools_sp.
 */
package cn.bridabex.www.toolslib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static final String SP_NAME = "tools_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void writeStringInfo(Context context, String key, String value) {
        // apply writes to disk in the background; reads see the new value at once.
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 未存储时返回 ""
     */
    public static String readStringInfo(Context context, String key) {
        // An explicitly stored empty string cannot be told apart from a missing key.
        return getSp(context).getString(key, "");
    }
}
