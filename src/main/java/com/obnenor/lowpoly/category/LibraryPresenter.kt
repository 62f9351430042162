/*
 * Exposes every art category from the repository as LiveData for the library screen.
 */
package com.obnenor.lowpoly.category

import androidx.lifecycle.LiveData
import com.obnenor.lowpoly.mvp.BasePresenter
import com.obnenor.lowpoly.data.model.ArtCategory
import com.obnenor.lowpoly.data.repository.ArtRepository
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.extensions.toLongLiveData

class LibraryPresenter(private val artRepository: ArtRepository,
                       navigator: ArtNavigator) :
        BasePresenter<LibraryView>(navigator) {

    /**
     * Lazy, so the repository subscription starts on first access and is tracked in the
     * presenter's disposables.
     */
    val content: LiveData<List<ArtCategory>> by lazy {
        artRepository.observeAllArts().toLongLiveData(disposables)
    }

}
