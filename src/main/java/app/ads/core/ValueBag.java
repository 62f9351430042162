package app.ads.core;

import java.util.HashMap;

/**
 * Simple store of values by string key.
 */
public class ValueBag {

	public final HashMap<String, Object> values;

	public ValueBag() {
		values = new HashMap<String, Object>();
	}

	/**
	 * Accepts null keys and values, as HashMap does, and is not synchronized.
	 */
	public void put(String key, Object value) {
		values.put(key, value);
	}

	/**
	 * Returns null both for missing keys and for keys stored with null.
	 */
	public Object get(String key) {
		return values.get(key);
	}

}
