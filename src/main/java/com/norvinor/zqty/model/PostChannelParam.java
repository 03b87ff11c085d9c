/*
 * Carries the result of a channel pick as two ChannelBean lists, myChannelArr and hotChannelArr,
 * in a Serializable object.
 */
package com.norvinor.zqty.model;

import com.calrolix.channel.ChannelBean;

import java.io.Serializable;
import java.util.List;

//频道选择结果
public class PostChannelParam implements Serializable {
    /**
     * Java serialization of this object succeeds only if the list implementations and every
     * ChannelBean in them are serializable too; otherwise writeObject throws
     * NotSerializableException.
     */
    private List<ChannelBean> myChannelArr;
    private List<ChannelBean> hotChannelArr;

    public List<ChannelBean> getMyChannelArr() {
        return myChannelArr;
    }

    public void setMyChannelArr(List<ChannelBean> myChannelArr) {
        this.myChannelArr = myChannelArr;
    }

    public List<ChannelBean> getHotChannelArr() {
        return hotChannelArr;
    }

    public void setHotChannelArr(List<ChannelBean> hotChannelArr) {
        this.hotChannelArr = hotChannelArr;
    }

    @Override
    public String toString() {
        return "PostChannelParam{" +
                "myChannelArr=" + myChannelArr +
                ", hotChannelArr=" + hotChannelArr +
                '}';
    }
}
