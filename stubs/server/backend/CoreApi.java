package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The endpoints of the start, the user and the feedback screen.
 */
public class CoreApi {

    public static final List<Map<String, String>> FEEDBACK = new ArrayList<>();
    /** The version offered to the app; a test may raise it. */
    public static JsonObject version;

    static void register(Backend backend) {
        JsonObject seed = Backend.seed("seed-core.json");
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            Backend.Account account = Backend.GSON.fromJson(element, Backend.Account.class);
            backend.accounts.put(account.phone, account);
        }

        version = seed.getAsJsonObject("version");
        backend.route("/v3/app/borrower/a9/getAppVersion.do", req -> {
            JsonObject answer = version.deepCopy();
            answer.addProperty("downloadUrl", backend.address() + Backend.MODULE + version.get("downloadUrl").getAsString());
            return answer;
        });
        backend.route("/files/wallet.apk", req -> ("wallet " + version.get("appVersion").getAsString()).getBytes());

        JsonObject index = seed.getAsJsonObject("index");
        JsonArray notices = Backend.seed("seed-account.json").getAsJsonArray("notices");
        backend.route("/v3/app/cms/a1/getIndexInfo.do", req -> {
            JsonObject answer = index.deepCopy();
            answer.addProperty("moreProductUrl", backend.address() + index.get("moreProductUrl").getAsString());
            int unread = 0;
            for (JsonElement notice : notices) {
                unread += AccountApi.readNotices(AccountApi.caller(backend, req)).contains(notice.getAsJsonObject().get("noticeId").getAsString()) ? 0 : 1;
            }
            answer.addProperty("unRead", unread);
            return answer;
        });
        backend.route("/v3/app/cms/a3/getInterestFreeBanner.do", req -> {
            JsonArray banners = new JsonArray();
            for (JsonElement element : seed.getAsJsonArray("freeBanners")) {
                JsonObject banner = element.getAsJsonObject().deepCopy();
                banner.addProperty("titleImg", backend.address() + banner.get("titleImg").getAsString());
                banner.addProperty("url", backend.address() + banner.get("url").getAsString());
                banners.add(banner);
            }
            return banners;
        });
        backend.route("/v3/app/borrower/a11/appCheckLogin/saveBwBorrowerPosition.do", req -> {
            req.user().data.put("position", req.need("positionX") + "," + req.need("positionY"));
            return null;
        });
        backend.route("/v3/app/mine/c6/appCheckLogin/getMyInfo.do", req -> {
            Backend.Account account = req.user();
            JsonObject info = new JsonObject();
            info.addProperty("name", account.name);
            info.addProperty("phone", account.phone.substring(0, 3) + "****" + account.phone.substring(7));
            info.addProperty("phoneNormal", account.phone);
            info.addProperty("inviteCode", "I" + account.phone.substring(5));
            info.addProperty("starLevel", seed.get("starLevel").getAsInt());
            int unPay = 0;
            int unReceive = 0;
            List<JsonObject> bills = LoanApi.bills(account);
            synchronized (bills) {
                for (JsonObject bill : bills) {
                    int state = bill.get("state").getAsInt();
                    unPay += state == 0 ? 1 : 0;
                    unReceive += state == 1 || state == 2 ? 1 : 0;
                }
            }
            BigDecimal repay = BigDecimal.ZERO;
            BigDecimal mallRepay = BigDecimal.ZERO;
            LoanApi.State loans = LoanApi.state(account);
            synchronized (loans) {
                for (LoanApi.Loan loan : loans.loans) {
                    repay = repay.add(loan.left());
                    if (loan.product.get("productType").getAsInt() == 2) {
                        mallRepay = mallRepay.add(loan.left());
                    }
                }
            }
            info.addProperty("unPayGoods", unPay);
            info.addProperty("unReceiveGoods", unReceive);
            info.addProperty("repayMoney", repay);
            info.addProperty("mallRepayMoney", mallRepay.toPlainString());
            return info;
        });

        backend.route("/v3/app/mine/c4/addBwFeedbackInfo.do", req -> {
            Map<String, String> feedback = new HashMap<>();
            feedback.put("content", req.need("feedbackContent"));
            feedback.put("contact", req.need("contactPhone"));
            feedback.put("type", req.need("type"));
            synchronized (FEEDBACK) {
                FEEDBACK.add(feedback);
            }
            return null;
        });
    }
}
