package viewres;

import com.talnetor.note.R;

/**
 * Layout ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class LayoutRes {
    public static final int payment_form;
    public static final int user_profile;

    static {
        payment_form = R.layout.payment_form;
        user_profile = R.layout.user_profile;
    }
}
