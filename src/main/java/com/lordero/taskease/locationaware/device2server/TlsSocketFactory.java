/*
 * Gives Apache HTTP a TLS socket source built on a lazily created SSL context with the platform's
 * default key and trust managers. It checks the server host name on each socket it connects or
 * layers. connectSocket binds, connects and applies the timeouts from the request parameters,
 * while createSocket(Socket, ...) wraps an existing connection.
 */
package com.lordero.taskease.locationaware.device2server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {
	private SSLContext sslContext = null;

	private static SSLContext createTlsContext() throws IOException {

		SSLContext sslContext;
		try {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, null);
		} catch (Exception e) {

			// Any setup failure becomes an IOException carrying only the message, so the socket
			// methods report one exception type.
			throw new IOException(e.getMessage());
		}

		return sslContext;
	}

	private SSLContext getTlsContext() throws IOException {
		// Built on the first socket request and kept for later calls on this instance.
		if(sslContext == null) {
			sslContext = createTlsContext();
		}

		return sslContext;
	}

	private static void verifyHostname(String host, SSLSocket sslsocket) throws IOException {
		try {
			SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, sslsocket);
		} catch (IOException e) {
			// On a host mismatch the socket is closed before the exception is rethrown, so a
			// rejected connection is not left open. A failure while closing is dropped so that the
			// verifier's exception is the one reported.
			try {
				sslsocket.close();
			} catch (IOException ignored) {
			}
			throw e;
		}
	}

	@Override
	public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort,
			HttpParams params) throws IOException {
		int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
		int soTimeout = HttpConnectionParams.getSoTimeout(params);
		InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
		SSLSocket sslsocket = (SSLSocket) ((socket == null) ? createSocket() : socket);

		if(localAddress != null || localPort > 0) {
			if(localPort < 0)
				localPort = 0; // use ephemeral port
			InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
			sslsocket.bind(isa);
		}

		// The connect timeout bounds only the TCP connect; the read timeout set next applies to
		// later reads.
		sslsocket.connect(remoteAddress, connTimeout);
		sslsocket.setSoTimeout(soTimeout);
		verifyHostname(host, sslsocket);

		return sslsocket;
	}

	@Override
	public Socket createSocket() throws IOException {

		return getTlsContext().getSocketFactory().createSocket();
	}

	@Override
	public boolean isSecure(Socket arg0) {

		return true;
	}

	@Override
	public Socket createSocket(Socket arg0, String arg1, int arg2, boolean arg3) throws IOException {

		SSLSocket sslsocket = (SSLSocket) getTlsContext().getSocketFactory().createSocket(arg0, arg1, arg2, arg3);
		verifyHostname(arg1, sslsocket);
		return sslsocket;
	}

	@Override
	public boolean equals(Object obj) {
		// Any two instances are equal and share one hash, whatever state their contexts are in.
		return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
	}

	@Override
	public int hashCode() {
		return TlsSocketFactory.class.hashCode();
	}
}
