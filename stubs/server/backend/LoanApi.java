package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The endpoints of the app's loan part: the merchants' products (seed), loan orders with their
 * auth steps, signing, repayment schedules, repayments and extensions, the instalment purchase
 * orders, the mall bills with invoices and logistics, and after-sales requests with their images.
 * Each account gets its own copy of the seed's "account" data the first time it is read.
 */
public class LoanApi {

    static final JsonObject SEED = Backend.seed("seed-loan.json");
    static final Map<Integer, JsonObject> PRODUCTS = new LinkedHashMap<>();
    /** uploaded after-sales image url → its bytes */
    public static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
    static final AtomicInteger IDS = new AtomicInteger(50000);
    static final Random RANDOM = new Random();
    /** auth steps in the order the auth list asks for them; 7 (credit) follows the last */
    static final int[] STEPS = {1, 2, 3, 4, 5};

    static {
        for (JsonElement e : SEED.getAsJsonArray("products")) {
            PRODUCTS.put(e.getAsJsonObject().get("productId").getAsInt(), e.getAsJsonObject());
        }
    }

    /** One instalment of a loan (a single-period loan has one). */
    public static class Inst {
        int number;
        public BigDecimal amount;
        public LocalDate date;
        public BigDecimal paid = BigDecimal.ZERO;
        public boolean settled;
        BigDecimal frozenFee = BigDecimal.ZERO;
    }

    public static class Loan {
        public String orderId;
        JsonObject product;
        public int status;
        public BigDecimal amount;
        int number;
        int placeId;
        LocalDate applyDate;
        LocalDate loanDate;
        public final List<Inst> insts = new ArrayList<>();
        /** [amount, time] */
        public final List<String[]> repays = new ArrayList<>();
        /** [number, time, fee] */
        public final List<String[]> extensions = new ArrayList<>();
        String mallNo;
        boolean couponPaid;
        BigDecimal couponUsed;
        public String code;

        boolean single() {
            return product.get("productType").getAsInt() == 1;
        }

        double rate(String key) {
            return product.get(key).getAsDouble();
        }

        BigDecimal zjw() {
            return money(amount.multiply(BigDecimal.valueOf(rate("rateFundUtilization"))));
        }

        BigDecimal fee(int i) {
            return money(amount.multiply(BigDecimal.valueOf(product.getAsJsonArray("feeRates").get(i).getAsDouble())));
        }

        BigDecimal loanFee() {
            return fee(0).add(fee(1)).add(fee(2));
        }

        /** the overdue fee of an instalment as of a day */
        BigDecimal lateFee(Inst inst, LocalDate day) {
            if (inst.settled) {
                return inst.frozenFee;
            }
            long days = ChronoUnit.DAYS.between(inst.date, day);
            return days <= 0 ? BigDecimal.ZERO : money(inst.amount.multiply(BigDecimal.valueOf(rate("rateOverdue") * days)));
        }

        BigDecimal remaining(Inst inst, LocalDate day) {
            return inst.amount.add(lateFee(inst, day)).subtract(inst.paid);
        }

        Inst current() {
            for (Inst inst : insts) {
                if (!inst.settled) {
                    return inst;
                }
            }
            return null;
        }

        public int overdueDays() {
            Inst inst = current();
            return inst == null ? 0 : (int) Math.max(0, ChronoUnit.DAYS.between(inst.date, LocalDate.now()));
        }

        BigDecimal overdueAmount() {
            BigDecimal sum = BigDecimal.ZERO;
            for (Inst inst : insts) {
                if (!inst.settled) {
                    sum = sum.add(lateFee(inst, LocalDate.now()));
                }
            }
            return sum;
        }

        public BigDecimal left() {
            BigDecimal sum = BigDecimal.ZERO;
            for (Inst inst : insts) {
                if (!inst.settled) {
                    sum = sum.add(remaining(inst, LocalDate.now()));
                }
            }
            return sum;
        }

        public BigDecimal repaid() {
            BigDecimal sum = BigDecimal.ZERO;
            for (Inst inst : insts) {
                sum = sum.add(inst.paid);
            }
            return sum;
        }

        BigDecimal total() {
            return repaid().add(left());
        }

        /** the status the app sees: repaying loans turn overdue (13) or ended (6) by their schedule */
        public int status() {
            if (status != 9) {
                return status;
            }
            if (current() == null) {
                return 6;
            }
            return overdueDays() > 0 ? 13 : 9;
        }

        boolean canExtend() {
            int s = status();
            return single() && product.get("canExtend").getAsBoolean() && (s == 9 || s == 13)
                    && overdueDays() <= product.get("daysExtensionOverdueLimit").getAsInt();
        }

        /** pays the instalments in order, each with its overdue fee as of the day */
        void pay(BigDecimal money, LocalDate day) {
            for (Inst inst : insts) {
                if (inst.settled || money.signum() <= 0) {
                    continue;
                }
                BigDecimal take = money.min(remaining(inst, day));
                inst.paid = inst.paid.add(take);
                money = money.subtract(take);
                if (remaining(inst, day).signum() <= 0) {
                    inst.frozenFee = lateFee(inst, day);
                    inst.settled = true;
                }
            }
        }

        /** lends the money: the schedule starts on the day */
        void start(LocalDate day) {
            loanDate = day;
            status = 9;
            insts.clear();
            if (single()) {
                Inst inst = new Inst();
                inst.number = 1;
                inst.amount = amount.add(zjw());
                inst.date = day.plusDays(number);
                insts.add(inst);
            } else {
                BigDecimal part = money(amount.divide(BigDecimal.valueOf(number), 2, RoundingMode.HALF_UP).add(zjw()));
                for (int i = 1; i <= number; i++) {
                    Inst inst = new Inst();
                    inst.number = i;
                    inst.amount = part;
                    inst.date = day.plusMonths(i);
                    insts.add(inst);
                }
            }
        }

        String termStr() {
            return number + (single() ? "天" : "个月");
        }
    }

    /** The loan part of one account. */
    public static class State {
        public final List<Loan> loans = new ArrayList<>();
        public final Set<Integer> steps = new TreeSet<>();
        boolean arbitrationRead;
        public final List<JsonObject> instalments = new ArrayList<>();
        public final List<JsonObject> coupons = new ArrayList<>();
        public List<JsonObject> bills;
        public final List<JsonObject> services = new ArrayList<>();
        public final Set<Integer> raisedTypes = new TreeSet<>();
        JsonObject address;
        String bankName;
        String cardNoEnd;
        public BigDecimal cardBalance;
        int raiseOrderId;

        public Loan loan(String orderId) throws Backend.ApiError {
            for (Loan loan : loans) {
                if (loan.orderId.equals(orderId)) {
                    return loan;
                }
            }
            throw new Backend.ApiError("1403", "订单不存在");
        }

        JsonObject instalment(String no) throws Backend.ApiError {
            for (JsonObject o : instalments) {
                if (o.get("no").getAsString().equals(no)) {
                    return o;
                }
            }
            throw new Backend.ApiError("1403", "订单不存在");
        }

        JsonObject bill(String no) throws Backend.ApiError {
            for (JsonObject o : bills) {
                if (o.get("no").getAsString().equals(no)) {
                    return o;
                }
            }
            throw new Backend.ApiError("1403", "订单不存在");
        }

        /** charges the bound bank card, or refuses */
        void charge(BigDecimal money) throws Backend.ApiError {
            if (cardBalance.compareTo(money) < 0) {
                throw new Backend.ApiError("2002", "银行卡余额不足");
            }
            cardBalance = cardBalance.subtract(money);
        }
    }

    static BigDecimal money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP);
    }

    static String str(BigDecimal value) {
        return money(value).toPlainString();
    }

    static String day(LocalDate date) {
        return date == null ? "" : date.toString();
    }

    static JsonObject copy(JsonElement e) {
        return JsonParser.parseString(e.toString()).getAsJsonObject();
    }

    /** The account's loan data, made from the seed the first time. */
    public static State state(Backend.Account account) {
        synchronized (account.data) {
            State state = (State) account.data.get("loan");
            if (state == null) {
                state = new State();
                JsonObject seed = SEED.getAsJsonObject("account");
                for (JsonElement e : seed.getAsJsonArray("steps")) {
                    state.steps.add(e.getAsInt());
                }
                state.bankName = seed.get("bankName").getAsString();
                state.cardNoEnd = seed.get("cardNoEnd").getAsString();
                state.cardBalance = new BigDecimal(seed.get("cardBalance").getAsString());
                state.address = seed.getAsJsonObject("address");
                LocalDate today = LocalDate.now();
                for (JsonElement e : seed.getAsJsonArray("loans")) {
                    JsonObject o = e.getAsJsonObject();
                    Loan loan = new Loan();
                    loan.orderId = o.get("orderId").getAsString();
                    loan.product = PRODUCTS.get(o.get("productId").getAsInt());
                    loan.amount = new BigDecimal(o.get("amount").getAsString());
                    loan.number = o.get("number").getAsInt();
                    loan.placeId = o.has("placeId") ? o.get("placeId").getAsInt() : 0;
                    loan.applyDate = today.minusDays(o.get("applyDaysAgo").getAsInt());
                    loan.mallNo = o.has("mallNo") ? o.get("mallNo").getAsString() : null;
                    loan.couponPaid = o.has("couponPaid") && o.get("couponPaid").getAsBoolean();
                    loan.status = o.get("status").getAsInt();
                    if (o.has("loanDaysAgo")) {
                        loan.start(today.minusDays(o.get("loanDaysAgo").getAsInt()));
                        for (int i = 0; o.has("extend") && i < o.get("extend").getAsInt(); i++) {
                            Inst inst = loan.insts.get(0);
                            loan.extensions.add(new String[]{String.valueOf(i + 1), day(inst.date), str(loan.zjw())});
                            inst.date = inst.date.plusDays(loan.product.get("pTerm").getAsInt());
                        }
                        for (JsonElement r : o.has("repay") ? o.getAsJsonArray("repay") : new JsonArray()) {
                            LocalDate when = loan.current().date;
                            loan.pay(new BigDecimal(r.getAsString()), when);
                            loan.repays.add(new String[]{r.getAsString(), day(when)});
                        }
                    }
                    state.loans.add(loan);
                }
                for (JsonElement e : seed.getAsJsonArray("instalments")) {
                    state.instalments.add(copy(e));
                }
                for (JsonElement e : seed.getAsJsonArray("coupons")) {
                    state.coupons.add(copy(e));
                }
                state.bills = bills(account);
                for (JsonElement e : seed.getAsJsonArray("bills")) {
                    JsonObject bill = copy(e);
                    bill.add("billAddressDto", copy(state.address));
                    state.bills.add(bill);
                }
                account.data.put("loan", state);
            }
            return state;
        }
    }

    /** The account's mall bills (shared: a mall checkout may add its bills here). */
    @SuppressWarnings("unchecked")
    public static List<JsonObject> bills(Backend.Account account) {
        synchronized (account.data) {
            List<JsonObject> bills = (List<JsonObject>) account.data.get("bills");
            if (bills == null) {
                bills = new ArrayList<>();
                account.data.put("bills", bills);
            }
            return bills;
        }
    }

    /** Marks an auth step (CommonConstants.StepType) of the account as done. */
    public static void finishStep(Backend.Account account, int step) {
        State state = state(account);
        synchronized (state) {
            state.steps.add(step);
        }
    }

    /** Marks the mall coupon a loan asks for (its order number is "C" and the loan's id) as bought. */
    public static void payCoupon(Backend.Account account, String orderNo) throws Backend.ApiError {
        State state = state(account);
        synchronized (state) {
            state.loan(orderNo.substring(1)).couponPaid = true;
        }
    }

    interface StateHandler {
        Object handle(Backend.Req req, State state) throws Backend.ApiError;
    }

    /** A route that works on the caller's loan data, one request at a time per account. */
    static void on(Backend backend, String path, StateHandler handler) {
        backend.route(path, req -> {
            State state = state(req.user());
            synchronized (state) {
                return handler.handle(req, state);
            }
        });
    }

    static void register(Backend backend) {
        // ------------------------------------------------ home tabs
        backend.route("/v3/app/order/a8/getIndexMerchantOrder.do", req -> indexOrders(req, false).toString());
        // the instalment-purchase product is the home tab's second list
        backend.route("/v3/app/order/a9/getIndexMallOrder.do", req -> indexOrders(req, true).get(0).toString());
        on(backend, "/v3/app/order/a8/appCheckLogin/getIndexMerchantOrder.do", (req, state) -> {
            int page = req.getInt("pn", 0);
            int count = req.getInt("count", 10);
            JsonArray list = new JsonArray();
            for (int i = state.loans.size() - 1 - page * count, n = 0; i >= 0 && n < count; i--, n++) {
                Loan loan = state.loans.get(i);
                JsonObject o = merchantOrder(loan.product, loan, state);
                o.addProperty("productType", loan.product.get("productType").getAsInt());
                o.addProperty("orderNo", loan.orderId);
                o.addProperty("createTime", day(loan.applyDate));
                o.addProperty("mallNo", loan.mallNo);
                list.add(o);
            }
            return list.toString();
        });
        on(backend, "/v3/app/addamount", (req, state) -> {
            if (state.raiseOrderId == 0) {
                state.raiseOrderId = IDS.incrementAndGet();
            }
            JsonObject o = new JsonObject();
            boolean loan = false;
            for (Loan l : state.loans) {
                loan |= l.status() == 9 || l.status() == 13;
            }
            o.addProperty("loan", loan);
            o.addProperty("phone", req.user().phone);
            o.addProperty("orderId", state.raiseOrderId);
            JsonArray types = new JsonArray();
            for (int type = 5; type <= 9; type++) {
                if (!state.raisedTypes.contains(type)) {
                    types.add(type);
                }
            }
            o.add("types", types);
            return o;
        });

        // ------------------------------------------------ apply and auth steps
        on(backend, "/v3/app/order/a3/appCheckLogin/generatingDraftOrder.do", (req, state) -> {
            JsonObject product = PRODUCTS.get(Integer.parseInt(req.need("productId")));
            if (product == null) {
                throw new Backend.ApiError("1403", "产品不存在");
            }
            int amount = Integer.parseInt(req.need("expectMoney"));
            if (amount < product.get("minAmount").getAsInt() || amount > product.get("maxAmount").getAsInt()) {
                throw new Backend.ApiError("1001", "借款金额须在" + product.get("minAmount").getAsInt() + "-" + product.get("maxAmount").getAsInt() + "元之间");
            }
            String term = req.need("borrowNumber");
            if (!product.getAsJsonArray("allowNumber").contains(new com.google.gson.JsonPrimitive(term))) {
                throw new Backend.ApiError("1001", "借款期限有误");
            }
            Loan draft = null;
            for (Loan loan : state.loans) {
                if (loan.product == product && loan.mallNo == null) {
                    int s = loan.status();
                    if (s == 2 || s == 4 || s == 9 || s == 13) {
                        throw new Backend.ApiError("1403", "您有未完成的借款");
                    }
                    if (s == 1) {
                        draft = loan;
                    }
                }
            }
            if (draft == null) {
                draft = new Loan();
                draft.orderId = String.valueOf(IDS.incrementAndGet());
                draft.product = product;
                draft.status = 1;
                state.loans.add(draft);
            }
            draft.amount = new BigDecimal(amount);
            draft.number = Integer.parseInt(term);
            draft.placeId = req.getInt("placeId", 0);
            draft.applyDate = LocalDate.now();
            JsonObject o = new JsonObject();
            o.addProperty("orderId", draft.orderId);
            return o;
        });
        on(backend, "/v3/app/order/a3/appCheckLogin/getCurrentStep.do", (req, state) -> {
            JsonObject o = new JsonObject();
            o.addProperty("photoState", state.steps.contains(1) ? "1" : "0");
            int current = 7;
            for (int step : STEPS) {
                if (!state.steps.contains(step)) {
                    current = step;
                    break;
                }
            }
            o.addProperty("currentStep", current);
            return o;
        });
        on(backend, "/v3/app/order/a3/appCheckLogin/getCurrentStepAll.do", (req, state) -> {
            JsonObject o = new JsonObject();
            o.addProperty("orderId", req.get("orderId"));
            o.addProperty("name", req.user().name);
            o.addProperty("idCard", req.user().idCard);
            o.addProperty("identityAuth", state.steps.contains(1) ? 1 : 0);
            o.addProperty("bankAuth", state.steps.contains(2) ? 1 : 0);
            o.addProperty("informationAuth", state.steps.contains(3) ? 1 : 0);
            o.addProperty("workAuth", state.steps.contains(4) ? 1 : 0);
            o.addProperty("operatorAuth", state.steps.contains(5) ? 1 : 0);
            boolean all = true;
            for (int step : STEPS) {
                all &= state.steps.contains(step);
            }
            o.addProperty("isAllAuth", all ? 1 : 0);
            return o;
        });
        on(backend, "/v3/app/order/a4/appCheckLogin/submitAudit.do", (req, state) -> {
            Loan loan = state.loan(req.need("orderId"));
            for (int step : STEPS) {
                if (!state.steps.contains(step)) {
                    throw new Backend.ApiError("1501", "请先完成认证");
                }
            }
            if (loan.status != 1) {
                throw new Backend.ApiError("1501", "订单状态有误");
            }
            // the stand-in's audit passes at once
            loan.status = 4;
            setInstalmentState(state, loan, 3);
            return null;
        });

        // ------------------------------------------------ sign
        on(backend, "/v3/app/order/a51/appCheckLogin/getSignInfo.do", (req, state) -> signInfo(state, signable(state, req)));
        on(backend, "/v3/app/order/a52/appCheckLogin/clickArbitration.do", (req, state) -> {
            state.arbitrationRead = true;
            return null;
        });
        StateHandler code = (req, state) -> {
            Loan loan = signable(state, req);
            loan.code = String.format("%04d", RANDOM.nextInt(10000));
            return null;
        };
        on(backend, "/v3/app/order/a53/appCheckLogin/getVoiceVerify.do", code);
        on(backend, "/v3/app/order/a53/appCheckLogin/getWithholdCode.do", code);
        on(backend, "/v3/app/order/a54/appCheckLogin/confirmSign.do", (req, state) -> {
            Loan loan = signable(state, req);
            String given = loan.product.get("needVoice").getAsInt() == 1 ? req.get("voiceCode")
                    : "1".equals(loan.product.get("needWithholdCode").getAsString()) ? req.get("withholdCode") : "";
            String expected = loan.product.get("needVoice").getAsInt() == 1 || "1".equals(loan.product.get("needWithholdCode").getAsString())
                    ? loan.code : "";
            if (expected == null || !expected.equals(given)) {
                throw new Backend.ApiError("1505", "验证码错误");
            }
            if (loan.product.has("coupon") && !loan.couponPaid) {
                throw new Backend.ApiError("1501", "请先购买商城优惠券");
            }
            loan.code = null;
            state.arbitrationRead = true;
            loan.start(LocalDate.now());
            setInstalmentState(state, loan, 4);
            JsonObject o = new JsonObject();
            o.addProperty("interestFreeStatus", loan.product.get("interestFree").getAsInt());
            o.addProperty("remakeActivityStatus", loan.product.get("activity").getAsInt());
            return o;
        });
        backend.route("/v3/app/order/a10/appCheckLogin/getOrderFeeRatio.do", LoanApi::feeRatio);
        backend.route("/v3/app/order/a7/appCheckLogin/getProductInfo.do", LoanApi::feeRatio);
        backend.route("/mall/contract/getContractList", req -> SEED.getAsJsonObject("contract").toString());

        // ------------------------------------------------ repayment
        on(backend, "/v3/app/payment/appCheckLogin/getSinglePayment", (req, state) -> singlePayment(state, state.loan(req.need("orderId"))));
        on(backend, "/v3/app/payment/appCheckLogin/getInstallmentPayment", (req, state) -> installmentPayment(state.loan(req.need("orderId"))));
        on(backend, "/v3/app/payment/appCheckLogin/getRepaymentInfo", (req, state) -> {
            Loan loan = state.loan(req.need("orderId"));
            JsonObject o = new JsonObject();
            o.addProperty("orderId", loan.orderId);
            o.addProperty("statusId", loan.status());
            o.addProperty("leftRepaymentAmount", str(loan.left()));
            Inst current = loan.current();
            o.addProperty("needRepayAmount", str(current == null ? BigDecimal.ZERO : loan.single() ? loan.left() : loan.remaining(current, LocalDate.now())));
            o.addProperty("totalRepaymentAmount", str(loan.total()));
            o.addProperty("borrowAmount", str(loan.amount));
            o.addProperty("alreadyRepayMoney", str(loan.repaid()));
            o.addProperty("zjwAmount", str(loan.zjw()));
            o.addProperty("overdueAmount", str(loan.overdueAmount()));
            o.addProperty("bankName", state.bankName);
            o.addProperty("cardNoEnd", state.cardNoEnd);
            o.addProperty("hasUseCoupon", loan.single() && loan.couponUsed == null && !state.coupons.isEmpty());
            return o;
        });
        on(backend, "/v3/app/mine/c7/appCheckLogin/getMineCanUseCoupons.do", (req, state) -> {
            Loan loan = state.loan(req.need("orderId"));
            JsonArray list = new JsonArray();
            if (loan.single() && loan.couponUsed == null) {
                for (JsonObject c : state.coupons) {
                    list.add(c);
                }
            }
            return list.toString();
        });
        on(backend, "/v3/app/pay/appCheckLogin/withhold", (req, state) -> {
            Loan loan = state.loan(req.need("orderId"));
            if ("2".equals(req.get("payType"))) {
                extend(state, loan, true);
                return null;
            }
            BigDecimal money = payMoney(loan, req.get("payMoney"));
            BigDecimal charge = money;
            JsonObject coupon = null;
            if (req.get("distributeId") != null && !req.get("distributeId").isEmpty()) {
                coupon = coupon(state, loan, req.get("distributeId"), money);
                charge = money.subtract(couponValue(loan, coupon)).max(BigDecimal.ZERO);
            }
            state.charge(charge);
            if (coupon != null) {
                state.coupons.remove(coupon);
                loan.couponUsed = couponValue(loan, coupon);
            }
            repay(state, loan, money);
            return null;
        });
        on(backend, "/v3/app/pay/appCheckLogin/canPayment", (req, state) -> {
            Loan loan = state.loan(req.need("orderId"));
            if ("2".equals(req.get("payType")) && req.get("payChannel") == null) {
                if (!loan.canExtend()) {
                    throw new Backend.ApiError("2001", extendRefusal(loan));
                }
                return null;
            }
            payMoney(loan, req.get("payMoney"));
            return null;
        });
        // the Alipay page: paying there repays the order
        on(backend, "/v3/app/ybjPayment/appCheckLogin/alipay", (req, state) -> {
            Loan loan = state.loan(req.need("orderId"));
            BigDecimal money = payMoney(loan, req.get("payMoney"));
            repay(state, loan, money);
            return "支付成功";
        });
        on(backend, "/v3/app/payment/appCheckLogin/getSingleExtend", (req, state) -> {
            Loan loan = state.loan(req.need("orderId"));
            if (!loan.single()) {
                throw new Backend.ApiError("2001", "该借款不支持展期");
            }
            Inst inst = loan.insts.get(0);
            JsonObject o = new JsonObject();
            o.addProperty("bankName", state.bankName);
            o.addProperty("bankCardEnd", state.cardNoEnd);
            o.addProperty("borrowAmount", str(loan.amount));
            o.addProperty("zjwAmount", str(loan.zjw()));
            o.addProperty("termStr", loan.product.get("pTerm").getAsInt() + "天");
            o.addProperty("extendRepaymentDate", day(inst.date.plusDays(loan.product.get("pTerm").getAsInt())));
            o.addProperty("overdueDay", loan.overdueDays());
            o.addProperty("overdueAmount", str(loan.overdueAmount()));
            o.addProperty("totalRealExtendAmount", str(loan.zjw().add(loan.overdueAmount())));
            return o;
        });

        // ------------------------------------------------ records
        on(backend, "/v3/app/payment/appCheckLogin/getLoanRecordList", (req, state) -> {
            JsonArray list = new JsonArray();
            for (int i = state.loans.size() - 1; i >= 0; i--) {
                Loan loan = state.loans.get(i);
                int s = loan.status();
                if (s != 9 && s != 13 && s != 6) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("orderId", Long.parseLong(loan.orderId));
                o.addProperty("statusId", s);
                o.addProperty("loanTime", day(loan.loanDate));
                o.addProperty("amount", str(loan.amount));
                o.addProperty("productType", loan.product.get("productType").getAsInt());
                o.addProperty("productName", loan.product.get("productName").getAsString());
                int left = 0;
                for (Inst inst : loan.insts) {
                    left += inst.settled ? 0 : 1;
                }
                o.addProperty("totalNumber", left);
                o.addProperty("termStr", loan.termStr());
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("loanRecordList", list);
            return o;
        });
        on(backend, "/v3/app/payment/appCheckLogin/queryRepaymentRecord", (req, state) -> {
            Loan loan = state.loan(req.need("orderId"));
            JsonArray list = new JsonArray();
            BigDecimal sum = BigDecimal.ZERO;
            for (String[] r : loan.repays) {
                JsonObject o = new JsonObject();
                o.addProperty("amount", r[0]);
                o.addProperty("tradeTime", r[1]);
                list.add(o);
                sum = sum.add(new BigDecimal(r[0]));
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalRepaymentAmount", str(sum));
            o.add("batchDetailList", list);
            return o;
        });
        on(backend, "/v3/app/payment/appCheckLogin/queryExtendRecord", (req, state) -> {
            JsonArray list = new JsonArray();
            for (String[] r : state.loan(req.need("orderId")).extensions) {
                JsonObject o = new JsonObject();
                o.addProperty("number", Integer.parseInt(r[0]));
                o.addProperty("applyTime", r[1]);
                o.addProperty("amount", r[2]);
                list.add(o);
            }
            return list.toString();
        });
        on(backend, "/v3/app/payment/appCheckLogin/getInstallmentInfoList", (req, state) -> installmentInfos(state.loan(req.need("orderId"))).toString());

        // ------------------------------------------------ instalment purchase orders
        on(backend, "/mall/bill/appCheckLogin/myBillStagesPage", (req, state) -> {
            int filter = req.getInt("state", 0);
            List<JsonObject> matched = new ArrayList<>();
            for (JsonObject o : state.instalments) {
                int s = instalmentState(state, o);
                boolean history = s == 6 || s == 7;
                if (filter == 0 || (filter == 1 && !history) || (filter == 2 && history)) {
                    matched.add(instalmentDto(state, o));
                }
            }
            return page(matched, req).toString();
        });
        on(backend, "/mall/bill/appCheckLogin/getProductTransferDetail", (req, state) -> instalmentDto(state, state.instalment(req.need("no"))));
        on(backend, "/mall/bill/appCheckLogin/productTransfer", (req, state) -> {
            JsonObject o = state.instalment(req.need("no"));
            if (instalmentState(state, o) != 4) {
                throw new Backend.ApiError("1501", "订单状态有误");
            }
            int type = req.getInt("type", 1);
            o.addProperty("billState", type == 1 ? 7 : 1);
            o.addProperty("state", 9);
            return null;
        });
        on(backend, "/mall/bill/appCheckLogin/cancel", (req, state) -> {
            String no = req.need("billNo");
            for (JsonObject o : state.instalments) {
                if (o.get("no").getAsString().equals(no)) {
                    int s = instalmentState(state, o);
                    if (s != 1 && s != 3) {
                        throw new Backend.ApiError("1501", "该订单不能取消");
                    }
                    o.addProperty("state", 7);
                    state.loan(o.get("orderId").getAsString()).status = 8;
                    return null;
                }
            }
            JsonObject bill = state.bill(no);
            if (bill.get("state").getAsInt() != 0) {
                throw new Backend.ApiError("1501", "该订单不能取消");
            }
            bill.addProperty("state", 4);
            bill.addProperty("cancelReason", req.get("reason"));
            return null;
        });

        // ------------------------------------------------ bills
        on(backend, "/mall/bill/v3/myBillPage", (req, state) -> {
            String filter = req.get("billState");
            List<JsonObject> matched = new ArrayList<>();
            for (int i = state.bills.size() - 1; i >= 0; i--) {
                JsonObject bill = state.bills.get(i);
                int s = bill.get("state").getAsInt();
                if (filter == null || filter.equals(String.valueOf(s)) || ("1".equals(filter) && s == 2)) {
                    matched.add(billInfo(bill));
                }
            }
            return page(matched, req).toString();
        });
        on(backend, "/mall/bill/appCheckLogin/finish", (req, state) -> {
            JsonObject bill = state.bill(req.need("billNo"));
            if (bill.get("state").getAsInt() != 2) {
                throw new Backend.ApiError("1501", "订单状态有误");
            }
            bill.addProperty("state", 3);
            bill.addProperty("canInvoice", true);
            for (JsonElement p : bill.getAsJsonArray("productBillDtos")) {
                p.getAsJsonObject().addProperty("isAfter", true);
                p.getAsJsonObject().addProperty("afterCnt", Integer.parseInt(p.getAsJsonObject().get("count").getAsString()));
            }
            return null;
        });
        on(backend, "/mall/bill/appCheckLogin/openInvoice", (req, state) -> {
            JsonObject bill = state.bill(req.need("billNo"));
            if (bill.get("state").getAsInt() != 3 || !bill.has("canInvoice") || !bill.get("canInvoice").getAsBoolean()) {
                throw new Backend.ApiError("1501", "该订单不能开票");
            }
            String email = req.need("email");
            JsonObject invoice = new JsonObject();
            invoice.addProperty("type", req.getInt("type", 1));
            if (req.getInt("type", 1) == 2) {
                invoice.addProperty("title", req.need("title"));
                invoice.addProperty("taxNumber", req.need("taxNumber"));
            }
            invoice.addProperty("email", email);
            bill.add("billInvoiceDto", invoice);
            bill.addProperty("openInvoice", true);
            bill.addProperty("canInvoice", false);
            return null;
        });
        on(backend, "/mall/bill/appCheckLogin/getFlow", (req, state) -> {
            JsonObject bill = state.bill(req.need("billNo"));
            JsonObject o = new JsonObject();
            o.add("expressNo", bill.get("expressNo"));
            o.add("companyName", bill.get("companyName"));
            o.add("flows", bill.has("flows") ? bill.get("flows") : new JsonArray());
            return o;
        });

        // ------------------------------------------------ after-sales
        on(backend, "/mall/bill/findAfterSalesPage", (req, state) -> {
            List<JsonObject> matched = new ArrayList<>();
            for (int i = state.bills.size() - 1; i >= 0; i--) {
                JsonObject bill = state.bills.get(i);
                if (bill.get("state").getAsInt() == 3) {
                    JsonObject o = new JsonObject();
                    o.addProperty("billId", bill.get("id").getAsString());
                    o.add("billNo", bill.get("no"));
                    o.add("createTimeStr", bill.get("createTime"));
                    o.add("billAddressDto", bill.get("billAddressDto"));
                    o.add("productBillDtos", afterProducts(bill));
                    matched.add(o);
                }
            }
            return page(matched, req).toString();
        });
        on(backend, "/mall/bill/appCheckLogin/afterSalesType", (req, state) -> {
            JsonObject product = product(state.bill(req.need("billNo")), req.need("skuId"));
            JsonObject o = new JsonObject();
            o.addProperty("allow", afterCount(product) > 0);
            JsonArray details = new JsonArray();
            String[] names = {"退货", "换货", "维修"};
            for (int i = 0; i < names.length; i++) {
                JsonObject d = new JsonObject();
                d.addProperty("name", names[i]);
                d.addProperty("type", i + 1);
                details.add(d);
            }
            o.add("details", details);
            return o;
        });
        backend.route("/mall/files/images/uploadBase64", req -> {
            req.user();
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(req.need("picture"));
            } catch (IllegalArgumentException e) {
                throw new Backend.ApiError("1001", "图片格式有误");
            }
            if (bytes.length == 0) {
                throw new Backend.ApiError("1001", "图片为空");
            }
            String url = Backend.get().address() + "/files/aftersales/" + IDS.incrementAndGet() + ".jpg";
            IMAGES.put(url, bytes);
            return url;
        });
        backend.route("/mall/files/images/del", req -> {
            req.user();
            String url = req.need("imgUrl");
            if (IMAGES.remove(url) == null) {
                throw new Backend.ApiError("1403", "图片不存在");
            }
            return url;
        });
        on(backend, "/mall/bill/appCheckLogin/afterSales", (req, state) -> {
            JsonObject bill = null;
            for (JsonObject b : state.bills) {
                if (b.get("id").getAsString().equals(req.need("billId"))) {
                    bill = b;
                }
            }
            if (bill == null || bill.get("state").getAsInt() != 3) {
                throw new Backend.ApiError("1403", "订单不存在");
            }
            JsonObject product = product(bill, req.need("skuId"));
            int count = req.getInt("count", 0);
            if (count < 1 || count > afterCount(product)) {
                throw new Backend.ApiError("1001", "申请数量有误");
            }
            String intro = req.need("intro");
            List<String> images = new ArrayList<>();
            for (String url : req.get("images") == null ? new String[0] : req.get("images").split(",")) {
                if (!url.isEmpty()) {
                    if (!IMAGES.containsKey(url)) {
                        throw new Backend.ApiError("1001", "图片未上传");
                    }
                    images.add(url);
                }
            }
            product.addProperty("afterCnt", afterCount(product) - count);
            JsonObject record = new JsonObject();
            record.add("billNo", bill.get("no"));
            record.addProperty("state", 1);
            record.addProperty("stateStr", "审核中");
            record.addProperty("createTimeStr", day(LocalDate.now()));
            record.addProperty("memo", "");
            record.addProperty("type", req.getInt("type", 1));
            record.addProperty("count", count);
            record.addProperty("intro", intro);
            record.addProperty("contractName", req.get("contractName"));
            record.add("images", Backend.GSON.toJsonTree(images));
            record.add("productBillDto", copy(product));
            state.services.add(record);
            return null;
        });
        on(backend, "/mall/bill/appCheckLogin/afterSalesPage", (req, state) -> {
            List<JsonObject> list = new ArrayList<>();
            for (int i = state.services.size() - 1; i >= 0; i--) {
                list.add(state.services.get(i));
            }
            return page(list, req).toString();
        });
    }

    // ---------------------------------------------------------------- helpers

    static Object feeRatio(Backend.Req req) throws Backend.ApiError {
        State state = state(req.user());
        JsonObject product;
        synchronized (state) {
            product = state.loan(req.need("orderId")).product;
        }
        JsonObject o = new JsonObject();
        o.add("rateOverdue", product.get("rateOverdue"));
        o.addProperty("pTerm", product.get("pTerm").getAsString());
        o.add("rateFundUtilization", product.get("rateFundUtilization"));
        o.add("daysExtensionOverdueLimit", product.get("daysExtensionOverdueLimit"));
        return o;
    }

    /** the user's order shown for a product on the home tab: the latest not cancelled */
    static Loan latest(State state, JsonObject product) {
        for (int i = state.loans.size() - 1; i >= 0; i--) {
            Loan loan = state.loans.get(i);
            if (loan.product == product && loan.status() != 8) {
                return loan;
            }
        }
        return null;
    }

    static final Map<Integer, String> STATUS_MSG = new HashMap<>();

    static {
        STATUS_MSG.put(0, "立即申请");
        STATUS_MSG.put(1, "继续申请");
        STATUS_MSG.put(2, "审核中");
        STATUS_MSG.put(4, "去提现");
        STATUS_MSG.put(5, "重新申请");
        STATUS_MSG.put(6, "已还清");
        STATUS_MSG.put(8, "重新认证");
        STATUS_MSG.put(9, "去还款");
        STATUS_MSG.put(13, "已逾期");
    }

    /** The home tab's products with the caller's latest order of each, the mall one or the others. */
    private static JsonArray indexOrders(Backend.Req req, boolean mall) {
        State state = null;
        try {
            state = state(req.user());
        } catch (Backend.ApiError loggedOut) {
            // products alone
        }
        JsonArray list = new JsonArray();
        for (JsonObject product : PRODUCTS.values()) {
            if (mall != (product.has("mall") && product.get("mall").getAsBoolean())) {
                continue;
            }
            if (state == null) {
                list.add(merchantOrder(product, null, null));
            } else {
                synchronized (state) {
                    // an ended loan (6) leaves the product row to be applied for again
                    Loan loan = latest(state, product);
                    list.add(merchantOrder(product, loan == null || loan.status() == 6 ? null : loan, state));
                }
            }
        }
        return list;
    }

    static JsonObject merchantOrder(JsonObject product, Loan loan, State state) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"merchantName", "merchantId", "productName", "productId", "allowNumber", "borrowNumber",
                "loanType", "placeDtoList", "placeId", "labelDesc", "channel", "adCode"}) {
            o.add(key, product.get(key));
        }
        o.addProperty("productType", product.get("productType").getAsString());
        o.addProperty("minAmount", product.get("minAmount").getAsString());
        o.addProperty("maxAmount", product.get("maxAmount").getAsString());
        o.addProperty("borrowAmount", product.get("borrowAmount").getAsString());
        o.addProperty("loanTerm", product.get("borrowNumber").getAsString() + (product.get("productType").getAsInt() == 1 ? "天" : "个月"));
        int status = loan == null ? 0 : loan.status();
        o.addProperty("indexStatus", status);
        o.addProperty("statusMsg", STATUS_MSG.get(status));
        o.addProperty("canOperation", "1");
        o.addProperty("valid", state != null && state.steps.size() >= STEPS.length);
        if (loan != null && status != 0) {
            o.addProperty("orderId", loan.orderId);
            o.addProperty("borrowAmount", loan.amount.intValue() + "");
            o.addProperty("borrowNumber", String.valueOf(loan.number));
            o.addProperty("loanTerm", loan.termStr());
            o.addProperty("placeId", loan.placeId);
            if (status == 2) {
                o.addProperty("statusExplain", "审核中，请耐心等待");
            } else if (status == 13) {
                o.addProperty("statusExplain", "已逾期" + loan.overdueDays() + "天，请尽快还款");
            }
        }
        return o;
    }

    static Loan signable(State state, Backend.Req req) throws Backend.ApiError {
        Loan loan = state.loan(req.need("orderId"));
        if (loan.status != 4) {
            throw new Backend.ApiError("1501", "订单状态有误");
        }
        return loan;
    }

    static JsonObject signInfo(State state, Loan loan) {
        JsonObject o = new JsonObject();
        o.addProperty("borrowAmount", str(loan.amount));
        o.addProperty("preAdvisoryServiceFee", str(loan.fee(0)));
        o.addProperty("feeAfteLoan", str(loan.fee(1)));
        o.addProperty("informationServiceFee", str(loan.fee(2)));
        o.addProperty("loanAmount", str(loan.loanFee()));
        o.addProperty("describleAmount", str(loan.amount.subtract(loan.loanFee())));
        o.addProperty("isFirst", state.arbitrationRead ? 0 : 1);
        o.addProperty("isNeedVoice", loan.product.get("needVoice").getAsInt());
        o.addProperty("isNeedWithholdCode", loan.product.get("needWithholdCode").getAsString());
        // the schedule the loan would have if lent today
        Loan preview = new Loan();
        preview.product = loan.product;
        preview.amount = loan.amount;
        preview.number = loan.number;
        preview.start(LocalDate.now());
        if (loan.single()) {
            o.addProperty("totalAmount", str(preview.insts.get(0).amount));
            o.addProperty("repayTime", day(preview.insts.get(0).date));
        } else {
            JsonArray list = new JsonArray();
            for (Inst inst : preview.insts) {
                JsonObject i = new JsonObject();
                i.addProperty("number", inst.number);
                i.addProperty("amountDue", str(inst.amount));
                i.addProperty("repaymentDate", day(inst.date));
                list.add(i);
            }
            o.add("installmentInfos", list);
            o.addProperty("totalAmount", str(preview.total()));
        }
        JsonArray protocols = new JsonArray();
        for (JsonElement e : SEED.getAsJsonArray("protocols")) {
            JsonObject p = copy(e);
            p.addProperty("url", Backend.get().address() + p.get("url").getAsString());
            protocols.add(p);
        }
        o.add("protocols", protocols);
        boolean coupon = loan.product.has("coupon");
        o.addProperty("needBuyCoupon", coupon);
        o.addProperty("mallConfirm", coupon && loan.couponPaid);
        if (coupon) {
            JsonObject c = copy(loan.product.get("coupon"));
            c.addProperty("status", loan.couponPaid ? 1 : 0);
            c.addProperty("orderNo", "C" + loan.orderId);
            o.add("mallCouponInfoDto", c);
        }
        if (loan.mallNo != null) {
            o.addProperty("mallOrderNo", loan.mallNo);
        }
        return o;
    }

    static BigDecimal payMoney(Loan loan, String text) throws Backend.ApiError {
        int s = loan.status();
        if (s != 9 && s != 13) {
            throw new Backend.ApiError("1501", "该订单无需还款");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(text);
        } catch (RuntimeException e) {
            throw new Backend.ApiError("1001", "还款金额有误");
        }
        if (money.signum() <= 0 || money.scale() > 2 || money.compareTo(loan.left()) > 0) {
            throw new Backend.ApiError("1001", "还款金额有误");
        }
        return money;
    }

    static JsonObject coupon(State state, Loan loan, String id, BigDecimal money) throws Backend.ApiError {
        for (JsonObject c : state.coupons) {
            if (c.get("distributeId").getAsString().equals(id)) {
                if (!loan.single() || loan.couponUsed != null || money.compareTo(loan.left()) < 0) {
                    throw new Backend.ApiError("1001", "全额还款才可使用优惠券");
                }
                return c;
            }
        }
        throw new Backend.ApiError("1403", "优惠券不可用");
    }

    /** a cash coupon is worth its amount; an interest-free one the fund fee */
    static BigDecimal couponValue(Loan loan, JsonObject coupon) {
        return coupon.get("distributeType").getAsInt() == 1 ? new BigDecimal(coupon.get("amount").getAsString()) : loan.zjw();
    }

    static void repay(State state, Loan loan, BigDecimal money) {
        loan.pay(money, LocalDate.now());
        loan.repays.add(new String[]{str(money), day(LocalDate.now())});
    }

    static String extendRefusal(Loan loan) {
        if (!loan.single() || !loan.product.get("canExtend").getAsBoolean()) {
            return "该借款不支持展期";
        }
        return "已逾期" + loan.overdueDays() + "天，超过" + loan.product.get("daysExtensionOverdueLimit").getAsInt() + "天不能展期";
    }

    /** pays the fund fee and any overdue fee by card and moves the due date one period on */
    static void extend(State state, Loan loan, boolean byCard) throws Backend.ApiError {
        if (!loan.canExtend()) {
            throw new Backend.ApiError("2001", extendRefusal(loan));
        }
        BigDecimal fee = loan.zjw().add(loan.overdueAmount());
        if (byCard) {
            state.charge(fee);
        }
        Inst inst = loan.insts.get(0);
        inst.date = inst.date.plusDays(loan.product.get("pTerm").getAsInt());
        loan.extensions.add(new String[]{String.valueOf(loan.extensions.size() + 1), day(LocalDate.now()), str(fee)});
    }

    static JsonObject singlePayment(State state, Loan loan) {
        JsonObject o = new JsonObject();
        int s = loan.status();
        Inst inst = loan.insts.isEmpty() ? null : loan.insts.get(0);
        o.addProperty("statusId", s);
        o.addProperty("borrowAmount", str(loan.amount));
        o.addProperty("arrivalAmount", str(loan.amount.subtract(loan.loanFee())));
        o.addProperty("loanFee", str(loan.loanFee()));
        JsonObject fee = new JsonObject();
        fee.addProperty("loanFeeOne", str(loan.fee(0)));
        fee.addProperty("loanFeeTwo", str(loan.fee(1)));
        fee.addProperty("loanFeeThree", str(loan.fee(2)));
        o.add("loanFeeDetail", fee);
        o.addProperty("zjwAmount", str(loan.zjw()));
        o.addProperty("totalRepaymentAmount", str(loan.total()));
        o.addProperty("leftRepaymentAmount", str(loan.left()));
        o.addProperty("alreadyRepayMoney", str(loan.repaid()));
        o.addProperty("termStr", loan.termStr());
        o.addProperty("repayTime", inst == null ? "" : day(inst.date));
        o.addProperty("realRepayTime", loan.repays.isEmpty() ? "" : loan.repays.get(loan.repays.size() - 1)[1]);
        o.addProperty("applyTime", day(loan.applyDate));
        o.addProperty("distanceRepaymentDay", inst == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), inst.date)));
        o.addProperty("overdueDay", loan.overdueDays());
        o.addProperty("overdueAmount", str(loan.overdueAmount()));
        if (loan.couponUsed != null) {
            o.addProperty("couponAmount", str(loan.couponUsed));
        }
        o.addProperty("bankCardStr", state.bankName + "(" + state.cardNoEnd + ")");
        o.addProperty("hasRepayment", !loan.repays.isEmpty());
        o.addProperty("hasExtendCount", loan.extensions.size());
        o.addProperty("canExtend", loan.canExtend());
        o.addProperty("isBatch", false);
        return o;
    }

    static JsonArray installmentInfos(Loan loan) {
        JsonArray list = new JsonArray();
        LocalDate today = LocalDate.now();
        for (Inst inst : loan.insts) {
            JsonObject i = new JsonObject();
            i.addProperty("numberStr", inst.number + "/" + loan.insts.size());
            i.addProperty("amount", str(inst.amount.add(loan.lateFee(inst, today))));
            i.addProperty("repayTime", day(inst.date));
            i.addProperty("repayStatus", inst.settled ? "2" : inst.date.isBefore(today) ? "3" : "1");
            list.add(i);
        }
        return list;
    }

    static JsonObject installmentPayment(Loan loan) {
        JsonObject o = new JsonObject();
        Inst current = loan.current();
        o.addProperty("statusId", loan.status());
        o.addProperty("borrowAmount", str(loan.amount));
        o.addProperty("totalRepaymentAmount", str(loan.total()));
        o.addProperty("leftRepaymentAmount", str(loan.left()));
        o.addProperty("currLeftNumRepayAmount", str(current == null ? BigDecimal.ZERO : loan.remaining(current, LocalDate.now())));
        o.addProperty("interestAmount", str(loan.zjw().multiply(BigDecimal.valueOf(loan.insts.size()))));
        o.addProperty("alreadyRepayMoney", str(loan.repaid()));
        o.addProperty("zjwAmount", str(loan.zjw()));
        o.addProperty("contractStartTime", day(loan.loanDate));
        o.addProperty("contractEndTime", loan.insts.isEmpty() ? "" : day(loan.insts.get(loan.insts.size() - 1).date));
        o.addProperty("applyTime", day(loan.applyDate));
        o.addProperty("submitTime", day(loan.loanDate));
        o.addProperty("overdueAmount", str(loan.overdueAmount()));
        o.addProperty("overdueDay", loan.overdueDays());
        o.addProperty("hasRepayment", !loan.repays.isEmpty());
        o.addProperty("isBatch", true);
        o.addProperty("repayTypeStr", "按月等额还款");
        o.add("installmentInfoList", installmentInfos(loan));
        return o;
    }

    static void setInstalmentState(State state, Loan loan, int s) {
        for (JsonObject o : state.instalments) {
            if (o.get("orderId").getAsString().equals(loan.orderId)) {
                o.addProperty("state", s);
            }
        }
    }

    /** repaying orders follow their loan: 8 overdue, 9 repaying, 6 finished */
    static int instalmentState(State state, JsonObject o) {
        int s = o.get("state").getAsInt();
        if (s == 9) {
            for (Loan loan : state.loans) {
                if (loan.orderId.equals(o.get("orderId").getAsString())) {
                    int ls = loan.status();
                    return ls == 13 ? 8 : ls == 6 ? 6 : 9;
                }
            }
        }
        return s;
    }

    static final Map<Integer, String> INSTALMENT_STATE = new HashMap<>();

    static {
        INSTALMENT_STATE.put(1, "待认证");
        INSTALMENT_STATE.put(3, "待确认");
        INSTALMENT_STATE.put(4, "待转让");
        INSTALMENT_STATE.put(6, "已完成");
        INSTALMENT_STATE.put(7, "已取消");
        INSTALMENT_STATE.put(8, "已逾期");
        INSTALMENT_STATE.put(9, "还款中");
    }

    static JsonObject instalmentDto(State state, JsonObject o) {
        JsonObject dto = copy(o);
        int s = instalmentState(state, o);
        dto.addProperty("state", s);
        dto.addProperty("stateStr", INSTALMENT_STATE.get(s));
        return dto;
    }

    static final String[] BILL_STATE = {"待付款", "待发货", "待收货", "已完成", "已取消"};

    static JsonObject billInfo(JsonObject bill) {
        JsonObject o = copy(bill);
        int s = bill.get("state").getAsInt();
        o.addProperty("stateStr", s < BILL_STATE.length ? BILL_STATE[s] : "");
        o.addProperty("skuCount", bill.getAsJsonArray("productBillDtos").size());
        o.add("productBillDtos", afterProducts(bill));
        return o;
    }

    static int afterCount(JsonObject product) {
        return product.has("afterCnt") && product.has("isAfter") && product.get("isAfter").getAsBoolean() ? product.get("afterCnt").getAsInt() : 0;
    }

    static JsonArray afterProducts(JsonObject bill) {
        JsonArray list = new JsonArray();
        for (JsonElement e : bill.getAsJsonArray("productBillDtos")) {
            JsonObject p = copy(e);
            boolean after = afterCount(p) > 0;
            p.addProperty("isAfter", after);
            p.addProperty("afterCnt", afterCount(p));
            if (!after) {
                p.addProperty("afterDes", "已申请售后或不支持售后");
            }
            list.add(p);
        }
        return list;
    }

    static JsonObject product(JsonObject bill, String skuId) throws Backend.ApiError {
        for (JsonElement e : bill.getAsJsonArray("productBillDtos")) {
            if (e.getAsJsonObject().get("skuId").getAsString().equals(skuId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.ApiError("1403", "商品不存在");
    }

    static JsonArray page(List<JsonObject> list, Backend.Req req) {
        int pageNo = Math.max(1, req.getInt("pageNo", 1));
        int pageSize = Math.max(1, req.getInt("pageSize", 10));
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < list.size() && i < pageNo * pageSize; i++) {
            out.add(list.get(i));
        }
        return out;
    }
}
