/*
 * Turns a possibly absent category into a stream of its arts. An absent category maps to an empty
 * observable, which emits nothing, so content built from it never emits.
 */
package com.obnenor.lowpoly.category

import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.data.model.ArtCategory
import com.obnenor.lowpoly.support.Optional
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class CategoryArtsMapper(
        private val owner: CategoryPresenter
) : Function<Optional<ArtCategory>, Observable<List<Art>>> {

    override fun apply(category: Optional<ArtCategory>): Observable<List<Art>> {
        return if (category.value == null) {
            Observable.empty()
        } else {
            owner.artRepository.observeArtsByIds(category.value.arts)
        }
    }
}
