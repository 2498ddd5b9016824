/*
 * Pairs an express number and company name with an ordered list of FlowInfo nodes, each a message
 * time string and content. There are getters only, so flows may be null when absent.
 */
package com.qb77.wallet.bean;

import java.util.List;

/**
 * 物流信息
 */
public class FlowResultInfo {

    private String expressNo;
    private String companyName;
    private List<FlowInfo> flows;

    public String getExpressNo() {
        return expressNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public List<FlowInfo> getFlows() {
        return flows;
    }

    /**
     * 物流节点
     */
    public static class FlowInfo {

        private String msgTime;
        private String content;

        public String getMsgTime() {
            return msgTime;
        }

        public String getContent() {
            return content;
        }
    }
}
