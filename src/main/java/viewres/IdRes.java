/*
 * Each field is copied from R when the class first loads. Because the values are not constants,
 * they cannot be used as switch case labels.
 */
package viewres;

import com.talnetor.note.R;

/**
 * View ids of payment_form and its included toolbar, and of user_profile. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class IdRes {
    public static final int aboutText;
    /**
     * In the account editor, tapping this view opens the calculator screen, and its answer becomes
     * the amount.
     */
    public static final int amount_hint_text;
    /**
     * In the account editor this field holds the account's name, which is what the account tests
     * type here.
     */
    public static final int amount_input_edit;
    /**
     * Shows the account's amount with its sign, for example -1200 after entering 1200 and choosing
     * the negative option.
     */
    public static final int amount_label_text;
    public static final int amount_line1_radio;
    public static final int amount_line2_radio;
    public static final int amount_line3_radio;
    public static final int amount_line4_radio;
    /**
     * Choosing this option in the account editor saves the account with type 4.
     */
    public static final int amount_line5_radio;
    public static final int amount_line6_radio;
    /**
     * Choosing this option makes the shown amount negative: 1200 becomes -1200.
     */
    public static final int amount_line7_radio;
    public static final int amount_title;
    /**
     * Tapping this opens a dialog that explains the amount's sign.
     */
    public static final int amount_to_hint_text;
    public static final int amount_to_radio;
    public static final int amount_type_radio;
    public static final int avatarFrame;
    public static final int avatarimage;
    public static final int back_btn;
    /**
     * In the account editor this button asks for confirmation and then deletes the account.
     */
    public static final int right_btn1;
    public static final int right_btn2;
    public static final int teamBack;
    public static final int textField1;
    public static final int textField2;
    public static final int textField5;
    public static final int textField7;
    public static final int text_help;
    public static final int text_syn;
    public static final int text_user_name;
    /**
     * The screen title, which in the account editor tells adding apart from editing.
     */
    public static final int tv_title;
    public static final int tv_title_btn;

    static {
        // Runs once, at class initialisation. Reading any field triggers it, so every field is set
        // before it is used.
        aboutText = R.id.aboutText;
        amount_hint_text = R.id.amount_hint_text;
        amount_input_edit = R.id.amount_input_edit;
        amount_label_text = R.id.amount_label_text;
        amount_line1_radio = R.id.amount_line1_radio;
        amount_line2_radio = R.id.amount_line2_radio;
        amount_line3_radio = R.id.amount_line3_radio;
        amount_line4_radio = R.id.amount_line4_radio;
        amount_line5_radio = R.id.amount_line5_radio;
        amount_line6_radio = R.id.amount_line6_radio;
        amount_line7_radio = R.id.amount_line7_radio;
        amount_title = R.id.amount_title;
        amount_to_hint_text = R.id.amount_to_hint_text;
        amount_to_radio = R.id.amount_to_radio;
        amount_type_radio = R.id.amount_type_radio;
        avatarFrame = R.id.avatarFrame;
        avatarimage = R.id.avatarimage;
        back_btn = R.id.back_btn;
        right_btn1 = R.id.right_btn1;
        right_btn2 = R.id.right_btn2;
        teamBack = R.id.teamBack;
        textField1 = R.id.textField1;
        textField2 = R.id.textField2;
        textField5 = R.id.textField5;
        textField7 = R.id.textField7;
        text_help = R.id.text_help;
        text_syn = R.id.text_syn;
        text_user_name = R.id.text_user_name;
        tv_title = R.id.tv_title;
        tv_title_btn = R.id.tv_title_btn;
    }
}
