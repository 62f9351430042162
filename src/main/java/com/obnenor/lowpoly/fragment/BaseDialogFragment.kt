/*
 * Base for the app's dialogs. It applies the main dialog theme and makes the dialog non-cancelable
 * unless a subclass overrides cancelable. The dialog window is put into immersive mode and kept
 * unfocusable until onStart. The layout comes from layoutRes when that is positive. Four private
 * disposable bags are cleared at pause, stop, view destruction and destroy, and clearViews runs
 * after the view is destroyed.
 */
package com.obnenor.lowpoly.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obnenor.lowpoly.R
import com.obnenor.lowpoly.activity.ImmersiveMode
import io.reactivex.disposables.CompositeDisposable

abstract class BaseDialogFragment constructor(
    @param:LayoutRes private val layoutRes: Int = 0
) : DialogFragment() {

    private val pauseDisposables = CompositeDisposable()
    private val stopDisposables = CompositeDisposable()
    private val viewDisposables = CompositeDisposable()
    private val destroyDisposables = CompositeDisposable()

    /**
     * Applied once, in onCreate. With false, neither Back nor a touch outside the dialog dismisses
     * it.
     */
    open val cancelable = false

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_MainDialog)
        isCancelable = cancelable
    }

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window exists here because DialogFragment builds the dialog before onCreateView is
        // called. With no dialog, the safe call skips the whole block.
        dialog?.window?.apply {
            // Окно без фокуса до onStart
            setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

            // Включаем locked immersive mode.
            ImmersiveMode.enableImmersiveMode(this)
        }

        // The default layoutRes of 0 falls through to DialogFragment's own onCreateView. That
        // returns no view here, because no layout was passed to DialogFragment's constructor.
        return if (layoutRes > 0) {
            inflater.inflate(layoutRes, container, false)
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        destroyDisposables.clear()
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        viewDisposables.clear()
        // Subclass hook for releasing views and listeners. Overrides must call super, as CallSuper
        // marks.
        clearViews()
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        pauseDisposables.clear()
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        // Undoes the NOT_FOCUSABLE flag set in onCreateView, once the window has been shown with
        // immersive flags applied.
        dialog?.window?.apply {
            // Разрешаем получение фокуса
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
        stopDisposables.clear()
    }

    /**
     * Adds the dialog in a plain transaction. commit() throws if the manager's state is already
     * saved, so call show before onSaveInstanceState. The add itself runs asynchronously.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().apply {
            add(this@BaseDialogFragment, tag)
            commit()
        }
    }

    /**
     * Очистка вьюхек и слушателей
     */
    @CallSuper
    open fun clearViews() {}
}
