package com.obnenor.lowpoly.dialog

import android.os.Bundle
import android.view.View
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.fragment.BaseDialogFragment

open class MessageDialogFragment : BaseDialogFragment(R.layout.fragment_message_dialog) {
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Views are cleared only after super.onDestroyView() has finished.
		clearViews()
	}

	override fun clearViews() {
		// The base layout keeps no view references here; subclasses clear their own.
	}
}
