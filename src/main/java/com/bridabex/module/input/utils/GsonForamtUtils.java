package com.bridabex.module.input.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridabex.module.input.model.ProgramCacheInfo;
import com.bridabex.module.input.model.SaveDraftModel;
import com.bridabex.module.input.model.VoteBean;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * Gson工具类
 */

public class GsonForamtUtils {

    /**
     * 集合对象转成json
     * @param list 集合
     * @return 返回json字符串
     */
    public static String listToJsonStr(LinkedList<SaveDraftModel> list){
        // A new Gson per call; output uses Gson defaults, so null fields are left out.
        Gson gson =new Gson();
        return gson.toJson(list);
    }

    /**
     * json转成集合对象
     * @param json
     * @return 返回SaveDraftModel集合对象
     */
    public static LinkedList<SaveDraftModel> jsonStrToList(String json){
        Gson gson =new Gson();
        // The TypeToken keeps the generic type so elements come back as SaveDraftModel.
        Type type = new TypeToken<LinkedList<SaveDraftModel>>(){}.getType();
          // Gson returns null for null or empty json, so callers must handle a null list.
        return gson.fromJson(json, type);
    }

    /**
     * 把草稿对象转成json字符串
     * @param draft 草稿对象
     * @return 返回json字符串
     */
    public static String beanToJson(ProgramCacheInfo draft){
        Gson gson =new Gson();
        return gson.toJson(draft);
    }

    /**
     * 把投票对象转成json字符串
     * @param voteb 投票对象
     * @return 返回json字符串
     */
    public static String voteBeanToJson(VoteBean voteb) {
        Gson gson =new Gson();
        return gson.toJson(voteb);
    }

    /**
     * 把json字符串转成草稿对象 
     * @param json 草稿json字符串
     * @return 返回草稿对象
     */
    public static ProgramCacheInfo jsonToBean(String json){
        Gson gson =new Gson();
        // Fields absent from the json keep their Java defaults.
        return gson.fromJson(json, ProgramCacheInfo.class);
    }

    /**
     * 把投票json字符串转成投票对象
     * @param json 投票的json字符串
     * @return 返回投票对象
     */
    public static VoteBean jsonToVoteBean(String json) {
        Gson gson =new Gson();
        return gson.fromJson(json, VoteBean.class);
    }
}
