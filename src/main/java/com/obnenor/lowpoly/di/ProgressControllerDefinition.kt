package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.artpreview.ArtPreviewRepository
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.tutorial.TutorialPresenter

internal object ProgressControllerDefinition : Function2<h.a.c.j.a_2, h.a.c.g.a_2, TutorialPresenter> {
  override fun invoke(
    p1: h.a.c.j.a_2,
    p2: h.a.c.g.a_2
  ): TutorialPresenter {
    // TutorialPresenter gets an ArtNavigator, ArtPreviewRepository and GeneralPreferences in that
    // positional order. The first null throws IllegalStateException and the remaining values are
    // not requested.
    return TutorialPresenter(
        p1.d().a(ArtNavigator::class, null, p1,
          null) as ArtNavigator?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(ArtPreviewRepository::class, null, p1,
          null) as ArtPreviewRepository?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.d().a(GeneralPreferences::class, null, p1,
          null) as GeneralPreferences?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null")
    )
  }
}
