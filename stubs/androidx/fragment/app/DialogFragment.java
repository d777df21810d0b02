// A small working replacement of androidx.fragment.app.DialogFragment for this project (not the
// library itself): show() adds the fragment without a container, its view becomes the content of
// the Dialog from onCreateDialog (themed by getTheme()), and dismissing either one removes both.
package androidx.fragment.app;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment extends Fragment {
    private Dialog mDialog;

    public int getTheme() {
        return 0;
    }

    public Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme());
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
        } else if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    LayoutInflater makeInflater() {
        final Dialog dialog = onCreateDialog(null);
        mDialog = dialog;
        dialog.setOnDismissListener(d -> {
            // Dismissed from the dialog side (back, outside touch, dialog.dismiss()).
            if (mDialog == dialog && isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commit();
            }
        });
        return LayoutInflater.from(dialog.getContext());
    }

    @Override
    void performCreateView(ViewGroup container) {
        super.performCreateView(container);
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    void placeView(View view, ViewGroup container) {
        mDialog.setContentView(view);
    }

    @Override
    void performDestroyView() {
        Dialog dialog = mDialog;
        mDialog = null;
        super.performDestroyView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
