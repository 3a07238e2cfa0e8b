package cn.veltefen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.veltefen.sdk.entity.BannerConfig;
import cn.veltefen.sdk.entity.NativeConfig;
import cn.veltefen.sdk.entity.response.BaseResponse;
import cn.veltefen.sdk.entity.response.CheckResponse;
import cn.veltefen.sdk.entity.response.InitResponse;
import cn.veltefen.sdk.entity.response.LoginResponse;
import cn.veltefen.sdk.entity.response.RealNameLisenter;
import cn.veltefen.sdk.entity.response.ResponseWrapper;
import cn.veltefen.sdk.entity.response.TAdsResponse;
import cn.veltefen.sdk.entity.response.UserInfo;
import cn.veltefen.sdk.entity.response.UserTask;
import cn.veltefen.sdk.listener.CheckRealListener;
import cn.veltefen.sdk.listener.IVeltefenAdListener;
import cn.veltefen.sdk.listener.IVeltefenBaseListener;
import cn.veltefen.sdk.listener.IVeltefenDollarListener;
import cn.veltefen.sdk.listener.IVeltefenListener;
import cn.veltefen.sdk.listener.IVeltefenLoginListener;
import cn.veltefen.sdk.listener.IVeltefenRecommendListener;
import cn.veltefen.sdk.listener.IVeltefenRegisterListener;
import cn.veltefen.sdk.listener.SplashListener;
import cn.veltefen.sdk.plugin.VeltefenAccount;
import cn.veltefen.sdk.plugin.VeltefenAd;
import cn.veltefen.sdk.plugin.VeltefenEvent;
import cn.veltefen.sdk.policy.RetryPolicy;
import cn.veltefen.sdk.utils.DeviceUtils;
import cn.veltefen.sdk.utils.ForegroundWatcher;
import cn.veltefen.sdk.utils.Logger;
import cn.veltefen.sdk.utils.NetUtils;
import cn.veltefen.sdk.utils.RSAUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Veltefen {
    /**
     * Preference key for the generated device id. buildVeltefenDeviceId looks it up before making
     * a new one, so the id stays stable across launches once it has been saved.
     */
    private static final String VELTEFEN_DEVICE_ID = "veltefen_device_id";
    /**
     * The lint suppression is needed because the static singleton holds an Activity and the
     * Application. The reference is cleared only on the plugin-failure path in initRemote, and
     * getInstance then builds a fresh object.
     */
    @SuppressLint("StaticFieldLeak")
    private static Veltefen instance;
    //app application|activity
    private Application application;
    /**
     * Every init call replaces this field, repeated calls included. saveData, getData, device-id
     * building, plugin init and the indulgence dialog all use it, so those paths need init to have
     * run first.
     */
    private Activity activity;
    //sdk初始化成功的标志
    private volatile boolean initialized;
    private boolean hasLogin = false;
    /**
     * Read once, when remote init succeeds, to decide whether to fetch the balance. Setting it
     * after that moment has no effect.
     */
    private boolean isMakeOnline = false;
    /**
     * Holds the account id from the latest successful login or register reply. It stays null until
     * one of them succeeds.
     */
    private String veltefenAccountId;
    /**
     * Filled by buildVeltefenDeviceId during init. Before then the getter returns null.
     */
    private String veltefenDeviceId;
    private SplashListener splashListener;

    /**
     * Fills in the oaid only when init has already made sdkParams and the stored oaid is empty, so
     * it never overwrites one. Before init the value is dropped. A repeated init does overwrite
     * it, through the else branch there.
     */
    public void setOaid(String oaid){
        if(sdkParams!=null&& TextUtils.isEmpty(sdkParams.getOaid())){
            sdkParams.setOaid(oaid);
        }
    }
    //初始化成功后是否拉取用户余额
    public void setMakeOnline(boolean makeOnline) {
        this.isMakeOnline = makeOnline;
    }

    //注册监听
    private final List<IVeltefenListener> veltefenListeners = new ArrayList<>();

    /**
     * Receives balance strings from notifyDollarChange, which loadUserBalance and timeRewardCash
     * feed after a server reply.
     */
    private final List<IVeltefenDollarListener> iVeltefenDollarListeners = new ArrayList<>();
    //注册监听
    private final List<IVeltefenLoginListener> veltefenLoginListeners = new ArrayList<>();

    //注册监听
    private final List<IVeltefenRegisterListener> veltefenRegisterListeners = new ArrayList<>();
    //android的线程池
    private ExecutorService pool = Executors.newScheduledThreadPool(5);
    //初始化失败后重试的策略
    private RetryPolicy retryPolicy = new RetryPolicy(10, 60);
    //sdk运行的基本参数
    private SDKParams sdkParams;
    //是否开启防沉迷
    private boolean indul = false;
    //各个插件要使用到的参数
    private PluginParams pluginParams;

    /**
     * Bound to the main looper, so every runOnUIThread callback, retry and timer tick runs on the
     * main thread. That is why listener callbacks from the request methods arrive on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //在线时长上报的定时任务
    private Runnable onlineTimeRunnable;
    //关键行为时长（秒）
    private long keyBehaviorDuration;
    //NativeExpressAD 的banner尺寸信息
    private NativeConfig nativeConfig;
    //bannerAD 的banner尺寸信息
    private BannerConfig bannerConfig;

    /**
     * Started in attachBaseContext, armed by startKeyBehaviorTask, and torn down in its own
     * callback once the key-behavior report is due.
     */
    private ForegroundWatcher foregroundWatcher = new ForegroundWatcher();

    //私有的无参构造
    private Veltefen() {
    }

    //获取Tangro的入口函数
    public static synchronized Veltefen getInstance() {
        // Built lazily under the class lock. Because initRemote can reset instance to null, a
        // later call may return a new object with empty listeners and no params.
        if (instance == null) {
            instance = new Veltefen();
        }
        return instance;
    }

    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    public SplashListener getSplashListener() {
        return splashListener;
    }

    public BannerConfig getBannerConfig() {
        return bannerConfig;
    }

    /**
     * Read only at the moment remote init succeeds, when it is passed to VeltefenAd.init. A value
     * set later does not reach the ad plugin by that path. The same holds for nativeConfig.
     */
    public void setBannerConfig(BannerConfig bannerConfig) {
        this.bannerConfig = bannerConfig;
    }

    public NativeConfig getNativeConfig() {
        return nativeConfig;
    }

    public void setNativeConfig(NativeConfig nativeConfig) {
        this.nativeConfig = nativeConfig;
    }

    //设置日志级别
    public void setDebug(boolean debug) {
        Logger.setDebug(debug);
    }

    //开启未成年人防沉迷
    public void setAntIndulgence(boolean isIndul) {
        this.indul = isIndul;
    }

    /**
     * application stays null until this runs. init passes it to NetUtils.isNetworkConnected,
     * SDKParams.create and PluginParams.create, so this call has to come first.
     */
    public void attachBaseContext(Application app) {
        this.application = app;
        //注册程序的前后台切换监听
        foregroundWatcher.init(app);
    }

    /**
     * Starts the given activity class with a plain explicit Intent from the given Activity, with
     * no flags or extras.
     */
    public void startModule(Activity activity, Class mClass) {
        Intent mIntent = new Intent(activity, mClass);
        activity.startActivity(mIntent);
    }

    /**
     * Reuses the stored id when one exists. Otherwise it hashes the text "ANDROID" followed by the
     * current millisecond time, the MAC and the Android id with RSAUtil.stringToMD5, then saves
     * the result. Because of the time part, two fresh generations on one device give different
     * ids, so stability rests wholly on the saved copy: clearing the "veltefenSDK" preferences
     * yields a new id.
     */
    private String buildVeltefenDeviceId() {
        veltefenDeviceId = getData(VELTEFEN_DEVICE_ID);
        if (TextUtils.isEmpty(veltefenDeviceId)) {
            long time = System.currentTimeMillis();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ANDROID");
            stringBuilder.append(time);
            stringBuilder.append(DeviceUtils.getMac(activity));
            stringBuilder.append(DeviceUtils.getAndroidId(activity));
            veltefenDeviceId = RSAUtil.stringToMD5(stringBuilder.toString());
            saveData(VELTEFEN_DEVICE_ID, veltefenDeviceId);
        }
        return veltefenDeviceId;
    }

    /**
     * Returns null until init has called buildVeltefenDeviceId.
     */
    public String getVeltefenDeviceId() {
        return veltefenDeviceId;
    }

    /**
     * 初始化SDK
     *
     * @param appId  应用ID
     * @param appKey 应用KEY
     */
    public synchronized void init(Activity act, String appId, String appKey,String oaid,boolean isLogin) {
        // A null Activity is only logged. No listener hears about it, and nothing else in init
        // runs.
        if (act == null) {
            Logger.d("上下文不能为空");
            return;
        }
        // These three steps run before the initialized check, so a repeated init still replaces
        // hasLogin and activity and reloads the device id even though it then returns.
        hasLogin = isLogin;
        activity = act;
        buildVeltefenDeviceId();
        //初始化标志位
        if (initialized) {
            Logger.w("Veltefen init should be called only once");
            return;
        }
        //检测网络是否连接
        if (!NetUtils.isNetworkConnected(application)) {
            ResponseWrapper<String> responseWrapper = new ResponseWrapper<>();
            responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
            responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
            // Only listeners added before this point hear the failure, which is why setListener
            // belongs before init.
            synchronized (veltefenListeners) {
                for (int index = 0; index < veltefenListeners.size(); index++) {
                    //这里给到客户端的是网络错误的错误码
                    veltefenListeners.get(index).onInit(responseWrapper.getCode(), responseWrapper.getMsg(), "", "");
                }
            }
            return;
        }

        //初始化sdk运行的基本参数
        if (sdkParams == null) {
            // sdkParams is built once. On failure it stays null, so the next init tries to create
            // it again rather than reusing anything.
            sdkParams = SDKParams.create(application, appId, appKey,oaid);
            if (sdkParams == null) {
                ResponseWrapper<String> responseWrapper = new ResponseWrapper<>();
                responseWrapper.setCode(ErrorCode.Sdk.INIT_UNKNOWN_SDK_PARAMS.code);
                responseWrapper.setMsg(ErrorCode.Sdk.INIT_UNKNOWN_SDK_PARAMS.msg);
                synchronized (veltefenListeners) {
                    for (int index = 0; index < veltefenListeners.size(); index++) {
                        veltefenListeners.get(index).onInit(responseWrapper.getCode(), responseWrapper.getMsg(), "", "");
                    }
                }
                return;
            }
            Logger.d(sdkParams.toString());
        }else{
            // A repeated init updates the existing params in place. Unlike setOaid, this branch
            // overwrites the oaid even with an empty or null value.
            sdkParams.setAppId(appId);
            sdkParams.setAppKey(appKey);
            sdkParams.setOaid(oaid);
        }
        //各插件的信息
        if (pluginParams == null) {
            pluginParams = PluginParams.create(application);
            if (pluginParams == null) {
                ResponseWrapper<String> responseWrapper = new ResponseWrapper<>();
                responseWrapper.setCode(ErrorCode.Sdk.INIT_UNKNOWN_PLUGIN.code);
                responseWrapper.setMsg(ErrorCode.Sdk.INIT_UNKNOWN_PLUGIN.msg);
                synchronized (veltefenListeners) {
                    // The failure event is sent inside the listener loop, once for each registered
                    // listener. With no listeners, no event is sent.
                    for (int index = 0; index < veltefenListeners.size(); index++) {
                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put("result", "失败");
                        VeltefenEvent.getInstance().sendEvent("gt_init_info", eventMap);
                        veltefenListeners.get(index).onInit(responseWrapper.getCode(), responseWrapper.getMsg(), "", "");
                    }
                }
                return;
            }
            Logger.d(pluginParams.toString());
        }
        //本地没有实名信息时通知服务端删除
        if (TextUtils.isEmpty(getData("idNumber"))) {
            Logger.d("本地实名认证信息为空");
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    // Uses the appId argument captured from init, not sdkParams, and runs on the
                    // pool in no set order with the initRemote task below.
                    VeltefenApi.deleteIdNumber(appId);
                }
            });
        }
        //向远端服务器发请求，获取各插件的启动时要的信息
        initRemote();
    }

    //进程的初始化流程
    private void initRemote() {
        // The request runs on the pool thread. The reply is then handled on the main thread, so
        // plugin init and the listener calls never overlap with each other.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper<InitResponse> responseWrapper = VeltefenApi.appInit(sdkParams.getAppId());
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a late reply, such as one from a retry or a second init, that
                        // arrives after another reply already completed initialization.
                        if (initialized) {
                            return;
                        }
                        if (responseWrapper.getCode() == ErrorCode.Server.SUCCESS.code) {
                            // A success code with no body is only logged. No listener is called
                            // and no retry is posted, so initialization stays pending until init
                            // is called again.
                            if (responseWrapper.getObject() == null) {
                                Logger.i("初始化失败！！！！");
                                return;
                            }
                            //关键行为上报的时长
                            keyBehaviorDuration = responseWrapper.getObject().getKeyBehaviorDuration();

                            //初始化各插件参数
                            if (!(VeltefenEvent.getInstance().init(responseWrapper.getObject(), pluginParams.getEvent(), application, activity, null, null)
                                    && VeltefenAd.getInstance().init(responseWrapper.getObject(), pluginParams.getAd(), application, activity, nativeConfig, bannerConfig)
                                    && VeltefenAccount.getInstance().init(responseWrapper.getObject(), pluginParams.getAccountPlugin(), application, activity, null, null))) {
                                // This local wrapper shadows the reply for the rest of the block,
                                // so the listener calls below report INIT_UNKNOWN_PLUGIN, not the
                                // server's code.
                                ResponseWrapper<String> responseWrapper = new ResponseWrapper<>();
                                responseWrapper.setCode(ErrorCode.Sdk.INIT_UNKNOWN_PLUGIN.code);
                                responseWrapper.setMsg(ErrorCode.Sdk.INIT_UNKNOWN_PLUGIN.msg);
                                synchronized (veltefenListeners) {
                                    for (int index = 0; index < veltefenListeners.size(); index++) {
                                        veltefenListeners.get(index).onInit(responseWrapper.getCode(), responseWrapper.getMsg(), "", "");
                                        Map<String, String> eventMap = new HashMap<>();
                                        eventMap.put("result", "失败");
                                        // Here the failure event follows each listener call inside
                                        // the loop, so it is sent once per listener, as in init.
                                        VeltefenEvent.getInstance().sendEvent("gt_init_info", eventMap);
                                    }
                                }
                                // Clearing the Application and the static instance means the next
                                // getInstance starts from a blank object. No retry is scheduled on
                                // this path.
                                application = null;
                                instance = null;
                                return;
                            } else {
                                // loadUserBalance is asynchronous. The balance reaches the dollar
                                // listeners later, on a separate request cycle.
                                if (isMakeOnline) {//刷新用户余额
                                    loadUserBalance();
                                }
                            }
                            //上报tangro的关键行为
                            startKeyBehaviorTask();

                            //初始化标志位置位
                            initialized = true;
                            synchronized (veltefenListeners) {
                                // At this point the reply body is known to be non-null because of
                                // the earlier return. Listeners receive the server's version code
                                // and update url.
                                for (int index = 0; index < veltefenListeners.size(); index++) {
                                    if (responseWrapper.getObject() == null) {
                                        veltefenListeners.get(index).onInit(responseWrapper.getCode(), responseWrapper.getMsg(), "", "");
                                    } else {
                                        veltefenListeners.get(index).onInit(responseWrapper.getCode(), responseWrapper.getMsg(), responseWrapper.getObject().getVersionCode(), responseWrapper.getObject().getUpdateUrl());
                                    }
                                }
                            }
                            // Returning here skips the retry below. Only non-success codes fall
                            // through to startRetryInitialization.
                            return;
                        } else {
                            synchronized (veltefenListeners) {
                                // Each failed attempt notifies listeners again, so with retries a
                                // listener can see several failure onInit calls before a success.
                                for (int index = 0; index < veltefenListeners.size(); index++) {
                                    if (responseWrapper.getObject() != null) {
                                        veltefenListeners.get(index).onInit(responseWrapper.getCode(), responseWrapper.getMsg(), responseWrapper.getObject().getVersionCode(), responseWrapper.getObject().getUpdateUrl());
                                    } else {
                                        veltefenListeners.get(index).onInit(responseWrapper.getCode(), responseWrapper.getMsg(), "", "");
                                    }
                                }
                            }
                        }
                        //远程初始化重试
                        startRetryInitialization();
                    }
                });
            }
        });
    }

    /**
     * 重新加载用户的余额(渠道请使用)
     */
    public void loadUserBalance() {
        //进行初始化之后检测下个人的账户
        loadUserInfo(new IVeltefenBaseListener() {
            @Override
            public void baseCallBack(int code, String msg, Object object) {
                // loadUserInfo hands over the body of a ResponseWrapper of UserInfo, so the cast
                // holds. The code is ignored, and a failed request whose body is null notifies
                // nobody.
                UserInfo userInfo = (UserInfo) object;
                if (userInfo != null) {
                    notifyDollarChange(userInfo.getBalance());
                }
            }
        });
    }

    /**
     * 延迟后重试远程初始化
     */
    private void startRetryInitialization() {
        //获取重新初始化的时间
        final int interval = retryPolicy.getInterval();
        // The interval is read once for each scheduling and multiplied by 1000 because postDelayed
        // takes milliseconds; an interval of 5 gives 5000 ms. The task runs on the main thread and
        // only calls initRemote, which moves the network work back to the pool.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.i("retry initPluginParams remote, after " + interval + " seconds");
                // A failed retry reaches startRetryInitialization again, so retries chain one
                // after another until a reply takes a return path.
                initRemote();
            }
        }, interval * 1000);
    }

    /**
     * 每分钟上报一次在线状态（防沉迷）
     */
    public void startRetryOnlineTimeTask() {
        // The first report fires after 60 s. Each tick re-posts itself before reporting, so it
        // repeats every 60 s with no stop path. A later call drops the pending timer first, so
        // one timer runs however often the player logs in.
        mHandler.removeCallbacks(onlineTimeRunnable);
        onlineTimeRunnable = new Runnable() {
            @Override
            public void run() {
                //开启定时任务
                mHandler.postDelayed(this, 60 * 1000);
                // veltefenAccountId is read at each tick, so reports pick up the id set by the
                // latest login or register, or null before either one.
                onlineTimeTask(veltefenAccountId);
            }
        };
        mHandler.postDelayed(onlineTimeRunnable, 60 * 1000);
    }

    //开启关键行为定时任务
    private void startKeyBehaviorTask() {
        // The watch duration is in milliseconds, for example 120 seconds from the server becomes
        // 120000. The callback destroys the watcher before reporting, so this watch sends at most
        // one report.
        foregroundWatcher.watch(keyBehaviorDuration * 1000, new ForegroundWatcher.Callback() {
            @Override
            public void callback() {
                //到达的指定的行为，取消掉后台的周期采集
                foregroundWatcher.destroy(application);
                //调用行为上报
                pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the pool rather than the main thread where the callback fires.
                        // It reports the same duration the server supplied.
                        VeltefenApi.keyBehaviorEvent(getSdkParams().getAppId(), keyBehaviorDuration);
                    }
                });
            }
        });
    }

    //获取内部application
    public Context getApplication() {
        // Null before attachBaseContext, and again after a plugin-init failure in initRemote.
        return application;
    }

    public SDKParams getSdkParams() {
        return sdkParams;
    }

    /**
     * 注册监听
     *
     * @param veltefenListener 监听接口
     */
    public void setListener(IVeltefenListener veltefenListener) {
        // Ignores null and anything already in the list, by equals. It locks the same list as the
        // notification loops, so a registration waits while a notification pass runs on another
        // thread.
        synchronized (veltefenListeners) {
            if (veltefenListener != null && !veltefenListeners.contains(veltefenListener)) {
                this.veltefenListeners.add(veltefenListener);
            }
        }
    }

    /**
     * 主要是监听tangro的余额的变化情况，在渠道环境下可以即时的显示tangro的余额的
     */
    public void setDollarListener(IVeltefenDollarListener iVeltefenDollarListener){
        // Same rule as setListener: null and duplicates are dropped.
        synchronized (iVeltefenDollarListeners){
            if(iVeltefenDollarListener!=null&&!iVeltefenDollarListeners.contains(iVeltefenDollarListener)){
                this.iVeltefenDollarListeners.add(iVeltefenDollarListener);
            }
        }
    }

    /**
     * tangro的余额发生的变化，直接通知到主Activity
     */
    public void notifyDollarChange(String balance){
        // Calls each dollar listener in registration order on the caller's thread. From
        // loadUserBalance that is the main thread.
        for(int i=0;i<iVeltefenDollarListeners.size();i++){
            iVeltefenDollarListeners.get(i).onChange(balance);
        }
    }


    /**
     * 监听账号相关新接口的回调
     *
     * @param iVeltefenLoginListener 监听接口
     */
    public void setLoginListener(IVeltefenLoginListener iVeltefenLoginListener) {
        // Same rule as setListener: null and duplicates are dropped. login notifies this list.
        synchronized (veltefenLoginListeners) {
            if (iVeltefenLoginListener != null && !veltefenLoginListeners.contains(iVeltefenLoginListener)) {
                this.veltefenLoginListeners.add(iVeltefenLoginListener);
            }
        }
    }

    /**
     * 注册账号相关逻辑
     *
     * @param iVeltefenRegisterListener 监听接口
     */
    public void setRegisterListener(IVeltefenRegisterListener iVeltefenRegisterListener) {
        // Same rule as setListener: null and duplicates are dropped. register notifies this list.
        synchronized (veltefenRegisterListeners) {
            if (iVeltefenRegisterListener != null && !veltefenRegisterListeners.contains(iVeltefenRegisterListener)) {
                this.veltefenRegisterListeners.add(iVeltefenRegisterListener);
            }
        }
    }

    //保存数据到本地
    public void saveData(String key, String value) {
        // Writes through the Activity stored by init into the "veltefenSDK" file. commit is
        // synchronous, so a getData right after it sees the new value.
        SharedPreferences sp = activity.getSharedPreferences("veltefenSDK", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    //获取本地保存的数据
    private String getData(String key) {
        SharedPreferences sp = activity.getSharedPreferences("veltefenSDK", Context.MODE_PRIVATE);
        // A missing key yields "", which TextUtils.isEmpty treats the same as a stored empty
        // string.
        return sp.getString(key, "");
    }

    public void runOnUIThread(Runnable runnable) {
        // Always queues the Runnable, even when already on the main thread, so it runs after the
        // current message finishes.
        mHandler.post(runnable);
    }

    //广告的各种事件回调
    public void adEvent(final String pangolinSlotId, final String adEventType, final int failErrorCode, final String failErrorMsg) {
        // Fire-and-forget: the upload result is discarded and the caller gets no callback.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                //上传事件
                VeltefenApi.adEvent(sdkParams.getAppId(), pangolinSlotId, adEventType, failErrorCode, failErrorMsg);
            }
        });
    }

    /**
     * 专门针对tangro的自定义事件进行上传
     */
    public void adCustomEvent(final String eventType, final Map<String, String> map) {
        // The task captures the caller's Map object itself, not a copy, so changes made before the
        // task runs are visible to it.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                //上传事件
                VeltefenApi.customEvent(sdkParams.getAppId(), eventType, map);
            }
        });
    }

    /**
     * 激励广告加载状态的回调
     */
    public void onRewardAdLoadStateChanged(String gameSlotId, AdConstants.RewardLoadState rewardLoadState) {
        // Forwards the state to every registered listener on the caller's thread while holding the
        // list lock.
        Logger.i("onRewardAdLoadStateChanged: gameSlotId=" + gameSlotId + ", state=" + rewardLoadState);
        synchronized (veltefenListeners) {
            for (int index = 0; index < veltefenListeners.size(); index++) {
                veltefenListeners.get(index).onRewardAdLoadStateChanged(gameSlotId, rewardLoadState);
            }
        }
    }

    /**
     * 激励广告最后播放状态的回调
     */
    public void onRewardAdPlayStateChanged(String gameSlotId, AdConstants.RewardPlayState rewardPlayState, boolean isRewardVerify, int rewardAmount, String rewardName) {
        Logger.i("onRewardAdPlayStateChanged: gameSlotId=" + gameSlotId + ", state=" + rewardPlayState + ",rewardVerify=" + isRewardVerify + ",rewardAmount=" + rewardAmount + ",rewardName" + rewardName);
        synchronized (veltefenListeners) {
            for (int index = 0; index < veltefenListeners.size(); index++) {
                // Passes the reward fields through unchanged. The list lock is held for the whole
                // pass, as in the load-state relay.
                veltefenListeners.get(index).onRewardAdPlayStateChanged(gameSlotId, rewardPlayState, isRewardVerify, rewardAmount, rewardName);
            }
        }
    }

    //通知到外层监听
    public void notifyIVeltefenListener(String gameSlotId) {
        synchronized (veltefenListeners) {
            for (int index = 0; index < veltefenListeners.size(); index++) {
                // Forwards the slot id to each listener's onAccountListener under the list lock.
                veltefenListeners.get(index).onAccountListener(gameSlotId);
            }
        }
    }

    //登录
    public void login(final String signInWay, final String jsonInfo) {
        //提交登录的结果
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // On success with a body, the account id is stored first and then the login
                // listeners get the reply. A non-success code or an empty body produces no
                // callback at all.
                final ResponseWrapper<LoginResponse> responseWrapper = VeltefenApi.login(sdkParams.getAppId(), signInWay, jsonInfo);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseWrapper.getCode() == ErrorCode.Server.SUCCESS.code) {
                            if (responseWrapper.getObject() == null) {
                                Logger.i("登录失败！！！！");
                                return;
                            }
                            LoginResponse loginResponse = responseWrapper.getObject();
                            if (loginResponse != null) {//记录用户的id
                                // The online timer reads this field at its next tick, so later
                                // reports use the logged-in account.
                                veltefenAccountId = loginResponse.getAccountId();
                            }
                            synchronized (veltefenLoginListeners) {
                                for (int index = 0; index < veltefenLoginListeners.size(); index++) {
                                    veltefenLoginListeners.get(index).login(responseWrapper.getObject());
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    //注册
    public void register(final String signInWay, final String jsonInfo) {
        //提交注册的结果
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Mirrors login but reports to the register listeners. A non-success code gives no
                // callback.
                final ResponseWrapper<LoginResponse> responseWrapper = VeltefenApi.register(sdkParams.getAppId(), signInWay, jsonInfo);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseWrapper.getCode() == ErrorCode.Server.SUCCESS.code) {
                            if (responseWrapper.getObject() == null) {
                                Logger.i("注册失败！！！！");
                                // The listeners receive this fresh wrapper's object, which carries
                                // only the error code and message. That code itself is not passed
                                // to them.
                                ResponseWrapper<LoginResponse> responseWrapper = new ResponseWrapper<>();
                                responseWrapper.setCode(ErrorCode.Sdk.REGISTER_UNKNOWN_PLUGIN.code);
                                responseWrapper.setMsg(ErrorCode.Sdk.REGISTER_UNKNOWN_PLUGIN.msg);
                                synchronized (veltefenRegisterListeners) {
                                    for (int index = 0; index < veltefenRegisterListeners.size(); index++) {
                                        veltefenRegisterListeners.get(index).register(responseWrapper.getObject());
                                    }
                                }
                                return;
                            }
                            LoginResponse loginResponse = responseWrapper.getObject();
                            if (loginResponse != null) {//记录用户的id
                                // Replaces any id stored by an earlier login, so the online timer
                                // switches to the registered account.
                                veltefenAccountId = loginResponse.getAccountId();
                            }
                            synchronized (veltefenRegisterListeners) {
                                for (int index = 0; index < veltefenRegisterListeners.size(); index++) {
                                    veltefenRegisterListeners.get(index).register(responseWrapper.getObject());
                                }
                            }


                        }
                    }
                });
            }
        });
    }

    /**
     * 各种广告先转化为字符串，然后各种转化
     */
    public void loadCustomAds(final String positionId, final int veltefenType, final IVeltefenAdListener iVeltefenAdListener) {
        //进行广告的加载
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // The ad data arrives as a raw string. The listener gets that string when it is
                // non-empty, and "" for empty data or any non-success code, never null from this
                // method.
                final ResponseWrapper<String> responseWrapper = VeltefenApi.loadCustomAds(sdkParams.getAppId(), veltefenType, positionId);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseWrapper.getCode() == ErrorCode.Server.SUCCESS.code) {
                            if (TextUtils.isEmpty(responseWrapper.getDataStr())) {
                                if (iVeltefenAdListener != null) {
                                    iVeltefenAdListener.onVeltefenAds("");
                                }
                                return;
                            }
                            iVeltefenAdListener.onVeltefenAds(responseWrapper.getDataStr());

                        } else {
                            iVeltefenAdListener.onVeltefenAds("");
                        }
                    }
                });
            }
        });
    }

    //防沉迷功能
    private void onlineTimeTask(final String accountId) {
        //上报在线状态
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Only the body's own code is checked, not the wrapper's. A null body ends the
                // tick silently, and an inner code of 30001 opens the indulgence dialog on the
                // Activity stored by init.
                final ResponseWrapper<BaseResponse> responseWrapper = VeltefenApi.authOnline(sdkParams.getAppId(), accountId);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseWrapper.getObject() == null) {
                            return;
                        }
                        if (responseWrapper.getObject().getCode() == 30001) {
                            //控制警告的弹窗
                            VeltefenAccount.getInstance().showIndulgeDialog(activity);
                        }
                    }
                });
            }
        });
    }

    //获取排行榜
    public void loadRankList(final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // On success the data string is passed in the message slot and the object is
                // always null. The wrapper code is echoed in every case, and "" is sent when there
                // is no data or the request failed.
                final ResponseWrapper<String> responseWrapper = VeltefenApi.getRankList(sdkParams.getAppId());
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseWrapper.getCode() == ErrorCode.Server.SUCCESS.code) {
                            if (TextUtils.isEmpty(responseWrapper.getDataStr())) {
                                if (iVeltefenBaseListener != null) {
                                    iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), "", null);
                                }
                            } else {
                                iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), responseWrapper.getDataStr(), null);
                            }
                        } else {
                            iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), "", null);
                        }
                    }
                });
            }
        });
    }

    public void timeRedPrepare(final int rewardType, final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Same callback shape as loadRankList: data string in the message slot, null
                // object, "" on failure or empty data.
                final ResponseWrapper<String> responseWrapper = VeltefenApi.redPrepare(sdkParams.getAppId(), rewardType);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseWrapper.getCode() == ErrorCode.Server.SUCCESS.code) {
                            if (TextUtils.isEmpty(responseWrapper.getDataStr())) {
                                if (iVeltefenBaseListener != null) {
                                    iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), "", null);
                                }
                            } else {
                                iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), responseWrapper.getDataStr(), null);
                            }
                        } else {
                            iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), "", null);
                        }
                    }
                });
            }
        });
    }

    public void timeRewardCash(final int rewardType, final String gameTimeId) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Sends an empty task level and the given game time id. The caller gets no
                // callback; on success only the balance is reloaded, and it reaches the dollar
                // listeners.
                final ResponseWrapper<BaseResponse> responseWrapper = VeltefenApi.rewardCash(sdkParams.getAppId(), rewardType, "", gameTimeId);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseWrapper.getCode() == ErrorCode.Server.SUCCESS.code) {
                            //重新拉取用户的余额
                            loadUserBalance();
                        }
                    }
                });
            }
        });
    }

    //获取config的信息
    public void veltefenConfig(final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Same callback shape as loadRankList, for the config request.
                final ResponseWrapper<String> responseWrapper = VeltefenApi.veltefenConfigInfo(sdkParams.getAppId());
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseWrapper.getCode() == ErrorCode.Server.SUCCESS.code) {
                            if (TextUtils.isEmpty(responseWrapper.getDataStr())) {
                                if (iVeltefenBaseListener != null) {
                                    iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), "", null);
                                }
                            } else {
                                iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), responseWrapper.getDataStr(), null);
                            }
                        } else {
                            iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), "", null);
                        }
                    }
                });
            }
        });
    }

    //获取tryPlay的广告信息
    public void loadRecommendGames(final String adGameType, final int gameNum, final IVeltefenRecommendListener iVeltefenRecommendListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Only a non-null body reaches the listener, so a failed or empty request produces
                // no callback.
                final ResponseWrapper<TAdsResponse> responseWrapper = VeltefenApi.loadRecommendGames(sdkParams.getAppId(), gameNum, adGameType);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iVeltefenRecommendListener == null) {
                            return;
                        }
                        if (responseWrapper.getObject() != null) {
                            iVeltefenRecommendListener.recommendGames(responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }

    //提报分享任务的结果
    public void submitShareNum(final String taskId, final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Reports the code and message inside the body, not the wrapper's. A null body
                // produces no callback.
                final ResponseWrapper<BaseResponse> responseWrapper = VeltefenApi.submitShareNum(sdkParams.getAppId(), taskId);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iVeltefenBaseListener == null) {
                            return;
                        }
                        if (responseWrapper.getObject() != null) {
                            iVeltefenBaseListener.baseCallBack(responseWrapper.getObject().getCode(), responseWrapper.getObject().getMsg(), null);
                        }
                    }
                });
            }
        });
    }

    //获取个人相关信息
    public void loadUserInfo(final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Always calls back when a listener is given, with the wrapper's code, message and
                // possibly null UserInfo body.
                final ResponseWrapper<UserInfo> responseWrapper = VeltefenApi.getUserInfo(sdkParams.getAppId());
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iVeltefenBaseListener != null) {
                            iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), responseWrapper.getMsg(), responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }

    public void checkReal(String accountId, final CheckRealListener checkRealListener) {
        //检测用户有没有实名认证过
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // accountId is captured as an effectively final parameter. A success with a null
                // body reports status 0 and a null object, and a non-success code reports nothing.
                final ResponseWrapper<CheckResponse> responseWrapper = VeltefenApi.checkAuth(sdkParams.getAppId(), accountId);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseWrapper.getCode() == ErrorCode.Server.SUCCESS.code) {
                            if (responseWrapper.getObject() == null) {
                                Logger.d("验证失败");
                                if (checkRealListener != null) {
                                    checkRealListener.check(0, null);
                                }
                                return;
                            }
                            if (checkRealListener != null) {
                                checkRealListener.check(responseWrapper.getObject().getStatus(), responseWrapper.getObject());
                            }
                        }
                    }
                });
            }
        });
    }

    //wx登录相关
    public void getWxAcctoken(final String appId, final String code, final String secret, final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // The code and message are fixed at 0 and "" whatever happened, so the caller must
                // judge the outcome from the object alone. The other WeChat, transfer, cash-out
                // and share-task calls below follow the same rule.
                final ResponseWrapper<?> responseWrapper = VeltefenApi.getWxToken(appId, code, secret);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iVeltefenBaseListener != null) {
                            iVeltefenBaseListener.baseCallBack(0, "", responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }

    //wx登录相关
    public void getWxUserInfo(final String accessToken, final String openId, final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Same fixed 0 and "" callback, carrying the WeChat user-info reply object.
                final ResponseWrapper<?> responseWrapper = VeltefenApi.getWxUserInfo(accessToken, openId);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iVeltefenBaseListener != null) {
                            iVeltefenBaseListener.baseCallBack(0, "", responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }


    public void realName(final String accountId, final String realname, final String idCard, final RealNameLisenter realNameLisenter) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // On success with a body the listener gets it together with the submitted account
                // id, name and id number. A success with no body gives null and three empty
                // strings, and a non-success code gives no callback.
                final ResponseWrapper<LoginResponse> responseWrapper = VeltefenApi.certification(sdkParams.getAppId(), accountId, realname, idCard);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseWrapper.getCode() == ErrorCode.Server.SUCCESS.code) {
                            if (responseWrapper.getObject() == null) {
                                Logger.d("验证失败");
                                if (realNameLisenter != null) {
                                    realNameLisenter.realName(responseWrapper.getObject(), "", "", "");
                                }
                                return;
                            }
                            if (realNameLisenter != null) {
                                realNameLisenter.realName(responseWrapper.getObject(), accountId, realname, idCard);
                            }
                        }
                    }
                });
            }
        });
    }

    public void bindWeChat(final String openId, final String nickName, final String avartar, final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Fixed 0 and "" again: only the returned object tells the caller whether binding
                // worked.
                final ResponseWrapper<?> responseWrapper = VeltefenApi.bindWechat(sdkParams.getAppId(), openId, nickName, avartar);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iVeltefenBaseListener != null) {
                            iVeltefenBaseListener.baseCallBack(0, "", responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }

    public void loadPostTranSet(final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Fixed 0 and "" callback carrying the transfer settings object.
                final ResponseWrapper<?> responseWrapper = VeltefenApi.loadTransferSet(sdkParams.getAppId());
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iVeltefenBaseListener != null) {
                            iVeltefenBaseListener.baseCallBack(0, "", responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }

    public void cachOut(final String wxOpenId, final String cashId, final String amount, final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // amount is passed to the request as the caller's string. The callback again
                // carries fixed 0 and "" plus the body.
                final ResponseWrapper<BaseResponse> responseWrapper = VeltefenApi.cashOut(sdkParams.getAppId(), wxOpenId, cashId, amount);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iVeltefenBaseListener != null) {
                            iVeltefenBaseListener.baseCallBack(0, "", responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }

    public void getShareTask(final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Fixed 0 and "" callback carrying the share-task object.
                final ResponseWrapper<?> responseWrapper = VeltefenApi.getShareTask(sdkParams.getAppId());
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iVeltefenBaseListener != null) {
                            iVeltefenBaseListener.baseCallBack(0, "", responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }

    public void finishTask(final String taskId, final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the share-task fetch, this passes the wrapper's real code and message
                // along with the body.
                final ResponseWrapper<?> responseWrapper = VeltefenApi.finishTask(sdkParams.getAppId(), taskId);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iVeltefenBaseListener != null) {
                            iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), responseWrapper.getMsg(), responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }

    public void rewardCash(int taskType, String taskLevel, final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Sends the task level with an empty game time id, the reverse of timeRewardCash.
                // It does not reload the balance; the caller gets the wrapper's code, message and
                // body.
                final ResponseWrapper<BaseResponse> responseWrapper = VeltefenApi.rewardCash(sdkParams.getAppId(), taskType, taskLevel, "");
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iVeltefenBaseListener != null) {
                            iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), responseWrapper.getMsg(), responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取用户任务
     */
    public void getUserTask(final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Always calls back when a listener is given, with the wrapper's code, message and
                // a possibly null UserTask.
                final ResponseWrapper<UserTask> responseWrapper = VeltefenApi.getUserTask(sdkParams.getAppId());
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iVeltefenBaseListener != null) {
                            iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), responseWrapper.getMsg(), responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }

    public void getRecommendCaseOne(final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // A null body suppresses the callback, so the caller hears nothing on failure.
                final ResponseWrapper<?> responseWrapper = VeltefenApi.getReCommendCaseOne(sdkParams.getAppId());
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iVeltefenBaseListener == null) {
                            return;
                        }
                        if (responseWrapper.getObject() != null) {
                            iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), responseWrapper.getMsg(), responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }

    /**
     * 完成tryplay 的试玩
     */
    public void finishTryPlay(final String recomId, final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Same rule: the listener is called only when the reply has a body.
                final ResponseWrapper<BaseResponse> responseWrapper = VeltefenApi.finishTryPlayTask(sdkParams.getAppId(), recomId);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iVeltefenBaseListener == null) {
                            return;
                        }
                        if (responseWrapper.getObject() != null) {
                            iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), responseWrapper.getMsg(), responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }


    /**
     * 上报试玩推荐的出现
     */
    public void appearRecommendClick(final String videoId) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Fire-and-forget report: nothing is returned to the caller.
                VeltefenApi.appearRecommendClick(sdkParams.getAppId(), videoId);
            }
        });
    }

    public void takeSign(final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // The listener is called only when the reply has a body, with the wrapper's code
                // and message.
                final ResponseWrapper<?> responseWrapper = VeltefenApi.takeSign(sdkParams.getAppId());
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iVeltefenBaseListener == null) {
                            return;
                        }
                        if (responseWrapper.getObject() != null) {
                            iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), responseWrapper.getMsg(), responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }
    /**
     * 红包的剩余个数
     */
    public void redPackCount(final IVeltefenBaseListener iVeltefenBaseListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper<?> responseWrapper = VeltefenApi.redPackCount(sdkParams.getAppId());
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both a body and a listener are required; otherwise the count result is
                        // dropped.
                        if ((responseWrapper.getObject() != null) && iVeltefenBaseListener != null) {
                            iVeltefenBaseListener.baseCallBack(responseWrapper.getCode(), responseWrapper.getMsg(), responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }
}
