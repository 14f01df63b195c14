/*
 * Serves as the X509 trust manager for CustomSslSocketFactory. It looks up the platform's default
 * trust manager once, in the constructor, and forwards every client check, server check and
 * accepted-issuer query to it unchanged. A rejected chain therefore surfaces as the
 * CertificateException thrown by that platform manager.
 */
package com.lordero.taskease.locationaware.device2server;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {

	final CustomSslSocketFactory owner;
	// the platform trust manager that performs the certificate checks
	private final X509TrustManager platformTrustManager;

	SystemTrustManager(CustomSslSocketFactory owner) throws NoSuchAlgorithmException, KeyStoreException {
		this.owner = owner;
		platformTrustManager = findPlatformTrustManager();
	}

	/**
	 * A null KeyStore makes the factory use the platform's default trust store. The first X509
	 * manager it offers is kept. If there is none, the KeyStoreException leaves the constructor,
	 * so CustomSslSocketFactory cannot be built and createHttpClient falls back to its default
	 * client.
	 */
	private static X509TrustManager findPlatformTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		for (TrustManager manager : factory.getTrustManagers()) {
			if(manager instanceof X509TrustManager) {
				return (X509TrustManager) manager;
			}
		}
		throw new KeyStoreException("No X509TrustManager available");
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platformTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return platformTrustManager.getAcceptedIssuers();
	}
}
