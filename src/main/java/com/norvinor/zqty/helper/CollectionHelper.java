/*
 * Sends the signed-in user's favorites requests and turns the replies into callbacks. Two calls
 * delete saved items, one for info articles and one for topic posts, and two fetch a page of saved
 * items. Each call reads the stored token, adds it as an Auth-Token header only when it is
 * non-empty, tags the request with the context and posts form parameters. The list calls hand the
 * reply body to dealInfo or dealPost, which build a CollectionBean of CollectionItemBean rows. Any
 * exception thrown while parsing goes to the same onError path as a network failure.
 */
package com.norvinor.zqty.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.bridabex.www.toolslib.listener.NetCallBack;
import cn.bridabex.www.toolslib.utils.Logger;

import com.norvinor.zqty.model.CollectionBean;
import com.norvinor.zqty.model.CollectionItemBean;
import com.norvinor.zqty.utils.UrlConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏数据助手
 */
public class CollectionHelper {

    /**
     * 删除资讯收藏
     */
    public static void delCollectionInfo(final Context context, String ids, final NetCallBack<Object> infoCallBack) {
        String auth_token = UserHelper.readUserCookie();
        RequestHelper requestHelper = RequestHelper.create(UrlConstants.getUrl("sports/collect/blog/uns")).tag(context);
        // A null or empty token skips the header, and the request is still sent without it.
        if (!TextUtils.isEmpty(auth_token)) {
            requestHelper.header("Auth-Token", auth_token);
        }

        // ids is sent as one string, unchanged, in whatever format the caller built it.
        requestHelper.params("ids", ids);

        requestHelper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);

                    // Only code 0 counts as success. A body that is not JSON, or one without code,
                    // throws JSONException and lands in the catch below.
                    if (jsonObject.getInt("code") == 0) {
                        // The toast comes before the callback here, so a reply that has no msg
                        // throws first and the caller gets onError("") instead of onSuccess.
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        infoCallBack.onSuccess("");
                    } else {
                        infoCallBack.onError("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A server refusal, a parse failure and a network failure all end in onError
                    // with an empty string.
                    infoCallBack.onError("");
                }
            }

            @Override
            public void onError(Throwable e) {
                infoCallBack.onError("");
            }
        });
    }


    /**
     * 删除帖子收藏
     */
    public static void delCollectionPost(final Context context, String ids, final NetCallBack<Object> callBack) {
        String auth_token = UserHelper.readUserCookie();
        RequestHelper requestHelper = RequestHelper.create(UrlConstants.getUrl("sports/collect/topic/uns")).tag(context);
        if (!TextUtils.isEmpty(auth_token)) {
            requestHelper.header("Auth-Token", auth_token);
        }
        requestHelper.params("ids", ids);
        requestHelper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);

                    if (jsonObject.getInt("code") == 0) {
                        // Unlike the info delete, this one notifies the caller before the toast is
                        // shown.
                        callBack.onSuccess("");
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        // A non-zero code and a network failure both report 删除失败, while a parse
                        // failure reports an empty string.
                        callBack.onError("删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError("");
                }
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError("删除失败");
            }
        });
    }

    /**
     * 获取收藏的资讯列表
     */
    public static void blogCollectionListData(Context context, int page, int page_count, final NetCallBack<CollectionBean> callBack) {

        String auth_token = UserHelper.readUserCookie();
        RequestHelper requestHelper = RequestHelper.create(UrlConstants.getUrl("/sports/collect/my/list/blog")).tag(context);

        if (!TextUtils.isEmpty(auth_token))
            requestHelper.header("Auth-Token", auth_token);

        // page_no and page_count go out as form parameters exactly as passed, so the first page
        // number is whatever the caller uses.
        requestHelper.params("page_no", page);
        requestHelper.params("page_count", page_count);

        requestHelper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String body) {
                try {
                    // dealInfo throws JSONException on a missing field, and it also throws if
                    // callBack is null. The catch turns both cases into onError.
                    dealInfo(body, callBack);
                } catch (Throwable throwable) {
                    // this refers to the anonymous listener, so the call reaches the onError
                    // override below and not the outer callback.
                    this.onError(throwable);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("获取所有频道失败", e);
                // Because of this check, a null callBack ends quietly after the log line.
                if (callBack != null) {
                    callBack.onError("数据错误");
                }
            }
        });
    }

    /**
     * 获取收藏的帖子列表
     */
    public static void topicCollectionListData(Context context, int page, int page_count, final NetCallBack<CollectionBean> callBack) {

        String auth_token = UserHelper.readUserCookie();
        RequestHelper requestHelper = RequestHelper.create(UrlConstants.getUrl("/sports/collect/my/list/topic")).tag(context);

        if (!TextUtils.isEmpty(auth_token))
            requestHelper.header("Auth-Token", auth_token);

        requestHelper.params("page_no", page);
        requestHelper.params("page_count", page_count);

        requestHelper.postStr(new RequestHelper.NetListener() {
            @Override
            public void onSuccess(String body) {
                try {
                    dealPost(body, callBack);
                } catch (Throwable throwable) {
                    this.onError(throwable);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("获取所有频道失败", e);
                if (callBack != null) {
                    callBack.onError("数据错误");
                }
            }
        });
    }

    /**
     * Builds one page of saved posts: has_more and total come from data, then one
     * CollectionItemBean is made per list entry. When code is not 0, nothing is set on the bean
     * and it still goes to onSuccess, so the callback receives a bean with no has_more, total or
     * list.
     */
    private static void dealPost(String json, NetCallBack<CollectionBean> callBack) throws JSONException {

        CollectionBean bean = new CollectionBean();
        CollectionItemBean item;
        JSONObject object;

        List<CollectionItemBean> list = new ArrayList<>();

        // One variable holds the reply root first, then data, then each list element in turn.
        object = new JSONObject(json);

        if (object.getInt("code") == 0) {
            object = object.getJSONObject("data");

            bean.setHas_more(object.getBoolean("has_more"));
            bean.setTotal(object.getInt("total"));

            JSONArray array = object.getJSONArray("list");
            // An empty array still reaches setList below, so a page with zero items gives an empty
            // list rather than none.
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);
                    item = new CollectionItemBean();

                    // Every parsed row starts unselected and out of edit mode.
                    item.setSelected(false);
                    item.setEdit(false);
                    // A count above zero becomes its decimal text, and zero or less becomes the
                    // fixed label 评论. For example, comment_total 12 gives "12" and 0 gives 评论.
                    // like_total below follows the same rule, with 点赞 as its label.
                    item.setComments(object.getInt("comment_total") > 0 ? object.getInt("comment_total") + "" : "评论");
                    // Post rows take their type from the server, while dealInfo uses a fixed
                    // value.
                    item.setType(object.getInt("type"));
                    item.setContent(object.getString("text"));
                    item.setId(object.getInt("id"));
                    item.setThumbs(object.getInt("like_total") > 0 ? object.getInt("like_total") + "" : "点赞");

                    list.add(item);
                }
            }

            bean.setList(list);
        }

        callBack.onSuccess(bean);
    }

    /**
     * Same shape as dealPost, but for saved articles. It reads title instead of text and blog_id
     * as the row id, and it also stores type_id and thumbnail_type.
     */
    private static void dealInfo(String json, NetCallBack<CollectionBean> callBack) throws JSONException {

        CollectionBean bean = new CollectionBean();
        CollectionItemBean item;
        JSONObject object;

        List<CollectionItemBean> list = new ArrayList<>();

        object = new JSONObject(json);

        if (object.getInt("code") == 0) {
            object = object.getJSONObject("data");

            bean.setHas_more(object.getBoolean("has_more"));
            bean.setTotal(object.getInt("total"));

            JSONArray array = object.getJSONArray("list");
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    object = array.getJSONObject(i);
                    item = new CollectionItemBean();

                    item.setSelected(false);
                    item.setEdit(false);
                    item.setComments(object.getInt("comment_total") > 0 ? object.getInt("comment_total") + "" : "评论");
                    // Every article row gets the same fixed type, and the server's type_id is
                    // stored separately two lines below.
                    item.setType(-10);
                    item.setContent(object.getString("title"));
                    item.setType_id(object.getInt("type_id"));
                    item.setId(object.getInt("blog_id"));
                    item.setThumbnail_type(object.getInt("thumbnail_type"));
                    item.setThumbs(object.getInt("like_total") > 0 ? object.getInt("like_total") + "" : "点赞");

                    list.add(item);
                }
            }

            bean.setList(list);
        }

        // Runs whether or not code was 0, as in dealPost.
        callBack.onSuccess(bean);
    }

}
