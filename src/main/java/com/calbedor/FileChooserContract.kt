/*
 * Connects a web page's file-chooser request to the system content picker through the activity
 * result API. createIntent asks for content of any type, and the Boolean input turns multi-select
 * on or off. parseResult passes the result code and returned intent to
 * WebChromeClient.FileChooserParams from com.tencent.smtt.sdk, which yields an array of Uris or
 * null.
 */
package com.calbedor

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.tencent.smtt.sdk.WebChromeClient

class FileChooserContract : ActivityResultContract<Boolean, Array<Uri>?>() {
    fun buildIntent(context: Context, allowMultiple: Boolean): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        return intent
    }

    override fun createIntent(context: Context, input: Boolean): Intent {
        return buildIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Array<Uri>? {
        return WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
    }
}
