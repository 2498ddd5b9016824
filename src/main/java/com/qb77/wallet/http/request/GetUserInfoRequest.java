package com.qb77.wallet.http.request;

/**
 * 查询用户的基本信息的请求体
 */
public class GetUserInfoRequest extends Request {

}
