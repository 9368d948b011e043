/* Stand-in for the JPush Android SDK's cell record cn.jpush.android.a.a (not served by any registry):
 * the fields cn.jpush.android.a.b fills for a CDMA cell, as a JSON object. */
package cn.jpush.android.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class a {
	private int baseStationId;
	private int mcc;
	private int systemId;
	private int networkId;
	private String radioType;

	public final void a(int baseStationId) {
		this.baseStationId = baseStationId;
	}

	public final int a() {
		return baseStationId;
	}

	public final void b(int mcc) {
		this.mcc = mcc;
	}

	public final void c(int systemId) {
		this.systemId = systemId;
	}

	public final void d(int networkId) {
		this.networkId = networkId;
	}

	public final void a(String radioType) {
		this.radioType = radioType;
	}

	/** The record as a one-element JSON array. */
	public final JSONArray b() {
		return new JSONArray().put(toJson());
	}

	/** The record as a JSON object's text. */
	@Override
	public String toString() {
		return toJson().toString();
	}

	private JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("cell_id", baseStationId);
			json.put("mcc", mcc);
			json.put("sid", systemId);
			json.put("nid", networkId);
			json.put("radio_type", radioType);
		} catch (JSONException e) {
		}
		return json;
	}
}
