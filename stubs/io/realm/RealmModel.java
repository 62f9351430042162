// Stand-in for Realm Java's io.realm.RealmModel (see stubs/io/realm/Realm.java).
package io.realm;

public interface RealmModel {
}
