package com.obnenor.lowpoly.game.drag

import com.obnenor.lowpoly.vibro.LevelRepository
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves a [LevelRepository] from Koin.
 *
 * @property scope Koin instance used for resolution
 * @property qualifier Optional instance qualifier
 * @property parameters Optional scope
 * @property parametersProvider Optional parameters factory
 */
class ShapeRepositoryLambda constructor(
  private val scope: Koin,
  private val qualifier: Qualifier?,
  private val parameters: Scope?,
  private val parametersProvider: ParametersDefinition?,
) : Function0<LevelRepository> {

  /**
   * Looks up the LevelRepository on every call and keeps no cached instance.
   */
  override fun invoke(): LevelRepository {
    val instance = (parameters ?: scope.rootScope).get<LevelRepository>(
      LevelRepository::class,
      qualifier,
      parametersProvider,
    )
    return instance
  }
}
