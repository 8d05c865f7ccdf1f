/*
 * Stand-in for the customer-service SDK's user info.
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
	public String userId;
	public String data;
}
