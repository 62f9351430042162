/*
 * Koin definition for TutorialPresenter. TutorialModule registers it with Kind.Factory and marks
 * it as a ViewModel. Its single method resolves three values from the scope and hands them to the
 * constructor.
 */
package com.obnenor.lowpoly.di

import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.obnenor.lowpoly.artpreview.ArtPreviewRepository
import com.obnenor.lowpoly.data.GeneralPreferences
import com.obnenor.lowpoly.router.ArtNavigator
import com.obnenor.lowpoly.tutorial.TutorialPresenter

/**
 * A stateless object implementing Function2, so TutorialModule can assign the object itself as the
 * bean's definition.
 */
internal object TutorialPresenterDefinition : Function2<Scope, DefinitionParameters, TutorialPresenter> {
  /**
   * p2 is never read; p1 is the scope every argument is resolved from.
   */
  override fun invoke(
    p1: Scope,
    p2: DefinitionParameters
  ): TutorialPresenter {
    // TutorialPresenter gets an ArtNavigator, ArtPreviewRepository and GeneralPreferences in that
    // positional order. The first null throws IllegalStateException and the remaining values are
    // not requested.
    return TutorialPresenter(
        p1.get<ArtNavigator>(ArtNavigator::class, null,
          null) as ArtNavigator?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<ArtPreviewRepository>(ArtPreviewRepository::class, null,
          null) as ArtPreviewRepository?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null"),
        p1.get<GeneralPreferences>(GeneralPreferences::class, null,
          null) as GeneralPreferences?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null")
    )
  }
}
