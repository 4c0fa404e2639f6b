/*
 * Turns a Boolean single-file flag into a system content-picker intent for any file type, then
 * turns the picker's result back into the URI array that a WebView file chooser expects.
 */
package com.cyvera.store.utils.alibc

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import androidx.activity.result.contract.ActivityResultContract

class FileChooserContract : ActivityResultContract<Boolean, Array<Uri>?>() {
    private fun createFileIntent(context: Context, isSingle: Boolean): Intent? {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setType("*/*") // 设置可上传文件的类型所有
        // Multiple selection is allowed only when isSingle is false.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !isSingle)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Array<Uri>? =
        WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
    override fun createIntent(context: Context, input: Boolean): Intent =
        createFileIntent(context, input)!!
}
