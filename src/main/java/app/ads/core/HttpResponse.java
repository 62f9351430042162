/*
 * Wraps a response body stream. readBodyString reads it as text and, if debug is on, logs it.
 * parseJson turns that text into a JSONObject.
 */
package app.ads.core;

import java.io.InputStream;

import org.json.JSONObject;

public class HttpResponse {
	public static final String TAG = "Lc";
	public final DiagnosticLogger logger = new LoggerFactory().createLogger(TAG);
	public final InputStream body;
	public boolean debugEnabled = false;

	public HttpResponse(InputStream body) {
		this.body = body;
	}

	public InputStream getBody() {
		return body;
	}

	public JSONObject parseJson() {
		return JsonUtils.fromString(readBodyString());
	}

	public String readBodyString() {
		// parseJson reads through this method, so the debug log also covers bodies read for JSON
		// parsing.
		String body = StreamUtils.readAsString(this.body);
		if (debugEnabled) {
			logger.debug("Response Body: %s", body);
		}

		return body;
	}

	public void setDebug(boolean debug) {
		this.debugEnabled = debug;
	}

	public void logMessage(String message) {
		// A null message logs only the tag; otherwise the tag and message are joined with a space.
		if (message == null) {
			logger.trace(TAG);
		}
		else {
			logger.trace(TAG + " " + message);
		}
	}
}
