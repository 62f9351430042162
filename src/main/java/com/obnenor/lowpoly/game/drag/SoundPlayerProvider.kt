package com.obnenor.lowpoly.game.drag

import com.obnenor.lowpoly.audio.SoundPlayer
import org.koin.core.Koin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves a [SoundPlayer] from Koin.
 *
 * @property scope Koin instance used for resolution
 * @property qualifier Optional instance qualifier
 * @property parameters Optional scope
 * @property parametersProvider Optional parameters factory
 */
class SoundPlayerProvider constructor(
  private val scope: Koin,
  private val qualifier: Qualifier?,
  private val parameters: Scope?,
  private val parametersProvider: ParametersDefinition?,
) : Function0<SoundPlayer> {

  /**
   * Looks up the SoundPlayer on every call and keeps no cached instance.
   */
  override fun invoke(): SoundPlayer {
    return (parameters ?: scope.rootScope).get<SoundPlayer>(
      SoundPlayer::class,
      qualifier,
      parametersProvider,
    )
  }
}
