/*
 * Shows the URL from the "url" extra in a WebView with JavaScript enabled, and finishes at once if
 * that extra is missing. PageLoadClient sends false when a page starts loading and true when it
 * finishes. The activity observes these events on the main thread to toggle the progress bar, and
 * disposes the subscription in onDestroy.
 */
package com.obnenor.core.gdpr.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity

import com.obnenor.core.gdpr.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class WebViewActivity : AppCompatActivity() {

    companion object

    private val disposables = CompositeDisposable()

    inner class PageLoadClient : WebViewClient() {

        // A PublishSubject delivers only to current subscribers, so the subscription has to be
        // made before loadUrl, as onCreate does.
        val loadSubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>()

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            loadSubject.onNext(true)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            loadSubject.onNext(false)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        intent.getStringExtra("url")?.let { url ->

            val pageClient = PageLoadClient()

            disposables.add(
                pageClient.loadSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LoadingObserver(this))
            )

            findViewById<WebView>(R.id.webView).webViewClient = pageClient

            //Для корректной работы js скриптов включаем JavaScript в WebView.
            findViewById<WebView>(R.id.webView).settings.apply {
                javaScriptEnabled = true
            }
            findViewById<WebView>(R.id.webView).loadUrl(url)

        } ?: finish()

        // This line runs even after finish() was called, so the layout must always contain
        // closeBtn.
        findViewById<ImageButton>(R.id.closeBtn).setOnClickListener(CloseClickListener(this))
    }

    override fun onDestroy() {
        // Disposing stops page events from reaching LoadingObserver after the activity is
        // destroyed.
        disposables.clear()
        super.onDestroy()
    }
}
