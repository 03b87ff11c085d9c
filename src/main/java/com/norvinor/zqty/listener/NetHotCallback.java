/*
 * Turns a list of hot-word channels into rotating text lines for a flipper. Names are joined in
 * groups of three with " | ", and a leftover one or two names form a final shorter line. Each line
 * is appended to the adapter, which is then notified before the ViewsFlipper starts flipping.
 * Errors only log the message.
 */
package com.norvinor.zqty.listener;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.model.ChannelDatum;
import com.norvinor.zqty.page.adapter.FlipperAdapter;
import com.norvinor.zqty.widget.ViewsFlipper;

import java.util.List;

/**
 * 热词
 */
public class NetHotCallback implements NetCallBack<List<ChannelDatum>>
{
    private FlipperAdapter mFlipperAdapter;

    private ViewsFlipper mViewFlipper;

    public NetHotCallback(ViewsFlipper viewFlipper, FlipperAdapter flipperAdapter)
    {
        this.mViewFlipper = viewFlipper;
        this.mFlipperAdapter = flipperAdapter;
    }

    @Override
    public void onSuccess(List<ChannelDatum> datumList)
    {

        //3条一轮播
        int i = datumList.size() / 3;
        // For 8 channels, i = 2 gives full lines from items 0–2 and 3–5, and j = 2 gives a last
        // line from items 6 and 7; for 7 channels, j = 1 leaves item 6 alone.
        int j = datumList.size() % 3;

        for (int k = 0; k < i; k = k + 1)
        {
            String dataString =
                    datumList.get(3 * k).getName() +
                            " | " +
                            datumList.get(3 * k + 1).getName() +
                            " | " +
                            datumList.get(3 * k + 2).getName();
            mFlipperAdapter.addDataInLast(dataString);
        }

        // An empty list adds no lines but still notifies the adapter and starts flipping; lines
        // are appended after existing data, so repeated successes accumulate.
        if (j > 0)
        {
            String dataString;
            if (j > 1)
            {
                dataString =
                        datumList.get(3 * i).getName() +
                                " | " +
                                datumList.get(3 * i + 1).getName();
            } else
            {
                dataString =
                        datumList.get(3 * i).getName();
            }
            mFlipperAdapter.addDataInLast(dataString);
        }

        mFlipperAdapter.notifyDataSetChanged();
        mViewFlipper.startFlipping();


    }

    @Override
    public void onError(String datumList)
    {
        Logger.e("热词 = " + datumList);
    }
}
