// A small working replacement of androidx.fragment.app.FragmentManager for this project (not the
// library itself): transactions run at once, fragment views go into the container view found by id
// in the activity, and transactions added to the back stack are undone by popBackStackImmediate
// (the activity's back press).
package androidx.fragment.app;

import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentManager {
    final FragmentActivity mHost;
    final List<Fragment> mAdded = new ArrayList<>();
    final List<FragmentTransaction> mBackStack = new ArrayList<>();
    private final SparseArray<Fragment> mRequests = new SparseArray<>();
    private int mNextRequest = 1;

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Undoes the last transaction put on the back stack; false when the stack is empty. */
    public boolean popBackStackImmediate() {
        if (mBackStack.isEmpty()) {
            return false;
        }
        mBackStack.remove(mBackStack.size() - 1).reverse();
        return true;
    }

    /** The fragment added last into the container with this id, or null. */
    public Fragment findFragmentById(int id) {
        List<Fragment> found = inContainer(id);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The fragments currently added, in the order they were added. */
    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(mAdded));
    }

    void addFragment(Fragment fragment, int containerId, String tag) {
        if (mAdded.contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        ViewGroup container = null;
        if (containerId != 0) {
            View view = mHost.findViewById(containerId);
            if (!(view instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId)
                        + " for fragment " + fragment);
            }
            container = (ViewGroup) view;
        }
        mAdded.add(fragment);
        fragment.performAttach(this, containerId, tag);
        fragment.performCreateView(container);
        if (fragment.mHasMenu) {
            mHost.invalidateOptionsMenu();
        }
    }

    /** Removes the fragment's view; keep leaves it created (it is on the back stack). */
    void removeFragment(Fragment fragment, boolean keep) {
        if (!mAdded.remove(fragment)) {
            return;
        }
        fragment.performDestroyView();
        if (!keep) {
            fragment.performDestroy();
        }
        if (fragment.mHasMenu) {
            mHost.invalidateOptionsMenu();
        }
    }

    List<Fragment> inContainer(int containerId) {
        List<Fragment> result = new ArrayList<>();
        for (Fragment fragment : mAdded) {
            if (fragment.mContainerId == containerId) {
                result.add(fragment);
            }
        }
        return result;
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean shown = false;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            if (fragment.mHasMenu && fragment.isAdded()) {
                fragment.onCreateOptionsMenu(menu, inflater);
                shown = true;
            }
        }
        return shown;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            if (fragment.mHasMenu && fragment.isAdded() && fragment.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }

    /** Request code handed to the activity for a fragment's startActivityForResult. */
    int registerRequest(Fragment fragment, int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int key = mNextRequest++;
        mRequests.put(key, fragment);
        return (key << 16) | requestCode;
    }

    Fragment takeRequest(int requestCode) {
        int key = requestCode >>> 16;
        if (key == 0) {
            return null;
        }
        Fragment fragment = mRequests.get(key);
        mRequests.remove(key);
        return fragment;
    }

    void destroyAll() {
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            removeFragment(fragment, false);
        }
        for (FragmentTransaction transaction : mBackStack) {
            transaction.destroyRemoved();
        }
        mBackStack.clear();
    }
}
