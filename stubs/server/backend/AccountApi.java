/*
 * Serves the app's account endpoints from memory. register() takes the banks, notices and coupons
 * from the seed-account.json seed and binds each path to a handler through backend.route. Handlers
 * find the caller with req.user() or caller(), keep their state in backend.accounts,
 * backend.sessions, backend.smsCodes and CAPTCHAS, and report failures by throwing
 * Backend.ApiError with a code and a message. Codes must be issued before they are checked:
 * sendMessageVerifyCodeImage needs an image code from getVerifyCode.do, and the first successful
 * checkSms for a phone uses up the SMS code sent to it. Images and contracts are built as bytes in
 * code, not read from files.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The endpoints of the app's account part: accounts and sessions, the SMS codes it "sends" (kept in
 * {@link Backend#smsCodes}), the image code, bank cards, notices, coupons, contracts and shares.
 * Per-account state lives in {@link Backend.Account#data}: "bankCard", "rebind", "readNotices",
 * "coupons", "shares".
 */
public class AccountApi {

    private static final Random RANDOM = new Random();
    private static final String[] STATUS_DESC = {"", "未使用", "已使用", "已过期"};
    /** 3x5 dot glyphs of the digits, row by row */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
            "111001111001111", "101101111001001", "111100111001111", "111100111101111",
            "111001001001001", "111101111101111", "111101111001111"};

    /** session id (JSESSIONID) → the text of the image code last shown to it */
    public static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();

    static void register(Backend backend) {
        JsonObject seed = Backend.seed("seed-account.json");
        JsonObject banks = seed.getAsJsonObject("banks");
        JsonArray notices = seed.getAsJsonArray("notices");

        // ---------------------------------------------------------------- codes
        backend.route("/v3/app/borrower/getVerifyCode.do", req -> {
            String text = String.format("%04d", RANDOM.nextInt(10000));
            CAPTCHAS.put(req.session, text);
            return captcha(text);
        });
        backend.route("/v4/app/borrower/a8/sendMessageVerifyCode.do", req -> sendSms(backend, req.need("phone")));
        backend.route("/v4/app/borrower/a8/sendMessageVerifyCodeImage.do", req -> {
            // one try per image code; the app loads a new one after a failure
            String expected = CAPTCHAS.remove(req.session);
            if (expected == null || !expected.equalsIgnoreCase(req.need("code"))) {
                throw new Backend.ApiError("1005", "图片验证码错误");
            }
            if ("2".equals(req.get("type")) && !backend.accounts.containsKey(req.need("phone"))) {
                throw new Backend.ApiError("1002", "该手机号未注册");
            }
            return sendSms(backend, req.need("phone"));
        });

        // ---------------------------------------------------------------- login and passwords
        backend.route("/v4/app/borrower/a1/login.do", req -> {
            Backend.Account account = backend.accounts.get(req.need("phone"));
            if (account == null) {
                throw new Backend.ApiError("1002", "该手机号未注册");
            }
            if (account.password == null || !account.password.equals(req.get("password"))) {
                throw new Backend.ApiError("1001", "手机号或密码错误");
            }
            return token(backend, account.phone);
        });
        backend.route("/v4/app/borrower/a2/codeLogin.do", req -> {
            String phone = req.need("phone");
            checkSms(backend, phone, req.get("code"));
            if (!backend.accounts.containsKey(phone)) {
                newAccount(backend, phone, null);
            }
            return token(backend, phone);
        });
        backend.route("/v4/app/borrower/a12/regist.do", req -> {
            String phone = req.need("phone");
            String password = checkPassword(req.get("password"));
            if (backend.accounts.containsKey(phone)) {
                throw new Backend.ApiError("1004", "该手机号已注册，请直接登录");
            }
            checkSms(backend, phone, req.get("code"));
            newAccount(backend, phone, password);
            return token(backend, phone);
        });
        backend.route("/v4/app/borrower/a4/resetPassword.do", req -> {
            Backend.Account account = backend.accounts.get(req.need("phone"));
            if (account == null) {
                throw new Backend.ApiError("1002", "该手机号未注册");
            }
            String password = checkPassword(req.get("password"));
            checkSms(backend, account.phone, req.get("code"));
            account.password = password;
            backend.sessions.values().removeIf(account.phone::equals);
            return null;
        });
        backend.route("/v4/app/borrower/a3/appCheckLogin/updatePassword.do", req -> {
            Backend.Account account = req.user();
            if (account.password == null || !account.password.equals(req.get("oldPassword"))) {
                throw new Backend.ApiError("1006", "原密码错误");
            }
            account.password = checkPassword(req.get("newPassword"));
            return token(backend, account.phone);
        });
        backend.route("/v3/app/borrower/a7/loginOut.do", req -> {
            if (req.token != null) {
                backend.sessions.remove(req.token);
            }
            return null;
        });
        backend.route("/cardIdBinding/v1/cardIdBindingUpdate", req -> {
            String phone = req.need("phone");
            String idCard = req.need("idCard");
            Backend.Account owner = null;
            for (Backend.Account account : backend.accounts.values()) {
                if (idCard.equalsIgnoreCase(account.idCard)) {
                    owner = account;
                }
            }
            if (owner == null) {
                throw new Backend.ApiError("2008", "该身份证未在本平台实名认证");
            }
            Backend.Account other = backend.accounts.get(phone);
            if (other != null && other != owner) {
                throw new Backend.ApiError("2009", "该手机号已绑定其他身份证");
            }
            checkSms(backend, phone, req.get("code"));
            String old = owner.phone;
            backend.accounts.remove(old);
            owner.phone = phone;
            backend.accounts.put(phone, owner);
            backend.sessions.replaceAll((token, p) -> p.equals(old) ? phone : p);
            return null;
        });

        // ---------------------------------------------------------------- bank card
        for (Map.Entry<String, JsonElement> bank : banks.entrySet()) {
            String code = bank.getValue().getAsJsonObject().get("code").getAsString();
            // Every bank logo is the same blank 96 by 32 light image, because this ink function
            // never marks a pixel.
            backend.route("/files/bank/" + code + ".png", req -> png(96, 32, (x, y) -> false));
        }
        backend.route("/v3/app/paySign/appCheckLogin/getBankCardInfo", req -> {
            Object card = req.user().data.get("bankCard");
            if (card != null) {
                return card;
            }
            Map<String, Object> none = new HashMap<>();
            none.put("hasBankCard", false);
            return none;
        });
        backend.route("/v3/app/mine/c3/appCheckLogin/goToBandingBwBankCard.do", req -> {
            Backend.Account account = req.user();
            if (!account.data.containsKey("bankCard")) {
                throw new Backend.ApiError("3002", "您还没有绑定银行卡");
            }
            account.data.put("rebind", true);
            return null;
        });
        backend.route("/v3/app/paySign/appCheckLogin/readyBindBankCard", req -> {
            req.user();
            bankOf(banks, req.need("bankCardNo"));
            return sendSms(backend, req.need("phone"));
        });
        backend.route("/v3/app/paySign/appCheckLogin/sureBindBankCard", req -> {
            Backend.Account account = req.user();
            String cardNo = req.need("bankCardNo");
            JsonObject bank = bankOf(banks, cardNo);
            boolean rebind = "3".equals(req.get("fromMine"));
            if (rebind && !account.data.containsKey("rebind")) {
                throw new Backend.ApiError("3003", "请先确认更换银行卡");
            }
            if (!rebind && account.data.containsKey("bankCard")) {
                throw new Backend.ApiError("3003", "您已绑定银行卡");
            }
            checkSms(backend, req.need("phone"), req.get("code"));
            account.data.remove("rebind");
            LoanApi.finishStep(account, 2);
            Map<String, Object> card = new HashMap<>();
            card.put("hasBankCard", true);
            card.put("cardNo", cardNo);
            card.put("phone", req.get("phone"));
            card.put("name", account.name);
            card.put("idCard", account.idCard);
            card.put("bankName", bank.get("name").getAsString());
            card.put("bankCode", bank.get("code").getAsString());
            card.put("bankImgUrl", backend.address() + Backend.MODULE + "/files/bank/" + bank.get("code").getAsString() + ".png");
            account.data.put("bankCard", card);
            return null;
        });

        // ---------------------------------------------------------------- notices
        backend.route("/v3/app/cms/a2/getNoticeList.do", req -> {
            Set<String> read = readNotices(caller(backend, req));
            int page = Math.max(1, req.getInt("pageNo", 1));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * 10; i < Math.min(notices.size(), page * 10); i++) {
                JsonObject notice = notices.get(i).getAsJsonObject().deepCopy();
                notice.addProperty("status", read.contains(notice.get("noticeId").getAsString()) ? 1 : 0);
                out.add(notice);
            }
            return out;
        });
        backend.route("/v3/app/cms/a3/alreadyReadNotice.do", req -> {
            readNotices(caller(backend, req)).add(req.need("noticeId"));
            return null;
        });

        // ---------------------------------------------------------------- coupons
        backend.route("/mall/coupon/getCouponStatusList.do", req -> {
            int status = req.getInt("status", 1);
            int size = req.getInt("pageSize", 10);
            int page = Math.max(1, req.getInt("pageNo", 1));
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject coupon : coupons(req.user(), seed)) {
                if (statusOf(coupon) == status) {
                    matching.add(coupon);
                }
            }
            Map<String, Object> result = new HashMap<>();
            result.put("module", matching.subList(Math.min(matching.size(), (page - 1) * size), Math.min(matching.size(), page * size)));
            return result;
        });
        backend.route("/mall/coupon/getCouponStatusInfo.do", req -> {
            int[] counts = new int[4];
            for (JsonObject coupon : coupons(req.user(), seed)) {
                counts[statusOf(coupon)]++;
            }
            List<Map<String, Object>> result = new ArrayList<>();
            for (int status = 1; status <= 3; status++) {
                Map<String, Object> item = new HashMap<>();
                item.put("status", status);
                item.put("statusDesc", STATUS_DESC[status]);
                item.put("count", counts[status]);
                result.add(item);
            }
            return result;
        });

        // ---------------------------------------------------------------- contract and share
        backend.route("/v3/app/order/a6/appCheckLogin/getContract.do", req -> {
            Backend.Account account = req.user();
            String orderId = req.need("orderId");
            String path = "/files/contract/" + orderId + ".pdf";
            // The contract is a PDF generated on request, and each call adds a route for this
            // order's path. The text names only the order id and the borrower's phone.
            backend.route(path, r -> contract("Loan contract " + orderId + ", borrower " + account.phone));
            Map<String, String> result = new HashMap<>();
            result.put("url", backend.address() + Backend.MODULE + path);
            return result;
        });
        backend.route("/v3/b1/appCheckLogin/prize/shareSuccess", req -> {
            String type = req.need("shareType");
            @SuppressWarnings("unchecked")
            List<String> shares = (List<String>) req.user().data.computeIfAbsent("shares", k -> new ArrayList<String>());
            synchronized (shares) {
                shares.add(type);
            }
            return null;
        });
    }

    static Backend.Account caller(Backend backend, Backend.Req req) {
        String phone = req.token == null ? null : backend.sessions.get(req.token);
        return phone == null ? null : backend.accounts.get(phone);
    }

    private static Object sendSms(Backend backend, String phone) throws Backend.ApiError {
        if (!phone.matches("1\\d{10}")) {
            throw new Backend.ApiError("1007", "手机号格式不正确");
        }
        // No message goes out: the six-digit code is only stored in backend.smsCodes, replacing
        // any earlier code for the phone, and checkSms compares against it.
        backend.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return null;
    }

    /** A code is good once: the one last sent to the phone. */
    private static void checkSms(Backend backend, String phone, String code) throws Backend.ApiError {
        if (code == null || !code.equals(backend.smsCodes.get(phone))) {
            throw new Backend.ApiError("1003", "验证码错误");
        }
        backend.smsCodes.remove(phone);
    }

    private static String checkPassword(String password) throws Backend.ApiError {
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw new Backend.ApiError("1008", "密码须为6-16位");
        }
        return password;
    }

    private static void newAccount(Backend backend, String phone, String password) {
        Backend.Account account = new Backend.Account();
        account.phone = phone;
        account.password = password;
        backend.accounts.put(phone, account);
    }

    private static Map<String, String> token(Backend backend, String phone) {
        backend.login(phone);
        Map<String, String> result = new HashMap<>();
        result.put("loginToken", backend.tokenOf(phone));
        return result;
    }

    private static JsonObject bankOf(JsonObject banks, String cardNo) throws Backend.ApiError {
        if (!cardNo.matches("\\d{16,19}")) {
            throw new Backend.ApiError("3001", "银行卡号格式不正确");
        }
        JsonElement bank = banks.get(cardNo.substring(0, 6));
        if (bank == null) {
            throw new Backend.ApiError("3001", "暂不支持该银行卡");
        }
        return bank.getAsJsonObject();
    }

    @SuppressWarnings("unchecked")
    static Set<String> readNotices(Backend.Account account) {
        if (account == null) {
            return ConcurrentHashMap.newKeySet();
        }
        return (Set<String>) account.data.computeIfAbsent("readNotices", k -> ConcurrentHashMap.newKeySet());
    }

    /** Each account gets the seed's coupons the first time it asks. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> coupons(Backend.Account account, JsonObject seed) {
        return (List<JsonObject>) account.data.computeIfAbsent("coupons", k -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement coupon : seed.getAsJsonArray("coupons")) {
                list.add(coupon.getAsJsonObject().deepCopy());
            }
            return list;
        });
    }

    /** 1 unused, 2 used, 3 expired */
    private static int statusOf(JsonObject coupon) {
        if (coupon.has("used") && coupon.get("used").getAsBoolean()) {
            return 2;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The dates are compared as strings. This matches time order only because every field is
        // zero-padded and fixed-width, so the seed's endTime must use exactly this layout.
        return coupon.get("endTime").getAsString().compareTo(now) < 0 ? 3 : 1;
    }

    private static byte[] captcha(String text) {
        int scale = 6;
        // Each digit is a 3x5 dot glyph drawn at 6 pixels per dot, with a one-dot border and a
        // one-dot gap after each digit. For "0042" the image is 4*4*6+6 = 102 by 42 pixels. Pixel
        // (x, y) maps to dot column cx = x/6-1, whose digit is cx/4 and glyph column cx%4; column
        // 3 is the gap.
        return png(text.length() * 4 * scale + scale, 7 * scale, (x, y) -> {
            int cx = x / scale - 1, cy = y / scale - 1;
            if (cx < 0 || cy < 0 || cy > 4 || cx % 4 == 3 || cx / 4 >= text.length()) {
                return false;
            }
            return DIGITS[text.charAt(cx / 4) - '0'].charAt(cy * 3 + cx % 4) == '1';
        });
    }

    private interface Ink {
        boolean at(int x, int y);
    }

    /** An RGB PNG: dark where inked, light elsewhere. */
    private static byte[] png(int width, int height, Ink ink) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < height; y++) {
                    deflater.write(0);
                    for (int x = 0; x < width; x++) {
                        int value = ink.at(x, y) ? 0x30 : 0xE8;
                        deflater.write(new byte[]{(byte) value, (byte) value, (byte) (value + 0x10)});
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(header);
            data.writeInt(width);
            data.writeInt(height);
            data.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        data.writeInt(body.length);
        data.write(name);
        data.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        data.writeInt((int) crc.getValue());
    }

    /** A one-page PDF showing one line of text. */
    private static byte[] contract(String text) {
        String content = "BT /F1 14 Tf 50 750 Td (" + text + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
