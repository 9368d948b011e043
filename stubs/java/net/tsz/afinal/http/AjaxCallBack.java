/* Stand-in for the afinal library's AjaxCallBack (not served by any registry):
 * FinalHttp calls onSuccess or onFailure on the main thread; both do nothing here. */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
