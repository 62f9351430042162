// Stand-in for Realm Java's io.realm.Sort (see stubs/io/realm/Realm.java).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
