/*
 * Response type for the verification-code request; it adds nothing to the base Response.
 */
package com.qb77.wallet.http.response;

public class GetVerifyCodeResponse extends Response {
}
