/*
 * Initializes Realm and sets poly.realm, at schema version 1 with PolyMigration, as the target of
 * Realm.getDefaultInstance.
 */
package com.obnenor.lowpoly.data.db

import android.app.Application
import io.realm.Realm
import io.realm.RealmConfiguration

fun Application.initDatabase() {
    Realm.init(this)
    Realm.setDefaultConfiguration(RealmConfiguration.Builder()
        .name("poly.realm")
        .schemaVersion(1)
        .migration(PolyMigration())
        .build())
}
