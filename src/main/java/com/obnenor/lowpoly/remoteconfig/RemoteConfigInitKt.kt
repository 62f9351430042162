package com.obnenor.lowpoly.remoteconfig

import android.app.Application
import org.koin.android.ext.android.get

fun Application.initRemoteConfig() {
  // Starts the fetch on each session start.
  get<RemoteConfigManager>().fetchInBackground()
}
