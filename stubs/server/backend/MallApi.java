/*
 * Serves the mall endpoints from seed-mall.json. register flattens every product spec and recharge
 * spec into the SKUS map, then installs the routes. Each account's cart, addresses, coupons, cards
 * and pending SMS checks live in a State created on first use, and its bills are the same list
 * LoanApi reads. An order runs createBill, then cardpay/prepare, which stores a transaction
 * holding a generated code, then cardpay/pay, which checks that code and moves the bill on. A card
 * marked slow leaves the bill paying until linkpay/cancel. One shared counter, seq, numbers all
 * new ids.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

/**
 * The endpoints of the app's mall part: a catalogue read from seed-mall.json (categories, products
 * with specs and prices, brands, home banners/tiles/activities, flash sale, affiliate goods, hot
 * words, regions, banks, recharge goods) and each account's state in {@code Account.data["mall"]}
 * (cart, search history, addresses, coupons, bound cards, payments, pending SMS checks). Bills go
 * into the account's bill list that LoanApi's bill screens read and cancel ({@link LoanApi#bills}).
 */
public class MallApi {

    /** Per-account state; bills are kept in the app's BillInfo shape so bill screens can list them. */
    public static class State {
        public List<JsonObject> bills;
        public final List<JsonObject> addresses = new ArrayList<>();
        public final List<JsonObject> cards = new ArrayList<>();
        public final List<JsonObject> history = new ArrayList<>();
        public final List<JsonObject> coupons = new ArrayList<>();
        public final Map<String, Integer> cart = new LinkedHashMap<>();
        public final List<JsonObject> payments = new ArrayList<>();
        public final Map<String, JsonObject> pending = new LinkedHashMap<>();
        public final Set<String> receivedFullcut = new HashSet<>();
        public final Set<String> visited = new HashSet<>();
    }

    private static final String M = "/mall";
    /**
     * The recharge lists answer after this delay, as a network would: the recharge centre drops
     * answers that come before its tab is on screen, which an instant answer from this in-process
     * server would do.
     */
    private static final long RECHARGE_LATENCY_MS = 500;
    private static JsonObject seed;
    private static final Map<String, JsonObject> SKUS = new LinkedHashMap<>();
    private static final Random RANDOM = new Random();
    private static int seq = 100;

    static void register(Backend b) {
        seed = Backend.seed("seed-mall.json");
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement s : p.getAsJsonArray("specs")) {
                JsonObject sku = s.getAsJsonObject().deepCopy();
                sku.addProperty("productId", p.get("id").getAsString());
                sku.addProperty("productName", p.get("name").getAsString());
                for (String k : new String[]{"img", "categoryId", "brandId", "sales", "onShelf", "weight"}) {
                    sku.add(k, p.get(k));
                }
                if (p.has("installment")) {
                    sku.add("installment", p.get("installment"));
                }
                SKUS.put(sku.get("skuId").getAsString(), sku);
            }
        }
        JsonObject recharge = seed.getAsJsonObject("recharge");
        putVirtual(recharge.getAsJsonArray("telephone"), 8);
        putVirtual(recharge.getAsJsonArray("flow"), 9);
        for (JsonElement v : recharge.getAsJsonArray("video")) {
            putVirtual(v.getAsJsonObject().getAsJsonArray("specs"), 10);
        }

        index(b);
        activities(b);
        catalogue(b);
        cart(b);
        addresses(b);
        orders(b);
        payments(b);
        recharge(b);
    }

    private static void putVirtual(JsonArray specs, int owner) {
        for (JsonElement e : specs) {
            JsonObject sku = e.getAsJsonObject().deepCopy();
            sku.addProperty("skuId", sku.get("id").getAsString());
            sku.addProperty("productName", sku.get("name").getAsString());
            sku.addProperty("img", sku.get("specPrimaryImg").getAsString());
            sku.addProperty("owner", owner);
            SKUS.put(sku.get("id").getAsString(), sku);
        }
    }

    /** Puts every account's mall state back to the seed and drops the bills the mall made. */
    public static void reset() {
        for (Backend.Account a : Backend.get().accounts.values()) {
            a.data.remove("mall");
            LoanApi.bills(a).removeIf(b -> b.has("fromMall"));
        }
    }

    public static State state(Backend.Account account) {
        return (State) account.data.computeIfAbsent("mall", k -> {
            State s = new State();
            s.bills = LoanApi.bills(account);
            JsonObject init = seed.getAsJsonObject("accounts").getAsJsonObject(account.phone);
            if (init != null) {
                copy(init.getAsJsonArray("addresses"), s.addresses);
                copy(init.getAsJsonArray("cards"), s.cards);
                copy(init.getAsJsonArray("coupons"), s.coupons);
                for (JsonElement h : init.getAsJsonArray("history")) {
                    s.history.add(history(h.getAsString()));
                }
            }
            return s;
        });
    }

    private static State state(Backend.Req req) throws Backend.ApiError {
        return state(req.user());
    }

    /** The caller's state, or null when nobody is logged in. */
    private static State optState(Backend.Req req) {
        try {
            return state(req.user());
        } catch (Backend.ApiError e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ home and activities

    private static void index(Backend b) {
        b.route(M + "/index/v3/getIndexInfo", req -> {
            JsonObject idx = seed.getAsJsonObject("index");
            JsonObject r = new JsonObject();
            r.add("indexNavList", idx.get("nav"));
            r.add("bannerList", idx.get("banners"));
            r.add("prefectureList", idx.get("tiles"));
            JsonObject rec = new JsonObject();
            rec.add("name", idx.getAsJsonObject("recommend").get("name"));
            rec.add("productList", products(idx.getAsJsonObject("recommend").getAsJsonArray("skus"), null));
            r.add("recommendDto", rec);
            r.add("activityGuideDtos", idx.get("guides"));
            r.add("seckillActivityDto", seckillCard());
            r.add("competitiveName", idx.get("competitiveName"));
            JsonArray list = new JsonArray();
            for (JsonElement e : idx.getAsJsonArray("competitive")) {
                JsonObject c = e.getAsJsonObject();
                int type = c.get("type").getAsInt();
                JsonObject row = c.has("id") ? activityCard(activity(c.get("id").getAsString())) : new JsonObject();
                row.addProperty("type", type);
                if (c.has("name")) {
                    row.add("name", c.get("name"));
                }
                if (c.has("skus")) {
                    row.add("productList", products(c.getAsJsonArray("skus"), null));
                } else {
                    row.addProperty("img", "mall/competitive-" + type + ".png");
                    row.add("productList", page(type == 9 ? bySales() : catalogueProducts(), 1, 3));
                }
                list.add(row);
            }
            r.add("competitiveList", list);
            return r;
        });
    }

    private static void activities(Backend b) {
        b.route(M + "/activity/getActivity", req -> {
            JsonObject a = null;
            String id = req.get("activityId");
            if ("0".equals(id) || id == null) {
                for (JsonElement e : seed.getAsJsonArray("activities")) {
                    if (e.getAsJsonObject().get("type").getAsString().equals(req.get("type"))) {
                        a = e.getAsJsonObject();
                        break;
                    }
                }
            } else {
                a = activity(id);
            }
            if (a == null) {
                throw new Backend.ApiError("4001", "活动不存在");
            }
            JsonObject r = activityCard(a);
            State s = optState(req);
            r.addProperty("first", s != null && s.visited.add(a.get("id").getAsString()));
            r.add("msg", a.get("msg"));
            r.add("innerImg", a.get("innerImg"));
            JsonArray tags = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("tags")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject tag = new JsonObject();
                tag.add("id", t.get("id"));
                tag.add("tagName", t.get("tagName"));
                tag.add("tagCode", t.get("tagCode"));
                tag.addProperty("tagImg", "mall/" + t.get("tagCode").getAsString() + ".png");
                tags.add(tag);
            }
            r.add("tagInfoList", tags);
            return r;
        });
        b.route(M + "/activity/getProduct", req -> {
            JsonObject a = activity(req.need("activityId"));
            if (a == null) {
                throw new Backend.ApiError("4001", "活动不存在");
            }
            for (JsonElement e : a.getAsJsonArray("tags")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(req.need("tagId"))) {
                    return page(products(e.getAsJsonObject().getAsJsonArray("skus"), a.get("id").getAsString()),
                            req.getInt("pageNo", 1), req.getInt("pageSize", 20));
                }
            }
            throw new Backend.ApiError("4002", "标签不存在");
        });
        b.route(M + "/activity/getChoicenessActivityList", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("choice")) {
                if ("seckill".equals(e.getAsString())) {
                    list.add(seckillCard());
                } else {
                    JsonObject a = activity(e.getAsString());
                    JsonObject card = activityCard(a);
                    card.add("productList", products(a.getAsJsonArray("tags").get(0).getAsJsonObject().getAsJsonArray("skus"), null));
                    list.add(card);
                }
            }
            return page(list, req.getInt("pageNo", 1), req.getInt("pageSize", 20));
        });
        b.route(M + "/activity/recommend", req -> page(catalogueProducts(), req.getInt("pageNo", 1), req.getInt("pageSize", 20)));
        b.route(M + "/activity/hot", req -> page(bySales(), req.getInt("pageNo", 1), req.getInt("pageSize", 20)));

        JsonObject fullcut = seed.getAsJsonObject("fullcut");
        b.route(M + "/activity/fullcut/coupon", req -> {
            checkFullcut(req);
            State s = optState(req);
            JsonObject r = new JsonObject();
            r.add("activityName", fullcut.get("name"));
            r.add("bannerImg", fullcut.get("bannerImg"));
            JsonArray coupons = new JsonArray();
            for (JsonElement e : fullcut.getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("status", s != null && s.receivedFullcut.contains(c.get("id").getAsString()) ? "1" : "0");
                coupons.add(c);
            }
            r.add("fullcutConpons", coupons);
            return r;
        });
        b.route(M + "/activity/fullcut/tag", req -> {
            checkFullcut(req);
            JsonArray tags = new JsonArray();
            for (JsonElement e : fullcut.getAsJsonArray("tags")) {
                JsonObject t = new JsonObject();
                t.add("id", e.getAsJsonObject().get("id"));
                t.add("name", e.getAsJsonObject().get("name"));
                tags.add(t);
            }
            return tags;
        });
        b.route(M + "/activity/fullcut/product", req -> {
            checkFullcut(req);
            for (JsonElement e : fullcut.getAsJsonArray("tags")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(req.need("tagId"))) {
                    JsonArray list = new JsonArray();
                    for (JsonElement id : e.getAsJsonObject().getAsJsonArray("skus")) {
                        JsonObject sku = SKUS.get(id.getAsString());
                        JsonObject p = new JsonObject();
                        p.add("id", sku.get("skuId"));
                        p.add("specId", sku.get("skuId"));
                        p.add("productName", sku.get("productName"));
                        p.add("activityId", fullcut.get("id"));
                        p.add("price", sku.get("sellPrice"));
                        p.add("productPrice", sku.get("originalPrice"));
                        p.add("img", sku.get("img"));
                        p.add("tagId", e.getAsJsonObject().get("id"));
                        list.add(p);
                    }
                    return page(list, req.getInt("pageNo", 1), req.getInt("pageSize", 11));
                }
            }
            throw new Backend.ApiError("4002", "标签不存在");
        });
        b.route(M + "/activity/fullcut/receiveFullcutCoupon", req -> {
            checkFullcut(req);
            State s = state(req);
            String id = req.need("couponId");
            for (JsonElement e : fullcut.getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("id").getAsString().equals(id)) {
                    if (!s.receivedFullcut.add(id)) {
                        throw new Backend.ApiError("4003", "您已领取过该优惠券");
                    }
                    JsonObject mine = new JsonObject();
                    mine.addProperty("id", id + "-" + (++seq));
                    mine.add("rule", c.get("rule"));
                    mine.add("typeExplain", c.get("remark"));
                    s.coupons.add(mine);
                    return null;
                }
            }
            throw new Backend.ApiError("4004", "优惠券不存在");
        });

        JsonObject seckill = seed.getAsJsonObject("seckill");
        b.route(M + "/activity/seckill/detail", req -> {
            long now = System.currentTimeMillis();
            long end = sessionEnd(now);
            boolean current = !"2".equals(req.get("type"));
            JsonArray products = new JsonArray();
            for (JsonElement e : seckill.getAsJsonArray(current ? "current" : "coming")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject sku = SKUS.get(item.get("skuId").getAsString());
                JsonObject p = new JsonObject();
                p.add("skuId", sku.get("skuId"));
                p.add("name", sku.get("productName"));
                p.add("img", sku.get("img"));
                p.add("price", item.get("price"));
                p.addProperty("originalPrice", new BigDecimal(sku.get("sellPrice").getAsString()));
                p.add("activityNum", item.get("activityNum"));
                p.add("saleNum", item.get("saleNum"));
                products.add(p);
            }
            JsonObject r = new JsonObject();
            r.add("banner", seckill.get("banner"));
            r.add("products", page(products, req.getInt("pageNo", 1), req.getInt("pageSize", 10)));
            r.addProperty("sysTimestamp", now);
            r.addProperty("currentEndTime", end);
            r.addProperty("nextStartTime", end);
            return r;
        });

        JsonObject tbk = seed.getAsJsonObject("tbk");
        b.route(M + "/activity/newTbk", req -> {
            JsonObject r = new JsonObject();
            r.add("name", tbk.get("name"));
            r.add("img", tbk.get("img"));
            JsonArray tags = new JsonArray();
            for (JsonElement e : tbk.getAsJsonArray("tags")) {
                JsonObject t = new JsonObject();
                t.add("id", e.getAsJsonObject().get("id"));
                t.add("tagName", e.getAsJsonObject().get("tagName"));
                tags.add(t);
            }
            r.add("tagInfoList", tags);
            r.add("productList", page(tbk.getAsJsonArray("tags").get(0).getAsJsonObject().getAsJsonArray("products"),
                    req.getInt("pageNo", 1), req.getInt("pageSize", 10)));
            return r;
        });
        b.route(M + "/activity/tbkProduct", req -> {
            for (JsonElement e : tbk.getAsJsonArray("tags")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(req.need("tagId"))) {
                    return page(e.getAsJsonObject().getAsJsonArray("products"), req.getInt("pageNo", 1), req.getInt("pageSize", 10));
                }
            }
            throw new Backend.ApiError("4002", "标签不存在");
        });
    }

    private static void checkFullcut(Backend.Req req) throws Backend.ApiError {
        if (!seed.getAsJsonObject("fullcut").get("id").getAsString().equals(req.need("activityId"))) {
            throw new Backend.ApiError("4001", "活动不存在");
        }
    }

    private static JsonObject activity(String id) {
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject activityCard(JsonObject a) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "type", "name", "img"}) {
            r.add(k, a.get(k));
        }
        return r;
    }

    /** Flash sales run back to back in sessions of sessionMinutes counted from midnight. */
    private static long sessionEnd(long now) {
        long session = seed.getAsJsonObject("seckill").get("sessionMinutes").getAsLong() * 60000;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        long midnight = c.getTimeInMillis();
        return midnight + ((now - midnight) / session + 1) * session;
    }

    private static JsonObject seckillCard() {
        JsonObject seckill = seed.getAsJsonObject("seckill");
        long now = System.currentTimeMillis();
        JsonObject r = new JsonObject();
        r.add("id", seckill.get("id"));
        r.add("name", seckill.get("name"));
        r.addProperty("type", 3);
        r.addProperty("second", (sessionEnd(now) - now) / 1000);
        JsonArray products = new JsonArray();
        for (JsonElement e : seckill.getAsJsonArray("current")) {
            JsonObject p = product(SKUS.get(e.getAsJsonObject().get("skuId").getAsString()), seckill.get("id").getAsString());
            p.addProperty("price", money(e.getAsJsonObject().get("price").getAsBigDecimal()));
            products.add(p);
        }
        r.add("productList", products);
        return r;
    }

    // ------------------------------------------------------------------ catalogue and search

    private static void catalogue(Backend b) {
        b.route(M + "/category/allTree", req -> {
            JsonObject root = new JsonObject();
            root.addProperty("id", "0");
            root.addProperty("innerName", "全部");
            root.add("children", tree(seed.getAsJsonArray("categories"), "0"));
            return root;
        });
        b.route(M + "/product/list", req -> {
            String cate = req.get("categoryId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sku : defaultSkus()) {
                if (cate == null || cate.isEmpty() || categoryPath(sku.get("categoryId").getAsString()).contains(cate)) {
                    list.add(sku);
                }
            }
            return page(sorted(filterBrands(list, req.get("brandIds")), req), req.getInt("pageNo", 1), req.getInt("pageSize", 20));
        });
        b.route(M + "/brand/getBrandListByCategory", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sku : defaultSkus()) {
                if (categoryPath(sku.get("categoryId").getAsString()).contains(req.need("cateId"))) {
                    list.add(sku);
                }
            }
            return brandsOf(list);
        });
        b.route(M + "/product/search", req -> {
            String content = req.need("content").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject sku : defaultSkus()) {
                String brand = brand(sku.get("brandId").getAsString()).get("name").getAsString();
                if (sku.get("productName").getAsString().toLowerCase(Locale.ROOT).contains(content) || brand.equals(content)) {
                    found.add(sku);
                }
            }
            State s = optState(req);
            if (s != null) {
                s.history.removeIf(h -> h.get("content").getAsString().equals(req.get("content").trim()));
                s.history.add(0, history(req.get("content").trim()));
            }
            JsonObject r = new JsonObject();
            r.add("productList", page(sorted(filterBrands(found, req.get("brandIds")), req), req.getInt("pageNo", 1), req.getInt("pageSize", 20)));
            r.add("brandList", brandsOf(found));
            return r;
        });
        b.route(M + "/product/findSearchHotWords", req -> seed.get("hotWords"));
        b.route(M + "/product/findSearchHistory", req -> {
            JsonArray list = new JsonArray();
            state(req).history.forEach(list::add);
            return page(list, req.getInt("pageNo", 1), req.getInt("pageSize", 10));
        });
        b.route(M + "/product/deleteSearchHistory", req -> {
            State s = state(req);
            String id = req.get("id");
            if (id == null || id.isEmpty()) {
                s.history.clear();
            } else if (!s.history.removeIf(h -> h.get("id").getAsString().equals(id))) {
                throw new Backend.ApiError("5001", "记录不存在");
            }
            return null;
        });
        b.route(M + "/product/detail", req -> {
            JsonObject sku = sku(req.need("productSpecId"));
            JsonObject r = new JsonObject();
            JsonArray specs = new JsonArray();
            specs.add(spec(sku));
            for (JsonObject other : SKUS.values()) {
                if (other != sku && other.has("productId") && other.get("productId").equals(sku.get("productId"))) {
                    specs.add(spec(other));
                }
            }
            r.add("specList", specs);
            r.addProperty("ownerId", sku.has("owner") ? sku.get("owner").getAsInt() : 1);
            r.add("prodImg", sku.get("img"));
            BigDecimal seckillPrice = null;
            for (JsonElement e : seed.getAsJsonObject("seckill").getAsJsonArray("current")) {
                if (e.getAsJsonObject().get("skuId").getAsString().equals(sku.get("skuId").getAsString())) {
                    seckillPrice = e.getAsJsonObject().get("price").getAsBigDecimal();
                }
            }
            r.addProperty("activityPrice", seckillPrice == null ? 0 : seckillPrice.floatValue());
            r.addProperty("isInstallment", sku.has("installment") ? 1 : 0);
            if (sku.has("installment")) {
                JsonObject inst = new JsonObject();
                inst.add("isDefault", sku.getAsJsonObject("installment").get("num"));
                inst.add("unit", sku.getAsJsonObject("installment").get("unit"));
                r.add("productInstallmentDto", inst);
                r.addProperty("installmentOneprice", onePrice(sku));
            }
            return r;
        });
        b.route(M + "/bill/getShoppingCartSearchInfo", req -> {
            State s = optState(req);
            int count = 0;
            if (s != null) {
                for (int n : s.cart.values()) {
                    count += n;
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("count", String.valueOf(count));
            r.add("search", seed.get("searchHint"));
            return r;
        });
    }

    private static JsonArray tree(JsonArray nodes, String parentId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : nodes) {
            JsonObject c = e.getAsJsonObject();
            JsonObject n = new JsonObject();
            n.add("id", c.get("id"));
            n.addProperty("parentId", parentId);
            n.add("innerName", c.get("innerName"));
            n.add("image", c.get("image"));
            if (c.has("activity")) {
                n.add("mallProCategoryActivityDto", c.get("activity"));
            }
            if (c.has("children")) {
                n.add("children", tree(c.getAsJsonArray("children"), c.get("id").getAsString()));
            }
            out.add(n);
        }
        return out;
    }

    /** The ids of a category and of every category above it. */
    private static List<String> categoryPath(String id) {
        List<String> path = new ArrayList<>();
        findPath(seed.getAsJsonArray("categories"), id, path);
        return path;
    }

    private static boolean findPath(JsonArray nodes, String id, List<String> path) {
        for (JsonElement e : nodes) {
            JsonObject c = e.getAsJsonObject();
            path.add(c.get("id").getAsString());
            if (c.get("id").getAsString().equals(id)
                    || (c.has("children") && findPath(c.getAsJsonArray("children"), id, path))) {
                return true;
            }
            path.remove(path.size() - 1);
        }
        return false;
    }

    private static List<JsonObject> filterBrands(List<JsonObject> list, String brandIds) {
        if (brandIds == null || brandIds.isEmpty()) {
            return list;
        }
        List<String> ids = java.util.Arrays.asList(brandIds.split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sku : list) {
            if (ids.contains(sku.get("brandId").getAsString())) {
                out.add(sku);
            }
        }
        return out;
    }

    /** sortFields price|sales|newProd with sortOrders asc|desc; none keeps the catalogue order. */
    private static JsonArray sorted(List<JsonObject> list, Backend.Req req) throws Backend.ApiError {
        String field = req.get("sortFields");
        List<JsonObject> out = new ArrayList<>(list);
        if (field != null && !field.isEmpty()) {
            String order = req.get("sortOrders");
            if (!"asc".equals(order) && !"desc".equals(order)) {
                throw new Backend.ApiError("0001", "排序方式错误");
            }
            Comparator<JsonObject> c;
            if ("price".equals(field)) {
                c = Comparator.comparing(s -> s.get("sellPrice").getAsBigDecimal());
            } else if ("sales".equals(field)) {
                c = Comparator.comparingInt(s -> s.get("sales").getAsInt());
            } else if ("newProd".equals(field)) {
                c = Comparator.comparing(s -> s.get("onShelf").getAsString());
            } else {
                throw new Backend.ApiError("0001", "排序字段错误");
            }
            out.sort("asc".equals(order) ? c : c.reversed());
        }
        JsonArray r = new JsonArray();
        for (JsonObject sku : out) {
            r.add(product(sku, null));
        }
        return r;
    }

    private static JsonArray brandsOf(List<JsonObject> skus) {
        Set<String> seen = new HashSet<>();
        JsonArray r = new JsonArray();
        for (JsonObject sku : skus) {
            if (seen.add(sku.get("brandId").getAsString())) {
                r.add(brand(sku.get("brandId").getAsString()));
            }
        }
        return r;
    }

    private static JsonObject brand(String id) {
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no brand " + id);
    }

    private static JsonObject history(String content) {
        JsonObject h = new JsonObject();
        h.addProperty("id", "s" + (++seq));
        h.addProperty("content", content);
        return h;
    }

    // ------------------------------------------------------------------ cart

    private static void cart(Backend b) {
        b.route(M + "/bill/addToShoppingCart", req -> {
            State s = state(req);
            JsonObject sku = sku(req.need("skuId"));
            if (sku.has("owner")) {
                throw new Backend.ApiError("6001", "充值商品不能加入购物车");
            }
            int num = Integer.parseInt(req.need("skuNum"));
            Integer old = s.cart.get(sku.get("skuId").getAsString());
            if (old == null && num <= 0) {
                throw new Backend.ApiError("6002", "数量错误");
            }
            s.cart.put(sku.get("skuId").getAsString(), Math.max(1, (old == null ? 0 : old) + num));
            return null;
        });
        b.route(M + "/bill/delFromShoppingCart", req -> {
            State s = state(req);
            for (String id : req.need("skuIds").split(",")) {
                s.cart.remove(id.trim());
            }
            return null;
        });
        b.route(M + "/bill/emptyShoppingCart", req -> {
            state(req).cart.clear();
            return null;
        });
        b.route(M + "/bill/getShoppingCartInfo", req -> {
            State s = state(req);
            String selected = req.get("selectedSkuIds");
            List<String> ids = selected == null ? null : java.util.Arrays.asList(selected.split(","));
            JsonArray list = new JsonArray();
            int num = 0;
            BigDecimal amount = BigDecimal.ZERO;
            for (Map.Entry<String, Integer> e : s.cart.entrySet()) {
                JsonObject sku = SKUS.get(e.getKey());
                boolean on = ids == null || ids.contains(e.getKey());
                JsonObject item = new JsonObject();
                item.addProperty("skuId", Integer.parseInt(e.getKey()));
                item.addProperty("skuNum", e.getValue());
                item.add("skuName", sku.get("productName"));
                item.add("skuImg", sku.get("img"));
                item.add("specName", sku.get("name"));
                item.addProperty("price", sku.get("sellPrice").getAsBigDecimal());
                item.addProperty("activityId", "0");
                item.addProperty("selected", on);
                list.add(item);
                if (on) {
                    num += e.getValue();
                    amount = amount.add(sku.get("sellPrice").getAsBigDecimal().multiply(BigDecimal.valueOf(e.getValue())));
                }
            }
            JsonObject r = new JsonObject();
            r.add("skuList", list);
            r.addProperty("selectedNum", num);
            r.addProperty("selectedAmount", money(amount));
            return r;
        });
    }

    // ------------------------------------------------------------------ addresses and regions

    private static void addresses(Backend b) {
        b.route(M + "/bill/appCheckLogin/getAddressList", req -> {
            JsonArray list = new JsonArray();
            state(req).addresses.forEach(list::add);
            return list;
        });
        b.route(M + "/bill/appCheckLogin/addAddress", req -> {
            State s = state(req);
            String[] keys = {"receiveName", "receivePhone", "receiveAreaId", "receiveAddress"};
            for (String k : keys) {
                req.need(k);
            }
            if (!req.get("receivePhone").matches("1\\d{10}")) {
                throw new Backend.ApiError("7001", "手机号格式不正确");
            }
            if (province(req.get("receiveAreaId")) == null) {
                throw new Backend.ApiError("7002", "所在地区不存在");
            }
            String id = req.get("id");
            JsonObject address = null;
            // A new address comes without an id (sent as JSON null).
            if (id != null && !id.isEmpty() && !"null".equals(id)) {
                for (JsonObject a : s.addresses) {
                    if (a.get("id").getAsString().equals(id)) {
                        address = a;
                    }
                }
                if (address == null) {
                    throw new Backend.ApiError("7003", "收货地址不存在");
                }
            } else {
                address = new JsonObject();
                address.addProperty("id", "a" + (++seq));
                address.addProperty("def", s.addresses.isEmpty());
                s.addresses.add(address);
            }
            for (String k : new String[]{"receiveName", "receivePhone", "receiveArea", "receiveAddress",
                    "receiveAreaId", "receiveAreaId2", "receiveAreaId3", "receiveAreaId4"}) {
                address.addProperty(k, req.get(k) == null || "null".equals(req.get(k)) ? "" : req.get(k));
            }
            String def = req.get("def");
            if ("true".equals(def)) {
                for (JsonObject a : s.addresses) {
                    a.addProperty("def", a == address);
                }
            } else if ("false".equals(def)) {
                address.addProperty("def", false);
            }
            return address;
        });
        b.route(M + "/bill/appCheckLogin/delAddress", req -> {
            State s = state(req);
            String id = req.need("addressId");
            JsonObject gone = null;
            for (JsonObject a : s.addresses) {
                if (a.get("id").getAsString().equals(id)) {
                    gone = a;
                }
            }
            if (gone == null) {
                throw new Backend.ApiError("7003", "收货地址不存在");
            }
            s.addresses.remove(gone);
            if (gone.get("def").getAsBoolean() && !s.addresses.isEmpty()) {
                s.addresses.get(0).addProperty("def", true);
            }
            return null;
        });
        b.route(M + "/region/subList", req -> {
            String parent = req.need("parentId");
            JsonArray nodes = "0".equals(parent) ? seed.getAsJsonArray("regions") : children(seed.getAsJsonArray("regions"), parent);
            JsonArray out = new JsonArray();
            if (nodes != null) {
                for (JsonElement e : nodes) {
                    JsonObject r = new JsonObject();
                    r.add("id", e.getAsJsonObject().get("id"));
                    r.add("name", e.getAsJsonObject().get("name"));
                    out.add(r);
                }
            }
            return out;
        });
        b.route(M + "/product/getJDFreightForShopingCartBySpecIds", req -> {
            JsonObject province = province(req.need("regionId"));
            if (province == null) {
                throw new Backend.ApiError("7002", "所在地区不存在");
            }
            JsonObject r = new JsonObject();
            r.addProperty("freight", money(freight(goods(req.need("specIdAndNums"), "-"), province)));
            return r;
        });
    }

    private static JsonArray children(JsonArray nodes, String id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("id").getAsString().equals(id)) {
                return n.has("children") ? n.getAsJsonArray("children") : new JsonArray();
            }
            if (n.has("children")) {
                JsonArray found = children(n.getAsJsonArray("children"), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The province a region (of any level) lies in. */
    private static JsonObject province(String regionId) {
        for (JsonElement e : seed.getAsJsonArray("regions")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsString().equals(regionId) || children(p.getAsJsonArray("children"), regionId) != null) {
                return p;
            }
        }
        return null;
    }

    /** Goods of "sku{sep}num,..." as sku → num. */
    private static Map<JsonObject, Integer> goods(String specs, String sep) throws Backend.ApiError {
        Map<JsonObject, Integer> goods = new LinkedHashMap<>();
        for (String item : specs.split(",")) {
            String[] p = item.split(sep);
            goods.put(sku(p[0].trim()), p.length > 1 ? Integer.parseInt(p[1].trim()) : 1);
        }
        return goods;
    }

    private static BigDecimal total(Map<JsonObject, Integer> goods) {
        BigDecimal t = BigDecimal.ZERO;
        for (Map.Entry<JsonObject, Integer> e : goods.entrySet()) {
            t = t.add(e.getKey().get("sellPrice").getAsBigDecimal().multiply(BigDecimal.valueOf(e.getValue())));
        }
        return t;
    }

    /** Free from freeFreightFrom on, else the province's freight. */
    private static BigDecimal freight(Map<JsonObject, Integer> goods, JsonObject province) {
        return total(goods).compareTo(seed.get("freeFreightFrom").getAsBigDecimal()) >= 0
                ? BigDecimal.ZERO : province.get("freight").getAsBigDecimal();
    }

    // ------------------------------------------------------------------ coupons and bills

    private static BigDecimal threshold(JsonObject coupon) {
        return new BigDecimal(coupon.get("rule").getAsString().split(",")[0]);
    }

    private static BigDecimal amount(JsonObject coupon) {
        return new BigDecimal(coupon.get("rule").getAsString().split(",")[1]);
    }

    /** At most a tenth of the goods may be paid by coupons, and no more than the usable ones give. */
    private static BigDecimal maxDeduction(List<JsonObject> usable, BigDecimal total) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject c : usable) {
            sum = sum.add(amount(c));
        }
        return sum.min(total.divide(BigDecimal.TEN, 2, RoundingMode.DOWN));
    }

    private static List<JsonObject> usable(State s, BigDecimal total) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.coupons) {
            if (!c.has("used") && threshold(c).compareTo(total) <= 0) {
                list.add(c);
            }
        }
        return list;
    }

    private static void orders(Backend b) {
        b.route(M + "/coupon/getCouponSkuIds", req -> {
            State s = state(req);
            BigDecimal total = total(goods(req.need("skuIds"), "_"));
            List<JsonObject> usable = usable(s, total);
            JsonArray coupons = new JsonArray();
            for (JsonObject c : usable) {
                JsonObject dto = new JsonObject();
                dto.add("id", c.get("id"));
                dto.addProperty("amount", money(amount(c)));
                dto.add("typeExplain", c.get("typeExplain"));
                dto.addProperty("type", "1");
                coupons.add(dto);
            }
            JsonObject r = new JsonObject();
            r.addProperty("totalCouponAmount", money(maxDeduction(usable, total)));
            r.add("coupons", coupons);
            return r;
        });
        b.route(M + "/bill/appCheckLogin/createBill", req -> {
            State s = state(req);
            JsonObject body = req.json;
            Map<JsonObject, Integer> goods = new LinkedHashMap<>();
            for (JsonElement e : body.getAsJsonArray("skuList")) {
                JsonObject item = e.getAsJsonObject();
                goods.merge(sku(item.get("skuId").getAsString()), item.get("num").getAsInt(), Integer::sum);
            }
            boolean virtual = "1".equals(req.get("goodsType"));
            for (JsonObject sku : goods.keySet()) {
                if (sku.has("owner") != virtual) {
                    throw new Backend.ApiError("8001", "商品类型不符");
                }
            }
            JsonObject bill = new JsonObject();
            BigDecimal total = total(goods);
            BigDecimal freight = BigDecimal.ZERO;
            BigDecimal deduction = BigDecimal.ZERO;
            if (virtual) {
                String account = req.need("rechargeAccount");
                if (!account.matches("1\\d{10}")) {
                    throw new Backend.ApiError("7001", "手机号格式不正确");
                }
                bill.addProperty("rechargeAccount", account);
                bill.addProperty("virtualType", goods.keySet().iterator().next().get("owner").getAsInt());
            } else {
                JsonObject address = null;
                for (JsonObject a : s.addresses) {
                    if (a.get("id").getAsString().equals(req.get("addressId"))) {
                        address = a;
                    }
                }
                if (address == null) {
                    throw new Backend.ApiError("8002", "收货地址不存在");
                }
                bill.add("billAddressDto", address.deepCopy());
                freight = freight(goods, province(address.get("receiveAreaId").getAsString()));
                String couponIds = req.get("couponId");
                List<JsonObject> chosen = new ArrayList<>();
                if (couponIds != null && !couponIds.isEmpty()) {
                    List<JsonObject> usable = usable(s, total);
                    for (String id : couponIds.split(",")) {
                        JsonObject found = null;
                        for (JsonObject c : usable) {
                            if (c.get("id").getAsString().equals(id)) {
                                found = c;
                            }
                        }
                        if (found == null) {
                            throw new Backend.ApiError("8003", "优惠券不可用");
                        }
                        chosen.add(found);
                        deduction = deduction.add(amount(found));
                    }
                    if (deduction.compareTo(maxDeduction(usable, total)) > 0) {
                        throw new Backend.ApiError("8004", "优惠金额超过可抵扣上限");
                    }
                }
                chosen.forEach(c -> c.addProperty("used", true));
                if ("1".equals(req.get("typeFrom"))) {
                    for (JsonObject sku : goods.keySet()) {
                        s.cart.remove(sku.get("skuId").getAsString());
                    }
                }
            }
            int id = ++seq;
            String no = "B" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + id;
            bill.addProperty("id", id);
            bill.addProperty("no", no);
            bill.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            JsonArray lines = new JsonArray();
            int count = 0;
            for (Map.Entry<JsonObject, Integer> e : goods.entrySet()) {
                JsonObject line = new JsonObject();
                line.addProperty("id", "d" + (++seq));
                line.add("skuId", e.getKey().get("skuId"));
                line.add("name", e.getKey().get("productName"));
                line.add("desc", e.getKey().get("name"));
                line.add("img", e.getKey().get("img"));
                line.add("sellPrice", e.getKey().get("sellPrice"));
                line.addProperty("count", e.getValue());
                lines.add(line);
                count += e.getValue();
            }
            bill.add("productBillDtos", lines);
            bill.addProperty("skuCount", count);
            bill.addProperty("totalPrice", total);
            bill.addProperty("totalFreight", freight);
            bill.addProperty("couponAmount", deduction);
            BigDecimal pay = total.add(freight).subtract(deduction).max(BigDecimal.ZERO);
            bill.addProperty("totalPay", pay);
            bill.addProperty("totalFee", pay);
            bill.addProperty("period", req.get("period") == null ? "0" : req.get("period"));
            bill.addProperty("virtual", virtual);
            bill.addProperty("paying", false);
            bill.addProperty("fromMall", true);
            setState(bill, 0);
            s.bills.add(bill);
            JsonObject r = new JsonObject();
            r.addProperty("billNo", no);
            r.addProperty("orderId", String.valueOf(id));
            return r;
        });
        b.route(M + "/bill/v3/detail", req -> bill(state(req), req.need("billNo")));
        b.route(M + "/bill/checkBillSkuSaleState", req -> {
            JsonObject bill = bill(state(req), req.need("orderNo"));
            JsonObject r = new JsonObject();
            boolean ok = bill.get("state").getAsInt() == 0 && !bill.get("paying").getAsBoolean();
            r.addProperty("productsStatus", ok);
            r.addProperty("msg", ok ? "" : "订单状态已变更，不能支付");
            return r;
        });
    }

    /** As the bill screens read them (LoanApi answers their lists and cancels). */
    private static final String[] STATES = {"待付款", "待发货", "待收货", "已完成", "已取消"};

    private static void setState(JsonObject bill, int state) {
        bill.addProperty("state", state);
        bill.addProperty("stateStr", STATES[state]);
    }

    private static JsonObject bill(State s, String no) throws Backend.ApiError {
        for (JsonObject bill : s.bills) {
            if (bill.get("no").getAsString().equals(no)) {
                return bill;
            }
        }
        throw new Backend.ApiError("8006", "订单不存在");
    }

    // ------------------------------------------------------------------ cards and payments

    private static JsonObject cardDto(JsonObject card) {
        JsonObject dto = card.deepCopy();
        String code = card.get("cardCode").getAsString();
        dto.addProperty("cardCodeSub", code.substring(code.length() - 4));
        dto.remove("cardCode");
        dto.remove("phone");
        dto.remove("slow");
        return dto;
    }

    private static JsonObject card(State s, String cardId) throws Backend.ApiError {
        for (JsonObject c : s.cards) {
            if (c.get("cardId").getAsString().equals(cardId)) {
                return c;
            }
        }
        throw new Backend.ApiError("9001", "银行卡不存在");
    }

    private static String sendSms(String phone) {
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        Backend.get().smsCodes.put(phone, code);
        return code;
    }

    private static JsonObject transaction(State s, String kind, String code) {
        JsonObject t = new JsonObject();
        t.addProperty("transId", "T" + (++seq));
        t.addProperty("kind", kind);
        t.addProperty("code", code);
        t.addProperty("tradeDate", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
        t.addProperty("businessNo", "N" + seq);
        s.pending.put(t.get("transId").getAsString(), t);
        return t;
    }

    private static JsonObject checkCode(State s, Backend.Req req, String kind) throws Backend.ApiError {
        JsonObject t = s.pending.get(req.need("transId"));
        if (t == null || !kind.equals(t.get("kind").getAsString())) {
            throw new Backend.ApiError("9002", "请先获取验证码");
        }
        if (!t.get("code").getAsString().equals(req.need("smsCode"))) {
            throw new Backend.ApiError("9003", "短信验证码错误");
        }
        s.pending.remove(t.get("transId").getAsString());
        return t;
    }

    private static void payments(Backend b) {
        b.route(M + "/config/getPayDisplayConfig", req -> seed.get("payTypes").getAsString());
        b.route(M + "/bindcard/getSupportCardConfig", req -> seed.get("cardTypes").getAsString());
        b.route(M + "/bindcard/getIdCardInfo", req -> {
            Backend.Account a = req.user();
            JsonObject r = new JsonObject();
            r.addProperty("realName", a.name);
            r.addProperty("idcardCode", a.idCard);
            return r;
        });
        b.route(M + "/bindcard/getSupportBanks", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("banks")) {
                JsonObject bank = e.getAsJsonObject();
                if (bank.getAsJsonArray("cardTypes").toString().contains(req.need("cardType"))) {
                    JsonObject dto = bank.deepCopy();
                    dto.remove("cardTypes");
                    list.add(dto);
                }
            }
            return list;
        });
        b.route(M + "/bindcard/getBoundCards", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : state(req).cards) {
                list.add(cardDto(c));
            }
            return list;
        });
        b.route(M + "/bindcard/checkToUseCard", req -> {
            State s = state(req);
            JsonObject card = card(s, req.need("cardId"));
            if ("true".equals(req.get("setDefaultFlg"))) {
                for (JsonObject c : s.cards) {
                    c.addProperty("defaultFlag", c == card ? "1" : "0");
                }
            }
            return cardDto(card);
        });
        b.route(M + "/bindcard/prepare", req -> {
            State s = state(req);
            for (String k : new String[]{"idcardCode", "realName", "phoneCode", "bankCode", "cardType", "cardCode"}) {
                req.need(k);
            }
            if (!req.get("phoneCode").matches("1\\d{10}")) {
                throw new Backend.ApiError("7001", "手机号格式不正确");
            }
            if (!req.get("cardCode").matches("\\d{12,19}")) {
                throw new Backend.ApiError("9004", "银行卡号格式不正确");
            }
            JsonObject bank = null;
            for (JsonElement e : seed.getAsJsonArray("banks")) {
                if (e.getAsJsonObject().get("bankCode").getAsString().equals(req.get("bankCode"))
                        && e.getAsJsonObject().getAsJsonArray("cardTypes").toString().contains(req.get("cardType"))) {
                    bank = e.getAsJsonObject();
                }
            }
            if (bank == null) {
                throw new Backend.ApiError("9005", "不支持该银行的此类卡");
            }
            if ("2".equals(req.get("cardType")) && (req.get("validDate") == null || req.get("validNo") == null)) {
                throw new Backend.ApiError("9006", "信用卡需要有效期和安全码");
            }
            for (JsonObject c : s.cards) {
                if (c.get("cardCode").getAsString().equals(req.get("cardCode"))) {
                    throw new Backend.ApiError("9007", "该卡已绑定");
                }
            }
            JsonObject t = transaction(s, "bind", sendSms(req.get("phoneCode")));
            JsonObject r = new JsonObject();
            r.add("transId", t.get("transId"));
            return r;
        });
        b.route(M + "/bindcard/bind", req -> {
            State s = state(req);
            checkCode(s, req, "bind");
            JsonObject card = new JsonObject();
            card.addProperty("cardId", "k" + (++seq));
            for (JsonElement e : seed.getAsJsonArray("banks")) {
                if (e.getAsJsonObject().get("bankCode").getAsString().equals(req.need("bankCode"))) {
                    card.add("bankCode", e.getAsJsonObject().get("bankCode"));
                    card.add("bankName", e.getAsJsonObject().get("bankName"));
                    card.add("bankThumbnail", e.getAsJsonObject().get("bankThumbnail"));
                }
            }
            card.addProperty("cardType", req.need("cardType"));
            card.addProperty("cardCode", req.need("cardCode"));
            card.addProperty("phone", req.need("phoneCode"));
            card.addProperty("validDate", req.get("validDate"));
            card.addProperty("status", "1");
            for (JsonObject c : s.cards) {
                c.addProperty("defaultFlag", "0");
            }
            card.addProperty("defaultFlag", "1");
            s.cards.add(card);
            return cardDto(card);
        });
        b.route(M + "/cardpay/prepare", req -> {
            State s = state(req);
            JsonObject bill = bill(s, req.need("orderNo"));
            if (bill.get("state").getAsInt() != 0 || bill.get("paying").getAsBoolean()) {
                throw new Backend.ApiError("8007", "订单不是待付款状态");
            }
            JsonObject card = card(s, req.need("cardId"));
            JsonObject t = transaction(s, "pay", sendSms(card.get("phone").getAsString()));
            t.addProperty("orderNo", bill.get("no").getAsString());
            t.add("cardId", card.get("cardId"));
            JsonObject r = new JsonObject();
            for (String k : new String[]{"transId", "tradeDate", "businessNo", "cardId"}) {
                r.add(k, t.get(k));
            }
            r.addProperty("channel", req.get("channel"));
            return r;
        });
        b.route(M + "/cardpay/pay", req -> {
            State s = state(req);
            JsonObject bill = bill(s, req.need("orderNo"));
            JsonObject t = s.pending.get(req.need("transId"));
            if (t != null && !bill.get("no").getAsString().equals(t.get("orderNo").getAsString())) {
                throw new Backend.ApiError("9002", "请先获取验证码");
            }
            checkCode(s, req, "pay");
            JsonObject card = card(s, t.get("cardId").getAsString());
            JsonObject log = new JsonObject();
            log.addProperty("payLogId", "L" + (++seq));
            log.add("orderNo", bill.get("no"));
            log.add("transId", t.get("transId"));
            log.add("businessNo", t.get("businessNo"));
            log.addProperty("channel", "1");
            log.addProperty("tradeDate", String.valueOf(System.currentTimeMillis()));
            log.addProperty("orderAmount", money(bill.get("totalPay").getAsBigDecimal()));
            log.addProperty("transAmount", money(bill.get("totalPay").getAsBigDecimal()));
            log.add("bindCardDto", cardDto(card));
            bill.add("transId", t.get("transId"));
            bill.addProperty("payTypeStr", "银行卡支付");
            s.payments.add(log);
            if (card.has("slow")) {
                log.addProperty("status", "2");
                bill.addProperty("paying", true);
                JsonObject msg = new JsonObject();
                msg.add("orderNo", bill.get("no"));
                msg.add("transId", t.get("transId"));
                throw new Backend.ApiError("1502", msg.toString());
            }
            log.addProperty("status", "1");
            setState(bill, bill.get("virtual").getAsBoolean() ? 3 : 1);
            return log;
        });
        b.route(M + "/linkpay/cancel", req -> {
            State s = state(req);
            for (JsonObject log : s.payments) {
                if (log.get("transId").getAsString().equals(req.need("transId"))) {
                    if ("2".equals(log.get("status").getAsString())) {
                        log.addProperty("status", "3");
                        JsonObject bill = bill(s, log.get("orderNo").getAsString());
                        bill.addProperty("paying", false);
                    }
                    return log;
                }
            }
            throw new Backend.ApiError("9008", "交易不存在");
        });
        b.route(M + "/linkpay/startup", req -> {
            JsonObject bill = bill(state(req), req.need("orderNo"));
            return ("<html><body><h3>支付宝支付</h3><p>订单 " + bill.get("no").getAsString() + "</p><p>应付 "
                    + money(bill.get("totalPay").getAsBigDecimal()) + " 元</p></body></html>").getBytes(StandardCharsets.UTF_8);
        });
    }

    // ------------------------------------------------------------------ recharge

    private static void recharge(Backend b) {
        JsonObject recharge = seed.getAsJsonObject("recharge");
        Function<JsonArray, JsonArray> dtos = specs -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : specs) {
                JsonObject dto = e.getAsJsonObject().deepCopy();
                // The app strips the backslashes before parsing the spec text.
                dto.addProperty("feacuher", dto.remove("feature").toString().replace("\"", "\\\""));
                out.add(dto);
            }
            return out;
        };
        b.route(M + "/product/virtualProductListForTeleAndFlux", req -> {
            latency(RECHARGE_LATENCY_MS);
            JsonObject r = new JsonObject();
            r.add("telephoneRecharge", dtos.apply(recharge.getAsJsonArray("telephone")));
            r.add("flowRecharge", dtos.apply(recharge.getAsJsonArray("flow")));
            return r;
        });
        b.route(M + "/product/virtualProductList", req -> {
            latency(RECHARGE_LATENCY_MS);
            JsonArray out = new JsonArray();
            for (JsonElement e : recharge.getAsJsonArray("video")) {
                JsonObject v = new JsonObject();
                v.add("proImage", e.getAsJsonObject().get("proImage"));
                v.add("productSpecDtos", dtos.apply(e.getAsJsonObject().getAsJsonArray("specs")));
                out.add(v);
            }
            return out;
        });
        b.route(M + "/recharge/mobinfo", req -> {
            String mobile = req.need("mobilenum");
            JsonObject r = new JsonObject();
            r.addProperty("code", "1");
            r.addProperty("type", "0");
            r.addProperty("message", mobile.matches("1\\d{10}") ? "暂不支持该号码" : "手机号格式不正确");
            for (Map.Entry<String, JsonElement> e : recharge.getAsJsonObject("carriers").entrySet()) {
                if (mobile.matches("1\\d{10}") && e.getValue().toString().contains("\"" + mobile.substring(0, 3) + "\"")) {
                    r.addProperty("code", "0");
                    r.addProperty("type", e.getKey());
                    r.add("message", recharge.getAsJsonObject("carrierNames").get(e.getKey()));
                }
            }
            return r;
        });
    }

    private static void latency(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ------------------------------------------------------------------ products

    private static JsonObject sku(String id) throws Backend.ApiError {
        JsonObject sku = SKUS.get(id);
        if (sku == null) {
            throw new Backend.ApiError("2001", "商品不存在");
        }
        return sku;
    }

    /** The first spec of each catalogue product. */
    private static List<JsonObject> defaultSkus() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            list.add(SKUS.get(e.getAsJsonObject().getAsJsonArray("specs").get(0).getAsJsonObject().get("skuId").getAsString()));
        }
        return list;
    }

    private static JsonArray catalogueProducts() {
        JsonArray r = new JsonArray();
        for (JsonObject sku : defaultSkus()) {
            r.add(product(sku, null));
        }
        return r;
    }

    private static JsonArray bySales() {
        List<JsonObject> list = defaultSkus();
        list.sort(Comparator.comparingInt((JsonObject s) -> s.get("sales").getAsInt()).reversed());
        JsonArray r = new JsonArray();
        for (JsonObject sku : list) {
            r.add(product(sku, null));
        }
        return r;
    }

    private static JsonArray products(JsonArray skuIds, String activityId) {
        JsonArray r = new JsonArray();
        for (JsonElement e : skuIds) {
            r.add(product(SKUS.get(e.getAsString()), activityId));
        }
        return r;
    }

    /** A product as the lists show it (MallIndexProductDto); its id is the sku id the detail page takes. */
    private static JsonObject product(JsonObject sku, String activityId) {
        JsonObject p = new JsonObject();
        p.add("id", sku.get("skuId"));
        p.add("skuId", sku.get("skuId"));
        p.add("name", sku.get("productName"));
        p.add("img", sku.get("img"));
        p.add("thumImage", sku.get("img"));
        p.add("price", sku.get("sellPrice"));
        p.add("originalPrice", sku.get("originalPrice"));
        if (sku.has("couponPrice")) {
            p.add("couponPrice", sku.get("couponPrice"));
        }
        p.addProperty("status", "1");
        p.addProperty("activityId", activityId == null ? "" : activityId);
        if (sku.has("installment")) {
            p.add("installmentNum", sku.getAsJsonObject("installment").get("num"));
            p.addProperty("installmentOnePrice", onePrice(sku));
        }
        return p;
    }

    private static JsonObject spec(JsonObject sku) {
        JsonObject s = new JsonObject();
        s.add("id", sku.get("skuId"));
        s.addProperty("name", sku.get("productName").getAsString()
                + (sku.has("owner") ? "" : " " + sku.get("name").getAsString()));
        s.add("sellPrice", sku.get("sellPrice"));
        return s;
    }

    private static String onePrice(JsonObject sku) {
        return money(sku.get("sellPrice").getAsBigDecimal()
                .divide(sku.getAsJsonObject("installment").get("num").getAsBigDecimal(), 2, RoundingMode.UP));
    }

    private static JsonArray page(JsonArray all, int pageNo, int pageSize) {
        JsonArray r = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i >= 0 && i < all.size() && i < pageNo * pageSize; i++) {
            r.add(all.get(i));
        }
        return r;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static void copy(JsonArray from, List<JsonObject> to) {
        if (from != null) {
            for (JsonElement e : from) {
                to.add(e.getAsJsonObject().deepCopy());
            }
        }
    }
}
