package com.qb77.wallet.bean;

import cn.waterelephant.lib.bean.LibObject;

/**
 * 评分结果实体对象
 */

public class FingerDto extends LibObject {

}
