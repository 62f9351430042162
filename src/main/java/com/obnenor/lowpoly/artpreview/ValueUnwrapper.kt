package com.obnenor.lowpoly.artpreview

import com.obnenor.lowpoly.data.model.Art
import com.obnenor.lowpoly.support.Optional
import io.reactivex.functions.Function

internal object ValueUnwrapper : Function<Optional<Art>, Art> {

    /**
     * Must run after NonEmptyArtFilter, because an empty value throws here.
     */
    override fun apply(art: Optional<Art>) = art.value!!
}
