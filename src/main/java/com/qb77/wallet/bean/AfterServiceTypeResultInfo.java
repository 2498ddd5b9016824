/*
 * Holds a flag and a list of entries, each a name with an int type. Both classes are Serializable
 * and have getters only, so fields keep their defaults (false, null, 0) unless filled
 * reflectively.
 */
package com.qb77.wallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 售后类型
 */
public class AfterServiceTypeResultInfo implements Serializable {

    private boolean allow;
    private List<AfterServiceTypeInfo> details;

    public boolean isAllow() {
        return allow;
    }

    public List<AfterServiceTypeInfo> getDetails() {
        return details;
    }

    /**
     * 售后类型项
     */
    public static class AfterServiceTypeInfo implements Serializable {

        private String name;
        private int type;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
