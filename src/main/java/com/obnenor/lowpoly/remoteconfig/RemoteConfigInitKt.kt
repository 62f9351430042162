package com.obnenor.lowpoly.remoteconfig

import android.app.Application
import com.google.firebase.FirebaseApp
import org.koin.android.ext.android.get

fun Application.initRemoteConfig() {
  // The Firebase project comes from the string resources (google_app_id, ...); this returns the
  // existing app if FirebaseInitProvider has already made it. Needed before RemoteConfigManager
  // is built.
  FirebaseApp.initializeApp(this)
  // Starts the fetch on each session start.
  get<RemoteConfigManager>().fetchInBackground()
}
