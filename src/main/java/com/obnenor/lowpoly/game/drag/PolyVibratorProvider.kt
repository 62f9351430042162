package com.obnenor.lowpoly.game.drag

import com.obnenor.lowpoly.vibro.PolyVibrator
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves a [PolyVibrator] from Koin.
 *
 * @property scope Koin instance used for resolution
 * @property qualifier Optional instance qualifier
 * @property parameters Optional scope
 * @property parametersProvider Optional parameters factory
 */
class PolyVibratorProvider constructor(
  private val scope: Koin,
  private val qualifier: Qualifier?,
  private val parameters: Scope?,
  private val parametersProvider: ParametersDefinition?,
) : Function0<PolyVibrator> {

  /**
   * Looks up the PolyVibrator on every call and keeps no cached instance.
   */
  override fun invoke(): PolyVibrator {
    return (parameters ?: scope.rootScope).get<PolyVibrator>(
      PolyVibrator::class,
      qualifier,
      parametersProvider,
    )
  }
}
