package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * The endpoints of the app's crawler part: the credit-auth page of the app's server, and the
 * crawler's own server (ApiUrls), whose calls name a method ("crawler.api.<module>.<step>"). A
 * crawl task lives from its login rule to its result; its logins check the seeded accounts, its
 * codes are the ones last sent, and its crawl runs on the server (the status query reads it) or
 * over the socket (CrawlerSocketServer: the device fetches the pages).
 */
public class CrawlerApi {
    static final JsonObject SEED = Backend.seed("seed-crawler.json");
    /** session → task */
    static final Map<String, Task> TASKS = new ConcurrentHashMap<>();
    /** page sendid → task */
    static final Map<Integer, Task> SENT = new ConcurrentHashMap<>();
    private static final AtomicInteger SEND_IDS = new AtomicInteger(100);
    private static final SecureRandom RANDOM = new SecureRandom();
    /** module → its latest task */
    static final Map<String, Task> LATEST = new ConcurrentHashMap<>();
    static CrawlerSocketServer socket;
    private static Backend backend;

    public static class Task {
        public final String session;
        public final String module;
        public String account;
        public String picCode;
        public String smsCode;
        public String qrId;
        public boolean scanned;
        /** "0" logging in, "1" crawling, then the crawler_status of the result */
        public volatile String crawl = "0";
        public String result = "2";
        public boolean socket;
        /** sendid → page name, while unanswered */
        public final Map<Integer, String> pending = new ConcurrentHashMap<>();
        /** page url → what the device fetched */
        public final Map<String, String> fetched = new ConcurrentHashMap<>();

        Task(String session, String module) {
            this.session = session;
            this.module = module;
        }
    }

    static void register(Backend backend) {
        CrawlerApi.backend = backend;
        socket = CrawlerSocketServer.open();

        backend.route("/v3/app/auth/appCheckLogin/getDataSummary.do", req -> summary(req.user(), req.need("orderId"), req.get("productType")));
        backend.route("/v3/app/auth/appCheckLogin/updateExpectMoney.do", CrawlerApi::updateExpectMoney);
        backend.route("/v3/app/rong/taobao/authenticationTaoBao.do", req -> {
            req.need("orderId");
            map(req.user(), "crawler.auth").put("taobaoStatu", "1");
            // the raise-limit tab's Taobao (type 8) is done
            LoanApi.State state = LoanApi.state(req.user());
            synchronized (state) {
                state.raisedTypes.add(8);
            }
            return null;
        });
        backend.route("/v3/app/auth/appCheckLogin/findPersonInfo.do", req -> map(req.user(), "crawler.person"));
        backend.route("/v3/app/auth/appCheckLogin/savePersonInfo.do", req -> save(req, 3, "crawler.person", "cityName", "address", "email", "wechat", "qqchat",
                "relationName", "relationPhone", "relationAddress", "colleagueName", "colleaguePhone", "unrelationName", "unrelationPhone", "friend2Name", "friend2Phone"));
        backend.route("/v3/app/auth/appCheckLogin/findWorkInfo.do", req -> map(req.user(), "crawler.work"));
        backend.route("/v3/app/auth/appCheckLogin/saveWorkInfo.do", req -> save(req, 4, "crawler.work", "comName", "comAddress", "industry", "workYears"));

        backend.route("/crawler/api", CrawlerApi::api);
        backend.route("/crawler/status", CrawlerApi::status);
        backend.route("/crawler/scan", req -> {
            scan(req.need("qr"));
            return null;
        });
        backend.route("/crawler/page", req -> SEED.getAsJsonObject("pageData").get(req.need("name")).toString());
        backend.route("/crawler/web/alipay/login", req -> "<html><body><div id=\"qrcode\">" + scanUrl(req.need("qr")) + "</div></body></html>");
    }

    // ------------------------------------------------------------------ app server: credit auth

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Backend.Account account, String key) {
        return (Map<String, Object>) account.data.computeIfAbsent(key, k -> new ConcurrentHashMap<String, Object>());
    }

    /** Saves the form of an auth step and marks the step (CommonConstants.StepType) done. */
    private static Object save(Backend.Req req, int step, String key, String... fields) throws Backend.ApiError {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String field : fields) {
            values.put(field, req.need(field));
        }
        map(req.user(), key).putAll(values);
        LoanApi.finishStep(req.user(), step);
        return null;
    }

    /** The amounts of an order: the seed's until the user changes them. */
    private static Map<String, Object> credit(Backend.Account account, String orderId, boolean single) {
        Map<String, Object> credit = map(account, "crawler.credit." + orderId + (single ? ".single" : ".multi"));
        if (credit.isEmpty()) {
            JsonObject seed = SEED.getAsJsonObject("credit").getAsJsonObject(single ? "single" : "multi");
            credit.put("expectMoney", seed.get("expectMoney").getAsInt());
            if (!single) {
                credit.put("expectNumber", seed.get("expectNumber").getAsString());
            }
        }
        return credit;
    }

    private static String days(boolean single, Map<String, Object> credit) {
        JsonObject seed = SEED.getAsJsonObject("credit").getAsJsonObject(single ? "single" : "multi");
        return single ? seed.get("expectDays").getAsString()
                : String.valueOf(Integer.parseInt((String) credit.get("expectNumber")) * seed.get("daysPerPeriod").getAsInt());
    }

    private static Object summary(Backend.Account account, String orderId, String productType) {
        boolean single = "1".equals(productType);
        JsonObject seed = SEED.getAsJsonObject("credit").getAsJsonObject(single ? "single" : "multi");
        Map<String, Object> credit = credit(account, orderId, single);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("name", account.name);
        result.put("idCard", account.idCard);
        result.put("minAmount", seed.get("minAmount").getAsInt());
        result.put("maxAmount", seed.get("maxAmount").getAsInt());
        result.put("expectMoney", credit.get("expectMoney"));
        result.put("expectDays", days(single, credit));
        if (!single) {
            result.put("allowNumber", seed.get("allowNumber"));
            result.put("expectNumber", credit.get("expectNumber"));
        }
        Map<String, Object> auth = map(account, "crawler.auth");
        for (String item : Arrays.asList("shebaoStatu", "gjjStatu", "emailStatu", "taobaoStatu", "jdStatu")) {
            result.put(item, auth.containsKey(item) ? auth.get(item) : "0");
        }
        result.putAll(map(account, "crawler.person"));
        result.putAll(map(account, "crawler.work"));
        return result;
    }

    private static Object updateExpectMoney(Backend.Req req) throws Backend.ApiError {
        boolean single = "1".equals(req.need("productType"));
        JsonObject seed = SEED.getAsJsonObject("credit").getAsJsonObject(single ? "single" : "multi");
        int min = seed.get("minAmount").getAsInt();
        int max = seed.get("maxAmount").getAsInt();
        int money = req.getInt("expectMoney", -1);
        if (money < min || money > max || (money - min) % seed.get("step").getAsInt() != 0) {
            throw new Backend.ApiError("2001", "借款金额须在" + min + "至" + max + "元之间");
        }
        Map<String, Object> credit = credit(req.user(), req.need("orderId"), single);
        if (!single) {
            String number = req.need("borrowNumber");
            if (!seed.getAsJsonArray("allowNumber").contains(new com.google.gson.JsonPrimitive(number))) {
                throw new Backend.ApiError("2002", "不支持" + number + "期");
            }
            credit.put("expectNumber", number);
        }
        credit.put("expectMoney", money);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("expectDays", days(single, credit));
        return result;
    }

    // ------------------------------------------------------------------ crawler server

    private static Object api(Backend.Req req) throws Backend.ApiError {
        String method = req.need("method");
        String[] parts = method.split("\\.");
        String module = parts.length == 4 ? parts[2] : "";
        String step = parts[parts.length - 1];
        switch (module + "." + step) {
            case "mobile.sdkGetLoginRule":
                return mobileRule(newTask("mobile"));
            case "mobile.login":
                return mobileLogin(req, task(req));
            case "mobile.refreshPicCode":
                return info(task(req), "pic_code", picCode(task(req)));
            case "mobile.sendSms":
            case "alipay.sendSms":
            case "taobao.sendSms":
                task(req).smsCode = digits(6);
                return null;
            case "mobile.verify":
                return mobileVerify(req, task(req));
            case "alipay.sdkGetLoginRule":
            case "taobao.sdkGetLoginRule":
                return loginRule(req, newTask(module));
            case "alipay.checkLoginStatus":
            case "taobao.checkLoginStatus":
                return checkLoginStatus(req);
            case "alipay.login":
            case "taobao.login":
                return alipayLogin(req, task(req));
            case "alipay.submitCode":
            case "taobao.submitCode":
                return submitCode(req, task(req));
            case "alipay.queryResult":
            case "taobao.queryResult":
                return info(task(req), "crawler_status", poll(task(req)));
            case "alipay.sdkGetWebLoginRule":
                return webLoginRule(newTask("alipay"));
            case "email.getEmailList":
                return emailList(req);
            case "email.getWebLogin":
                return qqWebLogin(req);
            case "email.sdkGetLoginRule":
                return emailRule(req);
            case "email.login":
                return emailLogin(req);
            case "sdk.submitWebLogin":
                return submitWebLogin(task(req));
            default:
                throw new Backend.ApiError("500404", "不支持的方法" + method);
        }
    }

    private static Task newTask(String module) {
        Task task = new Task(digits(16), module);
        TASKS.put(task.session, task);
        LATEST.put(module, task);
        return task;
    }

    private static Task task(Backend.Req req) throws Backend.ApiError {
        Task task = TASKS.get(String.valueOf(req.get("session")));
        if (task == null) {
            throw new Backend.ApiError("500001", "会话已失效，请重新开始");
        }
        return task;
    }

    private static Map<String, Object> info(Task task, Object... pairs) {
        Map<String, Object> info = fields(pairs);
        info.put("session", task.session);
        info.put("user_protocol_url", backend.address() + "/crawler/web/terms");
        return info;
    }

    private static Map<String, Object> next(String method, Object... params) {
        Map<String, Object> next = new LinkedHashMap<>();
        next.put("method", method);
        next.put("param", Arrays.asList(params));
        return next;
    }

    private static Map<String, Object> param(int type, String key, String title, String hint) {
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("type", type);
        param.put("key", key);
        param.put("title", title);
        param.put("hint", hint);
        return param;
    }

    private static JsonObject account(String module, String name) {
        JsonObject accounts = SEED.getAsJsonObject(module);
        return name == null || !accounts.has(name) ? null : accounts.getAsJsonObject(name);
    }

    private static Object mobileRule(Task task) {
        return info(task, "tips", "请输入运营商服务密码", "prompt", "服务密码可拨打运营商客服热线重置",
                "unauthorable_url", backend.address() + "/crawler/web/unauthorable", "find_password_url", backend.address() + "/crawler/web/mobile/findpwd",
                "next", next("crawler.api.mobile.login", param(5, "cellphone", "手机号", "请输入手机号"), param(7, "password", "服务密码", "请输入服务密码")));
    }

    private static Object mobileLogin(Backend.Req req, Task task) throws Backend.ApiError {
        String phone = req.need("cellphone");
        JsonObject account = account("mobile", phone);
        if (account == null) {
            throw new Backend.ApiError("501001", "暂不支持该手机号");
        }
        if (!account.get("password").getAsString().equals(req.get("password"))) {
            throw new Backend.ApiError("506012", "服务密码错误，请重新输入");
        }
        task.account = phone;
        task.result = account.get("result").getAsString();
        task.smsCode = digits(6);
        Map<String, Object> picCode = param(8, "pic_code", "图片验证码", "请输入图片中的数字");
        picCode.put("value", picCode(task));
        picCode.put("refresh_method", "crawler.api.mobile.refreshPicCode");
        Map<String, Object> sms = param(9, "sms_code", "短信验证码", "请输入短信验证码");
        sms.put("refresh_method", "crawler.api.mobile.sendSms");
        return info(task, "tips", "验证码已发送至" + phone, "next", next("crawler.api.mobile.verify", picCode, sms));
    }

    private static Object mobileVerify(Backend.Req req, Task task) throws Backend.ApiError {
        if (task.account == null) {
            throw new Backend.ApiError("500002", "请先登录");
        }
        if (!String.valueOf(task.picCode).equals(req.get("pic_code"))) {
            throw new Backend.ApiError("506301", "图片验证码错误");
        }
        if (!String.valueOf(task.smsCode).equals(req.get("sms_code"))) {
            throw new Backend.ApiError("506302", "短信验证码错误");
        }
        task.crawl = "1";
        return info(task, "crawler_way", "6");
    }

    private static Object loginRule(Backend.Req req, Task task) {
        String way = req.get("login_way");
        if (way == null || way.isEmpty()) {
            way = SEED.getAsJsonObject("loginWay").get(task.module).getAsString();
        }
        String app = "taobao".equals(task.module) ? "淘宝" : "支付宝";
        if ("2".equals(way)) {
            task.qrId = digits(12);
            Map<String, Object> qr = param(21, "qrcode", "请使用" + app + "扫码登录", "二维码仅用于本次授权");
            qr.put("value", qrPng(scanUrl(task.qrId)));
            qr.put("button_name", "打开" + app);
            qr.put("detail_hint", "保存二维码后，在" + app + "中扫一扫，从相册选取");
            Map<String, Object> next = next("crawler.api." + task.module + ".checkLoginStatus", qr);
            next.put("type", "21");
            next.put("interval", "1");
            next.put("times", "60");
            Map<String, Object> hidden = new LinkedHashMap<>();
            hidden.put("key", "qr_id");
            hidden.put("value", task.qrId);
            next.put("hidden", Collections.singletonList(hidden));
            return info(task, "module", task.module, "url_scheme", "taobao".equals(task.module) ? "taobao://" : "alipays://platformapi/startapp?saId=10000007", "next", next);
        }
        return info(task, "module", task.module, "tips", "请输入" + app + "账户和登录密码", "find_password_url", backend.address() + "/crawler/web/alipay/findpwd",
                "next", next("crawler.api." + task.module + ".login", param(3, "username", "账户名", "手机号/邮箱"), param(7, "password", "登录密码", "请输入登录密码")));
    }

    private static Object checkLoginStatus(Backend.Req req) throws Backend.ApiError {
        Task task = null;
        for (Task t : TASKS.values()) {
            if (t.qrId != null && t.qrId.equals(req.get("qr_id"))) {
                task = t;
            }
        }
        if (task == null) {
            throw new Backend.ApiError("500001", "二维码已失效，请重新开始");
        }
        if (!task.scanned) {
            return info(task, "status", "1", "msg", "");
        }
        if ("0".equals(task.crawl)) {
            task.result = SEED.get("scanResult").getAsString();
            startSocketCrawl(task);
        }
        return info(task, "status", "2", "msg", "扫码登录成功");
    }

    private static Object alipayLogin(Backend.Req req, Task task) throws Backend.ApiError {
        JsonObject account = account(task.module, req.need("username"));
        if (account == null || !account.get("password").getAsString().equals(req.get("password"))) {
            throw new Backend.ApiError("505001", "账户名或登录密码不正确");
        }
        task.account = req.get("username");
        task.result = account.get("result").getAsString();
        task.smsCode = digits(6);
        Map<String, Object> sms = param(9, "sms_code", "短信验证码", "请输入短信验证码");
        sms.put("refresh_method", "crawler.api." + task.module + ".sendSms");
        return info(task, "next", next("crawler.api." + task.module + ".submitCode", sms));
    }

    private static Object submitCode(Backend.Req req, Task task) throws Backend.ApiError {
        if (task.account == null) {
            throw new Backend.ApiError("500002", "请先登录");
        }
        if (!String.valueOf(task.smsCode).equals(req.get("sms_code"))) {
            throw new Backend.ApiError("506302", "短信验证码错误");
        }
        task.crawl = "1";
        Map<String, Object> next = new LinkedHashMap<>();
        next.put("method", "crawler.api." + task.module + ".queryResult");
        next.put("interval", "1");
        next.put("times", "10");
        return info(task, "crawler_way", "7", "load_msg", "正在获取数据，请耐心等待", "next", next);
    }

    private static Object webLoginRule(Task task) {
        task.qrId = digits(12);
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("session", task.session);
        rule.put("url", backend.address() + "/crawler/web/alipay/login?qr=" + task.qrId);
        rule.put("title", "支付宝扫码登录");
        rule.put("tips", "登录信息仅用于本次授权，我们不会保存您的密码");
        rule.put("protocol_url", backend.address() + "/crawler/web/terms");
        rule.put("additional_rule", Arrays.asList(
                rule("1", "url_regex", "/crawler/web/alipay/home"),
                rule("2", "url_regex", "<div id=\"qrcode\">([^<]+)</div>", "regex_group", "1"),
                rule("3", "container_url_regex", "/crawler/web/alipay/verify")));
        return rule;
    }

    private static Map<String, Object> rule(String type, Object... pairs) {
        Map<String, Object> rule = fields(pairs);
        rule.put("type", type);
        return rule;
    }

    private static Map<String, Object> fields(Object... pairs) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            fields.put((String) pairs[i], pairs[i + 1]);
        }
        return fields;
    }

    /** Email tasks are known by the session the app sends, its own or its user's. */
    private static Task emailTask(Backend.Req req) {
        String session = String.valueOf(req.get("session"));
        Task task = TASKS.computeIfAbsent(session, s -> new Task(s, "email"));
        LATEST.put("email", task);
        return task;
    }

    private static Object emailList(Backend.Req req) {
        emailTask(req);
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("title", "邮箱认证");
        list.put("tips", "请选择接收信用卡账单的邮箱");
        list.put("list", Arrays.asList(
                fields("name", "QQ邮箱", "use_webview", "1", "method", "crawler.api.email.getWebLogin", "type", "qq"),
                fields("name", "163邮箱", "use_webview", "0", "method", "crawler.api.email.sdkGetLoginRule", "type", "163"),
                fields("name", "126邮箱", "use_webview", "0", "method", "crawler.api.email.sdkGetLoginRule", "type", "126")));
        return list;
    }

    private static Object qqWebLogin(Backend.Req req) {
        Task task = newTask("email");
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("session", task.session);
        rule.put("url", backend.address() + "/crawler/web/email/" + req.get("type") + "/login");
        rule.put("protocol_url", backend.address() + "/crawler/web/terms");
        rule.put("additional_rule", Collections.singletonList(rule("1", "url_regex", "/crawler/web/email/" + req.get("type") + "/home")));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("type", req.get("type"));
        info.put("title", "QQ邮箱登录");
        info.put("url", rule.get("url"));
        info.put("login_rule", rule);
        return info;
    }

    private static Object emailRule(Backend.Req req) {
        emailTask(req);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("protocol_url", backend.address() + "/crawler/web/terms");
        info.put("tips", "请输入接收信用卡账单的邮箱及密码");
        info.put("button_text", "登录邮箱");
        info.put("support_mails", "163.com,126.com");
        info.put("next", next("crawler.api.email.login", param(3, "email", "邮箱", "请输入邮箱地址"), param(7, "password", "密码", "请输入邮箱密码")));
        return info;
    }

    private static Object emailLogin(Backend.Req req) throws Backend.ApiError {
        JsonObject account = account("email", req.need("email"));
        if (account == null || !account.get("password").getAsString().equals(req.get("password"))) {
            throw new Backend.ApiError("507001", "邮箱或密码错误");
        }
        Task task = emailTask(req);
        task.account = req.get("email");
        task.result = account.get("result").getAsString();
        task.crawl = "1";
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("crawler_way", "6");
        return info;
    }

    private static Object submitWebLogin(Task task) throws Backend.ApiError {
        if ("alipay".equals(task.module) && !task.scanned) {
            throw new Backend.ApiError("505101", "请先扫码登录");
        }
        if ("0".equals(task.crawl)) {
            task.result = SEED.get("scanResult").getAsString();
            startSocketCrawl(task);
        }
        return info(task);
    }

    /** The crawl of a task the server crawls ends at the first query after its login. */
    private static String poll(Task task) {
        if ("1".equals(task.crawl) && !task.socket) {
            task.crawl = task.result;
        }
        return task.crawl;
    }

    private static Object status(Backend.Req req) throws Backend.ApiError {
        Task task = task(req);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("session", task.session);
        result.put("crawler_status", poll(task));
        return result;
    }

    // ------------------------------------------------------------------ socket crawl

    /** The device fetches the module's pages; the socket server hands them out. */
    private static void startSocketCrawl(Task task) {
        task.socket = true;
        task.crawl = "1";
        for (JsonElement page : SEED.getAsJsonObject("pages").getAsJsonArray(task.module)) {
            int sendid = SEND_IDS.incrementAndGet();
            task.pending.put(sendid, page.getAsString());
            SENT.put(sendid, task);
        }
        socket.push(task);
    }

    static String pageUrl(String name) {
        return backend.address() + "/crawler/page?name=" + name;
    }

    /** An answer of the device to a page; the last one ends the crawl. */
    static boolean answer(int sendid, String url, String content) {
        Task task = SENT.remove(sendid);
        if (task == null || task.pending.remove(sendid) == null) {
            return false;
        }
        task.fetched.put(url, content);
        if (task.pending.isEmpty()) {
            task.crawl = task.result;
        }
        return task.pending.isEmpty();
    }

    // ------------------------------------------------------------------ what the user sees

    static String scanUrl(String qrId) {
        return backend.address() + "/crawler/scan?qr=" + qrId;
    }

    /** The user's phone confirms the login shown by the QR code. */
    static void scan(String qrId) throws Backend.ApiError {
        for (Task task : TASKS.values()) {
            if (qrId.equals(task.qrId)) {
                task.scanned = true;
                return;
            }
        }
        throw new Backend.ApiError("500001", "二维码已失效");
    }

    /** The latest task of a module: what its user was sent (codes, QR) and what it crawled. */
    public static Task latest(String module) {
        return LATEST.get(module);
    }

    private static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(RANDOM.nextInt(10));
        }
        return s.toString();
    }

    private static String png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return png(image);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new four-digit image code, drawn as seven-segment digits (no fonts needed). */
    private static String picCode(Task task) {
        task.picCode = digits(4);
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        // segment a..g: x, y, width, height in a 12×20 cell
        int[][] boxes = {{2, 0, 8, 2}, {10, 2, 2, 7}, {10, 11, 2, 7}, {2, 18, 8, 2}, {0, 11, 2, 7}, {0, 2, 2, 7}, {2, 9, 8, 2}};
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(new Color(0x1F4E8C));
        for (int i = 0; i < 4; i++) {
            int bits = segments[task.picCode.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) == 1) {
                    g.fillRect(6 + i * 18 + boxes[s][0], 5 + boxes[s][1], boxes[s][2], boxes[s][3]);
                }
            }
        }
        g.dispose();
        return png(image);
    }
}
