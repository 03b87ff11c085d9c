/*
 * Converts a HomeTeamChannelTabModel to a JSON string and parses such a string back, building a
 * fresh default Gson instance on every call.
 */
package com.norvinor.zqty.ui.hometeam;

import com.norvinor.zqty.model.HomeTeamChannelTabModel;
import com.google.gson.Gson;

public class ModelsUtils {
    public static String modelsToJSon(HomeTeamChannelTabModel holdPositionsModel) {
        Gson gson = new Gson();
        return gson.toJson(holdPositionsModel);
    }

    public static HomeTeamChannelTabModel JsonToModel(String data) {
        Gson gson = new Gson();
        return gson.fromJson(data, HomeTeamChannelTabModel.class);
    }

}
