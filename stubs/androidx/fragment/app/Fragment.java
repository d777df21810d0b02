// A small working replacement of androidx.fragment.app.Fragment for this project (not the library
// itself): the members the project calls, driven by the FragmentManager of this stub.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class Fragment {
    FragmentManager mFragmentManager;
    FragmentActivity mHost;
    int mContainerId;
    String mTag;
    boolean mAdded;
    boolean mCreated;
    boolean mHasMenu;
    private Bundle mArguments;
    private View mView;
    private LayoutInflater mInflater;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final String getTag() {
        return mTag;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public final FragmentActivity requireActivity() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    /** The manager that added this fragment, or null when it is not attached. */
    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public final FragmentManager getParentFragmentManager() {
        if (mFragmentManager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return mFragmentManager;
    }

    public View getView() {
        return mView;
    }

    public final LayoutInflater getLayoutInflater() {
        if (mInflater == null) {
            mInflater = makeInflater();
        }
        return mInflater;
    }

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public final boolean isVisible() {
        // Unlike the library, this does not check that the fragment is not hidden or that its view
        // is attached to a window.
        return isAdded() && mView != null && mView.getVisibility() == View.VISIBLE;
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        if (mHasMenu != hasMenu) {
            mHasMenu = hasMenu;
            if (isAdded()) {
                mHost.invalidateOptionsMenu();
            }
        }
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    /** The result comes back to this fragment's onActivityResult with the same request code. */
    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // ---- driven by FragmentManager ----

    LayoutInflater makeInflater() {
        return requireActivity().getLayoutInflater();
    }

    void performAttach(FragmentManager manager, int containerId, String tag) {
        mFragmentManager = manager;
        mHost = manager.mHost;
        mContainerId = containerId;
        if (tag != null) {
            mTag = tag;
        }
        mAdded = true;
        if (!mCreated) {
            mCreated = true;
            // savedInstanceState is always null in this stub, where the library passes the saved
            // state when the activity is recreated.
            onCreate(null);
        }
    }

    void performCreateView(ViewGroup container) {
        // onCreateView and onViewCreated always get null saved state here, as no state is ever
        // saved or restored.
        View view = onCreateView(getLayoutInflater(), container, null);
        mView = view;
        if (view != null) {
            placeView(view, container);
            onViewCreated(view, null);
        }
    }

    void placeView(View view, ViewGroup container) {
        if (container != null) {
            container.addView(view);
        }
    }

    void performDestroyView() {
        mAdded = false;
        View view = mView;
        if (view != null) {
            onDestroyView();
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        mView = null;
        mInflater = null;
    }

    void performDestroy() {
        if (mCreated) {
            mCreated = false;
            onDestroy();
        }
        mHost = null;
        mFragmentManager = null;
    }
}
