package com.obnenor.lowpoly.di

import android.content.ComponentCallbacks
import com.obnenor.lowpoly.activity.BaseActivity

fun ComponentCallbacks.activityScope(): h.a.c.j.a_2 {
	return h.a.a.a.a.a_2.a(this).b(activityScopeName(), activityScopeQualifier())
}

// Ties the activity scope to the activity's lifecycle
fun BaseActivity.bindDiScopeToActivity() {
	org.koin.androidx.scope.a_2.a(this, h.a.a.a.a.a_2.a(this).b(activityScopeName(), activityScopeQualifier()))
}

/**
 * Shares the string "activity scope" with activityScopeName(). Change both together so
 * activityScope() and bindDiScopeToActivity() keep passing the same pair.
 */
fun activityScopeQualifier(): h.a.c.h.c_2 {
	return h.a.c.h.b_2.a("activity scope")
}

private fun activityScopeName(): String {
	return "activity scope"
}
