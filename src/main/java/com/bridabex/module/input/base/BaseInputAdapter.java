/*
 * Base list adapter that keeps its items in a private LinkedList and reports positions straight
 * from it. Most mutators skip null items and change only the data; of them, only removeItem and
 * clearAll call notifyDataSetChanged, so after the others the caller must notify the adapter for
 * the list on screen to change. getDataList hands out a copy.
 */
package com.bridabex.module.input.base;

import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 适配器基类
 */
public abstract class BaseInputAdapter<T> extends BaseAdapter {
    /**
     * Backing list; getCount, getItem and positions all index it directly.
     */
    private final LinkedList<T> mDataList = new LinkedList<>();

    @Override
    public int getCount() {
        return mDataList.size();
    }

    public int getDataCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position yields null instead of an exception.
        if (position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 注意：这个方法执行了不会更新UI显示
     */
    public void addAllData(List<T> dataList) {
        // A null or empty list is ignored.
        if (dataList != null && dataList.size() > 0) {
            mDataList.addAll(dataList);
        }
    }

    /**
     * 替换指定位置的数据
     *
     * @param index 要更新的index
     * @param data  要更新的data
     * @return 被替换的那个元素
     */
    public T updateData(int index, T data) {
        if (data != null) {
            // A null item leaves the entry untouched and returns null; an index outside 0..size-1
            // throws from LinkedList.set.
            return mDataList.set(index, data);
        }
        return null;
    }

    public void insertData(T data) {

    }

    public void insertData(int index, T data) {
        if (data != null) {
            // The index may equal the size to append; beyond that LinkedList.add throws.
            mDataList.add(index, data);
        }
    }

    public boolean addDataInLast(T data) {
        if (data != null) {
            return mDataList.add(data);
        }
        return false;
    }

    /**
     * 获取数据经过了：clearData()、addDataInBefore里连续添加N条数据、adapter.notifyDataSetChanged()
     * 会使的界面数据在一瞬间更新显示
     *
     * @param data 数据
     */
    public void addDataInBefore(T data) {
        if (data != null) {
            // Each item goes to the front, so adding a, b, c in turn gives the order c, b, a.
            mDataList.add(0, data);
        }
    }

    public T removeItem(int pos) {
        if (pos >= 0 && pos < mDataList.size()) {
            // Unlike removeData, this notifies the adapter right away.
            T temp = mDataList.remove(pos);
            notifyDataSetChanged();
            return temp;
        }
        return null;
    }

    public void removeItem(T data) {
        if (data != null) {
            // Removes only the first element equal to data by equals, then notifies even if
            // nothing matched.
            mDataList.remove(data);
            notifyDataSetChanged();
        }
    }

    public T removeData(int pos) {
        if (pos >= 0 && pos < mDataList.size()) {
            return mDataList.remove(pos);
        }
        return null;
    }

    public synchronized void clearAll() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 注意：这个方法执行了不会更新UI显示
     */
    public void clearData() {
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
    }

    public LinkedList<T> getDataList() {
        synchronized (mDataList) {
            if (mDataList.size() > 0) {
                // Returns a copy, so changes by the caller do not reach the adapter; an empty
                // adapter returns null instead of an empty list.
                return new LinkedList<T>(mDataList);
            } else {
                return null;
            }
        }
    }

    protected void callDeleteItem(int pos) {

    }
}
