package com.norvinor.zqty.model;

import java.util.List;

/**
 * Competition list; the request's data is parsed as Datum.
 */
public class CompetitionModel {

    public static class Datum {
        private List<PageItemDatum> list;

        public List<PageItemDatum> getList() {
            return list;
        }
    }
}
