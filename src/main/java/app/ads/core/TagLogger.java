/*
 * Sends each log level to the matching android.util.Log call under one mutable tag.
 */
package app.ads.core;

import android.util.Log;

public class TagLogger implements LogSink {

    /**
     * Null until setTag or withTag is called.
     */
    public String tag;

    @Override
    public void info(String message) {
        Log.i(tag, message);
    }

    @Override
    public void warn(String message) {
        Log.w(tag, message);
    }

    @Override
    public void error(String message) {
        Log.e(tag, message);
    }

    @Override
    public void debug(String message) {
        Log.d(tag, message);
    }

    @Override
    public void verbose(String message) {
        Log.v(tag, message);
    }

    @Override
    public LogSink withTag(String tag) {
        // Changes this same instance rather than returning a new sink, so every holder of this
        // logger sees the new tag.
        return this.setTag(tag);
    }

    public TagLogger setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
