/*
 * Hosts one app-wide header bar whose left and right slots, title, search bar and background color
 * are set by callers, and which pushes fragments through NavigationManager or pops the activity's
 * back stack when its slots are clicked. Each enable/disable method sets a slot's text or
 * background, swaps its click listener and updates the
 * showCancel/showSave/showDone/showBack/showBag flags. The shared listeners read those flags at
 * click time to pick which OnNavigationTriggered callback runs before the pop. Changes to the
 * saved basket and the badge count in shared preferences are watched while the view is attached,
 * so the bag icon redraws with the new number. The last initialized bar is kept in a static field
 * for global access.
 */
package com.obreria.android.custom;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.obreria.android.CommentsPageFragment;
import com.obreria.android.NotificationsFragment;
import com.obreria.android.R;
import com.obreria.android.SearchFragment;
import com.obreria.android.ShoppingBagFragment;
import com.obreria.android.rest.models.OCAPI.Basket;
import com.obreria.android.rest.models.Project;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.OCAPIManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.ViewFactory;

public class ToolBar extends FrameLayout{
    
    /**
     * Set by init, so it always points to the most recently initialized bar; it is null until
     * initializeInstance or the activity constructor has run.
     */
    static ToolBar instance;
    
    /**
     * Installed when a slot is disabled, so taps on the empty slot do nothing.
     */
    View.OnClickListener listenerNothing = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            
        }
    };
    
    View.OnClickListener listenerSearch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard();
            SearchFragment fragment = new SearchFragment();
            NavigationManager.getInstance().add(fragment);
            AnalyticsManager.getInstance().logHeaderEvent("Search");
        }
    };
    
    View.OnClickListener listenerNotifications = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard();
            NotificationsFragment fragment = new NotificationsFragment();
            NavigationManager.getInstance().add(fragment);
            AnalyticsManager.getInstance().logHeaderEvent("Messages");
        }
    };
    
    /**
     * Shared by the back and cancel slots. The flags decide which callback fires, then the back
     * stack is popped in every case. For example, after enableLeftNavCancel a tap runs onCancel,
     * not onBack, and then pops.
     */
    View.OnClickListener listenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard();
            if (showCancel){
                onNavigationTriggered.onCancel();
            }
            if (showBack){
                onNavigationTriggered.onBack();
            }
            activity.getSupportFragmentManager().popBackStack();
        }
    };
    
    /**
     * Shared by the Done and Save slots: onSave or onDone runs according to showSave/showDone, and
     * the back stack is popped afterwards regardless.
     */
    View.OnClickListener listenerDone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard();
            if (showSave){
                onNavigationTriggered.onSave();
            }
            if (showDone){
                onNavigationTriggered.onDone();
            }
            activity.getSupportFragmentManager().popBackStack();
        }
    };
    
    View.OnClickListener listenerShoppingBag = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard();
            ShoppingBagFragment fragment = new ShoppingBagFragment();
            NavigationManager.getInstance().add(fragment);
            AnalyticsManager.getInstance().logHeaderEvent("Cart");
        }
    };
    
    public void hideKeyboardAndPop() {
        hideKeyboard();
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Callback hooks with empty defaults, so a caller overrides only the events it cares about.
     */
    public static class OnNavigationTriggered {
        public void onCancel() {
        }

        public void onSave() {
        }

        public void onDone() {
        }

        public void onBack() {
        }
    }

    public static ToolBar getInstance() {
        return instance;
    }

    /**
     * Handler for the device back key. isCustomHardwareTriggerSet tells callers whether to use it.
     */
    public static class OnHardwareButtonTriggered {
        public void onBack() {
        }
    }

    boolean customHardwareTriggerSet = false;
    boolean showCancel = false;
    boolean showSave = false;
    boolean showDone = false;
    boolean showBack = false;
    boolean showBag = false;
    int selectedTab = 0;
    /**
     * Kept separate from onNavigationTriggered so enableDefaultTrigger can restore the no-op
     * callbacks after a custom one was set.
     */
    OnNavigationTriggered defaultTrigger = new OnNavigationTriggered();
    OnNavigationTriggered onNavigationTriggered = new OnNavigationTriggered();
    public OnHardwareButtonTriggered onHardwareButtonTriggered = new OnHardwareButtonTriggered();

    FrameLayout toolbar;
    RelativeLayout toolbarWrapper;
    View toolbarPadding;
    ImageView navLogo;
    TextView navLeft;
    FrameLayout navLeftFrame;
    TextView navTitle;
    TextView navRight;
    FrameLayout navRightFrame;

    GenericSearchBar searchBar;

    FrameLayout bagFrame;

    AppCompatActivity activity;

    /**
     * Holds a color resource id, not a resolved color. Only the bag and notification enable
     * variants change it, and it is exposed through getBagColor.
     */
    int bagColor;

    /**
     * Inflation from XML does not call init, so the child views and activity stay null until
     * initializeInstance is called.
     */
    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ToolBar(AppCompatActivity act, Context context) {
        super(context);

        activity = act;
        init(null, 0);
    }

    /**
     * Only the text color of the right slot changes; its click listener stays as it was.
     */
    public void disableCancelButton() {
        navRight.setTextColor(Color.parseColor("#A9A9A9"));
    }

    public void enableCancelButton() {
        navRight.setTextColor(Color.parseColor("#111111"));
    }

    private void init(AttributeSet attrs, int defStyle) {

        // Inflates the layout into this FrameLayout itself, so the findViewById calls below search
        // the inflated children.
        inflate(getContext(), R.layout.custom_tool_bar, this);
        instance = this;
        bagColor = R.color.primaryDark;

        toolbar = findViewById(R.id.toolbar);
        toolbarWrapper = findViewById(R.id.toolbarWrapper);
        toolbarPadding = findViewById(R.id.toolbarPadding);

        navLogo = findViewById(R.id.imageViewNavLogo);
        navLeft = findViewById(R.id.textViewNavLeft);
        navLeft.setTypeface(FontFactory.getInstance().getAvenirNextMedium());
        navLeftFrame = findViewById(R.id.frameLayoutNavLeft);
        navTitle = findViewById(R.id.textViewNavTitle);
        navRight = findViewById(R.id.textViewNavRight);
        navRight.setTypeface(FontFactory.getInstance().getAvenirNextMedium());
        navRightFrame = findViewById(R.id.frameLayoutNavRight);
        // Announces the badge count for accessibility. With 3 items it reads "Shopping bag, 3
        // items in cart.".
        navRightFrame.setContentDescription("Shopping bag, "+PreferencesManager.getInstance().getBagBadgeNumber()+" items in cart.");

        searchBar = findViewById(R.id.searchBar);

        // Installs a blank hint and no-op listener so the search bar never has a null listener.
        resetSearchBar();
    }

    public void initializeInstance(AppCompatActivity act, Context context) {
        activity = act;
        init(null, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Paired with the unregister call in onDetachedFromWindow, so badge updates reach only
        // attached bars.
        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    /**
     * Also clears customHardwareTriggerSet, so the hardware back key stops using the custom
     * handler too.
     */
    public void enableDefaultTrigger() {
        customHardwareTriggerSet = false;
        onNavigationTriggered = defaultTrigger;
    }

    public void setRightNavIcon(int resource) {
        navRight.setBackgroundResource(resource);
    }

    /**
     * Marks the slot as Done, so performOnDone on a custom right slot still calls onDone. The
     * click itself goes to the given listener, not listenerDone.
     */
    public void enableRightNavCustom(String text, View.OnClickListener clickListener) {
        showSave = false;
        showDone = true;
        showBag = false;

        navRight.setBackgroundResource(R.color.white);
        navRight.setText(text);
        navRightFrame.setOnClickListener(clickListener);
    }
    
    public void enableRightNavCustom(int resource, View.OnClickListener clickListener) {
        showSave = false;
        showDone = true;
        showBag = false;

        navRight.setBackgroundResource(resource);
        navRight.setText("");
        navRightFrame.setOnClickListener(clickListener);
    }
    /**
     * Rebuilds the same accessibility text as init from the current badge count. It should follow
     * any badge redraw.
     */
    public void updateItemForADA(){
        navRightFrame.setContentDescription("Shopping bag, "+PreferencesManager.getInstance().getBagBadgeNumber()+" items in cart.");
    }
    
    public void enableRightNavCustom(Drawable drawable, View.OnClickListener clickListener) {
        showSave = false;
        showDone = true;
        showBag = false;

        navRight.setBackground(drawable);
        navRight.setText("");
        navRightFrame.setOnClickListener(clickListener);
    }

    public void enableRightNavDone() {
        showSave = false;
        showDone = true;
        showBag = false;

        navRight.setBackgroundResource(R.color.white);
        navRight.setText("Done");
        navRightFrame.setOnClickListener(listenerDone);
    }

    /**
     * Uses listenerDone like the Done slot; showSave=true makes that listener call onSave instead
     * of onDone.
     */
    public void enableRightNavSave() {
        showSave = true;
        showDone = false;
        showBag = false;

        navRight.setBackgroundResource(R.color.white);
        navRight.setText("Save");
        navRightFrame.setOnClickListener(listenerDone);
    }

    /**
     * Opens the project's comments.
     */
    public void enableRightNavComments(final Project project) {
        showSave = false;
        showDone = false;
        showBag = false;

        navRight.setBackgroundResource(R.color.white);
        navRight.setText("Comments");
        navRightFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentsPageFragment fragment = new CommentsPageFragment();
                fragment.project = project;
                NavigationManager.getInstance().add(fragment);
            }
        });
    }

    public void disableRightNav() {
        showSave = false;
        showDone = false;
        showBag = false;

        navRight.setBackgroundResource(R.color.white);
        navRight.setText("");
        navRightFrame.setOnClickListener(listenerNothing);
    }

    /**
     * The two variants differ only in the bagColor resource recorded before the shared setup runs.
     */
    public void enableRightNavShoppingBag() {
        bagColor = R.color.primaryDark;
        enableRightNavShoppingBagBase();
    }

    public void enableRightNavShoppingBagWhite() {
        bagColor = R.color.white;
        enableRightNavShoppingBagBase();
    }

    public void enableRightNavShoppingBagBase() {
        showSave = false;
        showDone = false;
        showBag = true;
        
        // Draws the badge from the stored count and sets showBag so the preference listener keeps
        // this icon current.
        navRight.setBackground(ViewFactory.getBagIcon(activity, PreferencesManager.getInstance().getBagBadgeNumber()));
        updateItemForADA();
        navRight.setText("");
        navRightFrame.setOnClickListener(listenerShoppingBag);
    }

    /**
     * Clearing both flags means performOnBack or performOnCancel after this only pops, with no
     * callback.
     */
    public void enableLeftNavCustom(String text, View.OnClickListener clickListener) {
        showCancel = false;
        showBack = false;

        navLeft.setBackgroundResource(R.color.white);
        navLeft.setText(text);
        navLeftFrame.setOnClickListener(clickListener);
    }
    
    public void setLeftNavIcon(int resource) {
        navLeft.setBackgroundResource(resource);
    }

    /**
     * Like the text variant, this clears showCancel and showBack.
     */
    public void enableLeftNavCustom(int resource, View.OnClickListener clickListener) {
        showCancel = false;
        showBack = false;
        navLeft.setBackgroundResource(resource);
        navLeft.setText("");
        navLeftFrame.setOnClickListener(clickListener);
    }

    /**
     * Only showCancel is cleared here; showBack keeps its previous value.
     */
    public void disableLeftNav() {
        showCancel = false;

        navLeft.setBackgroundResource(R.color.white);
        navLeft.setText("");
        navLeftFrame.setOnClickListener(listenerNothing);
    }

    public void enableLeftNavSearch() {
        showCancel = false;
        showBack = false;

        navLeft.setBackgroundResource(R.drawable.ic_search_green);
        navLeft.setText("");
        navLeftFrame.setOnClickListener(listenerSearch);
    }

    public void enableLeftNavBack() {
        showCancel = false;
        showBack = true;

        navLeft.setBackgroundResource(R.drawable.ic_back);
        navLeft.setText("");
        navLeftFrame.setOnClickListener(listenerBack);
    }

    /**
     * Shares listenerBack with the back slot; showCancel=true routes the click to onCancel instead
     * of onBack.
     */
    public void enableLeftNavCancel() {
        showCancel = true;
        showBack = false;

        navLeft.setBackgroundResource(R.color.white);
        navLeft.setText("Cancel");
        navLeftFrame.setOnClickListener(listenerBack);
    }

    /**
     * Leaves the toolbar's visibility as it is, unlike showTitleText.
     */
    public void showTitleIcon() {
        navTitle.setText("");
        navLogo.setVisibility(View.VISIBLE);
    }

    public void showTitleText(String title) {
        // Makes the bar visible first, so a title set while the bar was hidden still shows.
        showToolbar();
        navLogo.setVisibility(View.GONE);
        navTitle.setText(title);
    }

    public String getTitleText() {
        // Returns an empty string instead of null when the title has no text.
        return navTitle.getText() == null ? "" : navTitle.getText().toString();
    }

    /**
     * Clearing showBag stops the badge listener from drawing the bag icon over this notification
     * icon.
     */
    public void enableRightNavNotifications() {
        showBag = false;

        navRight.setBackground(ViewFactory.getNotificationIcon(activity, PreferencesManager.getInstance().getMessagesBadgeNumber(), true));
        navRight.setText("");
        navRightFrame.setOnClickListener(listenerNotifications);
    }

    /**
     * Records a bagColor even though the bell goes in the left slot; the two variants differ only
     * in that value.
     */
    public void enableLeftNavNotifications() {
        bagColor = R.color.primaryDark;
        enableLeftNavNotificationsBase();
    }

    public void enableLeftNavNotificationsWhite() {
        bagColor = R.color.white;
        enableLeftNavNotificationsBase();
    }

    public void enableLeftNavNotificationsBase() {
        navLeft.setBackground(ViewFactory.getNotificationIcon(activity, PreferencesManager.getInstance().getMessagesBadgeNumber(), true));
        navLeft.setText("");
        navLeftFrame.setOnClickListener(listenerNotifications);
    }

    /**
     * Draws the icon with false as the last argument and installs the no-op listener, so the bell
     * stays visible but taps do nothing.
     */
    public void disableLeftNavNotifications() {
        navLeft.setBackground(ViewFactory.getNotificationIcon(activity, PreferencesManager.getInstance().getMessagesBadgeNumber(), false));
        navLeft.setText("");
        navLeftFrame.setOnClickListener(listenerNothing);
    }

    /**
     * Also clears customHardwareTriggerSet, so installing navigation callbacks turns off any
     * custom hardware back handler.
     */
    public void setOnNavigationTriggered(OnNavigationTriggered _onNavigationTriggered) {
        customHardwareTriggerSet = false;
        onNavigationTriggered = _onNavigationTriggered;
    }

    public void hideKeyboard() {
        // Uses this bar's window token; this only works while the bar is attached and activity is
        // set.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    /**
     * performOnCancel and performOnBack both go through listenerBack, so the flags, not the method
     * name, choose the callback. The same holds for performOnSave and performOnDone with
     * listenerDone.
     */
    public void performOnCancel() {
        listenerBack.onClick(getRootView());
    }

    public void performOnSave() {
        listenerDone.onClick(getRootView());
    }

    public void performOnDone() {
        listenerDone.onClick(getRootView());
    }

    public void performOnBack() {
        listenerBack.onClick(getRootView());
    }

    public boolean isCustomHardwareTriggerSet() {
        return customHardwareTriggerSet;
    }

    public void setOnHardwareButtonTriggered(OnHardwareButtonTriggered _onHardwareButtonTriggered) {
        customHardwareTriggerSet = true;
        onHardwareButtonTriggered = _onHardwareButtonTriggered;
    }

    /**
     * Only the flag is cleared; the previous handler object stays in onHardwareButtonTriggered.
     */
    public void removeOnHardwareButtonTriggered() {
        customHardwareTriggerSet = false;
    }

    public void hideToolbar() {
        toolbar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    public void hideSearchBar() {
        // Clears the text before hiding so the bar reopens empty.
        searchBar.setText("");
        searchBar.setVisibility(View.GONE);
    }

    public void showSearchBar() {
        searchBar.setVisibility(View.VISIBLE);
    }

    public GenericSearchBar getSearchBar() {
        return searchBar;
    }

    /**
     * Replaces any listener a screen installed with no-op handlers and clears the hint.
     */
    public void resetSearchBar() {
        searchBar.setSearchHint("");
        searchBar.setSearchListener(new GenericSearchBar.SearchListener() {

            @Override
            public void onSearchCanceled() {

            }

            @Override
            public void onSearchTextChanged(String text) {

            }

            @Override
            public void onSearchRequested(String text) {

            }
        });
    }

    /**
     * Animates from the current background color to the given color resource. A non-ColorDrawable
     * background is treated as white, so the first call fades from white. ArgbEvaluator blends
     * each ARGB channel, so halfway from white toward black gives mid gray. The padding view is
     * set before the animation starts, not when it ends.
     */
    public void setColor(int color, long duration, boolean hasBottomPadding) {
        Drawable currentBackground = toolbar.getBackground();
        int colorFrom = (currentBackground instanceof ColorDrawable) ?
                ((ColorDrawable) currentBackground).getColor() :
                ContextCompat.getColor(getContext(), R.color.white);
        int colorTo = ContextCompat.getColor(getContext(), color);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(duration); // milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                toolbar.setBackgroundColor((int) animator.getAnimatedValue());

            }

        });
        // Hidden first, then shown only on request, so each call fully decides the padding state.
        toolbarPadding.setVisibility(GONE);
        if(hasBottomPadding){
            toolbarPadding.setVisibility(VISIBLE);
        }
        colorAnimation.start();
    }

    public void setColor(int color, boolean hasBottomPadding) {
        // Uses a 250 ms animation.
        setColor(color, 250, hasBottomPadding);
    }

    /**
     * Takes a color resource id and resolves it here.
     */
    public void setTitleColor(int color) {
        navTitle.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public int getBagColor() {
        return bagColor;
    }

    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences
            .OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // A basket change recomputes the badge from the saved basket, or sets 0 when no basket
            // is saved.
            if ("OCAPI_BASKET".equals(key)) {
                Basket basket = OCAPIManager.getInstance().getSavedBasket();
                if (basket != null) {
                    PreferencesManager.getInstance().setBagBadgeNumber(basket.getItemCount());
                } else {
                    PreferencesManager.getInstance().setBagBadgeNumber(0);
                }
            } else if ("BAG_BADGE_NUMBER".equals(key)) {
                // Redraws only while the bag occupies the right slot, so another right-slot item
                // is never replaced by the bag icon.
                if (showBag) {
                    navRight.setBackground(ViewFactory.getBagIcon(activity, PreferencesManager.getInstance().getBagBadgeNumber()));
                    updateItemForADA();
                }
            }
        }
    };

}
