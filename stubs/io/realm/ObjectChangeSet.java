// Stand-in for Realm Java's io.realm.ObjectChangeSet (see stubs/io/realm/Realm.java).
package io.realm;

public interface ObjectChangeSet {
    boolean isDeleted();
}
