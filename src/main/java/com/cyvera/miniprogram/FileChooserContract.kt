package com.cyvera.miniprogram

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.tencent.smtt.sdk.WebChromeClient

/**
 * 文件选择 Contract
 * 输入参数: Boolean - 是否允许多选(URI list)
 * 输出参数: Array<Uri>? - 选择的文件URI列表
 */
class FileChooserContract : ActivityResultContract<Boolean, Array<Uri>?>() {

    override fun createIntent(context: Context, input: Boolean): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Array<Uri>? {
        return WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
    }
}
