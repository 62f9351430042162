/*
 * Fills the repository from a Realm file shipped in the app's assets, but only when the repository
 * reports no arts. The result of hasAnyArts goes through BooleanNegator, so the success branch
 * runs only for false; true ends the Maybe empty and nothing happens. On the io scheduler the
 * asset Realm is opened, its records are converted to app models and the Realm is closed. Arts are
 * then saved, and categories are saved after them.
 */
package com.obnenor.lowpoly.data.db

import android.annotation.SuppressLint
import android.content.Context
import com.obnenor.database.purchases.CategoryRecord
import com.obnenor.database.purchases.UserStateRecord
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.data.repository.toArtCategory
import com.obnenor.lowpoly.data.repository.toArts
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmConfiguration

class BundledContentInitializer(private val context: Context, private val artRepository: ArtRepository) {

    @SuppressLint("CheckResult")
    fun startObserving() {
        artRepository
            .hasAnyArts()
            .filter(BooleanNegator)
            .observeOn(Schedulers.io())
            .subscribeBy(onSuccess = {
                val config = RealmConfiguration.Builder()
                    .assetFile("database/poly.realm")
                    .schemaVersion(1)
                    .name("bundled")
                    .build()

                val assetRealm = Realm.getInstance(config)
                val arts = assetRealm.where(UserStateRecord::class.java)
                    .findAll()
                    .toArts()
                val categories = assetRealm.where(CategoryRecord::class.java)
                    .findAll()
                    .toArtCategory(context)

                assetRealm.close()

                // Categories are saved only once the arts are stored
                artRepository.saveArts(arts).subscribeBy(onComplete = {
                    artRepository.saveCategories(categories).subscribe()
                })
            })
    }
}
