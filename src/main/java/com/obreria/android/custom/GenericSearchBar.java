/*
 * Shows a search field with a clear icon, an optional scan icon and one animated side button that
 * acts either as a filter button or as a cancel button. init reads the XML attributes, inflates
 * the layout and wires every listener. After that, each focus change on the edit text runs
 * refresh, which picks the button's role, expands or collapses it, and updates the icons. Text
 * edits, the keyboard search action and button clicks are passed on to the SearchListener,
 * FilterListener or ScanListener, each of which may be null. The filter label is rebuilt from
 * FilterListener's count when refresh runs unfocused in filter mode, and when refreshFilterButton
 * is called.
 */
package com.obreria.android.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreria.android.R;
import com.obreria.android.utilities.ViewFactory;

import timber.log.Timber;

public class GenericSearchBar extends LinearLayout {
    /**
     * editDummy is created in init, set to GONE and added as a child of this layout.
     */
    EditText editText, editDummy;
    FancyButton button;
    FrameLayout buttonFrame;
    ImageView imageViewSearch, imageViewClear, imageViewScan;
    /**
     * Read once in init; it decides whether the scan icon gets a click listener and whether
     * refresh updates icons through refreshScanIcon or refreshCancelIcon.
     */
    boolean showScanIcon;

    /**
     * Duration in milliseconds shared by the expand and collapse animations.
     */
    final int buttonAnimationTime = 300;
    /**
     * Full width the button frame grows to in expandButton and shrinks from in collapseButton.
     */
    final int buttonWidth = ViewFactory.dpToPx(80);

    /**
     * refresh swaps these two handlers on the same button: cancel while the field has focus,
     * filter while it does not and showFilterButton is true.
     */
    View.OnClickListener cancelButtonListener;
    View.OnClickListener filterButtonListener;

    /**
     * When true, the field cannot take focus, and while it has focus with text both the clear and
     * scan icons stay hidden.
     */
    boolean isOrnamental = false;
    boolean showFilterButton = false;

    OnCancelListener cancelListener = null;
    boolean isCancelListenerOneShot = false;

    SearchListener searchListener = null;
    FilterListener filterListener = null;
    ScanListener scanListener = null;

    /**
     * onSearchTextChanged fires on every edit, including the clears done by the clear icon, the
     * cancel button and clearText; onSearchRequested fires only on the keyboard search action with
     * non-empty text.
     */
    public interface SearchListener {
        void onSearchCanceled();
        void onSearchTextChanged(String text);
        void onSearchRequested(String text);
    }

    /**
     * onFilterCountRequested supplies the number in the filter button label;
     * onFilterDialogRequested runs when the button is clicked in its filter role.
     */
    public interface FilterListener {
        int onFilterCountRequested();
        void onFilterDialogRequested();
    }

    public interface ScanListener {
        void onScanRequested();
    }

    interface OnCancelListener {
        void OnCancel();
    }

    public GenericSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GenericSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Defaults are no hint, an 8dp button margin, an 80-character limit, and filter and scan both
     * off. If reading throws, the error is logged and any attribute not yet read keeps its
     * default; the TypedArray is recycled either way.
     */
    protected void init(Context context, AttributeSet attrs) {
        String hint = "";
        int mlRight = ViewFactory.dpToPx(8);
        int maxTextLength = 80;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GenericSearchBar);
        try{
            showFilterButton = a.getBoolean(R.styleable.GenericSearchBar_showFilterButton, showFilterButton);
            // getString gives null when the hint attribute is absent, which is why setHint is
            // guarded below.
            hint = a.getString(R.styleable.GenericSearchBar_hint);
            maxTextLength = a.getInteger(R.styleable.GenericSearchBar_maxLength, maxTextLength);
            // This value ends up as the button's left margin in bp.setMargins below.
            mlRight = a.getDimensionPixelSize(R.styleable.GenericSearchBar_marginRight, mlRight);
            showScanIcon = a.getBoolean(R.styleable.GenericSearchBar_showScanIcon, showScanIcon);
        }catch (Exception e){
            Timber.w(e);
        }finally {
            a.recycle();
        }

        // With this view as root, inflate attaches the layout here and returns this view, so the
        // lookups below search inside it.
        View view = inflate(getContext(), R.layout.generic_search_bar, this);

        editDummy = new EditText(getContext());
        editDummy.setVisibility(GONE);
        addView(editDummy);

        imageViewSearch = (ImageView) view.findViewById(R.id.imageViewSearch);

        imageViewScan = (ImageView)view.findViewById(R.id.imageViewScan);
        // The scan icon starts hidden even when enabled; refreshScanIcon shows it on the first
        // text or focus change.
        imageViewScan.setVisibility(GONE);
        if(showScanIcon){
            imageViewScan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(scanListener != null){
                        scanListener.onScanRequested();
                    }
                }
            });
        }

        imageViewClear = (ImageView) view.findViewById(R.id.imageViewClear);
        imageViewClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, so the SearchListener gets an empty
                // string.
                editText.setText("");
            }
        });
        imageViewClear.setVisibility(GONE);

        editText = (EditText) view.findViewById(R.id.editText);
        // A maxLength of zero or less adds no filter, so length is unlimited; 80 caps input at 80
        // characters.
        if(maxTextLength > 0) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxTextLength);
            editText.setFilters(FilterArray);
        }

        if(hint != null){
            editText.setHint(hint);
            editText.setHintTextColor(getResources().getColor(R.color.primaryDark));
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(searchListener != null) {
                    searchListener.onSearchTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updating here makes the clear icon appear once text is typed and the scan icon
                // return when the field is emptied.
                if(showScanIcon){
                    refreshScanIcon();
                }
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each gain or loss of focus switches the button role and the icons again.
                refresh(hasFocus);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With an empty field the search is not run: focus is requested again after a
                // delay and false is returned, so the action is not consumed. With text, focus is
                // dropped (which runs refresh(false)), the keyboard is hidden, and only then is
                // the text reported.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(editText.length() == 0) {
                        requestSearchFocus();
                        return false;
                    }
                    editText.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    if(searchListener != null){
                        searchListener.onSearchRequested(editText.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        // Order of effects: clearing sends onSearchTextChanged(""), clearFocus runs
        // refresh(false), and onSearchCanceled comes last.
        cancelButtonListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
                editText.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                if(searchListener != null){
                    searchListener.onSearchCanceled();
                }
            }
        };

        filterButtonListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(filterListener != null){
                    filterListener.onFilterDialogRequested();
                }
            }
        };

        button = view.findViewById(R.id.fancyButton);
        FrameLayout.LayoutParams bp = (FrameLayout.LayoutParams) button.getLayoutParams();
        // Only the left margin is replaced; the other three keep their layout values.
        bp.setMargins(mlRight, bp.topMargin, bp.rightMargin, bp.bottomMargin);
        button.setLayoutParams(bp);

        buttonFrame = view.findViewById(R.id.buttonFrame);
        // refresh is not called here, so the start state is either filter mode at full layout
        // width, or button and frame hidden with the cancel handler set, ready for the first focus
        // to expand it.
        if(showFilterButton){
            button.setInverted(false);
            button.setOnClickListener(filterButtonListener);
            button.setText(getFilterCountString());
        } else{
            buttonFrame.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            button.setOnClickListener(cancelButtonListener);
        }
    }

    /**
     * Focus is cleared first so the focus listener runs refresh(false) before the field becomes
     * unfocusable.
     */
    public void setOrnamental(boolean ornamental) {
        isOrnamental = ornamental;
        if(editText.hasFocus()){
            editText.clearFocus();
        }
        editText.setFocusableInTouchMode(!isOrnamental);
        editText.setFocusable(!isOrnamental);
    }

    public void setFilterButtonShown(boolean visible){
        showFilterButton = visible;
        refresh();
    }

    public void refresh(){
        refresh(editText.hasFocus());
    }

    /**
     * Focused: the button becomes cancel (inverted) and expands if hidden. Unfocused: it becomes
     * the filter button and expands if hidden when showFilterButton is on, otherwise it collapses
     * if visible. Example: with the filter off and the button GONE, focusing expands it as cancel,
     * and blurring collapses it again.
     */
    private void refresh(boolean focus) {
        if (focus) {
            button.setInverted(true);
            button.setOnClickListener(cancelButtonListener);
            if (button.getVisibility() == GONE) expandButton();
            if(showScanIcon){
                refreshScanIcon();
            }else{
                refreshCancelIcon();
            }
        }
        else {
            if (showFilterButton) {
                button.setInverted(false);
                button.setOnClickListener(filterButtonListener);
                button.setText(getFilterCountString());
                if (button.getVisibility() == GONE) expandButton();
            }
            else if(button.getVisibility() == VISIBLE){
                collapseButton();
            }
            if(showScanIcon){
                refreshScanIcon();
            }else{
                refreshCancelIcon();
            }
        }
    }

    /**
     * The frame starts hidden at 1px and each frame sets width to buttonWidth times t, e.g. t =
     * 0.5 gives half of buttonWidth. Frame and button are shown only at t == 1, and only if the
     * clear icon is hidden then; otherwise both stay GONE.
     */
    private void expandButton(){
        button.setVisibility(GONE);
        buttonFrame.setVisibility(GONE);
        buttonFrame.getLayoutParams().width = 1;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                buttonFrame.getLayoutParams().width = (int)(buttonWidth * interpolatedTime);
                buttonFrame.requestLayout();
                if (interpolatedTime == 1 && imageViewClear.getVisibility() == GONE) {
                    buttonFrame.setVisibility(VISIBLE);
                    button.setVisibility(VISIBLE);
                }
            }
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(buttonAnimationTime);
        buttonFrame.startAnimation(animation);
    }

    /**
     * INVISIBLE keeps the frame taking space while its width shrinks by buttonWidth minus
     * buttonWidth times t; at t == 1 it is set GONE instead of resized, and expandButton later
     * resets its width to 1.
     */
    private void collapseButton(){
        buttonFrame.setVisibility(INVISIBLE);
        button.setVisibility(GONE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    buttonFrame.setVisibility(GONE);
                } else {
                    buttonFrame.getLayoutParams().width = buttonWidth - (int) (buttonWidth * interpolatedTime);
                    buttonFrame.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(buttonAnimationTime);
        buttonFrame.startAnimation(animation);
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener){
        editText.setOnClickListener(clickListener);
    }

    public void clearText(){
        editText.setText("");
    }

    /**
     * Both setText overloads place the cursor after the new text and also fire
     * onSearchTextChanged.
     */
    public void setText(int textId){
        editText.setText(textId);
        moveCusrorToEnd();
    }

    public void setText(String text){
        editText.setText(text);
        moveCusrorToEnd();
    }

    public void moveCusrorToEnd(){
        int pos = editText.length();
        editText.setSelection(pos);
    }

    public String getText(){
        return editText.getText().toString();
    }

    public void requestSearchFocus() {
        requestSearchFocus(true);
    }

    /**
     * After 100 ms, either fakes a tap at (0,0) on the edit text with a down and an up event, then
     * moves the cursor to the end, or clears focus.
     */
    public void requestSearchFocus(final boolean flag) {
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(flag){
                    editText.dispatchTouchEvent(
                            MotionEvent.obtain(
                                    SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(),
                                    MotionEvent.ACTION_DOWN,
                                    0, 0, 0));
                    editText.dispatchTouchEvent(
                            MotionEvent.obtain(
                                    SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(),
                                    MotionEvent.ACTION_UP,
                                    0, 0, 0));
                    moveCusrorToEnd();
                } else {
                    editText.clearFocus();
                }
            }
        },100);
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    };

    public void removeSearchListener(){
        searchListener = null;
    }

    public void setSearchCanceledListener(boolean oneShot, OnCancelListener listener){
        isCancelListenerOneShot = oneShot;
        cancelListener = listener;
    }

    /**
     * Asks for the count again and relabels, only in filter mode; call this after the filter count
     * changes.
     */
    public void refreshFilterButton(){
        if(showFilterButton){
            button.setText(getFilterCountString());
        }
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public void removeFilterListener(){
        filterListener = null;
    }

    public void setScanListener(ScanListener scanListener){
        this.scanListener = scanListener;
    }

    public void removeScanListener(){
        scanListener = null;
    }

    public void setSearchHint(String hint){
        editText.setHint(hint);
    }

    public String getSearchHint(){
        return editText.getHint().toString();
    }

    /**
     * Empty or unfocused: the scan icon shows and the clear icon hides. Focused with text: the
     * clear icon shows, unless ornamental, when both hide.
     */
    private void refreshScanIcon(){
        if(editText.length() == 0 || !editText.hasFocus()) {
            imageViewClear.setVisibility(GONE);
            imageViewScan.setVisibility(VISIBLE);
        }else{
            if (isOrnamental) {
                imageViewClear.setVisibility(GONE);
                imageViewScan.setVisibility(GONE);
            } else {
                imageViewClear.setVisibility(VISIBLE);
                imageViewScan.setVisibility(GONE);
            }
        }
    }

    /**
     * The clear icon shows only while focused and not ornamental; text length does not matter
     * here.
     */
    private void refreshCancelIcon(){
        int visibility;
        if ( isOrnamental || !editText.hasFocus()) {
            visibility = GONE;
        }
        else {
            visibility = VISIBLE;
        }
        imageViewClear.setVisibility(visibility);
    }

    /**
     * For example, a count of 3 gives "Filters (3)"; zero, a negative count or no listener gives
     * "Filters".
     */
    private String getFilterCountString(){
        if(filterListener != null) {
            int filterCount = filterListener.onFilterCountRequested();
            if(filterCount > 0){
                return "Filters (" + String.valueOf(filterCount) + ")";
            }
        }
        return "Filters";
    }
}
