/*
 * Caches channel lists as JSON strings in shared preferences, under one key for the user's
 * channels and one for all channels. A separate key holds the last-change time, which decides
 * whether the cache is stale. Writes serialize each element separately and join them into a JSON
 * array. Reads parse the array back and return null when the stored string is empty or parsing
 * fails. Both write methods use the same keys, so ChannelDatum and ChannelBean lists overwrite
 * each other.
 */
package com.norvinor.zqty.helper;

import android.text.TextUtils;

import cn.bridabex.www.toolslib.utils.GsonUtils;
import cn.bridabex.www.toolslib.utils.Logger;
import cn.bridabex.www.toolslib.utils.SPUtils;

import com.norvinor.zqty.app.MyApp;
import com.norvinor.zqty.model.ChannelDatum;
import com.calrolix.channel.ChannelBean;

import java.util.List;

/**
 * 频道缓存帮助类
 */
public class CacheDatumHelper {
    /**
     * These keys are shared by both write methods and all readers, so renaming one leaves data
     * already stored under the old key unread.
     */
    private static final String key_lastTime = "lastTimeChangeChannel";
    private static final String key_userChannel = "cacheUserChannel";
    private static final String key_sysChannel = "cacheSysChannel";

    /**
     * 写入频道修改时间
     *
     * @param lastUpTime 修改时间
     */
    public static void writeCacheChannelDatumTime(String lastUpTime) {
        SPUtils.writeStringInfo(MyApp.getApp(), key_lastTime, lastUpTime);
    }

    /**
     * 写入频道缓存。
     *
     * @param userDatums 用户频道信息
     * @param sysDatums  所有频道信息
     */
    public static void writeCacheChannelDatum(List<ChannelDatum> userDatums, List<ChannelDatum> sysDatums) {
        // Both lists are serialized before either is stored, so a null list throws here and
        // nothing is written.
        String writeUserChannel = toJsonArray(userDatums);
        String writeSysChannel = toJsonArray(sysDatums);
        SPUtils.writeStringInfo(MyApp.getApp(), key_userChannel, writeUserChannel);
        SPUtils.writeStringInfo(MyApp.getApp(), key_sysChannel, writeSysChannel);
    }

    public static void writeCacheChannelDatumss(List<ChannelBean> userDatums, List<ChannelBean> sysDatums) {
        String writeUserChannel = toJsonArray(userDatums);
        String writeSysChannel = toJsonArray(sysDatums);
        SPUtils.writeStringInfo(MyApp.getApp(), key_userChannel, writeUserChannel);
        SPUtils.writeStringInfo(MyApp.getApp(), key_sysChannel, writeSysChannel);
    }

    /**
     * Builds the array by hand from per-element JSON, and an empty list gives "[]". Example: with
     * elements A and B, a comma follows A because 0+1 is below size 2, but none follows B because
     * 1+1 is not, which yields [A,B].
     */
    private static <T> String toJsonArray(List<T> list) {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int so = 0; so < list.size(); so++) {
            sb.append(GsonUtils.toJSON(list.get(so)));
            if (so + 1 < list.size())
                sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * 检查频道是否修改过。
     *
     * @return 是否修改过
     */
    public static boolean checkChannelShouldUpdate(String lastUpTime) {
        // Any difference in the string counts as a change. This only reads and never stores
        // lastUpTime, so the caller must call writeCacheChannelDatumTime after refreshing, or the
        // check keeps reporting a change.
        final String readLastTime = SPUtils.readStringInfo(MyApp.getApp(), key_lastTime);
        return !TextUtils.equals(readLastTime, lastUpTime);
    }

    /**
     * 获取已经缓存的用户频道
     *
     * @return 如果返回是null则代表没有缓存
     */
    public static List<ChannelDatum> readCacheUserChannel() {
        try {
            final String datumJson = SPUtils.readStringInfo(MyApp.getApp(), key_userChannel);
            // An empty stored string and a string that fails to parse both return null, so callers
            // cannot tell them apart.
            if (!TextUtils.isEmpty(datumJson))
                return GsonUtils.parseJSONArray(datumJson, ChannelDatum.class);
        } catch (Throwable ex) {
            Logger.e("read channel error", ex);
        }
        return null;
    }

    /**
     * 获取已经缓存的所有频道
     *
     * @return 如果返回是null则代表没有缓存
     */
    public static List<ChannelDatum> readCacheSysChannel() {
        try {
            final String datumJson = SPUtils.readStringInfo(MyApp.getApp(), key_sysChannel);
            if (!TextUtils.isEmpty(datumJson))
                return GsonUtils.parseJSONArray(datumJson, ChannelDatum.class);
        } catch (Throwable ex) {
            Logger.e("read channel error", ex);
        }
        return null;
    }

    /**
     * 获取已经缓存的所有频道
     *
     * @return 如果返回是null则代表没有缓存
     */
    public static List<ChannelBean> readCacheSysChannelS() {
        try {
            final String datumJson = SPUtils.readStringInfo(MyApp.getApp(), key_sysChannel);
            // Reads the same key as readCacheSysChannel but parses it into ChannelBean.
            if (!TextUtils.isEmpty(datumJson))
                return GsonUtils.parseJSONArray(datumJson, ChannelBean.class);
        } catch (Throwable ex) {
            Logger.e("read channel error", ex);
        }
        return null;
    }
}
