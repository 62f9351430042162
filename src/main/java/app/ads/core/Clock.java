package app.ads.core;

/**
 * Provides access to system clocks.
 */
public class Clock {

    /**
     * Wall time can jump; use monotonicNanos for measuring elapsed intervals.
     */
    public long wallClockMillis() {
        return System.currentTimeMillis();
    }

    public long monotonicNanos() {
        return System.nanoTime();
    }

}
