/*
 * Holds app-wide constants and mutable static state in one final class: Intent extra names,
 * manifest meta-data keys, article fragment type names with their display order, and service URLs.
 * The non-final static fields act as process-wide shared state, such as the current article, the
 * clicked BookView objects and the cover bitmap map, so every reader sees whatever was last
 * assigned. REGISTER_URL is built from SOURCE once when the class initializes, so assigning SOURCE
 * afterwards leaves REGISTER_URL unchanged.
 */
package com.quavivik.contentframe;

import com.quavivik.contentframe.module.Article;
import com.quavivik.contentframe.ui.BookView;

import java.util.HashMap;
import java.util.Map;

/**
 * 定义常量的工具类
 */
public final class ConstantData
{
    /**
     * Intent传递参数的名字
     */
    public interface IntentKey
    {
        /**
         * 第几个topic的key
         */
        String TOPIC_ID = "topicId";
        /**
         * 第一个topic的key
         */
        String TOPIC_ID_FIRST = "firstTopicId";

        /**
         * topic大小的key
         */
        String TOP_PIC_SIZE = "topicSize";

        /**
         * 第几本book的key
         */
        String BOOK_ID = "bookId";

    }

    /**
     * AndroidManifest.xml里面的META—DATA的key
     */
    public interface ManifestKey
    {
        /**
         * 获取UA的key
         */
        String HJ_BBS_UA = "HJ_BBS_UA";

        /**
         * 获取URL的key
         */
        String HJ_BBS_URL = "HJ_BBS_URL";
    }

    /**
     * 旧资源路径的key
     */
    public static String OLD_RESOURCE_PATH_NAME = "OLD_RESOURCE_PATH_VALUE";

    /**
     * 第几本书的position
     */
    public static int position;

    /**
     * Starts at 0 and is a plain mutable static, so its value is shared across the whole process
     * and kept until reassigned.
     */
    public static int bookClickId = 0;

    /**
     * 书的资源路径
     */
    public static String bookResourcePath = null;

    /**
     * 登录点击的bookview
     */
    public static BookView clickLoginBookView;

    /**
     * 打开的那本书
     */
    public static BookView clickOpenBookView;

    /**
     * 下载的authority
     */
    public static String DOWNLOAD_AUTHORITY = "com.quavivik.contentframe";
    /**
     * 系统升级的apk的包名
     */
    public static String APP_UPDATE_NAME = "APP_UPDATE_NAME_VALUE";

    /**
     * Starts at 0; like the other non-final statics, it holds only the last value written by any
     * caller.
     */
    public static int audioNum = 0;

    /**
     * 文章对象
     */
    public static Article currentArticle = null;

    /**
     * topic是否完整
     */
    public static boolean IS_TOPIC_INTACT = true;

    /**
     * 文章详情的分类
     */
    public static String FRAGMENT_TYPE_TEXT = "text";
    /**
     * Each type name here pairs with the index constant of the same prefix below, so adding a type
     * means adding both.
     */
    public static String FRAGMENT_TYPE_BILINGUAL = "bilingual";
    public static String FRAGMENT_TYPE_HTML = "html";
    public static String FRAGMENT_TYPE_EXAM = "exam";
    public static String FRAGMENT_TYPE_FILE = "file";
    public static String FRAGMENT_TYPE_LRC = "lrc";

    /**
     * 文章详情的顺序
     */

    public static final int FRAGMENT_TYPE_TEXT_INDEX = 1;
    /**
     * Indexes run 1 to 6 in the same order as the type names above, text first and lrc last,
     * giving the order of article detail fragments.
     */
    public static final int FRAGMENT_TYPE_BILINGUAL_INDEX = 2;
    public static final int FRAGMENT_TYPE_HTML_INDEX = 3;
    public static final int FRAGMENT_TYPE_EXAM_INDEX = 4;
    public static final int FRAGMENT_TYPE_FILE_INDEX = 5;
    public static final int FRAGMENT_TYPE_LRC_INDEX = 6;

    /**
     * 文章顺序中音频播放的第一个是第0个
     */
    public static int FIRSTMP3 = 0;

    /**
     * appId
     */
    public static final String APPTYPE = "999";

    /**
     * 统计URL
     */
    public static final String STATISTIC_URL = "http://stats.example/app/api/client_Utility.ashx?";

    /**
     * 单词游戏的包名
     */
    public static final String PACKAGE_NAME_WORDGAME = "";

    /**
     * 注册账户时传递参数的名字
     */
    public static String APP_REGISTER_SOURCE = "APP_REGISTER_SOURCE_VALUE";

    /**
     * 注册时的source
     */
    public static String SOURCE="";

    /**
     * 注册的url
     */
    public static String REGISTER_URL = "http://pass.example/signup/mobile/register.aspx?source="
            + SOURCE;

    /**
     * 用户绑定的网址
     */
    public static String BIND_URL = "http://app.example/outapp/binds/bind/mobile.aspx";


    /**
     * 请求绑定状态时的url
     */
    public static final String ISBIND_URL = "http://app.example/outapp/handle/mobile.ashx";

    /**
     * 页面传递封面的hashmap
     */
    public static HashMap bitmapMap = new HashMap();

    /**
     * 验证用户密码时的接口
     */
    public static final String VERIFY_ACCOUNT_URL = "http://pass.example/signup/api/login.aspx";

    /**
     * 登录绑定验证时检查密码用
     */
    public static final String PASSWORD = "PASSWORD_PLACEHOLDER";
    
    /**
     * Declared without an initializer, so it is null until assigned and must be set before any
     * lookup.
     */
    public static Map<Integer, Integer> bookBgDrawableMap;
    

}
