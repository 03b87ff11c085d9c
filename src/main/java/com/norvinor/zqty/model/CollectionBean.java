/*
 * Holds one page of collected items, a flag saying whether another page follows, and a total. The
 * setters let the page be built by code rather than parsed. total can be set but has no getter
 * here.
 */
package com.norvinor.zqty.model;

import java.util.List;

/**
 * One page of the user's collections, filled by CollectionHelper.
 */
public class CollectionBean {
    private boolean has_more;
    private int total;
    private List<CollectionItemBean> list;

    public boolean isHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CollectionItemBean> getList() {
        return list;
    }

    public void setList(List<CollectionItemBean> list) {
        this.list = list;
    }
}
