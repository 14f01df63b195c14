package com.lordero.taskease.locationaware.listeners;

import com.lordero.taskease.locationaware.device2server.Device2ServerClient;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Hands the login page, the crash reporter and the geocoding tasks the same HTTP client as the
 * server link.
 */
public final class HttpClientHolder {

	public static DefaultHttpClient createHttpClient() {
		return Device2ServerClient.createHttpClient();
	}
}
