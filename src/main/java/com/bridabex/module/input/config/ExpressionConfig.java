/*
 * Holds the input module's shared static configuration: request keys and codes, server paths
 * joined to a changeable base URL, and the emoji tables used to turn [em] labels into pictures. A
 * static initializer pairs five label pages with their drawable IDs and English names into ordered
 * maps, a URL-keyed map stores RichFileModel entries, and a fixed 21-slot array keeps recently
 * used labels with the newest first. Everything is static, so every caller in the process sees and
 * changes the same maps and arrays.
 */
package com.bridabex.module.input.config;

import android.text.TextUtils;
import android.view.View;

import com.bridabex.module.input.R;
import com.bridabex.module.input.model.RichFileModel;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ExpressionConfig {

    /**
     * Action_Input, Input_Key and Input_Datum are fixed strings callers must match exactly;
     * Code_Article 10 and Code_Discuss 20 are distinct ints, so a caller comparing them can tell
     * the two cases apart.
     */
    public final static String Action_Input = "com.bridabex.module.input.input";

    public final static String Input_Key = "module_input_key";
    public final static String Input_Datum = "module_input_datum";
    public final static int Code_Article = 10;
    public final static int Code_Discuss = 20;
    /**
     * An emoji is written in text as its name between LabelStart and LabelEnd. LabelPattern's lazy
     * .*? stops at the first closing tag, so "[em]微笑[/em]hi[em]色[/em]" gives two matches with
     * group 1 equal to 微笑 and 色; a greedy .* would instead swallow everything between the first
     * and last tag.
     */
    public static final String LabelStart = "[em]";
    public static final String LabelEnd = "[/em]";
    public static final String LabelPattern = "\\[em](.*?)\\[/em]";

    /**
     * Starts from the zqty.server system property, or the fallback host when that property is
     * unset, with a slash appended.
     */
    private static String BASE_URL = System.getProperty("zqty.server", "http://backend.example") + "/";

    /**
     * Replaces the base exactly as given, with no slash added, so the URL passed in needs its own
     * trailing slash for getUrl to build valid paths.
     */
    public static void setBaseUrl(String url){
        BASE_URL = url;
    }

    /**
     * Plain concatenation of base and path, so a base ending in a slash plus sports/blog/info
     * gives that host followed by sports/blog/info.
     */
    public static String getUrl(String url){
        return BASE_URL + url;
    }

    /***发帖***/
    /**
     * 新闻图片上传接口
     */
    public static String UPLOAD_NEWS_IMAGE_URL = "sports/blog/user/up_img";

    /**
     * These paths are relative and meant for getUrl; they are public and not final, so any code
     * can reassign one at runtime and change it for every later caller.
     */
    public static String UPLOAD_POST_IMAGE_URL = "sports/topic/upload/up_img";

    /**
     * 评论图片上传接口
     */
    public static String UploadCommentImageUrl = "sports/comment/comment_upload_img";


    /**
     * 发表头条新闻接口
     */
    public static String POST_BLOG = "sports/blog/user/add_blog";

    /** 发送/编辑帖子/ */
    public static String UploadArticleUrl = "sports/topic/create/createTopic";

    /** 上传视频 */
    public static String UPLOAD_VIDEO = "sports/blog/user/video";

    /** 编辑资讯文章               sports/blog/user/edit_blog*/
    public static String EDIT_BLOG = "sports/blog/user/edit_blog";

    /***发评论***/
    /**
     * 发送评论接口
     */
    public static String UploadCommentUrl = "sports/comment/CreateComment";

    public static String ADD_VOTE = "/sports/vote/add";

    public static String EmotionUrl = "sports/tool/look/list"; //表情URL地址

    /**
     * 意见反馈图片上传
     */
    public static String UploadFeedbackImg = "sports/feedback/uploadImages";
    public static String UploadFeedback = "sports/feedback/addContent"; //意见反馈评论



    /** 博客详情 sports/blog/info*/
    public static String BLOG_NEWS_DETAILS = "sports/blog/info";
    /** 视频博客详情 sports/video/info*/
    public static String BLOG_NEWS_VIDEO_DETAILS = "sports/video/info";

    public static String DISABLE_SEND_MSG = "sports/user/disablesendmsg/detail";

    public static String FOOTBALL_PROGRAMME_LIST = "sports/pushSheet/getFootballJcSpfListV2";

    public static String BASKETBALL_PROGRAMME_LIST = "sports/pushSheet/getBasketballJcSpfListV2";

    public static String PUSH_PROGRAMME = "sports/pushSheet/addUserPushSheet";


    //========表情包

    private static final LinkedHashMap<String, RichFileModel> imgList = new LinkedHashMap<>();

    /**
     * Empty URLs and null models are ignored. Putting a URL again replaces its model but keeps its
     * first position, as LinkedHashMap order follows first insertion; this class offers no
     * removal, so entries last as long as the class.
     */
    public static void addImage(String url, RichFileModel filePath) {
        if (!TextUtils.isEmpty(url) && filePath != null) {
            imgList.put(url, filePath);
        }
    }

    /**
     * Returns null for an empty URL as well as for a URL never added.
     */
    public static RichFileModel getImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            return imgList.get(url);
        }
        return null;
    }

    /**
     * Wraps text in the same tags as LabelStart and LabelEnd, written here as literals, so those
     * constants and this method must change together; newLabel("色") gives "[em]色[/em]".
     */
    public static String newLabel(String text){
        return "[em]" + text + "[/em]";
    }

    /**
     * Filled once by the static block below, in page order, with 100 label keys mapped to drawable
     * IDs.
     */
    private static LinkedHashMap<String, Integer> allExpressionTable = new LinkedHashMap<>();//表情标签,图片资源映射表

    public static LinkedHashMap<String, String> allExpressionEnTable = new LinkedHashMap<>();//表情标签,英文名映射表

    /**
     * Returns the live map rather than a copy, so changes made by a caller alter the table for
     * everyone.
     */
    public static HashMap<String, Integer> getAllExpressionTable() {
        return allExpressionTable;
    }

    /**
     * This class never writes to this map, so getEmotionUrl only finds labels that other code has
     * put here.
     */
    public static LinkedHashMap<String, String> allExpressionUrlTable = new LinkedHashMap<>();//表情,图片地址映射表
    /**
     * The key is a full label: getEmotionEn(newLabel("微笑")) returns "weixiao", and an unknown
     * label gives null.
     */
    public static String getEmotionEn(String url) {//通过表情标签取到英文名
        return allExpressionEnTable.get(url);
    }

    public static String getEmotionUrl(String url) {//取到表情图片的地址
        return allExpressionUrlTable.get(url);
    }

    /**
     * Each page holds 20 labels plus a final empty string as the delete slot, 21 in all. Index i
     * here lines up with index i of drawable_1 and drawableStr_1, so the three arrays must be
     * edited together and keep equal lengths.
     */
    public final static String[] page_1 = new String[]{
            newLabel("微笑"),
            newLabel("撇嘴"),
            newLabel("色"),
            newLabel("发呆"),
            newLabel("得意"),
            newLabel("流泪"),
            newLabel("害羞"),
            newLabel("闭嘴"),
            newLabel("睡"),
            newLabel("大哭"),
            newLabel("尴尬"),
            newLabel("发怒"),
            newLabel("调皮"),
            newLabel("龇牙"),
            newLabel("惊讶"),
            newLabel("囧"),
            newLabel("难过"),
            newLabel("抓狂"),
            newLabel("吐"),
            newLabel("发笑"),
            "" ,//删除符

    };
    public final static String[] page_2 = new String[]{
            newLabel("愉快"),
            newLabel("白眼"),
            newLabel("傲慢"),
            newLabel("困"),
            newLabel("惊恐"),
            newLabel("流汗"),
            newLabel("憨笑"),
            newLabel("悠闲"),
            newLabel("奋斗"),
            newLabel("咒骂"),
            newLabel("疑问"),
            newLabel("嘘"),
            newLabel("晕"),
            newLabel("衰"),
            newLabel("骷髅"),
            newLabel("敲打"),
            newLabel("再见"),
            newLabel("擦汗"),
            newLabel("抠鼻"),
            newLabel("鼓掌"),
            "" ,//删除符
    };
    public final static String[] page_3 = new String[]{
            newLabel("坏笑"),
            newLabel("左哼哼"),
            newLabel("右哼哼"),
            newLabel("哈欠"),
            newLabel("鄙视"),
            newLabel("委屈"),
            newLabel("快哭了"),
            newLabel("阴险"),
            newLabel("亲亲"),
            newLabel("可怜"),
            newLabel("菜单"),
            newLabel("西瓜"),
            newLabel("啤酒"),
            newLabel("咖啡"),
            newLabel("猪头"),
            newLabel("玫瑰"),
            newLabel("凋谢"),
            newLabel("嘴唇"),
            newLabel("爱心"),
            newLabel("心碎"),
            "" ,//删除符
    };
    public final static String[] page_4 = new String[]{
            newLabel("蛋糕"),
            newLabel("炸弹"),
            newLabel("便便"),
            newLabel("月亮"),
            newLabel("太阳"),
            newLabel("拥抱"),
            newLabel("强"),
            newLabel("弱"),
            newLabel("握手"),
            newLabel("胜利"),
            newLabel("抱拳"),
            newLabel("勾引"),
            newLabel("拳头"),
            newLabel("OK"),
            newLabel("跳跳"),
            newLabel("发抖"),
            newLabel("怄火"),
            newLabel("转圈"),
            newLabel("高兴"),
            newLabel("口罩"),
            "" ,//删除符
    };
    public final static String[] page_5 = new String[]{
            newLabel("笑哭"),
            newLabel("吐舌头"),
            newLabel("傻呆"),
            newLabel("恐惧"),
            newLabel("悲伤"),
            newLabel("不屑"),
            newLabel("嘿哈"),
            newLabel("捂脸"),
            newLabel("奸笑"),
            newLabel("机智"),
            newLabel("皱眉"),
            newLabel("耶"),
            newLabel("鬼脸"),
            newLabel("合十"),
            newLabel("加油 "),
            newLabel("庆祝"),
            newLabel("礼物"),
            newLabel("红包"),
            newLabel("发"),
            newLabel("鸡"),

            "" ,//删除符
    };


    /**
     * Drawable IDs aligned with page_1; the trailing -1 pairs with the delete slot and is never
     * put in the table, because the static block stops one index short.
     */
    public final static int[] drawable_1 = new int[]{
            R.drawable.weixiao,
            R.drawable.piezui,
            R.drawable.se,
            R.drawable.fadai,
            R.drawable.deyi,
            R.drawable.liulei,
            R.drawable.haixiu,
            R.drawable.bizui,
            R.drawable.shui,
            R.drawable.daku,
            R.drawable.ganga,
            R.drawable.fanu,
            R.drawable.tiaopi,
            R.drawable.ziya,
            R.drawable.jinya,
            R.drawable.jiong,
            R.drawable.nanguo,
            R.drawable.zhuakuang,
            R.drawable.tu,
            R.drawable.faxiao,
            -1,
    };

    public final static int[] drawable_2 = new int[]{
            R.drawable.yukuai,
            R.drawable.baiyan,
            R.drawable.aoman,
            R.drawable.kun,
            R.drawable.jinkong,
            R.drawable.liuhan,
            R.drawable.hanxiao,
            R.drawable.youxian,
            R.drawable.fendou,
            R.drawable.zhouma,
            R.drawable.yiwen,
            R.drawable.xu,
            R.drawable.yun,
            R.drawable.shuai,
            R.drawable.kulu,
            R.drawable.qiaoda,
            R.drawable.zaijian,
            R.drawable.cahan,
            R.drawable.koubi,
            R.drawable.guzhang,
            -1,
    };

    public final static int[] drawable_3 = new int[]{
            R.drawable.huaixiao,
            R.drawable.zuohengheng,
            R.drawable.youhengheng,
            R.drawable.haqian,
            R.drawable.bishi,
            R.drawable.weiqu,
            R.drawable.kuaikule,
            R.drawable.yinxian,
            R.drawable.qinqin,
            R.drawable.kelian,
            R.drawable.caidao,
            R.drawable.xigua,
            R.drawable.pijiu,
            R.drawable.kafei,
            R.drawable.zhutou,
            R.drawable.meigui,
            R.drawable.diaoxie,
            R.drawable.zuichun,
            R.drawable.aixin,
            R.drawable.xinsui,
            -1,
    };
    public final static int[] drawable_4 = new int[]{
            R.drawable.dangao,
            R.drawable.zhadan,
            R.drawable.bianbian,
            R.drawable.yueliang,
            R.drawable.taiyang,
            R.drawable.yongbao,
            R.drawable.qiang,
            R.drawable.ruo,
            R.drawable.woshou,
            R.drawable.shengli,
            R.drawable.baoquan,
            R.drawable.gouying,
            R.drawable.quantou,
            R.drawable.ok,
            R.drawable.tiaotiao,
            R.drawable.fadou,
            R.drawable.aohuo,
            R.drawable.zhuanquan,
            R.drawable.gaoxing,
            R.drawable.kouzhao,
            -1,
    };

    public final static int[] drawable_5 = new int[]{
            R.drawable.xiaoku,
            R.drawable.tushetou,
            R.drawable.shadai,
            R.drawable.kongju,
            R.drawable.beishang,
            R.drawable.buxie,
            R.drawable.heiha,
            R.drawable.wulian,
            R.drawable.jianxiao,
            R.drawable.jizhi,
            R.drawable.zhoumei,
            R.drawable.ye,
            R.drawable.guilian,
            R.drawable.heshi,
            R.drawable.jiayou,
            R.drawable.qingzhu,
            R.drawable.liwu,
            R.drawable.hongbao,
            R.drawable.fa,
            R.drawable.ji,
            -1,
    };

    /**
     * 表情英文名
     */
    public final static String[] drawableStr_1 = {
            "weixiao",
            "piezui",
            "se",
            "fadai",
            "deyi",
            "liulei",
            "haixiu",
            "bizui",
            "shui",
            "daku",
            "ganga",
            "fanu",
            "tiaopi",
            "ziya",
            "jinya",
            "jiong",
            "nanguo",
            "zhuakuang",
            "tu",
            "faxiao",
            "" //删除符号
    };
    public final static String[] drawableStr_2 = {
            "yukuai",
            "baiyan",
            "aoman",
            "kun",
            "jinkong",
            "liuhan",
            "hanxiao",
            "youxian",
            "fendou",
            "zhouma",
            "yiwen",
            "xu",
            "yun",
            "shuai",
            "kulu",
            "qiaoda",
            "zaijian",
            "cahan",
            "koubi",
            "guzhang",
            "" //删除符号
    };
    public final static String[] drawableStr_3 = {
            "huaixiao",
            "zuohengheng",
            "youhengheng",
            "haqian",
            "bishi",
            "weiqu",
            "kuaikule",
            "yinxian",
            "qinqin",
            "kelian",
            "caidao",
            "xigua",
            "pijiu",
            "kafei",
            "zhutou",
            "meigui",
            "diaoxie",
            "zuichun",
            "aixin",
            "xinsui",
            "" //删除符号
    };
    public final static String[] drawableStr_4 = {
            "dangao",
            "zhadan",
            "bianbian",
            "yueliang",
            "taiyang",
            "yongbao",
            "qiang",
            "ruo",
            "woshou",
            "shengli",
            "baoquan",
            "gouying",
            "quantou",
            "ok",
            "tiaotiao",
            "fadou",
            "aohuo",
            "zhuanquan",
            "gaoxing",
            "kouzhao",
            "" //删除符号
    };

    public final static String[] drawableStr_5 = {
            "xiaoku",
            "tushetou",
            "shadai",
            "kongju",
            "beishang",
            "buxie",
            "heiha",
            "wulian",
            "jianxiao",
            "jizhi",
            "zhoumei",
            "ye",
            "guilian",
            "heshi",
            "jiayou",
            "qingzhu",
            "liwu",
            "hongbao",
            "fa",
            "ji",
            "" //删除符号
    };

    static {
        // This block must stay after every array it reads: static initializers run in textual
        // order, so placed earlier it would see the arrays as null and fail while the class loads.
        allExpressionTable.clear();
        allExpressionEnTable.clear();
        // Each loop runs i from 0 to 19, page_1.length minus 1, so the delete slot at index 20 is
        // left out; all five loops use page_1's length, so every page and its parallel arrays need
        // the same size as page_1.
        for (int i = 0; i < page_1.length - 1; i++) {
            allExpressionTable.put(page_1[i], drawable_1[i]);
            allExpressionEnTable.put(page_1[i], drawableStr_1[i]);

        }
        for (int i = 0; i < page_1.length - 1; i++) {
            allExpressionTable.put(page_2[i], drawable_2[i]);
            allExpressionEnTable.put(page_2[i], drawableStr_2[i]);
        }
        for (int i = 0; i < page_1.length - 1; i++) {
            allExpressionTable.put(page_3[i], drawable_3[i]);
            allExpressionEnTable.put(page_3[i], drawableStr_3[i]);
        }
        for (int i = 0; i < page_1.length - 1; i++) {
            allExpressionTable.put(page_4[i], drawable_4[i]);
            allExpressionEnTable.put(page_4[i], drawableStr_4[i]);
        }
        for (int i = 0; i < page_1.length - 1; i++) {
            allExpressionTable.put(page_5[i], drawable_5[i]);
            allExpressionEnTable.put(page_5[i], drawableStr_5[i]);
        }
    }

    /**
     * The outer array is new on each call, but it holds the shared page arrays themselves, so
     * writing into a page changes it for all callers.
     */
    public static String[][] getExpressions() {
        return new String[][]{page_1, page_2, page_3, page_4, page_5};
    }

    /**
     * Fixed 21 slots, index 0 the most recent; unused slots stay null at the end.
     */
    private static String[] recentExpression = new String[21];

    public static String[] getRecentExpression() {
        return recentExpression;
    }

    /**
     * Moves word to the front, or inserts it there. If it is already at index k, entries 0 to k-1
     * shift right one place over it; otherwise the scan reaches the last index and shifts all 20
     * earlier entries, dropping whatever held slot 20. Example: with a, b, c then nulls, adding b
     * gives b, a, c, while adding d instead gives d, a, b, c. Empty or null words are ignored.
     */
    public static void addRecentExpression(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        int target = -1;
        for (int i1 = 0; i1 < getRecentExpression().length; i1++) {
            if (target == -1) {
                if (getRecentExpression()[i1] == null || i1 == getRecentExpression().length - 1) {
                    target = i1;
                }
            }
            if (word.equals(getRecentExpression()[i1])) {
                sort(i1, word);
                return;
            }
            if (i1 == getRecentExpression().length - 1) {
                sort(i1, word);
                return;
            }
        }
        sort(target, word);
    }

    /**
     * System.arraycopy copies overlapping ranges as if through a temporary buffer, so shifting
     * indices 0 to i1-1 up by one is correct and the old value at i1 is overwritten; with i1 at 0
     * nothing moves and only slot 0 is written.
     */
    private static void sort(int i1, String word) {
        System.arraycopy(getRecentExpression(), 0, getRecentExpression(), 1, i1);
        getRecentExpression()[0] = word;
    }


    /**
     * Skips a null view and calls setVisibility only when the state actually differs, so an
     * unchanged state triggers no call; state is a View visibility value such as View.GONE.
     */
    public static void setViewState(View v, int state) {
        if (v != null && v.getVisibility() != state) {
            v.setVisibility(state);
        }
    }
}
