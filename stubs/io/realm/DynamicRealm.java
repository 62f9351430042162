// Stand-in for Realm Java's io.realm.DynamicRealm (see stubs/io/realm/Realm.java): handed to a
// migration; the app's migration calls nothing on it.
package io.realm;

public class DynamicRealm {

    private final long version;

    DynamicRealm(long version) {
        this.version = version;
    }

    public long getVersion() {
        return version;
    }
}
