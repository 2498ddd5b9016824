/*
 * Groups the app's numeric and string codes into nested classes, each naming the values of one
 * field or concept.
 */
package com.qb77.wallet.util;

public class CommonConstants {

    public static final String EXTRA = "extra";

    /**
     * Integer and string spellings of small numbers for code that compares against literals.
     */
    public static class Ints {
        public static final int ZERO = 0;
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;
    }

    public static class Strings {
        public static final String ZERO = "0";
        public static final String ONE = "1";
        public static final String TWO = "2";
        public static final String THREE = "3";
        public static final String FOUR = "4";
        public static final String FIVE = "5";
    }

    /**
     * Carrier names as Chinese text for China Mobile, China Telecom and China Unicom.
     */
    public static class OperatorType {
        public static final String CHINA_MOBILE = "移动";
        public static final String CHINA_TELECOM = "电信";
        public static final String CHINA_UNICOM = "联通";
    }

    /**
     * Lowercase channel identifiers.
     */
    public static class ChannelType {
        public static final String HUAWEI = "huawei";
        public static final String XIAOMI = "xiaomi";
        public static final String VIVO = "vivo";
    }

    /**
     * AuthUtils compares SINGLE with the cached product type; CacheManager treats 0 as unset.
     */
    public static class ProductType {
        public static final int SINGLE = 1;
        public static final int MULTI = 2;
    }

    /**
     * Authentication method codes from 0 to 2.
     */
    public static class AuthType {
        public static final int ART = 0;
        public static final int FACE = 1;
        public static final int ST = 2;
    }

    /**
     * AuthUtils checks photoState as the string "1", which matches LIVE only in text form.
     */
    public static class PhotoState {
        public static final int HOLD = 0;
        public static final int LIVE = 1;
    }

    /**
     * Attachment kinds numbered from 1.
     */
    public static class AdjunctType {
        public static final int FRONT = 1;
        public static final int BACK = 2;
        public static final int FACE = 3;
    }

    /**
     * Verification steps 1 to 7, with MOBILE 5 listed after ZHIMA 6; AuthUtils maps any other
     * value to identity.
     */
    public static class StepType {
        public static final int IDENTITY = 1;
        public static final int BIND_CARD = 2;
        public static final int CONTACT = 3;
        public static final int COMPANY = 4;
        public static final int ZHIMA = 6;
        public static final int MOBILE = 5;
        public static final int CREDIT = 7;
    }

    /**
     * Loan states are sparse codes (3, 6 and 10 to 12 are absent), so they cannot be used as array
     * indexes.
     */
    public static final class LoanState {
        public static final int NONE = 0;
        public static final int DRAFT = 1;
        public static final int VERIFY = 2;
        public static final int PASS = 4;
        public static final int REAPPLY = 5;
        public static final int OVERDUE = 13;
        public static final int LOANING = 14;
        public static final int CONFIRM = 15;
        public static final int REPAYMENT = 9;
        public static final int FAILURE = 8;
        public static final int REFUSE = 7;
    }

    /**
     * Bill states run from 0 to 8 without 7.
     */
    public static class BillStates {
        public static final int PREPAY = 0;
        public static final int PAYED = 1;
        public static final int DELIVERY = 2;
        public static final int FINISH = 3;
        public static final int CANCEL = 4;
        public static final int OVER = 5;
        public static final int AUTO = 6;
        public static final int REJECTED = 8;
    }

    /**
     * Instalment states are contiguous from 1 to 9.
     */
    public static class InstalmentStates {
        public static final int APPLY = 1;
        public static final int VERIFY = 2;
        public static final int PASS = 3;
        public static final int PENDING_LOAN = 4;
        public static final int FINISHED = 5;
        public static final int REFUSE = 6;
        public static final int NOT_PASS = 7;
        public static final int REPAYING = 8;
        public static final int OVERDUE = 9;
    }
}
