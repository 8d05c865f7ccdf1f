/*
 * Stand-in for the customer-service SDK's consult source.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {
	public ConsultSource(String uri, String title, String custom) {
	}
}
