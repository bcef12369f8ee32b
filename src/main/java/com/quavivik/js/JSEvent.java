/*
 * Bridges calls from WebView JavaScript into native handlers and sends JSON replies back. Each
 * @JavascriptInterface method pairs a fresh model instance with a fresh processor and passes them
 * to runJSEvent. runJSEvent parses the JSON param with Gson into that model's class, or keeps the
 * default instance when param is empty, then posts the work to the main looper, where the
 * processor runs with the registered Context, the JS callback name and mJSCallback. A param that
 * fails to parse is answered at once with a status -1 JSON through callJSMethod. The static
 * callJSMethod family is the reply path: it drops calls when the JSCallback is null or the
 * callback name is empty, and otherwise passes a string built by JSCallbackContainer to
 * JSCallback.onCallJS.
 */
package com.quavivik.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.js.model.BIEvent;
import com.quavivik.js.model.BusinessEmit;
import com.quavivik.js.model.CloseWindowData;
import com.quavivik.js.model.DeviceInfo;
import com.quavivik.js.model.DeviceStartShakeData;
import com.quavivik.js.model.DeviceStartWatchMicVolumeData;
import com.quavivik.js.model.DeviceStopShakeData;
import com.quavivik.js.model.DeviceStopWatchMicVolumeData;
import com.quavivik.js.model.DeviceVolumeData;
import com.quavivik.js.model.EventEmitResult;
import com.quavivik.js.model.FileChooseImageData;
import com.quavivik.js.model.FileDownloadData;
import com.quavivik.js.model.FilePausePlayData;
import com.quavivik.js.model.FilePreviewImageData;
import com.quavivik.js.model.FileStartPlayData;
import com.quavivik.js.model.FileStartRecordData;
import com.quavivik.js.model.FileStopPlayData;
import com.quavivik.js.model.FileStopRecordData;
import com.quavivik.js.model.FileUploadAudioData;
import com.quavivik.js.model.FileUploadImageData;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;
import com.quavivik.js.model.NavigatorActionData;
import com.quavivik.js.model.NavigatorTitle;
import com.quavivik.js.model.NetworkReachability;
import com.quavivik.js.model.NetworkRequestData;
import com.quavivik.js.model.NetworkUploadData;
import com.quavivik.js.model.OpenURLResult;
import com.quavivik.js.model.StorageGetData;
import com.quavivik.js.model.StorageRemoveData;
import com.quavivik.js.model.StorageSetData;
import com.quavivik.js.model.UIAlert;
import com.quavivik.js.model.UIConfirm;
import com.quavivik.js.model.UILoading;
import com.quavivik.js.model.UIToast;
import com.quavivik.js.processor.BIEventProcessor;
import com.quavivik.js.processor.BaseDataProcessor;
import com.quavivik.js.processor.BusinessEmitProcessor;
import com.quavivik.js.processor.CloseWindowDataProcessor;
import com.quavivik.js.processor.DeviceInfoProcessor;
import com.quavivik.js.processor.DeviceStartShakeDataProcessor;
import com.quavivik.js.processor.DeviceStartWatchMicVolumeDataProcessor;
import com.quavivik.js.processor.DeviceStopShakeDataProcessor;
import com.quavivik.js.processor.DeviceStopWatchMicVolumeDataProcessor;
import com.quavivik.js.processor.DeviceVolumeDataProcessor;
import com.quavivik.js.processor.EventEmitResultProcessor;
import com.quavivik.js.processor.FileChooseImageProcessor;
import com.quavivik.js.processor.FileDownloadDataProcessor;
import com.quavivik.js.processor.FilePausePlayProcessor;
import com.quavivik.js.processor.FilePreviewImageProcessor;
import com.quavivik.js.processor.FileStartPlayProcessor;
import com.quavivik.js.processor.FileStartRecordDataProcessor;
import com.quavivik.js.processor.FileStopPlayProcessor;
import com.quavivik.js.processor.FileStopRecordProcessor;
import com.quavivik.js.processor.FileUploadAudioProcessor;
import com.quavivik.js.processor.FileUploadImageProcessor;
import com.quavivik.js.processor.NavigatorActionDataProcessor;
import com.quavivik.js.processor.NavigatorTitleProcessor;
import com.quavivik.js.processor.NetworkReachabilityDataProcessor;
import com.quavivik.js.processor.NetworkRequestDataProcessor;
import com.quavivik.js.processor.NetworkUploadProcessor;
import com.quavivik.js.processor.OpenURLResultProcessor;
import com.quavivik.js.processor.StorageGetDataProcessor;
import com.quavivik.js.processor.StorageRemoveDataProcessor;
import com.quavivik.js.processor.StorageSetDataProcessor;
import com.quavivik.js.processor.UIAlertProcessor;
import com.quavivik.js.processor.UIConfirmProcessor;
import com.quavivik.js.processor.UILoadingProcessor;
import com.quavivik.js.processor.UIToastProcessor;
import com.quavivik.restvolley.GsonUtils;

/**
 * Instances carry per-page state: the Context, a main-thread Handler, Gson and the reply sink. The
 * fields and the runJSEvent and call helpers are protected, so subclasses can add bridge methods
 * that use the same flow.
 */
public class JSEvent {

    /**
     * Set only by registerContext. Any posted runnable that runs while this is still null skips
     * its processor, so a call can still parse and answer a parse failure but does nothing else.
     */
    protected Context mContext;
    protected Handler mHandler;
    /**
     * Taken from GsonUtils once per instance and used only by fromJson.
     */
    private Gson mGson = null;

    /**
     * Reply sink passed to every processor and read by the instance call helpers. While it is
     * null, the static helpers log an error and send nothing.
     */
    protected JSCallback mJSCallback;

    /**
     * Values for the "status" field of reply JSON; the parse-failure reply built in runJSEvent
     * uses STATUS_FAIL.
     */
    public static final int STATUS_CANCEL = -2;
    public static final int STATUS_FAIL = -1;
    public static final int STATUS_SUCCESS = 0;

    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";

    /**
     * The Handler is created here with the main looper explicitly, so the instance may be built on
     * any thread; Context and JSCallback are wired afterwards through their setters.
     */
    public JSEvent() {
        mHandler = new Handler(Looper.getMainLooper());
        mGson = GsonUtils.getGson();
    }

    /**
     * Each runnable checks the Context when it runs, not when it is posted, so a Context
     * registered before a queued runnable executes is still used.
     */
    public void registerContext(Context context) {
        mContext = context;
    }

    /**
     * Runnables read the field inside run(), so a sink set here also applies to calls already
     * posted but not yet run.
     */
    public void setJSCallback(JSCallback jsCallback) {
        mJSCallback = jsCallback;
    }

    /**
     * 导航栏-设置导航栏标题
     * 
     * @param param
     *            header: { title: "学习小组", titleColour: "#666" }
     * @param callback
     *            success时返回：
     *            {"status":0,"msg":"成功"
     *            } fail失败时返回：{"status":-1,"msg":"getCurrentPosition:fail "}
     */
    @JavascriptInterface
    public void navigator_setTitle(String param, String callback) {
        // Example: for param {"title":"A"} and callback "cb", runJSEvent parses a new
        // NavigatorTitle and posts NavigatorTitleProcessor.process(context, parsed, "cb",
        // mJSCallback). For an empty param, the blank NavigatorTitle created here is passed
        // instead. For text that Gson cannot parse, a status -1 reply goes to "cb" and nothing is
        // posted.
        runJSEvent(param, callback, new NavigatorTitle(), new NavigatorTitleProcessor());

    }

    /**
     * 导航栏-设置导航栏上的事件体
     * 
     * @param param 
     * header: { "name": "addInterset", 
     * "params": ["ok", "ok2"] }
     *            
     * @param callback
     *            success时返回：
     *            {"status":0,"msg":"成功"
     *            } 
     *            fail失败时返回：{"status":-1,"msg":"getCurrentPosition:fail "}
     *            cancel点击右上角按钮未选择打开方式时：{"status":-2,"msg":"getCurrentPosition:cancel"}
     */
    @JavascriptInterface
    public void navigator_setAction(String param, String callback) {
        // Same flow as navigator_setTitle. This class only produces the parse-failure status -1;
        // any other status in the reply comes from the processor.
        runJSEvent(param, callback, new NavigatorActionData(), new NavigatorActionDataProcessor());
    }

    /**
     * 跳转url指向的页面
     * @param param 
     *          模版地址
     * @param callback 
     *        success时返回：
     *        {"status":0,"msg":"成功","data":"页面地址"} 
     *        fail失败时返回：{"status":-1,"msg":"getCurrentPosition:fail "}
     *        cancel点击右上角按钮未选择打开方式时：{"status":-2,"msg":"getCurrentPosition:cancel"}
     */
    @JavascriptInterface
    public void navigator_openURL(String param, String callback) {
        runJSEvent(param, callback, new OpenURLResult(), new OpenURLResultProcessor());
    }

    /**
     * 执行事件
     * 
     * @param param eventName:事件名称
     *            
     * @param callback 
     *        success时返回：{  
     *         "status":0, 
     *         "msg":"success", 
     *         "data":[
     *         {
     *         "result":result1
     *         }, 
     *         {
     *         "result":result2
     *         },
     *         ...
     *         ]
     *         } 
     *         fail失败时返回：{"status":-1,"msg":"getCurrentPosition:fail "}
     */
    @JavascriptInterface
    public void event_emit(String param, String callback) {
        // The data array described above is not built in this class; the only reply built here is
        // the parse-failure one.
        runJSEvent(param, callback, new EventEmitResult(), new EventEmitResultProcessor());
    }

    /**
     * 显示 loading 浮层
     * 
     * @param param 
     * {
     * "message": "加载中..." 
     * }
     */
    @JavascriptInterface
    public void ui_loading(String param) {
        // Delegates with an empty callback, so any parse-failure reply is dropped by
        // isCallbackEmpty, and the processor receives "" as its callback name.
        ui_loading(param, "");
    }

    /**
     * loading
     * 
     * @param param
     *            {"mask":"block", "position":"center", "type":0,
     *            "text":"放乱星空"}
     * @param callback
     *            success时返回：
     *            {"status":0,"msg":"成功"
     *            } fail失败时返回：{"status":-1,"msg":"getCurrentPosition:fail "}
     */
    @JavascriptInterface
    public void ui_loading(String param, String callback) {
        runJSEvent(param, callback, new UILoading(), new UILoadingProcessor());
    }

    /**
     * alert
     * 
     * @param param
     *            {"message": "123", "title": "123"}
     * @param callback
     */
    @JavascriptInterface
    public void ui_alert(String param, String callback) {
        runJSEvent(param, callback, new UIAlert(), new UIAlertProcessor());
    }

    /**
     * confirm
     * 
     * @param param
     *            {"message": "123", "title": "123", "button":["确定","取消"]}
     * @param callback
     */
    @JavascriptInterface
    public void ui_confirm(String param, String callback) {
        runJSEvent(param, callback, new UIConfirm(), new UIConfirmProcessor());
    }

    /**
     * toast
     * 
     * @param param
     *            {"message":"和交原创总动员"，"className":"error"}
     * @param callback
     *            
     */
    @JavascriptInterface
    public void ui_toast(String param, String callback) {
        runJSEvent(param, callback, new UIToast(), new UIToastProcessor());
    }

    /**
     * 获取设备信息
     */
    @JavascriptInterface
    public void device_info(String param, String callback) {
        runJSEvent(param, callback, new DeviceInfo(), new DeviceInfoProcessor());
    }

    /**
     * 选择图片
     * 
     * @param param
     *            {"sourceType":[0, 1, 2], "count":0, "modifiable":0, "formatFlow":
     *            [{"type":"bmp", "w":100, "h":100 }, {"type":"png", "w":48, "h":24 },
     *            { "type":"jpg", "w":200, "h":200 } ] }
     * @param callback
     *            {"status":0,"msg":"成功","data":{"images":[{url: "", type:
     *            "jpg"},{url: "", type: "jpg"}, {url: "", type: "bmp"}, {url:
     *            "", type: "png"}, {url: "", type: "png"}]}}
     */
    @JavascriptInterface
    public void file_chooseImage(String param, String callback) {
        // Unlike the other runJSEvent callers, this checks the Context before parsing. With no
        // Context nothing happens at all, not even the parse-failure reply that the other methods
        // still send.
        if (mContext != null) {
            runJSEvent(param, callback, new FileChooseImageData(),
                    new FileChooseImageProcessor());
        }
    }

    /**
     * 上传图片
     * 
     * @param param
     *            {"inputUrl":"/api", "url":["http://2.jpg", "http://1.jpg",
     *            "http://4.jpg"], "type":"image", "width":111, "height":222 }
     * @param callback
     */
    @JavascriptInterface
    public void file_uploadImage(String param, String callback) {
        runJSEvent(param, callback, new FileUploadImageData(), new FileUploadImageProcessor());
    }

    /**
     * 大图预览
     * 
     * @param param
     *            {"url": {"thumb":"http://www.baidu.com/1.png",
     *            "image":"http://www.baidu.com/2.png"}
     * @param callback
     */
    @JavascriptInterface
    public void file_previewImage(String param, String callback) {
        // Same parse-and-post flow; the URL fields shown in the Javadoc are read only by the
        // processor.
        runJSEvent(param, callback, new FilePreviewImageData(),
                new FilePreviewImageProcessor());
    }

    /**
     * 录音开始 {"name":"", "path":"","format":["MP3","ACC"],"quality":0,
     * "statuspanel": { "container":"#statuspanel", "type":"block", "text":!!根据format
     * 类型修改提示!!}
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void file_startRecord(String param, String callback) {
        runJSEvent(param, callback, new FileStartRecordData(), new FileStartRecordDataProcessor());
    }

    /**
     * 录音结束 {"url":""}
     * 
     * @param param
     *            filePath
     * @param callback
     *            {"status":0,"msg":"success","data":{"url": "http://***.mp3"}}
     *            {"status":0,"msg":"fail","data":{}} STATUS_FAIL
     */
    @JavascriptInterface
    public void file_stopRecord(String param, String callback) {
        runJSEvent(param, callback, new FileStopRecordData(), new FileStopRecordProcessor());
    }

    /**
     * 语音上传
     * 
     * @param param
     *            url
     * @param callback
     *            {"status":0, "msg":"success", "data":{"url": "http://***.mp3",
     *            ......}}
     */
    @JavascriptInterface
    public void file_uploadAudio(String param, String callback) {
        runJSEvent(param, callback, new FileUploadAudioData(), new FileUploadAudioProcessor());
    }

    /**
     * 语音播放 {"url":""}
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void file_startPlay(String param, String callback) {
        runJSEvent(param, callback, new FileStartPlayData(), new FileStartPlayProcessor());
    }

    /**
     * 暂停播放 {"url":""}
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void file_pausePlay(String param, String callback) {
        runJSEvent(param, callback, new FilePausePlayData(), new FilePausePlayProcessor());
    }

    /**
     * 结束播放 {"url":""}
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void file_stopPlay(String param, String callback) {
        runJSEvent(param, callback, new FileStopPlayData(), new FileStopPlayProcessor());
    }

    /**
     * 音量调节
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void device_volume(String param, String callback) {
        runJSEvent(param, callback, new DeviceVolumeData(), new DeviceVolumeDataProcessor());
    }

    /**
     * 启动声波监测
     * 
     * @param param
     *            "type": "microphone","timeout","interval"
     * @param callback
     *            {"status":0, "msg":"success", "data":"{"volume":30} } {
     *            "status":-1, "msg":"fail" }
     */
    @JavascriptInterface
    public void device_startWatchMicVolume(String param, String callback) {
        runJSEvent(param, callback, new DeviceStartWatchMicVolumeData(),
                new DeviceStartWatchMicVolumeDataProcessor());
    }

    /**
     * 停止声波检测 {"jsCallback":"1334"}
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void device_stopWatchMicVolume(String param, String callback) {
        runJSEvent(param, callback, new DeviceStopWatchMicVolumeData(),
                new DeviceStopWatchMicVolumeDataProcessor());
    }

    /**
     * 启动摇动监测 {"jsCallback":"","timeout": "","interval": """}
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void device_startShake(String param, String callback) {
        runJSEvent(param, callback, new DeviceStartShakeData(),
                new DeviceStartShakeDataProcessor());
    }

    /**
     * 停止摇动检测 {"name":"", "tag":"",
     * "jsCallback":"downloadEvents"}
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void device_stopShake(String param, String callback) {
        runJSEvent(param, callback, new DeviceStopShakeData(),
                new DeviceStopShakeDataProcessor());
    }

    /**
     * 文件下载 {"url":"jpg/png/mp3", "path":"", "name":""}
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void file_download(String param, String callback) {
        runJSEvent(param, callback, new FileDownloadData(), new FileDownloadDataProcessor());
    }

    /**
     * 调用系统视频录制功能（未实现）
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void device_captureVideo(String param, String callback) {
        // The param and callback are ignored, so JavaScript gets no reply. A toast is shown only
        // when a Context is registered.
        showUnimplementedToast();
    }

    /**
     * Reads the text from this module's string resource, which needs a Context; without one the
     * call does nothing.
     */
    private void showUnimplementedToast() {
        if (mContext != null) {
            ToastUtils.show(mContext,
                    mContext.getString(R.string.not_implement_current_method));
        }
    }

    /**
     * 打点上传 {"page":"页面地址", "name":"事件名称", "jsCallback":""}
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void bi_onEvent(String param, String callback) {
        // Logs param and callback joined with no separator, then takes the usual parse-and-post
        // flow.
        LogUtils.i(param + callback);
        runJSEvent(param, callback, new BIEvent(), new BIEventProcessor());
    }

    /**
     * 文件上传 {"name":"", "tag":"","upload":"url","fileUrl":""}
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void fileTransfer_upload(String param, String callback) {
        // Same as device_captureVideo: a toast only, with no reply to the callback.
        showUnimplementedToast();
    }

    /**
     * 文件下载 {"url":"", "name":""}
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void fileTransfer_download(String param, String callback) {
        // Same as device_captureVideo: a toast only, with no reply to the callback.
        showUnimplementedToast();
    }

    /**
     * 取消文件下载 {"name":"", "tag":""}
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void fileTransfer_abort(String param, String callback) {
        // Same as device_captureVideo: a toast only, with no reply to the callback.
        showUnimplementedToast();
    }

    /**
     * 检查网络是否可用 {"address":"ip","port":port , "jsCallback":"xxxx"}
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void network_reachability(String param, String callback) {
        runJSEvent(param, callback, new NetworkReachability(),
                new NetworkReachabilityDataProcessor());
    }

    /**
     * 发起http请求
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void network_request(String param, String callback) {
        runJSEvent(param, callback, new NetworkRequestData(), new NetworkRequestDataProcessor());
    }

    /**
     * http上传
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void network_upload(String param, String callback) {
        runJSEvent(param, callback, new NetworkUploadData(), new NetworkUploadProcessor());
    }

    /**
     * 数据本地存储
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void storage_set(String param, String callback) {
        runJSEvent(param, callback, new StorageSetData(), new StorageSetDataProcessor());
    }

    /**
     * 获取数据本地存储
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void storage_get(String param, String callback) {
        runJSEvent(param, callback, new StorageGetData(), new StorageGetDataProcessor());
    }

    /**
     * 移除数据本地存储
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void storage_remove(String param, String callback) {
        runJSEvent(param, callback, new StorageRemoveData(),
                new StorageRemoveDataProcessor());
    }

    /**
     * 业务配置
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void bussiness_emit(String param, String callback) {
        runJSEvent(param, callback, new BusinessEmit(), new BusinessEmitProcessor());
    }

    /**
     * 关闭浏览器
     * 
     * @param param
     * @param callback
     */
    @JavascriptInterface
    public void navigator_closeWindow(String param, String callback) {
        runJSEvent(param, callback, new CloseWindowData(), new CloseWindowDataProcessor());
    }

    /**
     * 关闭浏览器(不带参数)
     */
    @JavascriptInterface
    public void navigator_closeWindow() {
        // Passing empty strings gives CloseWindowDataProcessor the blank CloseWindowData and an
        // empty callback name. With that name, callJSMethod sends nothing.
        navigator_closeWindow("", "");
    }

    /**
     * 关闭浏览器(不带参数)
     */
    public void closeWindow() {
        // Not annotated, so JavaScript cannot call it. Native code uses it to run the same close
        // flow, which still posts to the main thread and needs a registered Context.
        navigator_closeWindow();
    }
    
    /**
     * 调用JS方法的最简洁方式
     * @param jsCallback JSSDK的调用js的接口
     * @param callback 回调函数
     * @param argJsonString 参数json，参数类型应该为String，而且该json需要两层解析
     */
    public static void callJSMethod(JSCallback jsCallback, String callback, String argJsonString) {
        // Sends only when jsCallback is non-null and callback is non-empty. A null sink is logged
        // as an error; an empty callback is logged as info and also reported as a debug event.
        if (jsCallback != null){
            //参数合法才进行js回调
            if (!isCallbackEmpty(callback)) {
                jsCallback.onCallJS(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfHJ());
                // A second container with the same inputs is built only to produce the logged
                // string.
                LogUtils.i(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfHJ());
            }
        } else {
            LogUtils.e("jsCallback can not be null.");
        }
    }
    
    /**
     * 回调js方法的简洁方式
     * @param jsCallback JSSDK的调用js的接口
     * @param callback 回调函数
     * @param argJsonString 参数jsonString，参数类型应该为String，而且该json需要两层解析
     * @param isKeepCallback 是否需要多次回调
     */
    public static void callJSMethod(JSCallback jsCallback, String callback, String argJsonString, boolean isKeepCallback) {
        if (jsCallback != null){
            //参数合法才进行js回调
            if (!isCallbackEmpty(callback)) {
                // Forwards isKeepCallback to the container. The log line below uses the form
                // without the flag, so it may not match the string actually sent.
                jsCallback.onCallJS(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfHJ(isKeepCallback));
                LogUtils.i(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfHJ());
            }
        } else {
            LogUtils.e("jsCallback can not be null.");
        }
    }
    
    /**
     * Returns true for null or "" via TextUtils.isEmpty, and callers treat that as "send nothing".
     * The empty case is also passed to the JSSDK debug listener when one is set, so dropped
     * replies appear in debug output.
     */
    private static boolean isCallbackEmpty(String callback){
        boolean result = false;
        if (TextUtils.isEmpty(callback)) {
            result = true;
            
            String message = "callback is empty.";
            LogUtils.i(message);
            // The listener is read from the JSSDK singleton on every call, so setting or clearing
            // it takes effect for the next check.
            JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
            if (onDebugInfoListener != null) {
                HJWebViewLog hWebViewLog = new HJWebViewLog(message, HJLogType.DEBUG, 1);
                onDebugInfoListener.sendDebugInfo(hWebViewLog);
            }
        }
        return result;
    }
    
    /**
     * Instance form for subclasses; it reads mJSCallback at call time, so the sink current at that
     * moment is the one used.
     */
    protected void callJSMethod(String callback, String argJsonString) {
        callJSMethod(mJSCallback, callback, argJsonString);
    }
    
    /**
     * 调用JS原生API的最简洁方式（原始的callback第一参数无需返回结果值，无需js方法二次解析结果）
     * @param jsCallback 接口
     * @param callback 回调函数
     * @param argJsonString 参数json，参数类型应该为对象（一般为String / Object类型），而且该json需要一层解析（直接使用即用数据）
     */
    public static void callOriginalJSMethod(JSCallback jsCallback, String callback, String argJsonString) {
        // Same guards as callJSMethod. The sent string comes from getRunJSMethodUrlOfOriginal,
        // while the log line below still shows the getRunJSMethodUrlOfHJ form.
        if (jsCallback != null){
            //参数合法才进行js回调
            if (!isCallbackEmpty(callback)) {
                jsCallback.onCallJS(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfOriginal());
                LogUtils.i(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfHJ());
            }
        } else {
            LogUtils.e("jsCallback can not be null.");
        }
    }
    
    /**
     * Instance form over the static helper, using mJSCallback as the sink.
     */
    protected void callOriginalJSMethod(String callback, String argJsonString) {
        callOriginalJSMethod(mJSCallback, callback, argJsonString);
    }
    
    /**
     * 慎用!!!
     * 
     * 调用JS原生API的最简洁方式（原始的callback第一参数无需返回结果值，无需js方法二次解析结果）
     * @param jsCallback 接口
     * @param callback 回调函数
     * @param argJsonString 参数json，参数类型应该为String，而且该json需要一层解析
     */
    @Deprecated
    public static void callOriginalJSMethodByNoQuotationOutsideOfArgument(JSCallback jsCallback, String callback, String argJsonString) {
        // Same guard pattern, sending the
        // getRunJSMethodUrlOfOriginalByNoQuotationOutsideOfArgument form; it is deprecated and its
        // Javadoc asks for care.
        if (jsCallback != null){
            //参数合法才进行js回调
            if (!isCallbackEmpty(callback)) {
                jsCallback.onCallJS(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfOriginalByNoQuotationOutsideOfArgument());
                LogUtils.i(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfHJ());
            }
        } else {
            LogUtils.e("jsCallback can not be null.");
        }
    }
    
    /**
     * 慎用!!!
     * 
     * @param callback 回调函数
     * @param argJsonString 参数json
     */
    protected void callOriginalJSMethodByNoQuotationOutsideOfArgument(String callback, String argJsonString) {
        // Protected wrapper over the deprecated static form, using mJSCallback as the sink.
        callOriginalJSMethodByNoQuotationOutsideOfArgument(mJSCallback, callback, argJsonString);
    }
    
    /**
     * 调用JS原生API的最简洁方式（原始的callback第一参数无需返回结果值，无需js方法二次解析结果）
     * @param jsCallback 接口
     * @param callback 回调函数
     * @param argJsonString 参数json，参数类型应该为String，而且该json需要一层解析
     */
    public static void callJSFireEvent(JSCallback jsCallback, String callback, String argJsonString) {
        // Same guards. The sent string comes from getRunJSMethodUrlOfFireEvent, while the log line
        // shows the HJ form.
        if (jsCallback != null){
            //参数合法才进行js回调
            if (!isCallbackEmpty(callback)) {
                jsCallback.onCallJS(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfFireEvent());
                LogUtils.i(new JSCallbackContainer(callback, argJsonString).getRunJSMethodUrlOfHJ());
            }
        } else {
            LogUtils.e("jsCallback can not be null.");
        }
    }
    
    /**
     * 调用JS原生API的最简洁方式（原始的callback第一参数无需返回结果值，无需js方法二次解析结果）
     * @param callback 回调函数
     * @param argJsonString 参数json，参数类型应该为String，而且该json需要一层解析
     */
    protected void callJSFireEvent(String callback, String argJsonString) {
        // Instance form over callJSFireEvent, reading mJSCallback at call time.
        callJSFireEvent(mJSCallback, callback, argJsonString);
    }
    
    /**
     * Variant for models that carry their own logic. The object's handleBusiness is called with
     * itself as the model argument and with the callback name; mJSCallback is not passed. Parsing
     * uses typeObject's runtime class, so a subclass instance leads to a subclass parse.
     */
    protected <D extends IJSEventStrategy> void runJSEvent(final String param, final String callback, final D typeObject) {
        // Built on the calling thread and captured for the debug event, which is sent after the
        // handler work finishes.
        final String message = "method:" + typeObject.getClass().getSimpleName() + ",param：" + param + ",callback:" + callback;
        if (!TextUtils.isEmpty(param)) {
            // Unchecked cast, because getClass() yields Class<? extends D>. When param has text,
            // Gson creates a new object of that runtime class, so the passed typeObject only
            // selects the class.
            final D finalTypeObject = fromJson(param, (Class<D>) typeObject.getClass());
            //从json转化对象失败时，通知js端返回失败
            if (finalTypeObject == null) {
                String errorMessage = "js invoke native arg of json was null.";
                LogUtils.i(errorMessage);
                String resultJson = JSONUtil.getInstance().addStatus(STATUS_FAIL).addMessage(errorMessage).build();
                callJSMethod(mJSCallback, callback, resultJson);
                return;
            } else {
                // If mHandler is null nothing runs and no reply is sent. The constructor always
                // sets it, so this case arises only if a subclass reassigns the field.
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the main thread at run time. Without a Context the call
                            // is dropped silently, whereas the processor variants log an error.
                            if (mContext != null) {
                                // mJSCallback is not passed here, so any reply has to be produced
                                // inside handleBusiness by other means.
                                finalTypeObject.handleBusiness(mContext, finalTypeObject, callback);
                                JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
                                if (onDebugInfoListener != null) {
                                    HJWebViewLog hWebViewLog = new HJWebViewLog(message, HJLogType.DEBUG, 1);
                                    onDebugInfoListener.sendDebugInfo(hWebViewLog);
                                }
                            }
                        }
                    });
                }
            }
        } else {
            // Empty or null param: the caller's default object is handled unchanged, so its field
            // defaults are what handleBusiness sees.
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null) {
                            typeObject.handleBusiness(mContext, typeObject, callback);
                            JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
                            if (onDebugInfoListener != null) {
                                HJWebViewLog hWebViewLog = new HJWebViewLog(message, HJLogType.DEBUG, 1);
                                onDebugInfoListener.sendDebugInfo(hWebViewLog);
                            }
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Takes a class instead of an instance. Parsing happens before the emptiness check, and when
     * nothing was parsed, an object is created by reflection on the main thread. The bridge
     * methods above use the instance variant instead.
     */
    protected <D extends BaseJSModelData, T extends BaseDataProcessor> void runJSEvent(final String param, final String callback, final Class<D> classType, final T dataProcessor) {
        final String message = "method:" + classType.getSimpleName() + ",param：" + param + ",callback:" + callback;
        // Gson returns null for a null or empty string, so an empty param reaches the else branch
        // with typeObject null rather than failing.
        final D typeObject = fromJson(param, classType);
        // Fails only when there was text and it did not yield an object; an empty param is not an
        // error. Example: param "" gives null, skips this branch and is instantiated later, while
        // unparseable text gives null here and gets a status -1 reply.
        if (!TextUtils.isEmpty(param) && typeObject == null) {
            String errorMessage = "js invoke native arg of json was null.";
            LogUtils.i(errorMessage);
            String resultJson = JSONUtil.getInstance().addStatus(STATUS_FAIL).addMessage(errorMessage).build();
            callJSMethod(mJSCallback, callback, resultJson);
        } else {
            // A one-slot array lets the anonymous Runnable, which may capture only effectively
            // final locals, replace the null entry later. The generic array cast works because D
            // is erased and the array really is a BaseJSModelData[].
            final D finalTypeObject[] = (D[]) new BaseJSModelData[]{typeObject};
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null) {
                            if (finalTypeObject[0] == null) {
                                try {
                                    // Needs an accessible no-argument constructor. If reflection
                                    // throws, the stack trace is printed, the slot stays null, and
                                    // that null is what process receives below.
                                    finalTypeObject[0] = classType.newInstance();
                                } catch (InstantiationException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs on the main thread with the current mJSCallback; the debug
                            // event below is sent only after process returns.
                            dataProcessor.process(mContext, finalTypeObject[0], callback, mJSCallback);
                            JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
                            if (onDebugInfoListener != null) {
                                HJWebViewLog hWebViewLog = new HJWebViewLog(message, HJLogType.DEBUG, 1);
                                onDebugInfoListener.sendDebugInfo(hWebViewLog);
                            }
                        } else {
                            LogUtils.e("context is null");
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Main path for the bridge methods. typeObject supplies both the class to parse into and the
     * default used when param is empty, and dataProcessor does the work with the registered
     * Context and reply sink.
     */
    protected <D extends BaseJSModelData, T extends BaseDataProcessor> void runJSEvent(final String param, final String callback, final D typeObject, final T dataProcessor) {
        final String message = "method:" + typeObject.getClass().getSimpleName() + ",param：" + param + ",callback:" + callback;
        if (!TextUtils.isEmpty(param)) {
            // Whenever param has text, the object handed to process is the new instance from Gson,
            // not typeObject.
            final D finalTypeObject = fromJson(param, (Class<D>) typeObject.getClass());
            //从json转化对象失败时，通知js端返回失败
            if (finalTypeObject == null) {
                String errorMessage = "js invoke native arg of json was null.";
                LogUtils.i(errorMessage);
                String resultJson = JSONUtil.getInstance().addStatus(STATUS_FAIL).addMessage(errorMessage).build();
                // The reply is sent right away on the calling bridge thread, and nothing is
                // posted. It goes through the static helper, so an empty callback or a null sink
                // drops it.
                callJSMethod(mJSCallback, callback, resultJson);
                return;
            } else {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the runnable runs; a missing Context logs an error, and
                            // this path sends no reply.
                            if (mContext != null) {
                                dataProcessor.process(mContext, finalTypeObject, callback, mJSCallback);
                                JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
                                if (onDebugInfoListener != null) {
                                    HJWebViewLog hWebViewLog = new HJWebViewLog(message, HJLogType.DEBUG, 1);
                                    onDebugInfoListener.sendDebugInfo(hWebViewLog);
                                }
                            } else {
                                LogUtils.e("context is null");
                            }
                        }
                    });
                }
            }
        } else {
            // Empty or null param: the fresh default object from the bridge method is processed
            // unchanged, with every field at its initial value.
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null) {
                            dataProcessor.process(mContext, typeObject, callback, mJSCallback);
                            JSSDK.OnDebugInfoListener onDebugInfoListener = JSSDK.getInstance().getOnDebugInfoListener();
                            if (onDebugInfoListener != null) {
                                HJWebViewLog hWebViewLog = new HJWebViewLog(message, HJLogType.DEBUG, 1);
                                onDebugInfoListener.sendDebugInfo(hWebViewLog);
                            }
                        } else {
                            LogUtils.e("context is null");
                        }
                    }
                });
            }
        }
    }
    
    /**
     * 将json转化为指定类型的对象，解析失败时返回null
     * 
     * @param json
     * @param typeClass
     */
    public <D> D fromJson(String json, Class<D> typeClass) {
        // Null is the failure signal that every runJSEvent variant checks.
        D resultData = null;
        try {
            // Gson returns null, without throwing, for null or empty json, which is why the
            // callers test param emptiness separately.
            resultData = mGson.fromJson(json, typeClass);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Only JsonSyntaxException is caught; other unchecked exceptions from Gson propagate to
        // the bridge method that called this.
        return resultData;
    }
    
}
