/*
 * Wraps one inflated fragment_bc_web view tree. inflate builds it with no parent, and the
 * constructor looks up the progress bar, page container, capsule and back button once by id, so
 * callers read them as fields.
 */
package n6;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import res.IdRes;
import res.LayoutRes;

/**
 * The views of the fragment_bc_web layout (BcWebFragment): the web page's container, its progress
 * bar, and the capsule with the back button over it.
 */
public final class FragmentBcWebBinding implements ViewBinding {

    private final FrameLayout rootView;
    public final ProgressBar progressBar;
    public final FrameLayout container;
    public final View capsule;
    public final View backButton;

    private FragmentBcWebBinding(FrameLayout rootView) {
        this.rootView = rootView;
        progressBar = rootView.findViewById(IdRes.progressBar);
        container = rootView.findViewById(IdRes.container);
        capsule = rootView.findViewById(IdRes.capsule);
        backButton = rootView.findViewById(IdRes.backButton);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBcWebBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves attaching the root to the caller. The cast
        // throws ClassCastException unless the layout's root is a FrameLayout.
        return new FragmentBcWebBinding((FrameLayout) inflater.inflate(LayoutRes.fragment_bc_web, null, false));
    }
}
