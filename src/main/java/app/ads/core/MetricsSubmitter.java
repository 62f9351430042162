/*
 * Builds a metrics Event whose payload is the request URL followed by an encoded JSON fragment.
 * buildPayload starts from a client marker and the SDK version, then merges metrics first from the
 * request builder and then from the optional collector. encodedPayload encodes that fragment,
 * joins it to the URL and resets the request builder, so each createRequest uses up the builder's
 * metrics. hasValidAppKey is a separate check that needs a non-empty URL and a non-null app key.
 */
package app.ads.core;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MetricsSubmitter {
	public static final String TAG = "Z";

	public final DiagnosticLogger logger = new LoggerFactory().createLogger(TAG);
	public final Event.EventBuilder builder = new Event.EventBuilder();
	public final SdkManager sdk;
	public final Request.RequestBuilder request;
	public MetricsCollection collector;

	/**
	 * Default ctor
	 * @param builder -- MetricsRequestBuilder
	 */
	public  MetricsSubmitter(Request.RequestBuilder builder) {
		this(builder, SdkManager.getInstance());
	}

	public MetricsSubmitter(Request.RequestBuilder builder, SdkManager sdk) {
		this.request = builder;
		this.sdk = sdk;
	}

	/**
	 * A null or empty URL returns false without logging; only a missing app key is logged.
	 */
	public boolean hasValidAppKey() {
		String url = request.getUrl();
		if (url != null && !url.equals("")) {
			if (sdk.getStore().getAppKey() == null) {
				logger.info("Not submitting metrics because the AppKey is not set.");
				return false;
			}
			return true;
		}

		return false;
	}

	public String buildPayload() {
		JSONObject payload = new JSONObject();
		JsonUtils.put(payload, "c", "msdk");
		JsonUtils.put(payload, "v", Version.getSdkVersion());

		appendMetrics(payload, request.getMetrics());
		// The collector may be null, in which case appendMetrics returns at once. Timer durations
		// add to any value already in the object, so a key timed in both sources is summed.
		appendMetrics(payload, collector);

		String str = payload.toString();
		// For example {"c":"msdk","v":"1"} becomes "c":"msdk","v":"1", a list of members without
		// braces, before encoding.
		str = str.substring(1, str.length() - 1);    // cut off the first character '{' and last character '}'
		return str;
	}

	public final String encodedPayload() {
		String jsonString = buildPayload();

		// Encode the payload
		String encodedPayload = StringEncoder.encode(jsonString);

		String finalMessage = request.getUrl() + encodedPayload;
		// The URL is read before reset, so the message keeps the URL that was in place while the
		// payload was built.
		request.reset();

		return finalMessage;
	}

	public Event createRequest() {
		Event event = builder.build();
		event.setPayload(encodedPayload());

		return event;
	}

	public void setCollector(MetricsCollection collector) {
		this.collector = collector;
	}

	public static void appendMetrics(JSONObject object, MetricsCollection collection) {
		// Bail early if there is nothing to append
		if (collection == null) {
			return;
		}

		Map<Request.MetricKey, Long> startTimes = new HashMap<Request.MetricKey, Long>();
		Map<Request.MetricKey, Integer> counters = new HashMap<Request.MetricKey, Integer>();

		String prefix = collection.getPrefix();
		// A prefix such as "ad" becomes "ad_" and is put in front only of keys whose usesPrefix is
		// true.
		prefix = prefix == null ? null : prefix + "_";

		// Copying into an array first means the loop walks the metrics as they were at this point.
		MetricsCollection.Metric[] metrics = collection.getMetrics().toArray(new MetricsCollection.Metric[collection.getMetrics().size()]);
		for (MetricsCollection.Metric metric : metrics) {
			String keyName = metric.key.getName();
			keyName = prefix != null && metric.key.usesPrefix() ? prefix + keyName : keyName;

			if (metric instanceof MetricsCollection.StartMetric) {
				MetricsCollection.StartMetric start = (MetricsCollection.StartMetric) metric;
				startTimes.put(metric.key, start.startTime);
			}
			else if (metric instanceof MetricsCollection.StopMetric) {
				MetricsCollection.StopMetric end = (MetricsCollection.StopMetric) metric;
				// Starts and stops pair by key: a stop with no earlier start is ignored, and a
				// repeated start overwrites the earlier one. For example, a start at 100 and a
				// stop at 250 add 150 to the key's value, which counts from 0 if the key is
				// absent.
				Long startTime = startTimes.remove(metric.key);
				if (startTime != null) {
					long duration = end.stopTime - startTime;
					long previousTime = JsonUtils.getLong(object, keyName, 0L);
					JsonUtils.put(object, keyName, previousTime + duration);
				}
			}
			else if (metric instanceof MetricsCollection.SetMetric) {
				MetricsCollection.SetMetric throughput = (MetricsCollection.SetMetric) metric;
				JsonUtils.put(object, keyName, throughput.value);
			}
			else if (metric instanceof MetricsCollection.CountMetric) {
				MetricsCollection.CountMetric throughput = (MetricsCollection.CountMetric) metric;
				Integer previousCount = counters.get(metric.key);
				// Counts for a key add up across every count metric, for example 2 and 3 give 5,
				// and are written only after the loop.
				int currentCount = previousCount == null ? throughput.count : previousCount + throughput.count;
				counters.put(metric.key, currentCount);
			}
			else if (metric instanceof MetricsCollection.ValueMetric) {
				MetricsCollection.ValueMetric value = (MetricsCollection.ValueMetric) metric;
				JsonUtils.put(object, keyName, value.value);
			}
		}

		for (Map.Entry<Request.MetricKey, Integer> entry : counters.entrySet()) {
			String keyName = entry.getKey().getName();
			keyName = prefix != null && entry.getKey().usesPrefix() ? prefix + keyName : keyName;
			// Because counters are written last, they replace any set or value metric put earlier
			// under the same key name.
			JsonUtils.put(object, keyName, entry.getValue().intValue());
		}
	}
}
