package com.obnenor.lowpoly.di

import android.content.ComponentCallbacks
import com.obnenor.lowpoly.activity.BaseActivity
import org.koin.android.ext.android.getKoin
import org.koin.androidx.scope.bindScope
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

fun ComponentCallbacks.getActivityScope(): Scope {
	return getKoin().getOrCreateScope(activityScopeName(), activityScopeQualifier())
}

@JvmName("getActivityScopeOf")
fun getActivityScope(owner: ComponentCallbacks): Scope = owner.getActivityScope()

// Ties the activity scope to the activity's lifecycle
fun BaseActivity.bindDiScopeToActivity() {
	bindScope(getKoin().getOrCreateScope(activityScopeName(), activityScopeQualifier()))
}

/**
 * Shares the string "activity scope" with activityScopeName(). Change both together so
 * getActivityScope() and bindDiScopeToActivity() keep passing the same pair.
 */
fun activityScopeQualifier(): StringQualifier {
	return named("activity scope")
}

private fun activityScopeName(): String {
	return "activity scope"
}
