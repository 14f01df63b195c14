/*
 * Supplies TLS sockets for an Apache HTTP scheme. The constructor builds a TLS context whose only
 * trust manager is a SystemTrustManager. Both createSocket overrides take their sockets from that
 * context rather than from the superclass set up with the given truststore.
 */
package com.lordero.taskease.locationaware.device2server;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class CustomSslSocketFactory extends SSLSocketFactory {

	/**
	 * Created when the instance is initialised, after super returns and before the constructor
	 * body calls init. Each instance holds its own context.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public CustomSslSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException {
		super(truststore);
		CustomSslSocketFactory owner = this;
		TrustManager tm = new SystemTrustManager(owner);
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	@Override
	public final Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
