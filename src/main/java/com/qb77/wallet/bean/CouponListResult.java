/*
 * Holds a list of coupon entries in module. Each NewCouponInfo keeps its amount and times as
 * strings, along with an int type and a Long activity, and has getters only; module itself may be
 * null.
 */
package com.qb77.wallet.bean;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListResult {

    private List<NewCouponInfo> module;

    public List<NewCouponInfo> getModule() {
        return module;
    }

    public static class NewCouponInfo {
        private String amount;
        private String startTime;
        private String endTime;
        private String useExplain;
        private String typeExplain;
        private int type;
        /**
         * This is a boxed Long, so an absent value stays null rather than 0, and unboxing it then
         * throws.
         */
        private Long activity;

        public String getAmount() {
            return amount;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getUseExplain() {
            return useExplain;
        }

        public String getTypeExplain() {
            return typeExplain;
        }

        public int getType() {
            return type;
        }

        public Long getActivity() {
            return activity;
        }
    }
}
