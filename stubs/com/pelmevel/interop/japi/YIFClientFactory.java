/*
 * Stand-in for the warehouse platform's API client factory, which can't be had here: it hands out
 * the API server stand-in, YIFApi.
 */
package com.pelmevel.interop.japi;

public class YIFClientFactory {
	private static final YIFClientFactory INSTANCE = new YIFClientFactory();
	private final YIFApi api = new YIFApi();

	public static YIFClientFactory getInstance() {
		return INSTANCE;
	}

	public YIFApi getApi() {
		return api;
	}
}
