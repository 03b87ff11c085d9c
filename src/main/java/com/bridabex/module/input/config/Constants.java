/*
 * Defines fixed integer codes in the nested EVENT_POST class and nothing else; the class holds no
 * state or behavior.
 */
package com.bridabex.module.input.config;

public class Constants {

    /**
     * Codes are plain ints, so a receiver matches them by number rather than by constant name, and
     * changing a value must be mirrored by every sender and receiver. They are separate values,
     * not bit flags, and are not contiguous, so a new code needs a check against all existing
     * ones.
     */
    public static final class  EVENT_POST {

        public static final int EVENT_POST_CANCEL_THREE = 23;
        public static final int EVENT_POST_CANCEL_TWO = 23;
        public static final int EVENT_POST_CANCEL_THREE_BASKETBALL = 50;
        public static final int EVENT_POST_CANCEL_THREE_BASKETBALL_BRIDGE = 52;
        public static final int EVENT_POST_CANCEL_THREE_FOOTBALL = 49;
        public static final int EVENT_POST_CANCEL_THREE_FOOTBALL_BRIDGE = 53;
        public static final int SCROLL_FOOTBALL_PROGRAMME_LIST = 24;
        public static final int SCROLL_FOOTBALL_PROGRAMME_EDIT = 25;
        public static final int EVENT_POST_ONE = 17;
        public static final int EVENT_POST_TWO = 18;
        public static final int EVENT_POST_THREE = 34;

        public static final int EVENT_POST_ONE_CLEAR_FOCUS = 19;
        public static final int EVENT_POST_TWO_CLEAR_FOCUS = 20;
        public static final int EVENT_POST_TWO_QUEST_TITLE_FOCUS = 21;
        public static final int EVENT_POST_CONFIRM_ONE = 22;

        public static final int EVENT_POST_THREE_PUSH_BASKETBALL = 35;
        public static final int EVENT_POST_THREE_PUSH_FOOTBALL = 36;
        public static final int EVENT_POST_THREE_CLEAR_FOCUS = 37;
        public static final int EVENT_POST_ONE_TWO_CLEAR_FOCUS = 38;

        public static final int EVENT_THREE_FOOTBALL_IS_PAGER = 39;

        public static final int EVENT_THREE_BASKETBALL_IS_PAGER = 40;

        //篮球方案列表/编辑 滚动
        public static final int SCROLL_BASKETBALL_PROGRAMME_LIST = 32;
        public static final int SCROLL_BASKETBALL_PROGRAMME_EDIT = 33;

        /**
         * FINISH_ACTIVITY is the highest code here, 54.
         */
        public static final int FINISH_ACTIVITY = 54;
    }
}
