package ad.manager;

import com.talnetor.note.R;

/**
 * Layouts of the task page and its reward popup.
 */
public final class PageLayouts {
    public static final int fragmentTask;
    public static final int dialogReward;

    static {
        fragmentTask = R.layout.fragment_task;
        dialogReward = R.layout.dialog_reward;
    }
}
