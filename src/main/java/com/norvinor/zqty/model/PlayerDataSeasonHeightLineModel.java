/*
 * Holds two lists that can only be read. chartInfo has one ChartInfoBean per compared stat, with
 * its value, average and maximum. seasonInfo has table sections, each with a title, a list of
 * HeadBean headings and ContentBean rows. Every value is text, so drawing a chart means parsing it
 * first, and Float.parseFloat throws NumberFormatException on text that is not a number.
 */
package com.norvinor.zqty.model;

import java.util.List;

/**
 * Season highs and the five compared stats of a player or team. The chart values are numbers
 * in text.
 */
public class PlayerDataSeasonHeightLineModel {
    private List<ChartInfoBean> chartInfo;
    private List<SeasonInfoBean> seasonInfo;

    public List<ChartInfoBean> getChartInfo() {
        return chartInfo;
    }

    public List<SeasonInfoBean> getSeasonInfo() {
        return seasonInfo;
    }

    /**
     * One chart stat: its name, the value, the average and the maximum, each given as text.
     */
    public static class ChartInfoBean {
        private String name;
        private String dataValue;
        private String avgValue;
        private String maxValue;

        public String getName() {
            return name;
        }

        public String getDataValue() {
            return dataValue;
        }

        public String getAvgValue() {
            return avgValue;
        }

        public String getMaxValue() {
            return maxValue;
        }
    }

    /**
     * One table section: a title, the headings in head, and the data rows in content.
     */
    public static class SeasonInfoBean {
        private String title;
        private List<HeadBean> head;
        private List<ContentBean> content;

        public String getTitle() {
            return title;
        }

        public List<HeadBean> getHead() {
            return head;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class HeadBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }

        /**
         * One table row: the stat name, the value, the season maximum and the rank, all given as
         * text.
         */
        public static class ContentBean {
            private String name;
            private String dataValue;
            private String maxValue;
            /**
             * The rank is kept as text like the other values, so it needs parsing before it can be
             * compared as a number.
             */
            private String rankValue;

            public String getName() {
                return name;
            }

            public String getDataValue() {
                return dataValue;
            }

            public String getMaxValue() {
                return maxValue;
            }

            public String getRankValue() {
                return rankValue;
            }
        }
    }
}
