/*
 * Walks a JSON array of integer codes in order and maps some codes to one creative type and others
 * to true boolean format flags. Type codes overwrite each other, so the last type code in the
 * array wins, while flag codes only ever set their flag to true. Elements that cannot be read as
 * an int are logged as warnings and skipped. A null array leaves the type null and every flag
 * false.
 */
package app.ads.core;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads numeric creative type codes from a JSON array into a creative type and flags.
 */
public class CreativeParser {
    public final DiagnosticLogger logger;
    public final static String LOG_TAG = "aa";
    /**
     * Stays null when the array is null or holds no recognized type code.
     */
    public CreativeType creativeType;
    public boolean isFullScreen = false;
    public boolean isInlineBanner = false;

    public boolean isMraidExpandable = false;

    public CreativeParser(JSONArray adTypes) {
        // Delegates with a new factory, so this parser gets its own logger tagged with LOG_TAG.
        this(adTypes, new LoggerFactory());
    }

    public CreativeParser(JSONArray adTypes, LoggerFactory loggerFactory) {
        this.logger = loggerFactory.create(LOG_TAG);
        if (adTypes != null) {
            for (int i = 0; i < adTypes.length(); i++) {
                try {
                    int adType = adTypes.getInt(i);
                    // Example: [1001, 1007, 1017] sets isInlineBanner to true and ends with
                    // MRAID_2, because 1017 overwrites the IMAGE_BANNER set by 1007.
                    switch (adType) {
                        case 1007:
                            this.creativeType = CreativeType.IMAGE_BANNER;
                            break;
                        case 1017:
                            this.creativeType = CreativeType.MRAID_2;
                            break;
                        case 1016:
                            this.creativeType = CreativeType.MRAID_1;
                            break;
                        case 1008:
                            this.creativeType = CreativeType.INTERSTITIAL;
                            break;
                        case 1001:
                        case 1002:
                            isInlineBanner = true;
                            break;
                        case 1003:
                        case 1004:
                            isFullScreen = true;
                            break;
                        case 1014:
                            isMraidExpandable = true;
                            break;
                        // Unknown codes are ignored without a log entry.
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    // Only this element is skipped, and the loop goes on with the next index.
                    logger.warn("Unable to parse creative type: %s", e.getMessage());
                }
            }
        }
    }

    public enum CreativeType {
        IMAGE_BANNER("Image Banner"),
        MRAID_1("MRAID 1.0"),
        MRAID_2("MRAID 2.0"),
        INTERSTITIAL("Interstitial", "i"),
        MODELESS_INTERSTITIAL("Modeless Interstitial", "mi");

        public final String label;

        /**
         * Null for entries built with the one-argument constructor; only INTERSTITIAL and
         * MODELESS_INTERSTITIAL carry one.
         */
        public final String code;

        CreativeType(final String label) {
            this(label, null);
        }

        CreativeType(final String label, final String code) {
            this.label = label;
            this.code = code;
        }

        @Override
        public String toString() {
            // Returns the readable label, not the constant name.
            return label;
        }
    }
}
