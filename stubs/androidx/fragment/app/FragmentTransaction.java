// A small working replacement of androidx.fragment.app.FragmentTransaction for this project (not
// the library itself): commit() runs the operations at once; with addToBackStack the transaction
// is kept so that a back press undoes it.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private static final int ADD = 1;
    private static final int REPLACE = 2;
    private static final int REMOVE = 3;

    private static final class Op {
        final int cmd;
        final Fragment fragment;
        final int containerId;
        final String tag;

        Op(int cmd, Fragment fragment, int containerId, String tag) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.containerId = containerId;
            this.tag = tag;
        }
    }

    private final FragmentManager mManager;
    private final List<Op> mOps = new ArrayList<>();
    /** What commit() did, as ADD and REMOVE steps, so that a pop can undo it. */
    private final List<Op> mDone = new ArrayList<>();
    private boolean mAddToBackStack;
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        mOps.add(new Op(ADD, fragment, containerViewId, tag));
        return this;
    }

    /** Adds a fragment without a container view (used for dialog fragments). */
    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        mOps.add(new Op(REPLACE, fragment, containerViewId, tag));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(REMOVE, fragment, 0, null));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        // The name is ignored in this stub, while the library keeps it so that the back stack can
        // be popped by name.
        mAddToBackStack = true;
        return this;
    }

    /** Runs the operations now; returns the back stack index, or -1 when not added to it. */
    public int commit() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        // Operations run here at once, unlike the library, whose commit only schedules them on the
        // main thread. There is also no check against committing after the activity saved its
        // state.
        for (Op op : mOps) {
            if (op.cmd == REMOVE) {
                removeNow(op.fragment);
            } else {
                if (op.cmd == REPLACE) {
                    for (Fragment old : mManager.inContainer(op.containerId)) {
                        if (old != op.fragment) {
                            removeNow(old);
                        }
                    }
                }
                if (!mManager.mAdded.contains(op.fragment)) {
                    mManager.addFragment(op.fragment, op.containerId, op.tag);
                    mDone.add(new Op(ADD, op.fragment, op.containerId, op.tag));
                }
            }
        }
        if (!mAddToBackStack) {
            return -1;
        }
        mManager.mBackStack.add(this);
        return mManager.mBackStack.size() - 1;
    }

    private void removeNow(Fragment fragment) {
        if (mManager.mAdded.contains(fragment)) {
            int containerId = fragment.mContainerId;
            mManager.removeFragment(fragment, mAddToBackStack);
            mDone.add(new Op(REMOVE, fragment, containerId, fragment.mTag));
        }
    }

    void reverse() {
        for (int i = mDone.size() - 1; i >= 0; i--) {
            Op op = mDone.get(i);
            if (op.cmd == ADD) {
                mManager.removeFragment(op.fragment, false);
            } else if (!mManager.mAdded.contains(op.fragment)) {
                mManager.addFragment(op.fragment, op.containerId, op.tag);
            }
        }
        mDone.clear();
    }

    void destroyRemoved() {
        for (Op op : mDone) {
            if (op.cmd == REMOVE && !mManager.mAdded.contains(op.fragment)) {
                op.fragment.performDestroy();
            }
        }
    }
}
