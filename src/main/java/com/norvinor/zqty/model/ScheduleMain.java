/*
 * One page of fixtures: the matches in list and the paging data in pageInfo. Both fields have
 * setters, so a caller can build a page or replace its parts.
 */
package com.norvinor.zqty.model;

import java.util.List;

/**
 * One page of a competition's fixtures.
 */
public class ScheduleMain {
    private List<ScheduleBean> list;
    private PageInfoBean pageInfo;

    public List<ScheduleBean> getList() {
        return list;
    }

    public void setList(List<ScheduleBean> list) {
        this.list = list;
    }

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public static class PageInfoBean {
        private int total;
        /**
         * This is false when the response leaves it out.
         */
        private boolean has_more;

        public void setTotal(int total) {
            this.total = total;
        }

        public boolean isHas_more() {
            return has_more;
        }

        public void setHas_more(boolean has_more) {
            this.has_more = has_more;
        }
    }
}
