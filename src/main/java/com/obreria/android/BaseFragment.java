package com.obreria.android;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.animation.Animation;

import androidx.fragment.app.FragmentActivity;

import com.obreria.android.custom.ToolBar;

public class BaseFragment extends MainActivityBaseFragment {
    int leftIcon = R.drawable.ic_search_green;

    String leftIconDescription = "Search";

    /** The string to use for the title of the fragment (if there is one) */
    public String title = "";

    /** Clears the options menu when set */
    boolean hideMenu = false;

    /** Hides the toolbar when set */
    boolean hideToolbar = false;

    /** Hides the toolbar's search bar when set */
    boolean hideSearchBar = true;

    public boolean disableFragmentAnimation = false;

    /** Shows or hides the toolbar and search bar according to the fragment's flags. */
    public void resetToolbar() {

        // setupToolBar runs only when the toolbar is shown, so hidden-toolbar fragments never
        // configure it.
        if (hideToolbar) {
            ToolBar.getInstance().hideToolbar();
        } else {
            ToolBar.getInstance().showToolbar();
            setupToolBar();
        }

        if (hideSearchBar) {
            ToolBar.getInstance().hideSearchBar();
        } else {
            ToolBar.getInstance().showSearchBar();
        }

    }

    /** Default method to set up the toolbar for the fragment. Can be overridden at the child class. */
    public void setupToolBar() {

        // A title containing "Coupons" gets no back or left navigation and no notification icon.
        // Every other title gets a back arrow and the default hardware trigger.
        if (!title.contains("Coupons")) {

            ToolBar.getInstance().enableLeftNavBack();
            ToolBar.getInstance().disableRightNav();
            ToolBar.getInstance().showTitleText(title);
            ToolBar.getInstance().enableDefaultTrigger();

        } else {
            ToolBar.getInstance().disableRightNav();
            ToolBar.getInstance().showTitleText(title);
            ToolBar.getInstance().disableLeftNavNotifications();
            ToolBar.getInstance().disableLeftNav();
        }

        if (hideSearchBar) {
            ToolBar.getInstance().hideSearchBar();
        } else {
            ToolBar.getInstance().showSearchBar();
        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        if (hideMenu) menu.clear();

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // A zero-length exit animation makes the fragment disappear at once instead of using the
        // transition the caller passed.
        if (disableFragmentAnimation && !enter) {
            //Disables the fragment exit animation
            Animation a = new Animation() {
            };
            a.setDuration(0);
            return a;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /** Runs the listener now if an activity is attached, otherwise keeps it until the fragment is attached */
    protected void getAvailableActivity(IActivityEnabledListener newlyCreatedListener) {
        if (getActivity() == null) {
            aeListener = newlyCreatedListener;
        } else {
            newlyCreatedListener.onActivityEnabled(getActivity());
        }
    }

    /** Delivers the activity to a pending listener once attached */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads deliver and clear the listener, so it runs at most once even if
        // both are called.
        if (aeListener != null) {
            aeListener.onActivityEnabled(((FragmentActivity)activity));
            aeListener = null;
        }
    }

    /** Delivers the attached context as an activity to a pending listener */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (aeListener != null) {
            aeListener.onActivityEnabled((FragmentActivity)context);
            aeListener = null;
        }
    }

    protected interface IActivityEnabledListener {
        void onActivityEnabled(FragmentActivity context);
    }

    /** In case we try to get the Activity before the fragment is associated with one. */
    protected IActivityEnabledListener aeListener;

}
