/*
 * Adapter base for tabs whose items carry their own selected flag through IDatumState. setSelTab
 * marks one item selected, records it as selItem and refreshes only the rows whose flag changed.
 * clickListener is stored for subclasses to call.
 */
package com.bridabex.module.datum.base;

import androidx.recyclerview.widget.RecyclerView;

import com.bridabex.module.datum.listener.IDatumState;
import com.bridabex.module.datum.listener.OnTabClickListener;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class MySimpleSelectRecyclerAdapter<T extends IDatumState,VH extends RecyclerView.ViewHolder>
                        extends MyBaseRecyclerAdapter<T,VH>{


    /**
     * When true, setSelTab does not clear other selections, so items selected earlier stay
     * selected alongside the new one.
     */
    private boolean isFirst = false;
    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    protected OnTabClickListener<T> clickListener;
    protected T selItem;

    public void setSelTab(int selIndex) {

        T tabBean0 = getItem(selIndex);
        // An out-of-range index, or an item that is already selected, ends the call with no
        // refresh.
        if (tabBean0 == null || tabBean0.isSelected()) {
            return;
        }

        // Collects the rows to refresh: with item 1 selected and selIndex 4, item 1 is cleared and
        // rows 1 and 4 are notified.
        Set<Integer> cl = new LinkedHashSet<>();
        //不是第一个的话 清空点击
        if (!isFirst()) {
            for (int index = 0; index < getDataCount(); index++) {
                T tabBean = getItem(index);
                if (tabBean.isSelected()) {
                    cl.add(index);
                    tabBean.setSelected(false);
                }
            }
        }

        cl.add(selIndex);
        tabBean0.setSelected(true);
        selItem = tabBean0;
        for (Integer index : cl) {
            notifyItemChanged(index);
        }
    }

    public T getSelItem() {
        return selItem;
    }

    public void setTabClickListener(OnTabClickListener<T> clickListener){
        this.clickListener = clickListener;
    }
}
