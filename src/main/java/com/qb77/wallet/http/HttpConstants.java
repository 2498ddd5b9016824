/*
 * Holds the wallet app's network endpoints and result codes. A static initializer picks the API
 * base, H5 page base, storage bucket and OSS address from Global.getReleaseEnv(). The absolute
 * URLs declared after it are built by concatenating those bases when the class initializes. Most
 * other constants are host-less paths beginning with "/". RequestCode gives each request an
 * integer tag, and the string codes name server result values. isOwnHost tells whether a link's
 * host matches the API or H5 base. Nested classes group more paths by feature; those that read
 * URL_BASE or URL_BASE_H5 take the value present when that nested class first initializes.
 */
package com.qb77.wallet.http;

import android.net.Uri;

import com.qb77.wallet.Global;

import okhttp3.MediaType;

/**
 * Static fields initialize in textual order, so the static block must stay above every constant
 * that concatenates URL_BASE or URL_BASE_H5. Moving such a constant above the block would capture
 * the field's default null and produce text such as "null/html/Notice/noticeDetail.html".
 */
public class HttpConstants {
    /**
     * ----------------------------------------------------url--------------------------------开始
     **/
    public static String URL_BASE;
    /**
     * Base for the H5 pages. Like URL_BASE it is assigned only in the static block but is not
     * final. A later assignment would reach isOwnHost and any nested class not yet initialized,
     * but not the outer constants already built from it.
     */
    public static String URL_BASE_H5;
    /**
     * Bucket name chosen per environment. PUBLISH and PRE_PUBLISH share one value; TEST and the
     * development branch share the other.
     */
    public static String URL_BUCKET;
    /**
     * OSS address, chosen with the same pairing of environments as URL_BUCKET. isOwnHost does not
     * consult it, so its host never counts as the app's own.
     */
    public static String URL_ALI;

    static {
        //按构建环境选择服务器
        if (Global.getReleaseEnv().equals(Global.BUILD_ENV.PUBLISH)) {
            //正式服务器
            URL_BASE = "https://www.loan-service.example/loanapp-api-web";
            // Release branch: its API and H5 bases are the only fixed ones using https, and they
            // sit on two different hosts, so isOwnHost has two separate names to accept here.
            URL_BASE_H5 = "https://www.wallet-h5.example/sevenWallet";
            URL_BUCKET = "we-loan";
            URL_ALI = "http://oss-release.example/";
        } else if (Global.getReleaseEnv().equals(Global.BUILD_ENV.PRE_PUBLISH)) {
            //预发布服务器
            URL_BASE = "http://ss.loan-service.example/loanapp-api-web";
            // Pre-release API and H5 bases share one host and differ only by path, so both checks
            // in isOwnHost compare against the same host name.
            URL_BASE_H5 = "http://ss.loan-service.example/sevenWallet";
            URL_BUCKET = "we-loan";
            URL_ALI = "http://oss-release.example/";
        } else if (Global.getReleaseEnv().equals(Global.BUILD_ENV.TEST)) {
            //测试服务器
            URL_BASE = "http://sandbox.loan-service.example/loanapp-api-web";
            // Test values follow the pre-release layout on a sandbox host.
            URL_BASE_H5 = "http://sandbox.loan-service.example/sevenWallet";
            // From this branch on, the bucket and OSS address switch to the non-release pair
            // shared with development.
            URL_BUCKET = "waterelephant";
            URL_ALI = "http://oss-test.example/";
        } else {
            //开发服务器
            URL_BASE = System.getProperty("wallet.dev.server", "http://203.0.113.10:8080") + "/loanapp-api-web";
            URL_BASE_H5 = System.getProperty("wallet.dev.h5", "http://203.0.113.10") + "/sevenWallet";
            URL_BUCKET = "waterelephant";
            URL_ALI = "http://oss-test.example/";
        }
    }

    /**
     * Equals the segment that every branch of the static block appends to URL_BASE, so URL_BASE
     * always ends with MODULE.
     */
    public static final String MODULE = "/loanapp-api-web";

    /**
     * Same page as H5.URL_SUPPORT_BANK_LIST, but without the terminalType query parameter.
     */
    public static final String URL_SUPPORT_BANK = URL_BASE_H5 + "/html/CreditCertification/bankCardList.html";
    public static final String URL_CREDIT_AGREEMENT = URL_BASE_H5 + "/html/Agreement/creditAssociation.html";//信用委托授权协议
    /**
     * Same page as H5.URL_SERVICE_SINGLE_AGREEMENT minus its query string; the next line pairs
     * with H5.URL_SERVICE_MULTI_AGREEMENT the same way.
     */
    public static final String URL_SERVICE_SINGLE = URL_BASE_H5 + "/html/Agreement/manageAssociation.html";//信息技术服务管理协议(单笔)
    public static final String URL_SERVICE_MULTI = URL_BASE_H5 + "/html/Agreement/oldManageAssociation.html";//信息技术服务管理协议(多笔)
    public static final String URL_RAIDERS = URL_BASE_H5 + "/html/Setting/moneyStrategy.html";//如何还款，提额攻略

    /**
     * Fixed absolute link that ignores the build environment. Its host is none of the hosts fixed
     * in the static block, so isOwnHost returns false for it.
     */
    public static final String URL_BEAD_WALLET = "http://m.loan-market.example/loansupermarket/#/main/home";

    /**
     * Built on URL_BASE, so the full prefix including MODULE is already present. These links are
     * complete URLs, unlike the host-less request paths further down.
     */
    public static final String URL_LIAN_LIAN = URL_BASE + "/v3/app/paySign/appCheckLogin/toLianlianSignPage";//添加的新卡连接
    public static final String URL_MOBILE_AUTH = URL_BASE + "/v3/app/appCheckLogin/rongCarrier/collectuser.do";
    public static final String URL_ZHIMA_AUTH = URL_BASE + "/v3/app/appCheckLogin/zmxy/zmmcportal.do";
    //公告详情
    public static final String URL_NOTICE_DETAIL = URL_BASE_H5 + "/html/Notice/noticeDetail.html";
    public static final String URL_SHEBAO = URL_BASE + "/v3/app/appCheckLogin/rongshebao/collectuser.do";
    public static final String URL_GONGJIJIN = URL_BASE + "/v3/app/appCheckLogin/rongFund/collectuser.do";
    public static final String URL_EMAIL = URL_BASE + "/v3/app/appCheckLogin/rongCarrier/emailcollectuser.do";
    /**
     * The only URL_BASE link in this group without an appCheckLogin segment. The same path appears
     * host-less as UPDATE_LEVEL.URL_REDIRECT_TAOBAO and Auth.URL_TAOBAO.
     */
    public static final String URL_TAOBAO = URL_BASE + "/v3/app/rong/taobao/authenticationTaoBao.do";
    public static final String URL_JD = URL_BASE + "/v3/app/appCheckLogin/rongCarrier/jdcollectuser.do";
    public static final String URL_ACTIVITY = URL_BASE_H5 + "/html/raffleTicked/raffle.html";
    /**
     * Absolute form of REPAY.URL_REPAY_ALIPAY: same path, prefixed with URL_BASE.
     */
    public static final String URL_ZHIFUBAO = URL_BASE + "/v3/app/ybjPayment/appCheckLogin/alipay";

    //获取首页图标
    public static final String URL_GET_FREE_BANNER = "/v3/app/cms/a3/getInterestFreeBanner.do";
    //首页获取轮播、弹框和视频
    public static final String URL_GET_INDEX_INFO = "/v3/app/cms/a1/getIndexInfo.do";
    //查看公告列表
    public static final String URL_GET_NOTICE_LIST = "/v3/app/cms/a2/getNoticeList.do";
    //已读公告
    public static final String URL_READ_NOTICE = "/v3/app/cms/a3/alreadyReadNotice.do";

    //申请借款
    public static final String URL_APPLY_LOAN = "/v3/app/order/a3/appCheckLogin/generatingDraftOrder.do";
    //审核状态判断
    public static final String URL_CHECK_ORDER = "/v3/app/interestFree/a1/appCheckLogin/checkOrderProductType.do";
    //获取账单
    public static final String URL_GET_MULTI_ORDER = "/v3/app/order/a2/getMultiOrder.do";
    //获取认证列表状态
    public static final String URL_GET_AUTH_LIST_STATUS = "/v3/app/order/a3/appCheckLogin/getCurrentStepAll.do";
    //获取单笔订单详情
    public static final String URL_GET_SINGLE_ORDER = "/v3/app/order/a1/getSingleOrder.do";
    //查看可点击的认证步骤(拆分)
    public static final String URL_GET_CURRENT_STEP = "/v3/app/order/a3/appCheckLogin/getCurrentStep.do";
    //提交信审
    public static final String URL_SUBMIT_AUDIT = "/v3/app/order/a4/appCheckLogin/submitAudit.do";
    //塔客智能审核提交借款，获取信审状态
    public static final String URL_TACK_MONEY = "/v3/app/order/a51/appCheckLogin/getSignInfo.do";
    //可点击仲裁按钮
    public static final String URL_CLICK_ARBITRATION = "/v3/app/order/a52/appCheckLogin/clickArbitration.do";
    //获取语音验证码或短信验证码
    public static final String URL_GET_VOICE_VERIFY = "/v3/app/order/a53/appCheckLogin/getVoiceVerify.do";
    //获取往宝验证码
    public static final String URL_GET_MESSAGE_VERIFY = "/v3/app/order/a53/appCheckLogin/getWithholdCode.do";
    //确认借款
    public static final String URL_CONFIRM_LOAN = "/v3/app/order/a54/appCheckLogin/confirmSign.do";
    //判断是否是借款
    public static final String URL_GET_CHECK_BUY_COUPON = "/v3/app/order/a55/appCheckLogin/getCheckBuyCoupon.do";
    //优惠券借款
    public static final String URL_CREATE_BUY_COUPON_BILL = "/v3/app/order/a56/appCheckLogin/createBuyCouponBill.do";
    //借款合同
    public static final String URL_GET_CONTRACT = "/v3/app/order/a6/appCheckLogin/getContract.do";
    //获取信审申请详情（个人资料与修改）
    public static final String URL_FIND_PERSON_INFO = "/v3/app/auth/appCheckLogin/findPersonInfo.do";
    //保存修改详情
    public static final String URL_SAVE_PERSON_INFO = "/v3/app/auth/appCheckLogin/savePersonInfo.do";
    //获取合同列表
    public static final String URL_GET_CONTRACT_LIST = "/mall/contract/getContractList";
    //查询工作信息
    public static final String URL_FIND_WORK_INFO = "/v3/app/auth/appCheckLogin/findWorkInfo.do";
    //获取数据汇总
    public static final String URL_GET_DATA_SUMMARY = "/v3/app/auth/appCheckLogin/getDataSummary.do";
    //编辑工作信息
    public static final String URL_SAVE_WORK_INFO = "/v3/app/auth/appCheckLogin/saveWorkInfo.do";
    //修改期望额度
    public static final String URL_UPDATE_EXCEPT_MONEY = "/v3/app/auth/appCheckLogin/updateExpectMoney.do";
    //获取附加项（上传身份证信息）
    public static final String URL_FIND_ADJUNCT = "/v4/f0/newfaceID/appCheckLogin/findAdjunct.do";

    //上传身份证正面-新版
    public static final String URL_SUBMIT_FRONT = "/v4/app/newfaceID/f1/appCheckLogin/ocrIDCardFront.do";
    //上传身份证正面-人工
    public static final String URL_SUBMIT_FRONT_ART = "/v4/app/manualCheck/m1/appCheckLogin/ocrIdcardFrontApp.do";
    //上传身份证正面-视言
    public static final String URL_SUBMIT_FRONT_ST = "/v4/app/linkface/l1/appCheckLogin/ocrIdcardFrontApp.do";

    //上传身份证反面-新版
    public static final String URL_SUBMIT_BACK = "/v4/app/newfaceID/f2/appCheckLogin/ocrIDCardBack.do";
    //上传身份证反面-人工
    public static final String URL_SUBMIT_BACK_ART = "/v4/app/manualCheck/m2/appCheckLogin/ocrIDCardBackApp.do";
    //上传身份证反面-视言
    public static final String URL_SUBMIT_BACK_ST = "/v4/app/linkface/l2/appCheckLogin/ocrIDCardBackApp.do";

    //上传个人信息-新版
    public static final String URL_SUBMIT_FACE = "/v4/app/newfaceID/f3/appCheckLogin/saveIDCar.do";
    //上传个人信息-人工
    public static final String URL_SUBMIT_FACE_ART = "/v4/app/manualCheck/m3/appCheckLogin/saveIDCardInfoApp.do";
    //上传个人信息-视言
    public static final String URL_SUBMIT_FACE_ST = "/v4/app/linkface/l3/appCheckLogin/saveIDCardInfoApp.do";


    //上传通讯录
    public static final String URL_SAVE_ADDRESS_BOOK = "/v3/app/auth/appCheckLogin/saveAddressBook.do";
    //保存借款人位置
    public static final String URL_SAVE_POSITION = "/v3/app/borrower/a11/appCheckLogin/saveBwBorrowerPosition.do";
    //主界面金额
    public static final String URL_GET_MERCHANT_ORDER = "/v3/app/order/a8/getIndexMerchantOrder.do";
    //商城
    public static final String URL_GET_INDEX_MALL_ORDER = "/v3/app/order/a9/getIndexMallOrder.do";
    //获取订单费率（逾期费率、期限、资金使用费率）
    public static final String URL_GET_ORDER_FEE_RATIO = "/v3/app/order/a10/appCheckLogin/getOrderFeeRatio.do";
    //已计算可转让商品
    public static final String URL_GET_PRODUCT_TRANSFER_DETAIL = "/mall/bill/appCheckLogin/getProductTransferDetail";
    //单笔订单续期
    public static final String URL_GET_SINGLE_EXTEND = "/v3/app/payment/appCheckLogin/getSingleExtend";

    /**
     * These paths carry neither a host nor the versioned /v3 or /v4 prefix of the loan paths
     * above. The mall group starts with "/mall", and most of its entries have no ".do" suffix.
     */
    public static final String URL_BIND_PHONE = "/cardIdBinding/v1/cardIdBindingUpdate";
    public static final String URL_SAVE_POINT = "/buriedPoint/buriedPointSave";
    public static final String URL_NEW_TBK = "/mall/activity/newTbk";
    public static final String URL_TBK_PRODUCT = "/mall/activity/tbkProduct";
    public static final String URL_TAOBAO_SPREADER = "/mall/activity/tbk";
    public static final String URL_TIME_LIMIT_BUY = "/mall/activity/seckill/detail";
    /**
     * Delete, multipart upload and base64 upload share the /mall/files/images prefix. The base64
     * variant is its own endpoint, not a parameter of upload.
     */
    public static final String URL_IMAGE_DEL = "/mall/files/images/del";
    public static final String URL_IMAGE_UPLOAD = "/mall/files/images/upload";
    public static final String URL_IMAGE_UPLOAD_64 = "/mall/files/images/uploadBase64";
    public static final String URL_GET_ADVERT = "/mall/index/getMartActivityInfo";
    public static final String URL_SAVE_FINGERS = "/mall/terminal/addTerminalInfo";

    public static final String URL_GET_PHONE_BELONG = "/mall/recharge/mobinfo";
    public static final String URL_GET_RECHARGE_VIDEO = "/mall/product/virtualProductList";
    public static final String URL_GET_RECHARGE_INFO = "/mall/product/virtualProductListForTeleAndFlux";
    public static final String URL_CHECK_BY_SKU_IDS = "/mall/product/checkbyskuids";
    public static final String URL_GET_PRODUCT_RECOMMENDS = "/mall/product/getProductRecommends";

    public static final String URL_ADD_TO_SHOPPING_CART = "/mall/bill/addToShoppingCart";
    public static final String URL_DEL_FROM_SHOPPING_CART = "/mall/bill/delFromShoppingCart";
    public static final String URL_EMPTY_SHOPPING_CART = "/mall/bill/emptyShoppingCart";
    public static final String URL_GET_SHOPPING_CART_INFO = "/mall/bill/getShoppingCartInfo";

    public static final String URL_GET_REGION_BY_ID = "/mall/region/subList";
    public static final String URL_GET_ALL_REGION = "/mall/region/allTree";

    /**
     * Under /mall/bill, the appCheckLogin segment is part of each path that has it, so it must be
     * kept when a path is copied or compared.
     */
    public static final String URL_GET_INSTALMENT_ORDER = "/mall/bill/appCheckLogin/myBillStagesPage";
    public static final String URL_PRODUCT_TRANSFER = "/mall/bill/appCheckLogin/productTransfer";
    public static final String URL_OPEN_INVOICE = "/mall/bill/appCheckLogin/openInvoice";
    public static final String URL_CANCEL_BILL = "/mall/bill/appCheckLogin/cancel";
    public static final String URL_BILL_FINISH = "/mall/bill/appCheckLogin/finish";
    public static final String URL_GET_FLOW = "/mall/bill/appCheckLogin/getFlow";
    public static final String URL_GET_BILL = "/mall/bill/appCheckLogin/myBillPage";
    /**
     * The newer bill list and detail sit under /mall/bill/v3 and lack the appCheckLogin segment
     * that URL_GET_BILL has.
     */
    public static final String URL_GET_BILL_NEW = "/mall/bill/v3/myBillPage";
    public static final String URL_GET_BILL_DETAIL_NEW = "/mall/bill/v3/detail";
    public static final String URL_CHECK_BILL_STATUS = "/mall/bill/checkBillSkuSaleState";
    public static final String URL_SUBMIT_AFTER_SERCICE = "/mall/bill/appCheckLogin/afterSales";
    public static final String URL_GET_AFTER_SALES = "/mall/bill/findAfterSalesPage";
    public static final String URL_GET_AFTER_SERVICE = "/mall/bill/appCheckLogin/afterSalesPage";
    public static final String URL_GET_AFTER_SERVICE_TYPE = "/mall/bill/appCheckLogin/afterSalesType";
    public static final String URL_DELETE_RECEIVING_ADDRESS = "/mall/bill/appCheckLogin/delAddress";
    public static final String URL_ADD_RECEIVING_ADDRESS = "/mall/bill/appCheckLogin/addAddress";
    public static final String URL_GET_ADDRESS_LIST = "/mall/bill/appCheckLogin/getAddressList";

    /**
     * These two coupon paths keep the ".do" suffix, although most /mall paths here have none.
     */
    public static final String URL_GET_COUPON_STATUS_INFO = "/mall/coupon/getCouponStatusInfo.do";
    public static final String URL_GET_COUPON_STATUS_LIST = "/mall/coupon/getCouponStatusList.do";
    /**
     * This coupon list lives under /v3/app/mine, not /mall, next to User.URL_CHECK_COUPONS in the
     * c7 branch of the same prefix.
     */
    public static final String URL_GET_COUPONS = "/v3/app/mine/c2/appCheckLogin/getMineCoupons.do";

    public static final String URL_BIND_CARD = "/v3/app/paySign/appCheckLogin/bindBankCard";
    /**
     * Same path as User.URL_MY_BANK_CARD_INFO.
     */
    public static final String URL_GET_BIND_CARD = "/v3/app/paySign/appCheckLogin/getBankCardInfo";
    public static final String URL_PREPARE_BIND_CARD = "/v3/app/paySign/appCheckLogin/readyBindBankCard";
    public static final String URL_CONFIRM_BIND_CARD = "/v3/app/paySign/appCheckLogin/sureBindBankCard";

    //商城首页数据
    public static final String URL_MALL_INDEX_DATA = "/mall/index/v3/getIndexInfo";
    //商城分类树
    public static final String URL_MALL_TREE = "/mall/category/allTree";
    //商城列表
    public static final String URL_MALL_LIST = "/mall/product/list";
    /**
     * The remaining mall paths group payment work by prefix: bindcard for card binding, cardpay
     * for direct card payment and linkpay for the linked payment start and cancel.
     */
    public static final String URL_MALL_FILTER_BY_CATEGORY = "/mall/brand/getBrandListByCategory";
    public static final String URL_MALL_PRODUCT_FREIGHT = "/mall/product/getJDFreightForShopingCartBySpecIds";
    public static final String URL_MALL_CREATE_BILL = "/mall/bill/appCheckLogin/createBill";
    public static final String URL_MALL_GET_BIND_CARDS = "/mall/bindcard/getBoundCards";
    public static final String URL_MALL_GET_COUPONS = "/mall/coupon/getCouponSkuIds";
    public static final String URL_MALL_ACTIVITY = "/mall/activity/getActivity";
    public static final String URL_MALL_ACTIVITY_FILTER = "/mall/activity/getProduct";
    public static final String URL_MALL_PRE_PAY = "/mall/payment/prepare";
    public static final String URL_MALL_PAY_STARTUP = "/mall/linkpay/startup";
    public static final String URL_MALL_SUPPORT_BANKS = "/mall/bindcard/getSupportBanks";
    public static final String URL_MALL_BIND_CARD_SEND_CODE = "/mall/bindcard/prepare";
    public static final String URL_MALL_BIND_CARD = "/mall/bindcard/bind";
    /**
     * A separate endpoint from URL_MALL_BIND_CARD, addressed by a bind-card id rather than sharing
     * its path.
     */
    public static final String URL_MALL_BIND_CARD_BY_ID = "/mall/bindcard/bindByBindCardId";
    public static final String URL_MALL_CARD_PREPAY = "/mall/cardpay/prepare";
    public static final String URL_MALL_CARD_PAY = "/mall/cardpay/pay";
    public static final String URL_MALL_CHECK_CARD = "/mall/bindcard/checkToUseCard";
    public static final String URL_MALL_GET_USER_INFO = "/mall/bindcard/getIdCardInfo";
    public static final String URL_MALL_GET_PAY_SHOW = "/mall/config/getPayDisplayConfig";
    public static final String URL_MALL_PRODUCT_DETAIL = "/mall/product/detail";
    public static final String URL_MALL_PAY_CANCEL = "/mall/linkpay/cancel";
    public static final String URL_MALL_BIND_SUPPORT_CARD_TYPE = "/mall/bindcard/getSupportCardConfig";
    public static final String URL_MALL_GET_HOT_QUERY_WORDS = "/mall/product/findSearchHotWords";
    public static final String URL_MALL_GET_SHOPPING_CART_NUM = "/mall/bill/getShoppingCartSearchInfo";
    public static final String URL_MALL_GET_QUERY_RECORD = "/mall/product/findSearchHistory";
    public static final String URL_MALL_DEL_QUERY_RECORD = "/mall/product/deleteSearchHistory";
    public static final String URL_MALL_SEARCH = "/mall/product/search";
    public static final String URL_MALL_CHOICE_LIST = "/mall/activity/getChoicenessActivityList";
    public static final String URL_MALL_INTRO_LIST = "/mall/activity/recommend";
    public static final String URL_MALL_HOT_SALE_LIST = "/mall/activity/hot";
    /**
     * The four fullcut paths share /mall/activity/fullcut. Only the last names an action; the
     * other three name the data fetched.
     */
    public static final String URL_MALL_FULL_CUT_COUPONS = "/mall/activity/fullcut/coupon";
    public static final String URL_MALL_FULL_CUT_TAGS = "/mall/activity/fullcut/tag";
    public static final String URL_MALL_FULL_CUT_PRODUCTS = "/mall/activity/fullcut/product";
    public static final String URL_MALL_RECEIVE_FULL_CUT_COUPONS = "/mall/activity/fullcut/receiveFullcutCoupon";

    //http成功code
    public static final int CODE_SUCCESS_HTTP = 200;
    //错误code
    public static final String CODE_ERROR_HTTP = "-1";
    //自定义code
    public static final String CODE_SUCCESS = "000";

    /**
     * Server result codes are held as strings and must be compared with equals against the
     * response code text. Leading zeros are significant, so "0001" does not match "1".
     */
    public static final String CODE_ERROR_0001 = "0001";
    public static final String CODE_ERROR_1019 = "1019";
    /**
     * Negative like CODE_ERROR_HTTP, but a distinct string: an equals check against "-1" does not
     * match "-111".
     */
    public static final String CODE_ERROR_UNLONGIN = "-111";
    /**
     * Written as strings, unlike the int CODE_SUCCESS_HTTP, so comparing these with a numeric HTTP
     * status needs a conversion first.
     */
    public static final String CODE_ERROR_500 = "500";
    public static final String CODE_ERROR_404 = "404";
    public static final String CODE_ERROR_44444 = "4444";
    public static final String CODE_ERROR_410 = "410";
    public static final String CODE_ERROR_1403 = "1403";
    public static final String CODE_ERROR_1501 = "1501";
    public static final String CODE_ERROR_1505 = "1505";

    public static final String CODE_IDENTITY_ST = "992";
    public static final String CODE_IDENTITY_FACE = "991";
    public static final String CODE_IDENTITY_ARTIFICIAL = "990";

    /**
     * OkHttp media type for JSON with a UTF-8 charset, parsed once at class initialization.
     * MediaType.parse returns null only for malformed text, which this literal is not.
     */
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Whether a link points at this app's own API or H5 server, the only hosts that are sent the
     * login token or the session cookie.
     */
    public static boolean isOwnHost(String url) {
        // Uri.parse does not validate its input. A relative path such as "/mall/product/list" has
        // no authority, so getHost yields null and the method returns false instead of throwing.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(URL_BASE).getHost())
                || host.equalsIgnoreCase(Uri.parse(URL_BASE_H5).getHost()));
    }
    /**
     * ----------------------------------------------------url--------------------------------结束
     **/


    /**
     * ----------------------------------------------------RequestCode-start----------------------------------------
     **/
    public static final class RequestCode {

        /**
         * Tags run from 1 to 145 and each value is used once. GET_ADVERT takes 9 although it is
         * declared among the mall entries, so the next unused value is 146.
         */
        public static final int BIND_PHONE = 1;
        public static final int SAVE_POINT = 2;
        public static final int GET_CONTRACT_LIST = 3;
        public static final int NEW_TBK = 4;
        public static final int TBK_PRODUCT = 5;
        public static final int IMAGE_DEL = 6;
        public static final int IMAGE_UPLOAD = 7;
        public static final int IMAGE_UPLOAD_64 = 8;
        public static final int BILL_FINISH = 10;

        public static final int GET_PHONE_BELONG = 11;
        public static final int GET_RECHARGE_VIDEO = 12;
        public static final int GET_RECHARGE_INFO = 13;
        public static final int CHECK_BY_SKU_IDS = 14;
        public static final int ADD_TO_SHOPPING_CART = 15;
        public static final int DEL_FROM_SHOPPING_CART = 16;
        public static final int EMPTY_SHOPPING_CART = 17;
        public static final int GET_SHOPPING_CART_INFO = 18;
        public static final int GET_PRODUCT_RECOMMENDS = 19;
        public static final int GET_CHECK_BUY_COUPON = 20;
        public static final int CREATE_BUY_COUPON_BILL = 21;
        public static final int GET_REGION_BY_ID = 22;
        public static final int GET_ALL_REGION = 23;
        public static final int GET_PRODUCT_TRANSFER_DETAIL = 24;
        public static final int GET_INDEX_MALL_ORDER = 25;
        public static final int GET_INSTALMENT_ORDER = 26;
        public static final int PRODUCT_TRANSFER = 27;
        public static final int OPEN_INVOICE = 28;
        public static final int CANCEL_BILL = 29;
        public static final int GET_FLOW = 30;
        public static final int GET_BILL = 31;
        public static final int GET_BILL_NEW = 32;
        public static final int GET_BILL_DETAIL_NEW = 33;
        public static final int SUBMIT_AFTER_SERVICE = 34;
        public static final int GET_AFTER_SALES = 35;
        public static final int GET_AFTER_SERVICE = 36;
        public static final int GET_AFTER_SERVICE_TYPE = 37;
        public static final int DELETE_RECEIVING_ADDRESS = 38;
        public static final int ADD_RECEIVING_ADDRESS = 39;
        public static final int GET_ADDRESS_LIST = 40;
        public static final int GET_INDEX_INFO = 41;

        public static final int GET_NOTICE_LIST = 42;
        public static final int READ_NOTICE = 43;
        public static final int GET_FREE_BANNER = 44;
        public static final int CHECK_ORDER = 45;
        public static final int APPLY_LOAN = 46;
        public static final int GET_CURRENT_STEP = 47;
        public static final int GET_SINGLE_ORDER = 48;
        public static final int GET_MULTI_ORDER = 49;
        public static final int SUBMIT_AUDIT = 50;
        public static final int TACK_MONEY = 51;
        public static final int CLICK_ARBITRATION = 52;
        public static final int GET_VOICE_VERIFY = 53;
        public static final int GET_MASSAGE_VERIFY = 54;
        public static final int CONFIRM_LOAN = 55;
        public static final int GET_CONTRACT = 56;
        public static final int FIND_PERSON_INFO = 57;
        public static final int SAVE_PERSON_INFO = 58;
        public static final int FIND_WORK_INFO = 59;
        public static final int SAVE_WORK_INFO = 60;
        public static final int GET_DATA_SUMMARY = 61;
        public static final int UPDATE_EXCEPT_MONEY = 62;
        public static final int FIND_ADJUNCT = 63;
        /**
         * The ID upload tags are numbered by variant, front then back then face: the new version
         * takes 64–66, ST 67–69 and ART 70–72. This is not the order the matching outer paths are
         * declared in.
         */
        public static final int SUBMIT_FRONT = 64;
        public static final int SUBMIT_BACK = 65;
        public static final int SUBMIT_FACE = 66;
        public static final int SUBMIT_FRONT_ST = 67;
        public static final int SUBMIT_BACK_ST = 68;
        public static final int SUBMIT_FACE_ST = 69;
        public static final int SUBMIT_FRONT_ART = 70;
        public static final int SUBMIT_BACK_ART = 71;
        public static final int SUBMIT_FACE_ART = 72;

        public static final int GET_COUPON_STATUS_INFO = 73;
        public static final int GET_COUPON_STATUS_LIST = 74;
        public static final int GET_COUPONS = 75;
        public static final int BIND_CARD = 76;
        public static final int GET_BIND_CARD = 77;
        /**
         * This run, from GET_VERIFY_CODE to BORROW_AGREEMENT, shares names with paths in the User,
         * UPDATE_LEVEL and REPAY classes rather than with outer constants.
         */
        public static final int GET_VERIFY_CODE = 78;
        public static final int LOGIN_PASSWD = 79;
        public static final int LOGIN_VERIFYCODE = 80;
        public static final int GET_USER_INFO = 81;
        public static final int EXIT = 82;
        public static final int RESET_PASSWD = 83;
        public static final int FEEDBACK = 84;
        public static final int MY_BANK_CARD_INFO = 85;
        public static final int REBIND_CARD = 86;
        public static final int CHECK_COUPONS = 87;
        public static final int GET_ORDER_ID = 88;
        public static final int MULTI_REPAY_INFO = 89;
        public static final int SINGLE_PAY_INFO = 90;
        public static final int REPAY_RECORD = 91;
        public static final int DELAY_RECORD = 92;
        public static final int MULTI_RECORD = 93;
        public static final int REPAY_INFO = 94;
        public static final int REPAY_BANK = 95;
        public static final int REPAY_CHECK_ALIPAY = 96;
        public static final int REPAY_ALIPAY = 97;
        public static final int BORROW_AGREEMENT = 98;
        //续期接口
        public static final int GET_SINGLE_EXTEND = 99;
        public static final int SAVE_POSITION = 100;
        public static final int GET_ORDER_FEE_RATIO = 101;
        public static final int SAVE_ADDRESS_BOOK = 102;
        public static final int GET_MERCHANT_ORDER = 103;

        //商城首页数据
        public static final int GET_MALL_INDEX_DATA = 104;
        //商城分类树
        public static final int GET_MALL_TREE = 105;
        //商城列表
        public static final int GET_MALL_LIST = 106;
        //分类查找品牌列表接口
        public static final int GET_MALL_FILTER_BY_CATEGORY = 107;
        //获取商品运费接口
        public static final int GET_MALL_PRODUCT_FREIGHT = 108;
        //获取广告
        public static final int GET_ADVERT = 9;
        //创建订单接口
        public static final int GET_MALL_CREATE_BILL = 109;
        //获取绑定的银行卡列表
        public static final int GET_MALL_GET_BIND_CARDS = 110;
        //获取券码列表
        public static final int GET_MALL_GET_COUPONS = 111;
        //获取活动列表接口
        public static final int GET_MALL_ACTIVITY = 112;
        //获取活动商品列表接口
        public static final int GET_MALL_ACTIVITY_FILTER = 113;
        //获取预支付
        public static final int GET_MALL_PRE_PAY = 114;
        //发起支付
        public static final int GET_MALL_PAY_STARTUP = 115;
        //得到支持银行列表
        public static final int GET_MALL_SUPPORT_BANKS = 116;
        //银行卡信息推送
        public static final int GET_MALL_BIND_CARD_SEND_CODE = 117;
        //银行卡绑定关系
        public static final int GET_MALL_BIND_CARD = 118;
        //直接支付预支付
        public static final int GET_MALL_CARD_PREPAY = 119;
        //直接支付
        public static final int GET_MALL_CARD_PAY = 120;
        //检测银行卡
        public static final int GET_MALL_CHECK_CARD = 121;
        //获取用户个人信息
        public static final int GET_MALL_GET_USER_INFO = 122;
        //服务端获取支付显示信息(预支付页面)
        public static final int GET_MALL_GET_PAY_SHOW = 123;
        //获取商品详情
        public static final int GET_MALL_PRODUCT_DETAIL = 124;
        //解除支付
        public static final int GET_MALL_PAY_CANCEL = 125;
        //得到支持银行卡列表
        public static final int GET_MALL_BIND_SUPPORT_CARD_TYPE = 126;
        //热搜关键字
        public static final int GET_MALL_GET_HOT_QUERY_WORDS = 127;
        //获取购物车数量
        public static final int GET_MALL_GET_SHOPPING_CART_NUM = 128;
        //查找历史搜索
        public static final int GET_MALL_FIND_SEARCH_HISTORY = 129;
        //删除历史搜索
        public static final int GET_MALL_DEL_QUERY_RECORD = 130;
        //搜索接口
        public static final int GET_MALL_SEARCH = 131;
        //准备绑卡
        public static final int PREPARE_BIND_CARD = 132;
        //确认绑卡
        public static final int CONFIRM_BIND_CARD = 133;

        //校验订单状态
        public static final int CHECK_BILL_STATUS = 134;
        //限时购
        public static final int TIME_LIMIT_BUY = 135;
        //校验推广权限
        public static final int TAOBAO_SPREADER = 136;
        //优选列表
        public static final int GET_MALL_CHOICE_LIST = 137;
        //推荐列表
        public static final int GET_MALL_INTRO_LIST = 138;
        //热销列表
        public static final int GET_MALL_HOT_SALE_LIST = 139;
        //满减券
        public static final int GET_MALL_FULL_CUT_COUPONS = 140;
        //满减券标签
        public static final int GET_MALL_FULL_CUT_TAGS = 141;
        //满减券商品
        public static final int GET_MALL_FULL_CUT_PRODUCTS = 142;
        //领取满减券
        public static final int GET_MALL_RECEIVE_FULL_CUT_COUPONS = 143;
        //绑卡成功进行确认
        public static final int POST_MALL_BIND_CARD_BY_ID = 144;
        //指纹提交
        public static final int POST_SAVE_FINGERS = 145;
    }

    /**
     * ----------------------------------------------------RequestCode-end------------------------------------------
     **/

    /**
     * ----------------------------------------------------logic-start----------------------------------------------
     **/
    public static final class SHARE {
        /**
         * Unlike URL_FANPAI, these two links are fixed literals that stay the same in every build
         * environment.
         */
        public static final String URL_APP = "https://www.loan-market.example/loanpage/register1.html?cid=PFM0HEEF5451G6C";
        public static final String URL_LOGO = "https://www.loan-market.example/h5/images/icon_share.png";

        /**
         * Same raffle page as URL_ACTIVITY, but ending with an empty inviteCode parameter, so it
         * reads as a prefix. Appending "AB12" gives "...&inviteCode=AB12"; with nothing appended
         * the parameter is empty.
         */
        public static final String URL_FANPAI = HttpConstants.URL_BASE_H5 + "/html/raffleTicked/raffle.html?terminalType=1&channelId=3&inviteCode=";
        /**
         * Host-less path, unlike the other three entries in SHARE, and its /v3/b1 prefix has no
         * /app segment.
         */
        public static final String URL_SHARE_SUCCESS = "/v3/b1/appCheckLogin/prize/shareSuccess";//分享成功
    }

    /**
     * Same help page as H5.URL_HELP_CENTER, but with isApp=0 instead of terminalType=1.
     */
    public static final class HelpCenter {
        public static final String URL_H5 = HttpConstants.URL_BASE_H5 + "/html/Activity/helpCenter.html?isApp=0";
    }

    /**
     * Same page as H5.URL_ABOUT_US, differing only in its query string: isApp=0 versus
     * terminalType=1.
     */
    public static final class Settings {
        public static final String H5_URL_ABOUT_US = HttpConstants.URL_BASE_H5 + "/html/Setting/aboutUs.html?isApp=0";
    }

    /**
     * Host-less account paths with mixed version prefixes. The SMS, login, registration and
     * password calls use v4; the rest, including the image code, use v3. Each path must therefore
     * be copied whole.
     */
    public static final class User {
        //获取图片验证码
        public static final String URL_GET_IMAGE_CODE = "/v3/app/borrower/getVerifyCode.do";
        //发送短信并携带图片验证码
        public static final String URL_SEND_SMS_WITH_IMAGE_CODE = "/v4/app/borrower/a8/sendMessageVerifyCodeImage.do";
        //获取短信验证码
        public static final String URL_GET_VERIFY_CODE = "/v4/app/borrower/a8/sendMessageVerifyCode.do";
        //用户登录，密码
        public static final String URL_LOGIN_PASSWD = "/v4/app/borrower/a1/login.do";
        //注册
        public static final String URL_REGISTER = "/v4/app/borrower/a12/regist.do";
        //验证码登录
        public static final String URL_LOGIN_VERIFYCODE = "/v4/app/borrower/a2/codeLogin.do";
        //忘记密码
        public static final String URL_FORGET_PASSWORD = "/v4/app/borrower/a4/resetPassword.do";
        //获取个人信息
        public static final String URL_GET_USER_CENTER_INFO = "/v3/app/mine/c6/appCheckLogin/getMyInfo.do";
        //解除绑定这张卡，绑定新卡
        public static final String URL_REBIND_CARD = "/v3/app/mine/c3/appCheckLogin/goToBandingBwBankCard.do";
        //退出登录
        public static final String URL_EXIT = "/v3/app/borrower/a7/loginOut.do";
        //用户重置密码
        public static final String URL_RESET_PASSWD = "/v4/app/borrower/a3/appCheckLogin/updatePassword.do";
        //检测新版本
        public static final String URL_NEW_VERSION = "/v3/app/borrower/a9/getAppVersion.do";
        //意见反馈
        public static final String URL_FEEDBACK = "/v3/app/mine/c4/addBwFeedbackInfo.do";
        //查看我的银行卡信息
        public static final String URL_MY_BANK_CARD_INFO = "/v3/app/paySign/appCheckLogin/getBankCardInfo";
        //获取用户信息
        public static final String URL_GET_USER_INFO = "/v3/app/borrower/a5/appCheckLogin/getUserInfo.do";
        //商城获取券码
        public static final String URL_CHECK_COUPONS = "/v3/app/mine/c7/appCheckLogin/getMineCanUseCoupons.do";
    }

    /**
     * Mixes two forms. URL_GET_ORDER_ID and URL_REDIRECT_TAOBAO are host-less paths. The other
     * four are full URLs built on URL_BASE when this class first initializes, and they match the
     * outer URL_SHEBAO, URL_EMAIL, URL_JD and URL_GONGJIJIN as long as URL_BASE is not reassigned.
     */
    public static final class UPDATE_LEVEL {
        //生成流水号
        public static final String URL_GET_ORDER_ID = "/v3/app/addamount";
        //淘宝能量值
        public static final String URL_REDIRECT_TAOBAO = "/v3/app/rong/taobao/authenticationTaoBao.do";
        //社保能量值
        public static final String URL_REDIRECT_SHEBAO = HttpConstants.URL_BASE + "/v3/app/appCheckLogin/rongshebao/collectuser.do";
        //邮箱能量值
        public static final String URL_REDIRECT_EMAIL = HttpConstants.URL_BASE + "/v3/app/appCheckLogin/rongCarrier/emailcollectuser.do";
        //京东能量值
        public static final String URL_REDIRECT_JD = HttpConstants.URL_BASE + "/v3/app/appCheckLogin/rongCarrier/jdcollectuser.do";
        //公积金能量值
        public static final String URL_REDIRECT_GONGJIJIN = HttpConstants.URL_BASE + "/v3/app/appCheckLogin/rongFund/collectuser.do";
    }

    /**
     * Host-less repayment paths. URL_BORROW_AGREEMENT is the same path as the outer
     * URL_GET_CONTRACT, and the bank withhold and Alipay check sit under /pay rather than
     * /payment.
     */
    public static final class REPAY {
        //续期记录：新增续期
        public static final String URL_DELAY_RECORD = "/v3/app/payment/appCheckLogin/queryExtendRecord";
        //续期记录：多笔还款
        public static final String URL_MULTI_RECORD = "/v3/app/payment/appCheckLogin/getInstallmentInfoList";
        //还款记录：新增还款
        public static final String URL_REPAY_RECORD = "/v3/app/payment/appCheckLogin/queryRepaymentRecord";
        //还款：查看还款信息
        public static final String URL_REPAY_INFO = "/v3/app/payment/appCheckLogin/getRepaymentInfo";
        //还款：银行卡扣款
        public static final String URL_REPAY_BANK = "/v3/app/pay/appCheckLogin/withhold";
        //还款：查看是否可以支付宝支付（YBJ系统）
        public static final String URL_REPAY_CHECK_ALIPAY = "/v3/app/pay/appCheckLogin/canPayment";
        //还款：支付宝还款
        public static final String URL_REPAY_ALIPAY = "/v3/app/ybjPayment/appCheckLogin/alipay";
        //借款协议
        public static final String URL_BORROW_AGREEMENT = "/v3/app/order/a6/appCheckLogin/getContract.do";
        //单笔还款信息
        public static final String URL_SINGLE_PAY_INFO = "/v3/app/payment/appCheckLogin/getSinglePayment";
        //多笔还款信息
        public static final String URL_MULTI_REPAY_INFO = "/v3/app/payment/appCheckLogin/getInstallmentPayment";
        //获取款项明细
        public static final String URL_GET_PRODUCT_INFO = "/v3/app/order/a7/appCheckLogin/getProductInfo.do";
    }

    /**
     * URL_ORDER_RECORDS differs from the outer URL_GET_MERCHANT_ORDER only by its appCheckLogin
     * segment, so the two are separate paths.
     */
    public static final class Loan {
        //查看当前的订单列表
        public static final String URL_ORDER_RECORDS = "/v3/app/order/a8/appCheckLogin/getIndexMerchantOrder.do";

        //查看已是还款与未还款的订单列表
        public static final String URL_LOAN_RECORDS = "/v3/app/payment/appCheckLogin/getLoanRecordList";
    }

    /**
     * Same path as UPDATE_LEVEL.URL_REDIRECT_TAOBAO, and the host-less form of the outer
     * URL_TAOBAO.
     */
    public static final class Auth {
        //提交淘宝成功之后
        public static final String URL_TAOBAO = "/v3/app/rong/taobao/authenticationTaoBao.do";
    }

    /**
     * ----------------------------------------------------logic-end------------------------------------------------
     **/
    public static final class H5 {
        //保险说明
        public static final String URL_INSURANCE = HttpConstants.URL_BASE_H5 + "/html/Agreement/insurance.html";

        //会员说明
        public static final String URL_MEMBER_INTRO = HttpConstants.URL_BASE_H5 + "/html/vouchercenter/memberintro.html";

        //新人专享
        public static final String URL_NEW_EXCLUSIVE = HttpConstants.URL_BASE_H5 + "/html/Activity/newexclusive.html";

        //商品分期协议
        public static final String URL_PRODUCT_INSTALMENT = HttpConstants.URL_BASE_H5 + "/html/Agreement/Commodityperiods.html";

        //商品转让协议
        public static final String URL_PRODUCT_TRANSFER = HttpConstants.URL_BASE_H5 + "/html/Agreement/agreementoftransfer.html";


        //关于我们,帮助中心,重新绑卡
        public static final String URL_ABOUT_US = HttpConstants.URL_BASE_H5 + "/html/Setting/aboutUs.html?terminalType=1";
        /**
         * From URL_ABOUT_US on, every H5 entry carries terminalType=1, while the five entries
         * before it have no query string. All are fixed when H5 first initializes.
         */
        public static final String URL_HELP_CENTER = HttpConstants.URL_BASE_H5 + "/html/Activity/helpCenter.html?terminalType=1";
        /**
         * Already has a query string, so any extra parameter must be joined with "&", not "?".
         */
        public static final String URL_REBIND = HttpConstants.URL_BASE_H5 + "/html/Agreement/changeBank.html?terminalType=1";

        //邀请好友协议
        public static final String URL_INVITE_FRIEND = HttpConstants.URL_BASE_H5 + "/html/Activity/inv.html?terminalType=1";

        //星级等级
        public static final String URL_STAR_WAY = HttpConstants.URL_BASE_H5 + "/html/Mine/stars.html?terminalType=1";
        //支持银行卡列表
        public static final String URL_SUPPORT_BANK_LIST = HttpConstants.URL_BASE_H5 + "/html/CreditCertification/bankCardList.html?terminalType=1";
        //信息技术服务管理协议(多笔)
        public static final String URL_SERVICE_MULTI_AGREEMENT = HttpConstants.URL_BASE_H5 + "/html/Agreement/oldManageAssociation.html?terminalType=1";
        //信息技术服务管理协议(单笔)
        public static final String URL_SERVICE_SINGLE_AGREEMENT = HttpConstants.URL_BASE_H5 + "/html/Agreement/manageAssociation.html?terminalType=1";
        //信贷服务许可协议
        public static final String URL_SERVICE_SQXY = HttpConstants.URL_BASE_H5 + "/html/Agreement/sqxy.html?terminalType=1";
        /**
         * The query form matches the agreement links around it. Further down, URL_MALL_DETAILS
         * ends in an empty productId= that needs an id appended: 123 gives "...&productId=123".
         */
        public static final String URL_SERVICE_BANKDEAL = HttpConstants.URL_BASE_H5 + "/html/Agreement/bankDeal.html?terminalType=1";
        //注册用户协议
        public static final String URL_REGISTER_AGREEMENT = HttpConstants.URL_BASE_H5 + "/html/Agreement/registerAssociation.html?terminalType=1";
        //消费者权益和隐私权益保护
        public static final String URL_REGISTER_AGREEMENT1 = HttpConstants.URL_BASE_H5 + "/html/Agreement/market.html?terminalType=1";
        //商品详情
        public static final String URL_MALL_DETAILS = HttpConstants.URL_BASE_H5 + "/html/commodity/commoditydetails.html?terminalType=1&isShow=0&productId=";
        //商城界面
        public static final String URL_MALL_INDEX_HOT = HttpConstants.URL_BASE_H5 + "/html/Home/appsc.html?terminalType=1";

    }

}
