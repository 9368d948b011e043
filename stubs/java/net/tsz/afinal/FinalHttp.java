/* Stand-in for the afinal library's FinalHttp (not served by any registry):
 * get() does an HTTP GET of url?params on a background thread and hands the body
 * (a String) to the callback's onSuccess, or the error to onFailure, on the main looper. */
package net.tsz.afinal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import android.os.Handler;
import android.os.Looper;

public class FinalHttp {
	private static final int TIMEOUT = 10 * 1000;

	public <T> void get(String url, AjaxParams params, final AjaxCallBack<T> callBack) {
		String query = params == null ? "" : params.toString();
		final String fullUrl = query.length() == 0 ? url : url + "?" + query;
		new Thread(new Runnable() {
			@Override
			public void run() {
				request(fullUrl, callBack);
			}
		}).start();
	}

	private <T> void request(String fullUrl, final AjaxCallBack<T> callBack) {
		Handler handler = new Handler(Looper.getMainLooper());
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			final int status = conn.getResponseCode();
			if (status >= 300) {
				final String msg = conn.getResponseMessage();
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(new IOException("HTTP " + status + " " + msg), status, msg);
					}
				});
				return;
			}
			final String body = read(conn.getInputStream());
			handler.post(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					callBack.onSuccess((T) body);
				}
			});
		} catch (final Exception e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(e, 0, e.toString());
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
