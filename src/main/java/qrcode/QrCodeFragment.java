/*
 * Shows a code beside its image and a QR image of a share link, and copies the code to the
 * clipboard when the copy button is clicked. The lifecycle hooks split the work: initArguments
 * fills the three string fields, and initView relies on them to load the image, build the QR
 * bitmap and set the text before calling showContent. The click handler then reads the code back
 * from the text view rather than from the field.
 */
package qrcode;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import qrcoderes.ResourceIds;
import qrcoderes.ResourceLayouts;

import qrcoderes.ResourceStrings;

import base.BaseFragment;

import resource.ResourceHelper;

import image.ImageLoader;

import utils.LogUtils;
import utils.DensityUtils;
import utils.ToastUtils2;

public class QrCodeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView codeImage;

    private TextView codeText;

    private ImageView qrImage;

    private String imageUrl;

    private String code;

    private String shareUrl;


    @Override
    protected void initArguments() {
        super.initArguments();
        // getArguments() must be non-null here or this throws; a missing key leaves its field
        // null.
        imageUrl = getArguments().getString("image");
        code = getArguments().getString("code");
        shareUrl = getArguments().getString("share_url");
    }

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.fragment_qr_code;
    }

    @Override
    protected void initView() {
        codeImage = (ImageView) findView(ResourceIds.code_image);

        qrImage = (ImageView) findView(ResourceIds.qr_image);

        codeText = (TextView) findView(ResourceIds.code_text);

        ImageLoader.getInstance().load(codeImage, imageUrl);

        // 通过反射调用QrCodeUtils生成分享链接的二维码
        try {
            Class<?> qrCodeUtilsClass = Class.forName("com.zenraria.ercode.QrCodeUtils");
            java.lang.reflect.Method createQRImageMethod = qrCodeUtilsClass.getMethod("createQRImage", String.class, int.class, int.class);
            // Invoking with a null target requires createQRImage to be static; it gets the share
            // URL and a 90dp square converted to pixels for both width and height.
            Bitmap qrCode = (Bitmap) createQRImageMethod.invoke(null, shareUrl, DensityUtils.dp2px(90), DensityUtils.dp2px(90));
            if (qrCode != null) {
                qrImage.setImageBitmap(qrCode);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

        codeText.setText(code);

        showContent();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

        addClickListener(this, ResourceIds.copy_button);

    }

    @Override
    public void onClick(View v) {
        if (v.getId()== ResourceIds.copy_button){
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text on screen, which initView set to code.
            cmb.setText(codeText.getText());
            ToastUtils2.show(ResourceHelper.getString(ResourceStrings.copy_success));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
