// Stand-in for Realm Java's io.realm.RealmMigration (see stubs/io/realm/Realm.java).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
