/*
 * Keeps one checked RadioButton among buttons anywhere in its subtree. When a child is added, the
 * hierarchy listener walks it, gives each RadioButton an id if it has none, and attaches
 * CheckedStateTracker, so checking one button unchecks the previous one by id.
 * mProtectFromCheckedChange stops this class's own setChecked calls from re-entering the tracker.
 * setCheckedId is the single place where the checked id, the previous id and the listener are
 * updated.
 */
package com.obreria.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup whose radio buttons may sit anywhere below it, not only as direct children. Buttons
 * inside a child are picked up when that child is added to the group.
 */
public class RadioGroupPlus extends LinearLayout {

    /**
     * -1 means nothing is checked, the same value that check and clearCheck use.
     */
    private int mCheckedId = -1;
    /**
     * Set whenever a real checked id is replaced by a different one, including by -1 on clear; it
     * stays null until a second id is checked.
     */
    private Integer lastRadioId = null;
    private final CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener = new CheckedStateTracker();
    /**
     * True while this class changes a button's checked state itself, so the tracker ignores that
     * change.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final PassThroughHierarchyChangeListener mPassThroughListener = new PassThroughHierarchyChangeListener();

    public RadioGroupPlus(Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    public RadioGroupPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Goes through super, because this class's override only stores a caller's listener inside
        // mPassThroughListener.
        super.setOnHierarchyChangeListener(mPassThroughListener);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // The caller's listener still gets every add and remove, after this group has handled it.
        mPassThroughListener.mOnHierarchyChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If inflation added a checked button, its id is already in mCheckedId; the button is
        // checked again with the tracker muted, and the listener is notified once more.
        if (mCheckedId != -1) {
            mProtectFromCheckedChange = true;
            setCheckedStateForView(mCheckedId, true);
            mProtectFromCheckedChange = false;
            setCheckedId(mCheckedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only a direct RadioButton child is seen here. If it arrives already checked, it takes
        // over: the old button is unchecked and the new id is recorded before the child is
        // attached.
        if (child instanceof RadioButton && ((RadioButton) child).isChecked()) {
            mProtectFromCheckedChange = true;
            if (mCheckedId != -1) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;
            setCheckedId(child.getId());
        }
        super.addView(child, index, params);
    }

    /**
     * Checks the button with this id and unchecks the one checked before; -1 clears the group.
     */
    public void check(int id) {
        // Checking the id that is already checked does nothing and notifies no one; check(-1)
        // always goes on to notify, even when the group is already clear.
        if (id != -1 && (id == mCheckedId)) {
            return;
        }
        if (mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != -1) {
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        if (mCheckedId != -1 && mCheckedId != id) {
            lastRadioId = mCheckedId;
        }
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches this group's whole subtree, so nested buttons are found; an id
        // that is missing or does not belong to a RadioButton is ignored.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    /**
     * The id that was checked before the current one, or null while there was none.
     */
    public Integer getLastRadioId() {
        return lastRadioId;
    }

    public void clearCheck() {
        check(-1);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RadioGroupPlus.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params passed with a child fail this check, and ViewGroup converts them
        // through generateLayoutParams(ViewGroup.LayoutParams).
        return p instanceof RadioGroupPlus.LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupPlus group, int checkedId);
    }

    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Runs for user taps and for any setChecked made outside this class. The old button is
            // unchecked with the flag raised, so that change does not come back here.
            if (mProtectFromCheckedChange) {
                return;
            }
            mProtectFromCheckedChange = true;
            if (mCheckedId != -1) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;
            setCheckedId(buttonView.getId());
        }
    }

    private class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Child add and remove events arrive only for this group's own children, and each such
            // child's whole subtree is walked.
            if (parent == RadioGroupPlus.this) {
                traverseTree(child, true);
            }
            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == RadioGroupPlus.this) {
                traverseTree(child, false);
            }
            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }

        private void traverseTree(View view, boolean added) {
            if (view instanceof RadioButton) {
                if (added) {
                    // Generated ids let check and findViewById address buttons that were created
                    // without one.
                    if (view.getId() == View.NO_ID) {
                        view.setId(View.generateViewId());
                    }
                    ((RadioButton) view).setOnCheckedChangeListener(mChildOnCheckedChangeListener);
                } else {
                    ((RadioButton) view).setOnCheckedChangeListener(null);
                }
            }
            // Recurses into every nested ViewGroup, so a button at any depth inside the added
            // child is covered; removal walks the same way and detaches the tracker from each
            // button.
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    traverseTree(group.getChildAt(i), added);
                }
            }
        }
    }
}
