/*
 * Holds one pairing between a left and a right team, with id, name, score and logo all kept as
 * strings, and derives a winner code from the two score strings. isLeftTeamWin compares the scores
 * as numbers, while isFinalsTeamWin only checks whether either score is exactly the text "4". Both
 * methods call length() on the scores, so both must be non-null before either is called.
 */
package com.bridabex.module.datum.model;

public class NBAAPTeamBean {
    private String leftTeamId;
    private String leftTeamName;
    private String leftTeamScore;
    private String leftTeamLogo;
    private String rightTeamId;
    private String rightTeamName;
    private String rightTeamScore;
    private String rightTeamLogo;

    public String getLeftTeamScore() {
        return leftTeamScore;
    }

    public void setLeftTeamScore(String leftTeamScore) {
        this.leftTeamScore = leftTeamScore;
    }

    public String getRightTeamId() {
        return rightTeamId;
    }

    public void setRightTeamId(String rightTeamId) {
        this.rightTeamId = rightTeamId;
    }

    public String getLeftTeamId() {
        return leftTeamId;
    }

    public void setLeftTeamId(String leftTeamId) {
        this.leftTeamId = leftTeamId;
    }

    public String getRightTeamScore() {
        return rightTeamScore;
    }

    public void setRightTeamScore(String rightTeamScore) {
        this.rightTeamScore = rightTeamScore;
    }

    public String getLeftTeamName() {
        return leftTeamName;
    }

    public void setLeftTeamName(String leftTeamName) {
        this.leftTeamName = leftTeamName;
    }

    public String getRightTeamName() {
        return rightTeamName;
    }

    public void setRightTeamName(String rightTeamName) {
        this.rightTeamName = rightTeamName;
    }

    public String getRightTeamLogo() {
        return rightTeamLogo;
    }

    public void setRightTeamLogo(String rightTeamLogo) {
        this.rightTeamLogo = rightTeamLogo;
    }

    public String getLeftTeamLogo() {
        return leftTeamLogo;
    }

    public void setLeftTeamLogo(String leftTeamLogo) {
        this.leftTeamLogo = leftTeamLogo;
    }

    //0 平分 1主队赢 2 客队赢
    public int isLeftTeamWin() {
        // Both scores are present, so both are parsed as decimal ints and non-numeric text throws
        // NumberFormatException; e.g. "3" vs "1" gives 1, "2" vs "2" gives 0, "1" vs "5" gives 2.
        if (getRightTeamScore().length() > 0 && getLeftTeamScore().length() > 0) {
            if (Integer.parseInt(getLeftTeamScore()) == Integer.parseInt(getRightTeamScore()))
                return 0;
            if (Integer.parseInt(getLeftTeamScore()) > Integer.parseInt(getRightTeamScore()))
                return 1;
            return 2;
        }
        // From here at least one score is empty: both empty gives 0, and a lone non-empty score
        // wins for its side whatever its value, e.g. "0" vs "" gives 1.
        if (getLeftTeamScore().length() == 0 && getRightTeamScore().length() == 0)
            return 0;
        if (getLeftTeamScore().length() > 0 && getRightTeamScore().length() == 0)
            return 1;
        if (getLeftTeamScore().length() == 0 && getRightTeamScore().length() > 0)
            return 2;
        return 0;
    }

    //总冠军赛 0 没赢 1左边 2右边
    public int isFinalsTeamWin() {
        // Only tested when both scores are non-empty; the left is checked first, so "4" vs "4"
        // gives 1 and "4" vs "2" gives 1, while "3" vs "2" gives 0, and the match is exact text,
        // so "04" does not count.
        if (getLeftTeamScore().length() > 0 && getRightTeamScore().length() > 0) {
            if ("4".equals(getLeftTeamScore()))
                return 1;
            if ("4".equals(getRightTeamScore()))
                return 2;
        }
        return 0;
    }
}
