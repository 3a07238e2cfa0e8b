// Stand-in for the SDK's API server: the demo app's in-memory state and the answer to each path.
package cn.veltefen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一个应用的状态：账号、实名、在线时长、任务、余额、红包、试玩、邀请、事件。
 * 只带应用 token 的请求作用在该应用最后登录（或注册）的账号上。
 * 拒绝都放在返回对象自己的 code 和 msg 里（外层的 code 总是 0）。
 */
class DemoApp {
    /** 未知路径 */
    static final Object UNKNOWN = new Object();
    /** 不是本应用的 appId */
    static final Object UNKNOWN_APP = new Object();

    final String appId;
    final String appKey;
    private final JsonObject data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<String> events = new ArrayList<>();
    private final Map<String, RedPack> redPacks = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Set<String> wxCodes = new HashSet<>();
    private User last;
    private int nextId = 1;

    static class User {
        String account;
        String password;
        String accountId;
        String inviteCode;
        String name;
        String idNumber;
        String wxOpenId;
        String nick;
        String userImage;
        long balance; // 分
        int integral;
        String invitedBy;
        final List<User> invitees = new ArrayList<>();
        final Set<String> claimed = new HashSet<>();
        final Map<String, Integer> games = new HashMap<>(); // 2 已试玩，10 已领取
        final Map<String, Integer> cashOuts = new HashMap<>();
        final Set<String> signDays = new HashSet<>();
        String onlineDay;
        int onlineToday;
        String redPackDay;
        int redPackToday;
    }

    static class RedPack {
        User user;
        long cents;
    }

    DemoApp(String json) {
        data = JsonParser.parseString(json).getAsJsonObject();
        appId = data.get("appId").getAsString();
        appKey = data.get("appKey").getAsString();
    }

    Object answer(String path, JsonObject req, String base) {
        switch (path) {
            case "/app-init":
                if (!appId.equals(str(req, "appId"))) {
                    return UNKNOWN_APP;
                }
                event("init", req);
                return data.get("init");
            case "/key-behavior-event":
                event("key-behavior", req);
                return new JsonObject();
            case "/ad-event":
                // SDK 以 Void 解析，不带 object
                event("ad", req);
                return null;
            case "/app-custom-event":
                event("custom", req);
                return result(0, "ok");
            case "/auth/register":
                return register(req);
            case "/auth/login":
                return login(req);
            case "/real-info/delete":
                return deleteRealName();
            case "/real-info/check":
                return checkRealName(req);
            case "/real-info/enter":
                return enterRealName(req);
            case "/auth/online-time":
                return onlineTime(req);
            case "/app-recommend":
                return recommend(req, base);
            case "/app-recommend/click":
                return recommendClick(req);
            case "/app-recommend/finish":
                return recommendFinish(req);
            case "/app-recommend/case-one":
                return caseOne(base);
            case "/app-recommend/cash-reward-count":
                return redPackCount();
            case "/capital/reward-cash-prepare":
                return redPackPrepare(req);
            case "/capital/reward-cash":
                return rewardCash(req);
            case "/capital/transfer-setting":
                return transferSetting();
            case "/capital/transfer":
                return transfer(req);
            case "/app-user/info":
                return userInfo();
            case "/app-user/wx-binding":
                return bindWx(req);
            case "/app-user/enter-invite-code":
                return enterInviteCode(req);
            case "/app-user/invite-task":
                return inviteTask(base);
            case "/app-user/task-list":
                return last == null ? null : userTask(last, 0, "ok");
            case "/app-user/task-sign":
                return sign();
            case "/app-user/task-finish":
                return finishTask(req);
            case "/app-user/ranking":
                return ranking();
            case "/app-setting/get":
                return data.get("settings");
            default:
                return UNKNOWN;
        }
    }

    // ---- 账号、实名、防沉迷 ----

    private Object register(JsonObject req) {
        String account = str(req, "account");
        String password = str(req, "password");
        if (account.isEmpty() || password.isEmpty()) {
            return result(10004, "账号或密码不能为空");
        }
        if (users.containsKey(account)) {
            return result(10001, "账号已被注册");
        }
        User user = new User();
        int n = nextId++;
        user.account = account;
        user.password = password;
        user.accountId = String.valueOf(100000 + n);
        user.inviteCode = String.format("V%05d", n);
        users.put(account, user);
        last = user;
        JsonObject logged = new JsonObject();
        logged.addProperty("account", account);
        event("register", logged);
        return account(user, "注册成功");
    }

    private Object login(JsonObject req) {
        User user = users.get(str(req, "account"));
        if (user == null) {
            return result(10002, "账号不存在");
        }
        if (!user.password.equals(str(req, "password"))) {
            return result(10003, "密码错误");
        }
        last = user;
        return account(user, "登录成功");
    }

    private Map<String, Object> account(User user, String msg) {
        Map<String, Object> map = result(0, msg);
        map.put("accountId", user.accountId);
        return map;
    }

    /** SDK 以 String 解析 */
    private Object deleteRealName() {
        if (last == null) {
            return "无账号";
        }
        last.name = null;
        last.idNumber = null;
        return "已删除";
    }

    /** status 1：未实名，需要实名；0：已实名 */
    private Object checkRealName(JsonObject req) {
        User user = byAccountId(str(req, "accountId"));
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", user == null || user.idNumber == null ? 1 : 0);
        return map;
    }

    private Object enterRealName(JsonObject req) {
        User user = byAccountId(str(req, "accountId"));
        if (user == null) {
            return result(10006, "请先登录");
        }
        String name = str(req, "name");
        String idNumber = str(req, "idNumber").toUpperCase();
        if (name.isEmpty()) {
            return result(10005, "姓名不能为空");
        }
        if (age(idNumber) < 0) {
            return result(10005, "身份证号码不正确");
        }
        user.name = name;
        user.idNumber = idNumber;
        return account(user, "认证成功");
    }

    /** 每次上报记一分钟；未成年人当天超过 minorDailyMinutes 后答 30001 */
    private Object onlineTime(JsonObject req) {
        User user = byAccountId(str(req, "accountId"));
        if (user == null) {
            return result(10006, "请先登录");
        }
        String today = today();
        if (!today.equals(user.onlineDay)) {
            user.onlineDay = today;
            user.onlineToday = 0;
        }
        user.onlineToday++;
        int age = age(user.idNumber);
        if (age >= 0 && age < 18 && user.onlineToday > data.get("minorDailyMinutes").getAsInt()) {
            return result(30001, "未成年人今日游戏时长已用完");
        }
        return result(0, "ok");
    }

    /** 18 位身份证号（17 位数字加数字或 X）且出生日期有效时返回年龄，否则 -1；不查校验位 */
    static int age(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now())) {
                return -1;
            }
            return Period.between(birth, LocalDate.now()).getYears();
        } catch (Exception e) {
            return -1;
        }
    }

    // ---- 推荐游戏、试玩、红包 ----

    private Object recommend(JsonObject req, String base) {
        int num = req.has("num") ? req.get("num").getAsInt() : 0;
        String position = str(req, "position");
        boolean byPlace = false;
        for (JsonElement game : data.getAsJsonArray("games")) {
            byPlace |= position.equals(str(game.getAsJsonObject(), "place"));
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement game : data.getAsJsonArray("games")) {
            if ((!byPlace || position.equals(str(game.getAsJsonObject(), "place"))) && (num <= 0 || list.size() < num)) {
                list.add(game(game.getAsJsonObject(), base));
            }
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("count", String.valueOf(list.size()));
        map.put("data", list);
        return map;
    }

    private Map<String, Object> game(JsonObject game, String base) {
        String id = str(game, "recommendId");
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("recommendId", id);
        map.put("appName", str(game, "appName"));
        map.put("packetName", str(game, "packetName"));
        map.put("appLogo", base + "/image/" + id + ".png");
        map.put("appDesc", str(game, "appDesc"));
        map.put("bonusDesc", str(game, "bonusDesc"));
        map.put("downloadUrl", base + "/download/" + str(game, "file"));
        map.put("status", last == null ? 0 : last.games.getOrDefault(id, 0));
        return map;
    }

    private JsonObject findGame(String id) {
        for (JsonElement game : data.getAsJsonArray("games")) {
            if (id.equals(str(game.getAsJsonObject(), "recommendId"))) {
                return game.getAsJsonObject();
            }
        }
        return null;
    }

    /** 点击即记为已试玩（status 2，可领取） */
    private Object recommendClick(JsonObject req) {
        String id = str(req, "recommendId");
        if (findGame(id) == null) {
            return result(20001, "游戏不存在");
        }
        if (last == null) {
            return result(10006, "请先登录");
        }
        if (!last.games.containsKey(id)) {
            last.games.put(id, 2);
        }
        event("recommend-click", req);
        return result(0, "ok");
    }

    private Object recommendFinish(JsonObject req) {
        String id = str(req, "recommendId");
        JsonObject game = findGame(id);
        if (game == null) {
            return result(20001, "游戏不存在");
        }
        if (last == null) {
            return result(10006, "请先登录");
        }
        int status = last.games.getOrDefault(id, 0);
        if (status == 10) {
            return result(20003, "奖励已领取");
        }
        if (status != 2) {
            return result(70001, "请先试玩");
        }
        long cents = cents(str(game, "cash"));
        last.balance += cents;
        last.games.put(id, 10);
        return reward(0, "获得" + yuan(cents) + "元", 0);
    }

    private Object caseOne(String base) {
        List<Object> banner = new ArrayList<>();
        List<Object> reward = new ArrayList<>();
        for (JsonElement game : data.getAsJsonArray("games")) {
            String place = str(game.getAsJsonObject(), "place");
            if ("banner".equals(place)) {
                banner.add(game(game.getAsJsonObject(), base));
            } else if ("reward".equals(place)) {
                reward.add(game(game.getAsJsonObject(), base));
            }
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("bannerList", banner);
        bean.put("rewardList", reward);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", 0);
        map.put("data", bean);
        return map;
    }

    private int redPacksLeft(User user) {
        if (!today().equals(user.redPackDay)) {
            user.redPackDay = today();
            user.redPackToday = 0;
        }
        return data.getAsJsonObject("redPack").get("dailyLimit").getAsInt() - user.redPackToday;
    }

    /** msg 为今天剩余的红包个数 */
    private Object redPackCount() {
        if (last == null) {
            return result(10006, "请先登录");
        }
        return result(0, String.valueOf(redPacksLeft(last)));
    }

    /** SDK 取原始字符串：{"code","msg","gameTimeId","amount"}，再以 gameTimeId 领取 */
    private Object redPackPrepare(JsonObject req) {
        if (last == null) {
            return result(10006, "请先登录");
        }
        if (redPacksLeft(last) <= 0) {
            return result(60001, "今日红包已领完");
        }
        JsonObject amounts = data.getAsJsonObject("redPack").getAsJsonObject("amounts");
        String type = req.has("rewardType") ? req.get("rewardType").getAsString() : "";
        String amount = amounts.has(type) ? amounts.get(type).getAsString()
            : amounts.entrySet().iterator().next().getValue().getAsString();
        RedPack pack = new RedPack();
        pack.user = last;
        pack.cents = cents(amount);
        String id = "rp" + nextId++;
        redPacks.put(id, pack);
        Map<String, Object> map = result(0, "ok");
        map.put("gameTimeId", id);
        map.put("amount", yuan(pack.cents));
        return map;
    }

    /** gameTimeId 非空时领取准备好的红包，否则按 rewardType + taskLevel 领取一次现金 */
    private Object rewardCash(JsonObject req) {
        if (last == null) {
            return result(10006, "请先登录");
        }
        String gameTimeId = str(req, "gameTimeId");
        if (!gameTimeId.isEmpty()) {
            RedPack pack = redPacks.get(gameTimeId);
            if (pack == null || pack.user != last) {
                return result(60002, "红包不存在或已领取");
            }
            if (redPacksLeft(last) <= 0) {
                return result(60001, "今日红包已领完");
            }
            redPacks.remove(gameTimeId);
            last.redPackToday++;
            last.balance += pack.cents;
            return reward(0, "获得" + yuan(pack.cents) + "元", 0);
        }
        int type = req.has("rewardType") ? req.get("rewardType").getAsInt() : 0;
        String level = str(req, "taskLevel");
        for (JsonElement e : data.getAsJsonArray("cashRewards")) {
            JsonObject def = e.getAsJsonObject();
            if (def.get("rewardType").getAsInt() == type && level.equals(str(def, "taskLevel"))) {
                String key = "cash:" + type + ":" + level;
                if (last.claimed.contains(key)) {
                    return result(20003, "奖励已领取");
                }
                long cents = cents(str(def, "cash"));
                last.claimed.add(key);
                last.balance += cents;
                return reward(0, "获得" + yuan(cents) + "元", 0);
            }
        }
        return result(20001, "任务不存在");
    }

    // ---- 提现、用户信息、微信 ----

    private Object transferSetting() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("cashOptions")) {
            JsonObject option = e.getAsJsonObject();
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("id", str(option, "id"));
            map.put("amount", str(option, "amount"));
            map.put("desc", str(option, "desc"));
            map.put("memo", str(option, "memo"));
            list.add(map);
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("data", list);
        return map;
    }

    private Object transfer(JsonObject req) {
        if (last == null) {
            return result(10006, "请先登录");
        }
        if (last.wxOpenId == null) {
            return result(50001, "请先绑定微信");
        }
        String openId = str(req, "openId");
        if (!openId.isEmpty() && !openId.equals(last.wxOpenId)) {
            return result(50007, "微信账号不一致");
        }
        JsonObject option = null;
        for (JsonElement e : data.getAsJsonArray("cashOptions")) {
            if (str(e.getAsJsonObject(), "id").equals(str(req, "cashId"))) {
                option = e.getAsJsonObject();
            }
        }
        if (option == null) {
            return result(50002, "提现选项不存在");
        }
        String id = str(option, "id");
        int times = option.get("times").getAsInt();
        if (times > 0 && last.cashOuts.getOrDefault(id, 0) >= times) {
            return result(50004, "该金额仅限提现" + times + "次");
        }
        long cents = cents(str(option, "amount"));
        if (cents > last.balance) {
            return result(50003, "余额不足");
        }
        last.balance -= cents;
        last.cashOuts.merge(id, 1, Integer::sum);
        event("transfer", req);
        return result(0, "提现申请成功");
    }

    private Object userInfo() {
        if (last == null) {
            return null;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("balance", yuan(last.balance));
        map.put("wxOpenId", last.wxOpenId);
        map.put("nick", last.nick);
        map.put("userImage", last.userImage);
        map.put("inviteCode", last.inviteCode);
        return map;
    }

    private Object bindWx(JsonObject req) {
        if (last == null) {
            return result(10006, "请先登录");
        }
        String openId = str(req, "openId");
        if (openId.isEmpty()) {
            return result(50005, "微信授权信息不完整");
        }
        for (User user : users.values()) {
            if (user != last && openId.equals(user.wxOpenId)) {
                return result(50006, "该微信已绑定其他账号");
            }
        }
        last.wxOpenId = openId;
        last.nick = str(req, "nickName");
        last.userImage = str(req, "avatar");
        return result(0, "绑定成功");
    }

    /** 微信 access_token：openid 由 appid 和 code 算出，code 只能用一次 */
    Map<String, Object> wxToken(Map<String, String> query) {
        String appid = query.getOrDefault("appid", "");
        String code = query.getOrDefault("code", "");
        // Only checks that a secret is present, unlike WeChat's access_token endpoint, which also
        // rejects a secret that does not belong to the appid.
        if (appid.isEmpty() || query.getOrDefault("secret", "").isEmpty()) {
            return wxError(40013, "invalid appid");
        }
        if (code.isEmpty()) {
            return wxError(40029, "invalid code");
        }
        synchronized (this) {
            if (!wxCodes.add(appid + ":" + code)) {
                return wxError(40163, "code been used");
            }
            // The openid is derived from appid and code, so each new code gives a new openid;
            // WeChat returns the same openid for the same user and app whatever the code.
            String openId = "o" + hash(appid + ":" + code).substring(0, 27);
            String token = "at" + hash("token:" + appid + ":" + code);
            wxTokens.put(token, openId);
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("access_token", token);
            map.put("expires_in", 7200);
            map.put("refresh_token", "rt" + hash("refresh:" + token));
            map.put("openid", openId);
            map.put("scope", "snsapi_userinfo");
            map.put("unionid", "u" + hash("union:" + openId).substring(0, 27));
            return map;
        }
    }

    Map<String, Object> wxUserInfo(Map<String, String> query, String base) {
        String openId;
        synchronized (this) {
            // Tokens stay in the map for the life of this object and never expire here, although
            // the answer states 7200 seconds; WeChat rejects an access token past that time.
            openId = wxTokens.get(query.getOrDefault("access_token", ""));
        }
        if (openId == null) {
            return wxError(40001, "invalid credential, access_token is invalid or not latest");
        }
        if (!openId.equals(query.get("openid"))) {
            return wxError(40003, "invalid openid");
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("openid", openId);
        // The nickname is built from the openid's last four characters instead of being the name a
        // user chose, as it is on WeChat.
        map.put("nickname", "微信用户" + openId.substring(openId.length() - 4));
        map.put("sex", 0);
        map.put("province", "");
        map.put("city", "");
        map.put("country", "CN");
        map.put("headimgurl", base + "/image/" + openId + ".png");
        map.put("privilege", new ArrayList<>());
        map.put("unionid", "u" + hash("union:" + openId).substring(0, 27));
        return map;
    }

    private static Map<String, Object> wxError(int code, String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("errcode", code);
        map.put("errmsg", msg);
        return map;
    }

    // ---- 任务、邀请、排行 ----

    private Object enterInviteCode(JsonObject req) {
        if (last == null) {
            return result(10006, "请先登录");
        }
        String code = str(req, "inviteCode");
        User inviter = null;
        for (User user : users.values()) {
            if (code.equalsIgnoreCase(user.inviteCode)) {
                inviter = user;
            }
        }
        if (inviter == null) {
            return result(40001, "邀请码不存在");
        }
        if (inviter == last) {
            return result(40002, "不能填写自己的邀请码");
        }
        if (last.invitedBy != null) {
            return result(40003, "已填写过邀请码");
        }
        last.invitedBy = inviter.accountId;
        inviter.invitees.add(last);
        event("invite", req);
        return result(0, "邀请码填写成功");
    }

    private Object inviteTask(String base) {
        if (last == null) {
            return null;
        }
        List<Object> list = new ArrayList<>();
        // 还没有好友填上的位置为 null，SDK 显示为邀请按钮
        for (JsonElement e : data.getAsJsonArray("inviteTasks")) {
            boolean filled = last.invitees.size() >= e.getAsJsonObject().get("targetNum").getAsInt();
            list.add(filled ? task(last, e.getAsJsonObject()) : null);
        }
        JsonObject invite = data.getAsJsonObject("invite");
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("taskList", list);
        map.put("appUrl", base + str(invite, "appUrl"));
        map.put("inviteTitle", str(invite, "inviteTitle"));
        map.put("inviteDesc", str(invite, "inviteDesc") + "，邀请码 " + last.inviteCode);
        return map;
    }

    private Map<String, Object> userTask(User user, int code, String msg) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("tasks")) {
            list.add(task(user, e.getAsJsonObject()));
        }
        Map<String, Object> bonus = task(user, data.getAsJsonObject("bonusTask"));
        Map<String, Object> progress = new LinkedHashMap<>();
        progress.put("taskId", bonus.get("taskId"));
        progress.put("progressScale", bonus.get("progressScale"));
        progress.put("status", bonus.get("status"));
        Map<String, Object> map = result(code, msg);
        map.put("taskList", list);
        map.put("bonusProgress", progress);
        map.put("signTask", task(user, data.getAsJsonObject("signTask")));
        return map;
    }

    /** 签到并领取当天的签到奖励 */
    private Object sign() {
        if (last == null) {
            return null;
        }
        if (last.signDays.contains(today())) {
            return userTask(last, 20003, "今日已签到");
        }
        last.signDays.add(today());
        JsonObject def = data.getAsJsonObject("signTask");
        credit(last, def);
        return userTask(last, 0, "签到成功，获得" + def.get("integral").getAsInt() + "积分");
    }

    private Object finishTask(JsonObject req) {
        if (last == null) {
            return reward(10006, "请先登录", 0);
        }
        JsonObject def = findTask(str(req, "taskId"));
        if (def == null) {
            return reward(20001, "任务不存在", 0);
        }
        if (last.claimed.contains(claimKey(def))) {
            return reward(20003, "奖励已领取", 0);
        }
        if (progress(last, def) < def.get("targetNum").getAsInt()) {
            return reward(20002, "任务未完成", 0);
        }
        credit(last, def);
        event("task-finish", req);
        return reward(0, "领取成功", def.get("integral").getAsInt());
    }

    private JsonObject findTask(String taskId) {
        List<JsonElement> all = new ArrayList<>();
        data.getAsJsonArray("tasks").forEach(all::add);
        data.getAsJsonArray("inviteTasks").forEach(all::add);
        all.add(data.get("signTask"));
        all.add(data.get("bonusTask"));
        for (JsonElement e : all) {
            if (taskId.equals(str(e.getAsJsonObject(), "taskId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void credit(User user, JsonObject def) {
        user.claimed.add(claimKey(def));
        user.integral += def.get("integral").getAsInt();
        user.balance += cents(str(def, "cash"));
    }

    /** 签到和在线任务每天一次，其余一次 */
    private String claimKey(JsonObject def) {
        String kind = str(def, "kind");
        String id = str(def, "taskId");
        return "sign".equals(kind) || "online".equals(kind) ? id + "@" + today() : id;
    }

    private int progress(User user, JsonObject def) {
        switch (str(def, "kind")) {
            case "realname":
                return user.idNumber != null ? 1 : 0;
            case "wx":
                return user.wxOpenId != null ? 1 : 0;
            case "online":
                return today().equals(user.onlineDay) ? user.onlineToday : 0;
            case "sign":
                return user.signDays.contains(today()) ? 1 : 0;
            case "tryplay":
                int played = 0;
                for (int status : user.games.values()) {
                    played += status == 10 ? 1 : 0;
                }
                return played;
            case "invite":
                return user.invitees.size();
            case "claimed":
                // 已领取的普通任务和邀请任务个数
                int claimed = 0;
                for (JsonElement e : data.getAsJsonArray("tasks")) {
                    claimed += user.claimed.contains(claimKey(e.getAsJsonObject())) ? 1 : 0;
                }
                for (JsonElement e : data.getAsJsonArray("inviteTasks")) {
                    claimed += user.claimed.contains(claimKey(e.getAsJsonObject())) ? 1 : 0;
                }
                return claimed;
            default:
                return 0;
        }
    }

    /** STaskBean：status 10 已领取，1 可领取，0 未完成；邀请任务带上第 targetNum 位好友 */
    private Map<String, Object> task(User user, JsonObject def) {
        int target = def.get("targetNum").getAsInt();
        int current = Math.min(progress(user, def), target);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("taskId", str(def, "taskId"));
        map.put("title", str(def, "title"));
        map.put("desc", str(def, "desc"));
        map.put("currentNum", String.valueOf(current));
        map.put("targetNum", String.valueOf(target));
        map.put("progressScale", current * 100 / target);
        map.put("status", user.claimed.contains(claimKey(def)) ? 10 : current >= target ? 1 : 0);
        map.put("rewardType", def.get("rewardType").getAsInt());
        if ("invite".equals(str(def, "kind")) && user.invitees.size() >= target) {
            User friend = user.invitees.get(target - 1);
            map.put("nick", friend.nick != null ? friend.nick : friend.account);
            map.put("userImage", friend.userImage);
        }
        return map;
    }

    /** SDK 取原始字符串：按余额排序的 JSON 数组 */
    private Object ranking() {
        List<User> sorted = new ArrayList<>(users.values());
        sorted.sort((a, b) -> Long.compare(b.balance, a.balance));
        int size = data.getAsJsonObject("settings").get("rankSize").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = 0; i < sorted.size() && i < size; i++) {
            User user = sorted.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("rank", i + 1);
            row.addProperty("accountId", user.accountId);
            row.addProperty("nick", user.nick != null ? user.nick : user.account);
            row.addProperty("balance", yuan(user.balance));
            list.add(row);
        }
        return list;
    }

    // ---- 工具 ----

    boolean hasFile(String name) {
        if (("/download/" + name).equals(str(data.getAsJsonObject("invite"), "appUrl"))) {
            return true;
        }
        for (JsonElement game : data.getAsJsonArray("games")) {
            if (name.equals(str(game.getAsJsonObject(), "file"))) {
                return true;
            }
        }
        return false;
    }

    /** 按 accountId 找账号，为空时用最后登录的账号 */
    private User byAccountId(String accountId) {
        if (accountId.isEmpty()) {
            return last;
        }
        for (User user : users.values()) {
            if (accountId.equals(user.accountId)) {
                return user;
            }
        }
        return null;
    }

    private void event(String kind, JsonObject req) {
        String line = kind + " " + req;
        synchronized (events) {
            events.add(line);
        }
        System.out.println("[stub] event " + line);
    }

    List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private static Map<String, Object> result(int code, String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        return map;
    }

    /** BaseResponse，总带 reward，客户端直接读 getReward().getIntegral() */
    private static Map<String, Object> reward(int code, String msg, int integral) {
        Map<String, Object> map = result(code, msg);
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("integral", integral);
        map.put("reward", reward);
        return map;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static long cents(String yuan) {
        return yuan.isEmpty() ? 0 : new BigDecimal(yuan).movePointRight(2).longValueExact();
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
