package com.calrolix.channel;

import android.graphics.PointF;

/**
 * 属性实体类
 */

class ChannelAttr {
    /**
     * Values for type; keep them distinct so titles and channels can be told apart.
     */
    static final int TITLE = 1;//标题
    static final int CHANNEL = 2;//频道

    PointF coordinate;//坐标

    /**
     * 类型
     *
     * @see ChannelAttr#TITLE
     * @see ChannelAttr#CHANNEL
     */
    int type;
    /**
     * 若type为标题，则channel为空。否则为频道
     */
    Channel channel;
    /**
     * 频道数据
     */
    ChannelBean channelBean;

    /**
     * 组索引，用于标记此频道属于第几组。
     */
    int groupIndex;
}
