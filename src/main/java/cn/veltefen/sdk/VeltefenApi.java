/*
 * Turns each SDK server action into a blocking static call: every method formats an endpoint path
 * onto DOMAIN or fills a WeChat URL template, builds a request object through the matching entity
 * create method, and passes both to post or get. post serializes the request with Gson, encrypts
 * it, sends it with OkHttp, parses the reply into a ResponseWrapper and AES-decrypts the wrapper's
 * object with the appKey of the SDKParams held by Veltefen.getInstance(), so those parameters must
 * be set before any post call. get serves only the two WeChat OAuth calls and reads plain JSON.
 * Encryption, HTTP, network, parsing and decryption failures come back as wrappers carrying an
 * ErrorCode.Server code and message rather than as exceptions.
 */
package cn.veltefen.sdk;

import android.text.TextUtils;

import cn.veltefen.sdk.ErrorCode.Server;
import cn.veltefen.sdk.entity.request.AdEventRequest;
import cn.veltefen.sdk.entity.request.BindWeRequest;
import cn.veltefen.sdk.entity.request.CashRequest;
import cn.veltefen.sdk.entity.request.CheckRequest;
import cn.veltefen.sdk.entity.request.CustomEventRequest;
import cn.veltefen.sdk.entity.request.DelRealRequest;
import cn.veltefen.sdk.entity.request.FinishTaskRequest;
import cn.veltefen.sdk.entity.request.FinishTryRequest;
import cn.veltefen.sdk.entity.request.InitRequest;
import cn.veltefen.sdk.entity.request.KeyBehaviorEventRequest;
import cn.veltefen.sdk.entity.request.LoginRequest;
import cn.veltefen.sdk.entity.request.OnlineRequest;
import cn.veltefen.sdk.entity.request.RealNameRequest;
import cn.veltefen.sdk.entity.request.RedPackPriceRequest;
import cn.veltefen.sdk.entity.request.ShareRequest;
import cn.veltefen.sdk.entity.request.TadsRequest;
import cn.veltefen.sdk.entity.response.BaseResponse;
import cn.veltefen.sdk.entity.response.CheckResponse;
import cn.veltefen.sdk.entity.response.InitResponse;
import cn.veltefen.sdk.entity.response.KeyBehaviorEventResponse;
import cn.veltefen.sdk.entity.response.LoginResponse;
import cn.veltefen.sdk.entity.response.PostResponse;
import cn.veltefen.sdk.entity.response.RecommendResponse;
import cn.veltefen.sdk.entity.response.ResponseWrapper;
import cn.veltefen.sdk.entity.response.ShareTask;
import cn.veltefen.sdk.entity.response.TAdsResponse;
import cn.veltefen.sdk.entity.response.UserInfo;
import cn.veltefen.sdk.entity.response.UserTask;
import cn.veltefen.sdk.entity.response.WxResponse;
import cn.veltefen.sdk.exception.AesDecryptException;
import cn.veltefen.sdk.utils.AESUtil;
import cn.veltefen.sdk.utils.EncryptUtils;
import cn.veltefen.sdk.utils.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds no state beyond the static URL constants; because post and get call execute()
 * synchronously, these methods must run off the Android main thread.
 */
class VeltefenApi {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Base for all SDK endpoints, read from the system property veltefen.api.url once when the
     * class initializes, so setting the property later has no effect; each path begins with a
     * slash, so a base that ends in a slash produces a double slash before the path.
     */
    private static String DOMAIN = System.getProperty("veltefen.api.url", "http://203.0.113.10:8080/v2");
    /**
     * WeChat API host, likewise read once from the system property veltefen.wx.url; the two
     * templates below are built from it during class initialization.
     */
    private static final String WX_DOMAIN = System.getProperty("veltefen.wx.url", "https://api.weixin.qq.com");
    /**
     * Its three placeholders are filled in order as app id, secret and code; String.format inserts
     * the values as given, without URL encoding.
     */
    private static final String WX_OAUTH2_TOKEN =
        WX_DOMAIN + "/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
    private static final String WX_USER_INFO =
        WX_DOMAIN + "/sns/userinfo?access_token=%s&openid=%s";

    /**
     * sdk初始化
     */
    static ResponseWrapper<InitResponse> appInit(String appId) {
        String url = String.format("%s/app-init", DOMAIN);
        return post(url, InitRequest.create(appId), InitResponse.class);
    }

    /**
     * 关键行为事件
     */
    static ResponseWrapper<KeyBehaviorEventResponse> keyBehaviorEvent(String appId, long duration) {
        String url = String.format("%s/key-behavior-event", DOMAIN);
        return post(url, KeyBehaviorEventRequest.create(appId, duration),
            KeyBehaviorEventResponse.class);
    }

    /**
     * 广告事件
     */
    static ResponseWrapper<Void> adEvent(String appId, String gameSlotId, String event, int errorCode, String errorMsg) {
        String url = String.format("%s/ad-event", DOMAIN);
        return post(url, AdEventRequest.create(appId, gameSlotId, event, errorCode, errorMsg), Void.class);
    }

    /**
     * 登录
     */
    static ResponseWrapper<LoginResponse> login(String appId, String account, String password) {
        String url = String.format("%s/auth/login", DOMAIN);
        return post(url, LoginRequest.create(appId, account, password), LoginResponse.class);
    }

    static ResponseWrapper<String> deleteIdNumber(String appId) {
        String url = String.format("%s/real-info/delete", DOMAIN);
        // DelRealRequest.create(appId) serves as the appId-only body here and for several
        // endpoints below; String.class makes Gson parse the decrypted payload as a JSON string
        // value, whereas endpoints passing null keep the raw decrypted text in dataStr.
        return post(url, DelRealRequest.create(appId), String.class);
    }

    /**
     * 注册
     */
    static ResponseWrapper<LoginResponse> register(String appId, String account, String password) {
        // Sends the same LoginRequest body as login; only the path differs, and both parse the
        // reply into LoginResponse.
        String url = String.format("%s/auth/register", DOMAIN);
        return post(url, LoginRequest.create(appId, account, password), LoginResponse.class);
    }

    /**
     * 检查实名认证
     */
    static ResponseWrapper<CheckResponse> checkAuth(String appId, String accountId) {
        String url = String.format("%s/real-info/check", DOMAIN);
        return post(url, CheckRequest.create(appId, accountId), CheckResponse.class);
    }

    /**
     * 实名认证
     */
    static ResponseWrapper<LoginResponse> certification(String appId, String accountId, String name,
        String idNumber) {
        String url = String.format("%s/real-info/enter", DOMAIN);
        return post(url, RealNameRequest.create(appId, accountId, name, idNumber), LoginResponse.class);
    }

    /**
     * 获取广告信息
     */
    static ResponseWrapper<String> loadCustomAds(String appId, int num, String position) {
        String url = String.format("%s/app-recommend", DOMAIN);
        // A null class makes post store the decrypted text in dataStr without parsing it, leaving
        // getObject() with the value as received; loadRecommendGames posts the same request to the
        // same path but parses it into TAdsResponse.
        return post(url, TadsRequest.create(appId, num, position), null);
    }

    /**
     * 获取推荐试玩游戏
     */
    static ResponseWrapper<TAdsResponse> loadRecommendGames(String appId, int num, String position) {
        String url = String.format("%s/app-recommend", DOMAIN);
        return post(url, TadsRequest.create(appId, num, position), TAdsResponse.class);
    }

    /**
     * 提交邀请码
     */
    static ResponseWrapper<BaseResponse> submitShareNum(String appId, String inviteCode) {
        String url = String.format("%s/app-user/enter-invite-code", DOMAIN);
        return post(url, ShareRequest.create(appId, inviteCode), BaseResponse.class);
    }

    /**
     * 我的信息
     */
    static ResponseWrapper<UserInfo> getUserInfo(String appId) {
        String url = String.format("%s/app-user/info", DOMAIN);
        return post(url, DelRealRequest.create(appId), UserInfo.class);
    }

    static ResponseWrapper<BaseResponse> bindWechat(String appId, String openId, String nickName,
        String avatar) {
        String url = String.format("%s/app-user/wx-binding", DOMAIN);
        return post(url, BindWeRequest.create(appId, openId, nickName, avatar), BaseResponse.class);
    }

    /**
     * 提现配置信息
     */
    static ResponseWrapper<PostResponse> loadTransferSet(String appId) {
        String url = String.format("%s/capital/transfer-setting", DOMAIN);
        return post(url, DelRealRequest.create(appId), PostResponse.class);
    }

    /**
     * 提交提现
     */
    static ResponseWrapper<BaseResponse> cashOut(String appId, String openId, String cashId,
        String amount) {
        String url = String.format("%s/capital/transfer", DOMAIN);
        return post(url, CashRequest.create(appId, openId, cashId, amount), BaseResponse.class);
    }

    /**
     * 获取现金任务列表
     */
    static ResponseWrapper<ShareTask> getShareTask(String appId) {
        String url = String.format("%s/app-user/invite-task", DOMAIN);
        return post(url, DelRealRequest.create(appId), ShareTask.class);
    }

    /**
     * 完成任务
     */
    static ResponseWrapper<BaseResponse> finishTask(String appId, String taskId) {
        String url = String.format("%s/app-user/task-finish", DOMAIN);
        // Shares FinishTaskRequest with rewardCash: here the task id is set and the reward type,
        // level and game time id are filled with 0 and empty strings, while rewardCash does the
        // reverse and sends an empty task id.
        return post(url, FinishTaskRequest.create(appId, taskId, 0, "", ""), BaseResponse.class);
    }

    /**
     * 完成任务获取现金
     */
    static ResponseWrapper<BaseResponse> rewardCash(String appId, int rewardType, String taskLevel,
        String gameTimeId) {
        String url = String.format("%s/capital/reward-cash", DOMAIN);
        return post(url, FinishTaskRequest.create(appId, "", rewardType, taskLevel, gameTimeId),
            BaseResponse.class);
    }

    /**
     * 获取自定义任务列表
     */
    static ResponseWrapper<UserTask> getUserTask(String appId) {
        String url = String.format("%s/app-user/task-list", DOMAIN);
        return post(url, DelRealRequest.create(appId), UserTask.class);
    }

    /**
     * 完成试玩游戏或指定广告
     */
    static ResponseWrapper<BaseResponse> finishTryPlayTask(String appId, String recommendId) {
        String url = String.format("%s/app-recommend/finish", DOMAIN);
        // finishTryPlayTask and appearRecommendClick send the same FinishTryRequest and differ
        // only in the finish or click path.
        return post(url, FinishTryRequest.create(appId, recommendId), BaseResponse.class);
    }

    /**
     * 新用户任务领奖励
     */
    static ResponseWrapper<RecommendResponse> getReCommendCaseOne(String appId) {
        String url = String.format("%s/app-recommend/case-one", DOMAIN);
        return post(url, DelRealRequest.create(appId), RecommendResponse.class);
    }

    /**
     * 获取排行榜
     */
    static ResponseWrapper<String> getRankList(String appId) {
        String url = String.format("%s/app-user/ranking", DOMAIN);
        // A null class leaves the ranking reply as decrypted text in dataStr.
        return post(url, DelRealRequest.create(appId), null);
    }

    /**
     * 服务端配置信息
     */
    static ResponseWrapper<String> veltefenConfigInfo(String appId) {
        String url = String.format("%s/app-setting/get", DOMAIN);
        return post(url, DelRealRequest.create(appId), null);
    }

    /**
     * 签到任务
     */
    static ResponseWrapper<UserTask> takeSign(String appId) {
        String url = String.format("%s/app-user/task-sign", DOMAIN);
        return post(url, DelRealRequest.create(appId), UserTask.class);
    }

    /**
     * 出现点击的游戏或广告
     */
    static ResponseWrapper<BaseResponse> appearRecommendClick(String appId, String recommendId) {
        String url = String.format("%s/app-recommend/click", DOMAIN);
        return post(url, FinishTryRequest.create(appId, recommendId), BaseResponse.class);
    }

    /**
     * 在线时长
     */
    static ResponseWrapper<BaseResponse> authOnline(String appId, String accountId) {
        String url = String.format("%s/auth/online-time", DOMAIN);
        return post(url, OnlineRequest.create(appId, accountId), BaseResponse.class);
    }

    /**
     * 获取点击数
     */
    static ResponseWrapper<BaseResponse> redPackCount(String appId) {
        String url = String.format("%s/app-recommend/cash-reward-count", DOMAIN);
        return post(url, DelRealRequest.create(appId), BaseResponse.class);
    }

    /**
     * 准备拉取红包
     */
    static ResponseWrapper<String> redPrepare(String appId, int rewardType) {
        String url = String.format("%s/capital/reward-cash-prepare", DOMAIN);
        return post(url, RedPackPriceRequest.create(appId, rewardType), null);
    }

    /**
     * 自定义事件
     */
    static ResponseWrapper<BaseResponse> customEvent(String appId, String eventType, Map<String, String> map) {
        String url = String.format("%s/app-custom-event", DOMAIN);
        // The map is turned into a JSON string first and then embedded in the request, which post
        // serializes again, so it travels as an escaped string value such as {\"k\":\"v\"}; a null
        // map becomes the text null. The class argument is null, so the reply lands in dataStr and
        // is not parsed into BaseResponse.
        return post(url, CustomEventRequest.create(appId, eventType, new Gson().toJson(map)), null);
    }

    static ResponseWrapper<WxResponse> getWxToken(String appId, String code, String secret) {
        // The template expects app id, secret, code, so the arguments are reordered from this
        // method's appId, code, secret parameter order.
        String url = String.format(WX_OAUTH2_TOKEN, appId, secret, code);
        return get(url, WxResponse.class);
    }

    static ResponseWrapper<WxResponse> getWxUserInfo(String accessToken, String openId) {
        String url = String.format(WX_USER_INFO, accessToken, openId);
        return get(url, WxResponse.class);
    }

    /**
     * The caller's cls decides the payload form: a class makes Gson parse the decrypted text into
     * object, while null leaves the decrypted text in dataStr. Each failure path builds a fresh
     * wrapper carrying only an ErrorCode.Server code and message, so callers tell outcomes apart
     * by code.
     */
    private static <T> ResponseWrapper<T> post(String requestUrl, Object body, Class<T> cls) {
        // body carries passwords, id numbers and tokens in plain text, so only the url is logged
        Logger.i("request: url:" + requestUrl);
        String encryptRequest;
        // Any exception from serializing or encrypting, not only a cipher error, is reported as
        // ENCRYPT_ERROR, and no request is sent.
        try {
            // 加密请求数据
            encryptRequest = EncryptUtils.encryptRequest(new Gson().toJson(body));
        } catch (Exception e) {
            e.printStackTrace();
            ResponseWrapper<T> post = new ResponseWrapper<>();
            post.setCode(Server.ENCRYPT_ERROR.code);
            post.setMsg(Server.ENCRYPT_ERROR.msg);
            return post;
        }
        RequestBody requestBody = RequestBody.create(encryptRequest, JSON);
        Request request = new Request.Builder()
            .url(requestUrl)
            .post(requestBody)
            .build();
        // A new client is built for each call, and execute() blocks the calling thread until a
        // reply or an IOException arrives.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        try {
            Response httpResponse = call.execute();
            // Only status 200 counts; any other status, even 201 or 204, is reported as
            // SERVER_ERROR without the body being read.
            if (httpResponse.code() == 200) {
                ResponseBody responseBody = httpResponse.body();
                // string() reads the whole body and closes it, so this branch needs no explicit
                // close.
                String encryptResponStr = responseBody.string();
                // A 200 reply with an empty body falls through to SERVER_ERROR in the else branch
                // below.
                if (!TextUtils.isEmpty(encryptResponStr)) {
                    // The token's T is this method's type variable, not the caller's class, so the
                    // wrapper is parsed without reference to cls, and the typed payload is
                    // produced only after decryption.
                    Type type = new TypeToken<ResponseWrapper<T>>() {
                    }.getType();
                    // Text that is not valid JSON throws JsonSyntaxException here, which the catch
                    // below turns into RESOLVE_ERROR.
                    ResponseWrapper<T> post = new Gson().fromJson(encryptResponStr, type);
                    // a refusal the server puts in the wrapper keeps its code and msg
                    if (post.getCode() == Server.SUCCESS.code) {
                        post.setMsg(Server.SUCCESS.msg);
                    }
                    // Decryption runs whenever object is present, whatever code the server sent; a
                    // wrapper without object is returned as parsed.
                    if (post.getObject() != null) {
                        //解密字符串形式的数据 封装返回
                        String decryptResponseStr = AESUtil.decrypt(
                            post.getObject().toString(),
                            Veltefen.getInstance().getSdkParams().getAppKey());
                        // For example, with UserInfo.class the decrypted text is parsed into a
                        // UserInfo that replaces the encrypted value in object; malformed text
                        // throws JsonSyntaxException and yields RESOLVE_ERROR.
                        if (cls != null) {
                            // 解析成对象
                            post.setObject(new Gson().fromJson(decryptResponseStr, cls));
                        } else {
                            // With no class, object keeps the still-encrypted value and only
                            // dataStr holds the plaintext.
                            post.setDataStr(decryptResponseStr);
                        }
                    }
                    Logger.i("response: url:" + requestUrl + ", body:" + new GsonBuilder().setPrettyPrinting().create().toJson(post));
                    return post;
                } else {
                    ResponseWrapper<T> post = new ResponseWrapper<>();
                    post.setCode(Server.SERVER_ERROR.code);
                    post.setMsg(Server.SERVER_ERROR.msg);
                    return post;
                }
            } else {
                // The body is not read on this path, so the response is closed here to release the
                // connection.
                httpResponse.close();
                ResponseWrapper<T> post = new ResponseWrapper<>();
                post.setCode(Server.SERVER_ERROR.code);
                post.setMsg(Server.SERVER_ERROR.msg);
                return post;
            }
        } catch (JsonSyntaxException e) {
            ResponseWrapper<T> post = new ResponseWrapper<>();
            post.setCode(Server.RESOLVE_ERROR.code);
            post.setMsg(Server.RESOLVE_ERROR.msg);
            e.printStackTrace();
            return post;
        } catch (IOException e) {
            ResponseWrapper<T> post = new ResponseWrapper<>();
            post.setCode(Server.NETWORK_ERROR.code);
            post.setMsg(Server.NETWORK_ERROR.msg);
            e.printStackTrace();
            return post;
        } catch (AesDecryptException e) {
            ResponseWrapper<T> post = new ResponseWrapper<>();
            post.setCode(Server.ENCRYPT_ERROR.code);
            post.setMsg(Server.ENCRYPT_ERROR.msg);
            return post;
        }
    }

    /**
     * Reads a plain, unencrypted JSON reply, so it needs no key and no SDKParams. Any 200 reply
     * with a non-empty body is marked SUCCESS, so an error the service reports inside its JSON
     * leaves code at SUCCESS, and callers must inspect the parsed object.
     */
    private static <T> ResponseWrapper<T> get(String requestUrl, Class<T> cls) {
        // query carries secrets and tokens, so only the part before it is logged
        Logger.i("request: url:" + requestUrl.split("\\?")[0]);
        Request request = new Request.Builder()
            .url(requestUrl)
            .get()
            .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        try {
            Response httpResponse = call.execute();
            if (httpResponse.code() == 200) {
                ResponseBody responseBody = httpResponse.body();
                String responseString = responseBody.string();
                if (!TextUtils.isEmpty(responseString)) {
                    Type type = new TypeToken<ResponseWrapper<T>>() {
                    }.getType();
                    // The same text is parsed twice: once into the wrapper, which picks up only
                    // fields whose names match, and again below into cls, so object holds the
                    // whole reply.
                    ResponseWrapper<T> post = new Gson().fromJson(responseString, type);
                    post.setCode(Server.SUCCESS.code);
                    post.setMsg(Server.SUCCESS.msg);
                    if (!TextUtils.isEmpty(responseString) && cls != null) {
                        post.setObject(new Gson().fromJson(responseString, cls));
                    }
                    // like the request, the query and the answer carry secrets and tokens
                    Logger.i("response: url:" + requestUrl.split("\\?")[0]);
                    return post;
                } else {
                    ResponseWrapper<T> post = new ResponseWrapper<>();
                    post.setCode(Server.SERVER_ERROR.code);
                    post.setMsg(Server.SERVER_ERROR.msg);
                    return post;
                }
            } else {
                // As in post, the unread body is closed on non-200 replies.
                httpResponse.close();
                ResponseWrapper<T> post = new ResponseWrapper<>();
                post.setCode(Server.SERVER_ERROR.code);
                post.setMsg(Server.SERVER_ERROR.msg);
                return post;
            }
        } catch (JsonSyntaxException e) {
            ResponseWrapper<T> post = new ResponseWrapper<>();
            post.setCode(Server.RESOLVE_ERROR.code);
            post.setMsg(Server.RESOLVE_ERROR.msg);
            e.printStackTrace();
            return post;
        } catch (IOException e) {
            ResponseWrapper<T> post = new ResponseWrapper<>();
            post.setCode(Server.NETWORK_ERROR.code);
            post.setMsg(Server.NETWORK_ERROR.msg);
            e.printStackTrace();
            return post;
        }
    }
}
