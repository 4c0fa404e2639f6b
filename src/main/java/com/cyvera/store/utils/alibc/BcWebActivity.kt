/*
 * Hosts a single BcWebFragment, which receives the launching intent's extras as arguments, and
 * gives it the first chance to handle the back key.
 */
package com.cyvera.store.utils.alibc

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import res.IdRes
import res.LayoutRes

class BcWebActivity : AppCompatActivity() {

    private fun attachWebFragment() {
        showWebFragment()
    }

    /**
     * Returns the fragment under the tag "BcWebFragment", creating it if absent, adding it to the
     * container if not yet added and showing it if hidden. A restored fragment is reused, so
     * recreating the activity does not add a second one.
     */
    private fun showWebFragment(): Fragment {
        val fragment = supportFragmentManager.findFragmentByTag("BcWebFragment")
            ?: BcWebFragment().also {
                it.arguments = intent?.extras ?: Bundle()
            }
        val transaction: FragmentTransaction = if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction().add(IdRes.fragment_container, fragment, "BcWebFragment")
        } else {
            if (!fragment.isHidden) return fragment
            supportFragmentManager.beginTransaction().show(fragment)
        }
        transaction.commit()
        return fragment
    }

    private fun init() {
        setContentView(LayoutRes.activity_bc_web)
        attachWebFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    // 处理返回键的逻辑
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The fragment is looked up again through showWebFragment, and the default key handling
        // runs only when the fragment does not consume the key.
        with(showWebFragment() as BcWebFragment) {
            if (handleKeyBack(keyCode, event)) return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
