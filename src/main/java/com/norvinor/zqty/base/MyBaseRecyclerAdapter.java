/*
 * Holds the adapter's items in one LinkedList and offers two kinds of mutators. The "Data" methods
 * (updateData, insertData, addDataInLast, addAllDataInBefore, removeData, clearData and similar)
 * change only the list and leave it to the caller to notify RecyclerView. The "Item/In" methods
 * (insertItem, addInLast, addAllInLast, removeItem, clearAll and similar) change the list and then
 * call a notify method. getItemCount reads the same list, so a change made through a silent method
 * needs a notify call before the next layout pass.
 */
package com.norvinor.zqty.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

/**
 * preAdapter父类
 */
public abstract class MyBaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * Shared by every method here and by getItemCount; subclasses can also change it directly,
     * which skips any notification.
     */
    protected final LinkedList<T> mDataList = new LinkedList<>();

    public MyBaseRecyclerAdapter() {

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public int getDataCount() {
        return mDataList.size();
    }

    /**
     * Returns null instead of throwing for a bad position; for example, position 3 on a list of
     * size 3 gives null.
     */
    public T getItem(int position) {
        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    /**
     * A null item is ignored and gives null; otherwise this returns the element it replaced, and
     * LinkedList.set throws for an out-of-range position.
     */
    public T updateData(int position, T t) {
        if (t != null) {
            return mDataList.set(position, t);
        }
        return null;
    }

    /**
     * Overwrites from position onward and appends whatever runs past the end. With 3 items,
     * position 2 and 2 new items, index 2 is replaced and the second item is appended as index 3.
     * Always returns null.
     */
    public T updateData(int position, List<T> items) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                int positionFinal = position + i;
                if (mDataList.size() > positionFinal) {
                    mDataList.set(positionFinal, items.get(i));
                } else {
                    mDataList.add(items.get(i));
                }
            }
        }
        return null;
    }

    /**
     * A position outside 0..size-1 appends instead of throwing, so position == size also lands at
     * the end.
     */
    public void insertData(int position, T item) {
        if (item != null) {
            if (position >= 0 && position < mDataList.size()) {
                mDataList.add(position, item);
            } else {
                mDataList.add(item);
            }
        }
    }

    /**
     * Uses the same range rule as insertData: an out-of-range position appends the whole list.
     */
    public void insertAllData(int position, List<T> items) {
        if (items != null && items.size() > 0) {
            if (position >= 0 && position < mDataList.size()) {
                mDataList.addAll(position, items);
            } else {
                mDataList.addAll(items);
            }
        }
    }

    public boolean addDataInLast(T item) {
        if (item != null) {
            return mDataList.add(item);
        }
        return false;
    }

    public void addDataInBefore(T item) {
        if (item != null) {
            mDataList.add(0,item);
        }
    }

    public void addAllDataInLast(List<T> items) {
        if (items != null && items.size() > 0) {
            mDataList.addAll(items);
        }
    }

    public boolean addAllDataInBefore(List<T> items) {
         if (items != null && items.size() > 0) {
            return  mDataList.addAll(0,items);
        }
        return false;
    }

    /**
     * Unlike insertData, there is no range check here; LinkedList.add throws for a position below
     * 0 or above size.
     */
    public void insertItem(int position, T item) {
        if (item != null) {
            mDataList.add(position, item);
            notifyDataSetChanged();
        }
    }

    public void addInLast(T item) {
        if (item != null) {
            // The count taken before adding is the index the new item lands at; for example, 4
            // items give notifyItemInserted(4).
            int count = getItemCount();
            if (mDataList.add(item)) {
                /**
                 * 局部刷新必须判断当前Adapter中已存在Item的数量
                 * 也就是插入之前的数量，Count无论如何都不能越界
                 */
                if (count > 0) {
                    notifyItemInserted(count);
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void addInBefore(T item) {
        if (item != null) {
            mDataList.add(0, item);
            notifyDataSetChanged();
        }
    }

    public void addAllInLast(List<T> items) {
        if (items != null && items.size() > 0) {
            // With 4 existing items and 3 new ones, the range notified starts at 4 with a count of
            // 3.
            int count = getItemCount();
            if (mDataList.addAll(items)) {
                if (count > 0) {
                    notifyItemRangeInserted(count, items.size());
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void addList(List<T> items) {
        if (items != null && items.size() > 0) {
            mDataList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addAllInBefore(List<T> items) {
        if (items != null && items.size() > 0) {
            if (mDataList.addAll(0, items)) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * An out-of-range position returns null and sends no notification.
     */
    public T removeItem(int position) {
        if (position >= 0 && position < mDataList.size()) {
            T item = mDataList.remove(position);
            notifyDataSetChanged();
            return item;
        }
        return null;
    }

    /**
     * Removes only the first equal element, and refreshes even when nothing matched.
     */
    public void removeItem(T t) {
        if (t != null) {
            mDataList.remove(t);
            notifyDataSetChanged();
        }
    }

    /**
     * Silent counterpart of removeItem(int); the caller must notify the adapter.
     */
    public T removeData(int position) {
        if (position >= 0 && position < mDataList.size())
            return mDataList.remove(position);
        return null;
    }

    /**
     * Locks on the adapter instance, whereas getDataList locks on mDataList itself.
     */
    public synchronized void clearAll() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void clearData() {
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
    }

    /**
     * Returns a separate LinkedList, so changes to it do not reach the adapter, and returns null
     * rather than an empty list when there are no items.
     */
    public LinkedList<T> getDataList() {
        synchronized (mDataList) {
            if (mDataList.size() > 0) {
                return new LinkedList<>(mDataList);
            }
            return null;
        }
    }

}
