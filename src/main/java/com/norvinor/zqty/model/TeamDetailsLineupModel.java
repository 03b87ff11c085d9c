/*
 * Lineup data for a team: the uniform groups plus two tables of the same shape, player_list and
 * player_data. Each table pairs a header row (title) with player rows (data). A stat's column in
 * the header and its slot in a row's numArr are offset by one.
 */
package com.norvinor.zqty.model;

import java.util.List;

/**
 * Team lineup. player_list and player_data are tables: title holds the column names (the stats
 * start at index 2), each row's numArr holds number, head url, name, then one value per stat column.
 */
public class TeamDetailsLineupModel {
    /**
     * Each group holds only a name and a position, both as text.
     */
    private List<UniformGroupBean> uniform_group;
    private PlayerListBean player_list;
    /**
     * This uses the same PlayerListBean as player_list, so the same column rule applies.
     */
    private PlayerListBean player_data;

    public List<UniformGroupBean> getUniform_group() {
        return uniform_group;
    }

    public PlayerListBean getPlayer_list() {
        return player_list;
    }

    public PlayerListBean getPlayer_data() {
        return player_data;
    }

    public static class UniformGroupBean {
        private String name;
        private String position;

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }
    }

    public static class PlayerListBean {
        private List<String> title;
        private List<DataBean> data;

        public List<String> getTitle() {
            return title;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Stat columns start at index 2 in title but at index 3 here, because number, head url
             * and name come first. So title.get(i) labels numArr.get(i + 1); for example, title
             * index 2 matches numArr index 3.
             */
            private List<String> numArr;
            private PlayerInfoBean playerInfo;

            public List<String> getNumArr() {
                return numArr;
            }

            public PlayerInfoBean getPlayerInfo() {
                return playerInfo;
            }

            public static class PlayerInfoBean {
                /**
                 * The player id is text here, while PlayerInfoModel holds it as an int.
                 */
                private String ls_player_selfid;

                public String getLs_player_selfid() {
                    return ls_player_selfid;
                }
            }
        }
    }
}
