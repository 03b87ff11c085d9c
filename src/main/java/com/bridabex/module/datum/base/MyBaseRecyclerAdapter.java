/*
 * Generic RecyclerView adapter base that keeps its items in a LinkedList and offers two kinds of
 * mutators. Mutators with Data in their name only change the list and leave notifying the
 * RecyclerView to the caller. The others also send a change notification. Null items and null or
 * empty lists are ignored by every add and insert method.
 */
package com.bridabex.module.datum.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

public abstract class MyBaseRecyclerAdapter<T,VH extends RecyclerView.ViewHolder>
                extends RecyclerView.Adapter<VH> {

    protected LinkedList<T> mDataList = new LinkedList<>();

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public int getDataCount(){
        return mDataList.size();
    }

    /**
     * Returns null for an out-of-range position instead of throwing, which setSelTab in the
     * subclass relies on to reject bad indexes.
     */
    public T getItem(int position) {
        if (position>=0 && position<mDataList.size()){
            return mDataList.get(position);
        }
        return null;
    }

    /**
     * Returns the element that was at position. A null t leaves the list unchanged and returns
     * null, while a position outside 0..size-1 makes LinkedList.set throw
     * IndexOutOfBoundsException.
     */
    public  T updateData(int position,T t){
        if (t!=null){
            return  mDataList.set(position,t);
        }
        return null;
    }

    public void insertData(int position,T t) {
        if (t!=null) {
            // position may equal size, which appends; any larger position makes LinkedList.add
            // throw.
            mDataList.add(position,t);
        }
    }

    public boolean addDataInLast(T t){
        if (t!=null) {
            return mDataList.add(t);
        }
        return false;
    }

    public void addDataInBefore(T t){
        if (t!=null) {
            mDataList.add(0,t);
        }
    }

    public void addAllDataInLast(List<T> list){
        if (list!=null && list.size()>0) {
            mDataList.addAll(list);
        }
    }

    public boolean addAllDataInBefore(List<T> list){
        if (list!=null && list.size()>0) {
            return mDataList.addAll(0,list);
        }
        return false;
    }

    public void insertItem(int position,T t) {
        if (t!=null) {
            mDataList.add(position,t);
            notifyDataSetChanged();
        }
    }

    public void addInLast(T t){
        if (t!=null) {
            // The size is read before adding, so it is the index of the new last item: with 3
            // items, the new one is reported at position 3. An empty list gets a full refresh
            // instead.
            int count = getItemCount();
            if (mDataList.add(t)) {
                if (count > 0) {
                    notifyItemInserted(count);
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void addInBefore(T t){
        if (t!=null) {
            mDataList.add(0,t);
            notifyDataSetChanged();
        }
    }

    public void addAllInLast(List<T> list){
        if (list!=null && list.size()>0) {
            int count = getItemCount();
            if (mDataList.addAll(list)) {
                if (count > 0) {
                    // With 2 existing items and a list of 3, this reports positions 2 to 4 as
                    // inserted.
                    notifyItemRangeInserted(count, list.size());
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void addAllInBefore(List<T> list){
        if (list!=null && list.size()>0) {
            if (mDataList.addAll(0,list)) {
                // Prepending shifts every existing position, so the whole data set is refreshed.
                notifyDataSetChanged();
            }
        }
    }

    public T removeItem(int position){
        if (position>=0 && position<mDataList.size()){
           T t = mDataList.remove(position);
           notifyDataSetChanged();
           return t;
        }
        return null;
    }

    /**
     * 根据数据移除
     */
    public void removeItem(T t){
        // Removes only the first element equal to t and notifies even when nothing matched.
        if (t!=null){
            mDataList.remove(t);
            notifyDataSetChanged();
        }
    }

    public T removeData(int position){
        if (position>=0 && position<mDataList.size()){
            return mDataList.remove(position);
        }
        return null;
    }

    public synchronized void clearAll(){
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void clearData(){
        // Clears without notifying, so the caller must tell the RecyclerView.
        if (mDataList!=null && mDataList.size() > 0) {
            mDataList.clear();
        }
    }

    /**
     * Returns a new LinkedList with the items, so changes to it do not touch the adapter; an empty
     * list gives null, not an empty copy.
     */
    protected synchronized LinkedList<T> getDataList(){
        if (mDataList!=null && mDataList.size() > 0) {
            return new LinkedList<>(mDataList);
        }
        return null;
    }
}
