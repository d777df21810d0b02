// A small working replacement of com.google.android.material.textfield.TextInputLayout for this
// project (not the library itself): a vertical box around its EditText (which gets the layout's
// android:hint when it has none) with a red error line below it.
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private final CharSequence mHint;
    private TextView mErrorView;
    private boolean mErrorEnabled;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        mHint = a.getText(0);
        a.recycle();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The layout's hint goes onto the field as a plain hint, whereas Material shows it as a
        // floating label above the field.
        if (child instanceof EditText && mHint != null && ((EditText) child).getHint() == null) {
            ((EditText) child).setHint(mHint);
        }
        if (mErrorView != null && child != mErrorView && index < 0) {
            index = indexOfChild(mErrorView);
        }
        // A second EditText is simply added here, whereas Material throws
        // IllegalArgumentException.
        super.addView(child, index, params);
    }

    public void setErrorEnabled(boolean enabled) {
        mErrorEnabled = enabled;
        if (!enabled && mErrorView != null) {
            mErrorView.setText(null);
            mErrorView.setVisibility(GONE);
        }
    }

    /** Shows the error below the field (enabling errors if needed); null or empty hides it. */
    public void setError(CharSequence error) {
        if (TextUtils.isEmpty(error)) {
            if (mErrorView != null) {
                mErrorView.setText(null);
                mErrorView.setVisibility(GONE);
            }
            return;
        }
        if (!mErrorEnabled) {
            setErrorEnabled(true);
        }
        if (mErrorView == null) {
            mErrorView = new TextView(getContext());
            mErrorView.setTextColor(0xFFD32F2F);
            mErrorView.setTextSize(12);
            addView(mErrorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mErrorView.setText(error);
        mErrorView.setVisibility(VISIBLE);
    }

    public CharSequence getError() {
        return mErrorEnabled && mErrorView != null && mErrorView.getVisibility() == VISIBLE ? mErrorView.getText() : null;
    }
}
