/*
 * Shows the page named by the "url" argument in a ConfiguredWebView, with a progress bar, a back
 * button and an optional capsule view. The chrome client is built in a field initializer so that
 * its result launchers are registered before the fragment starts. onCreateView stores the binding
 * before initView runs, because setupWebView and the listeners reach the views through it.
 */
package com.cyvera.store.utils.alibc

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import n6.FragmentBcWebBinding

class BcWebFragment : Fragment() {

    private var webView: WebView? = null
    private var binding: FragmentBcWebBinding? = null
    private var chromeClient = object : BcChromeClient(this) {
        // The bar shows the load percentage and is hidden once progress reaches 100.
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            if (newProgress != 100) {
                binding?.progressBar?.visibility = View.VISIBLE
                binding?.progressBar?.progress = newProgress
            } else {
                binding?.progressBar?.visibility = View.GONE
            }
        }
    }

    private fun onNavClick(v: View) {
        // At the task root the button loads the starting "url" argument again after the goForward
        // call; otherwise it finishes the activity.
        if (activity?.isTaskRoot == true) webView?.goForward()
            .run { webView?.loadUrl(arguments?.getString("url") ?: "") }
        else activity?.finish()
    }

    private fun setupWebView() {
        webView = ConfiguredWebView(requireActivity())
        context?.let {
            webView?.also {
                it.webViewClient = BcWebViewClient(requireContext())
                it.webChromeClient = chromeClient
                // Downloads are handed to whatever app handles ACTION_VIEW for the URL, if one does.
                it.setDownloadListener { url, _, _, _, _ ->
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        // No app for the link: the page stays.
                    }
                }
                it.loadUrl(arguments?.getString("url") ?: "")
            }
            // The view is added to the container only when a context is available.
            binding?.container?.addView(webView)
        }
    }

    private fun initView() {
        setupWebView()
        // The capsule stays visible unless "enableCapsule" is explicitly false.
        if (arguments?.getBoolean("enableCapsule", true) == false)
            binding?.capsule?.visibility = View.GONE
    }

    private fun bindListeners() = binding?.backButton?.setOnClickListener { onNavClick(it) }

    /**
     * Time in milliseconds of the last back press swallowed at the task root, or 0 before any such
     * press.
     */
    private var lastBackTime: Long = 0

    // 处理返回键的逻辑
    fun handleKeyBack(keyCode: Int, event: KeyEvent?): Boolean {
        // Web history goes back first. At the task root, two presses within 2000 ms are needed: a
        // press at t=5000 with lastBackTime 0 is consumed and recorded, and a second press at
        // t=6500 is only 1500 ms later, so the activity finishes. Returning false lets the
        // activity's default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 首先处理 WebView 的返回逻辑
            return when {
                webView?.canGoBack() == true -> {
                    webView?.goBack()
                    true
                }

                activity?.isTaskRoot == true -> {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastBackTime > 2000) {
                        lastBackTime = currentTime
                        true
                    } else {
                        activity?.finish() ?: return false
                        false
                    }
                }

                else -> {
                    activity?.finish() ?: return false
                    false
                }
            }
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = FragmentBcWebBinding.inflate(inflater).also { binding = it }.run {
        initView()
        bindListeners()
        root
    }

}
