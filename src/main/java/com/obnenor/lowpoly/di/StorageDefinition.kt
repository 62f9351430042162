package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.remoteconfig.RemoteConfigManager

internal object StorageDefinition : Function2<h.a.c.j.a_2, h.a.c.g.a_2, RemoteConfigManager> {
  override fun invoke(
    p1: h.a.c.j.a_2,
    p2: h.a.c.g.a_2
  ): RemoteConfigManager {
    // Reads nothing from p1. Each call returns a newly constructed RemoteConfigManager.
    return RemoteConfigManager()
  }
}
