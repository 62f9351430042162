/*
 * Wraps an AdSize as a fixed set of named banner dimensions plus caller-supplied sizes. Width,
 * height, equality, hash and text all delegate to the wrapped AdSize, so two instances compare
 * equal when their AdSize values do.
 */
package ads.size;

import com.google.android.gms.ads.AdSize;

@Deprecated
public final class BannerSize {

    public static final BannerSize FLUID = new BannerSize(-3, -4, "mb");
    public static final BannerSize BANNER = new BannerSize(320, 50, "mb");

    public static final BannerSize MEDIUM_RECTANGLE = new BannerSize(300, 250, "as");
    public static final BannerSize FULL_BANNER = new BannerSize(468, 60, "as");
    public static final BannerSize LEADERBOARD = new BannerSize(728, 90, "as");
    public static final BannerSize WIDE_SKYSCRAPER = new BannerSize(160, 600, "as");

    /**
     * Every accessor and Object override reads through this one wrapped value.
     */
    private final AdSize adSize;

    private BannerSize(int width, int height, String type) {
        this(new AdSize(width, height));
    }

    public BannerSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public final int getHeight() {
        return adSize.getHeight();
    }

    public final int getWidth() {
        return adSize.getWidth();
    }

    @Override public final boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false rather than throwing.
        if (!(o instanceof BannerSize)) return false;
        BannerSize other = (BannerSize) o;

        return adSize.equals(other.adSize);
    }

    @Override public final int hashCode() {
        return adSize.hashCode();
    }

    @Override public final String toString() {
        return adSize.toString();
    }

}
