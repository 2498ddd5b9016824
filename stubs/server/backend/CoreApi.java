package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
