/*
 * Realm migration hook registered for the default database; it applies no schema changes.
 */
package com.obnenor.lowpoly.data.db

import io.realm.DynamicRealm
import io.realm.RealmMigration

class PolyMigration : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // Nothing to migrate
    }

}
