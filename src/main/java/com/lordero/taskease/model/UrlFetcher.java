/*
 * Base for URL readers: a malformed string leaves url null, and openStream then returns null, as
 * it does when connecting fails.
 */
package com.lordero.taskease.model;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class UrlFetcher {

	protected URL url;
	protected UrlFetcher(String urlstr){
		try {
			url = new URL(urlstr);
		} catch (MalformedURLException e) {

		}
	}
	protected final InputStream openStream(){
		InputStream is= null;
		try {
			if (url == null) return null;
			URLConnection conn= url.openConnection();
			is= conn.getInputStream();
		} catch (IOException e) {
		}
		return is;
	}

}
