package com.obnenor.lowpoly.di

import com.obnenor.lowpoly.share.DailyPicCache
import com.obnenor.lowpoly.data.GeneralPreferences

internal object ProfileViewModelDefinition : Function2<h.a.c.j.a_2, h.a.c.g.a_2, DailyPicCache> {
  override fun invoke(
    p1: h.a.c.j.a_2,
    p2: h.a.c.g.a_2
  ): DailyPicCache {
    // DailyPicCache depends only on GeneralPreferences. A null one throws IllegalStateException.
    return DailyPicCache(
        p1.d().a(GeneralPreferences::class, null, p1,
          null) as GeneralPreferences?
          ?: throw IllegalStateException("${p1} is not registered - Koin is null")
    )
  }
}
