package com.obnenor.core.gdpr.ui

import android.view.View
import app.gdpr.GdprConsent

/**
 * Stores the consent. The app follows GdprConsent.status, which emits true now, and opens its
 * default screen from there.
 */
object AcceptClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        GdprConsent(v.context).grant()
    }
}
