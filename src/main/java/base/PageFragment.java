package base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.BarUtils;

import loading.LoadingDialog2;

/**
 * The page of a BaseFragment and its helpers. They live in this class, which has no type
 * parameter, so that fragments extending the raw BaseFragment still get the generic findView.
 */
public class PageFragment extends Fragment {

    protected View rootView;
    protected LoadingDialog2 loadingDialog;
    private boolean titleBarPadded;

    /** Inflates the page for a fragment that makes its view in its own onCreateView. */
    protected void setContentLayout(int layoutId) {
        rootView = LayoutInflater.from(requireContext()).inflate(layoutId, null);
    }

    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return findView(id);
    }

    /** Moves the page below the status bar, for tabs drawn under a coloured status bar. */
    protected void initTitleBar() {
        if (!titleBarPadded) {
            titleBarPadded = true;
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop() + BarUtils.getStatusBarHeight(),
                    rootView.getPaddingRight(), rootView.getPaddingBottom());
        }
    }

    public void setOnClickListeners(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            findView(id).setOnClickListener(listener);
        }
    }

    public void setClickListeners(View.OnClickListener listener, int... ids) {
        setOnClickListeners(listener, ids);
    }

    public void setClickListener(View.OnClickListener listener, int id) {
        setOnClickListeners(listener, id);
    }

    public void setClick(View.OnClickListener listener, int id) {
        setOnClickListeners(listener, id);
    }

    public void bindClick(View.OnClickListener listener, int id) {
        setOnClickListeners(listener, id);
    }

    public void addClickListener(View.OnClickListener listener, int id) {
        setOnClickListeners(listener, id);
    }

    protected void openActivity(Class<?> activity) {
        startActivity(new Intent(getActivity(), activity));
    }

    // ===== page state (store lists) =====

    private View emptyView;

    /** Loads the current page of the fragment's list. */
    protected void loadPage() {
    }

    /** Covers a page whose root is a frame with a "nothing here" message; showContent takes it away. */
    protected void showEmpty() {
        if (emptyView != null || !(rootView instanceof ViewGroup)) {
            return;
        }
        TextView message = new TextView(rootView.getContext());
        message.setText("暂无数据");
        message.setGravity(Gravity.CENTER);
        emptyView = message;
        ((ViewGroup) rootView).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void showContent() {
        if (emptyView != null) {
            ((ViewGroup) rootView).removeView(emptyView);
            emptyView = null;
        }
    }
}
