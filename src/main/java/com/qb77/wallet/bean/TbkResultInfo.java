/*
 * Result with a name, an image, a list of ActivityProductInfo products and a list of TbkTagInfo
 * entries, each an id and a tag name. There are getters only, and either list may be null.
 */
package com.qb77.wallet.bean;

import java.util.List;

public class TbkResultInfo {

    private String name;
    private String img;
    private List<ActivityProductInfo> productList;
    private List<TbkTagInfo> tagInfoList;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public List<ActivityProductInfo> getProductList() {
        return productList;
    }

    public List<TbkTagInfo> getTagInfoList() {
        return tagInfoList;
    }

    public static class TbkTagInfo {

        private String id;
        private String tagName;

        public String getId() {
            return id;
        }

        public String getTagName() {
            return tagName;
        }
    }
}
