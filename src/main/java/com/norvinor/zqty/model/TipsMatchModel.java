package com.norvinor.zqty.model;

import java.util.List;

/**
 * Frame of the live-score socket; cmd 102 carries goals in data.
 */
public class TipsMatchModel {
    private int cmd;
    private List<DataBean> data;

    public int getCmd() {
        return cmd;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Scores are integers in text; position is the side that scored, "1" left or "2" right.
     */
    public static class DataBean {
        private String time;
        private String left_name;
        private String right_name;
        private String left_score;
        private String right_score;
        private String position;

        public String getTime() {
            return time;
        }

        public String getLeft_name() {
            return left_name;
        }

        public String getRight_name() {
            return right_name;
        }

        public String getLeft_score() {
            return left_score;
        }

        public String getRight_score() {
            return right_score;
        }

        public String getPosition() {
            return position;
        }
    }
}
