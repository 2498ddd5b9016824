package com.qb77.wallet.http.response;

import cn.waterelephant.lib.bean.LibObject;

/**
 * 服务返回
 */

public class Response extends LibObject {
}
