/*
 * Holds a dialog button's label and the listener run when it is clicked.
 */
package app.dialog;

/**
 * 对话框按钮的文字与点击回调
 *
 */
public class ButtonInfo {
    public String text;
    public DialogBuilder.OnButtonClickListener listener;

    public ButtonInfo(String text, DialogBuilder.OnButtonClickListener listener) {
        this.text = text;
        this.listener = listener;
    }
}
