/*
 * Groups basketball match status codes into three buckets.
 */
package com.bridabex.module.datum.utils;

public class BasketBallUtils {

    /**
     * 篮球比赛状态
     *
     * @return 0 未开始, 1 进行中, 2 其它（完场等）
     */
    public static int isMatchStart(int status) {
        // Codes 1 and 11 to 15 give 0, codes 2 to 9 give 1, and anything else gives 2. Example: 5
        // gives 1, while 0, 10 and negative codes give 2.
        switch (status) {
            case 1:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return 0;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return 1;
            default:
                return 2;
        }
    }
}
