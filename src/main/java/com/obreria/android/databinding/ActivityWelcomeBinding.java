/*
 * Binds the welcome screen layout. The root is inflated or taken as given, thirteen required
 * children are found by id, and each is kept in a typed final field. Both inflate methods end in
 * bind, which builds the binding only after every lookup succeeds. Callers then reach the buttons,
 * pager, tab dots and text views through these fields instead of searching by id again.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.utilities.NonSwipeableViewPager;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FancyButton buttonCreateAccount;

  @NonNull
  public final FancyButton buttonSignIn;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView doItLaterButton;

  @NonNull
  public final FrameLayout frameLayoutToolBar;

  @NonNull
  public final LinearLayout headersignin;

  @NonNull
  public final RelativeLayout navBox;

  @NonNull
  public final RelativeLayout onboardingProfileScreen;

  @NonNull
  public final TabLayout tabLayoutDots;

  @NonNull
  public final TextView textViewNext;

  @NonNull
  public final TextView textViewSkip;

  @NonNull
  public final NonSwipeableViewPager viewPagerWelcome;

  @NonNull
  public final LinearLayout viewpagerScreens;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been found.
   */
  private ActivityWelcomeBinding(@NonNull RelativeLayout rootView,
      @NonNull FancyButton buttonCreateAccount, @NonNull FancyButton buttonSignIn,
      @NonNull FrameLayout contentFrame, @NonNull TextView doItLaterButton,
      @NonNull FrameLayout frameLayoutToolBar, @NonNull LinearLayout headersignin,
      @NonNull RelativeLayout navBox, @NonNull RelativeLayout onboardingProfileScreen,
      @NonNull TabLayout tabLayoutDots, @NonNull TextView textViewNext,
      @NonNull TextView textViewSkip, @NonNull NonSwipeableViewPager viewPagerWelcome,
      @NonNull LinearLayout viewpagerScreens) {
    this.rootView = rootView;
    this.buttonCreateAccount = buttonCreateAccount;
    this.buttonSignIn = buttonSignIn;
    this.contentFrame = contentFrame;
    this.doItLaterButton = doItLaterButton;
    this.frameLayoutToolBar = frameLayoutToolBar;
    this.headersignin = headersignin;
    this.navBox = navBox;
    this.onboardingProfileScreen = onboardingProfileScreen;
    this.tabLayoutDots = tabLayoutDots;
    this.textViewNext = textViewNext;
    this.textViewSkip = textViewSkip;
    this.viewPagerWelcome = viewPagerWelcome;
    this.viewpagerScreens = viewpagerScreens;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no layout parameters from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. Attaching is done in the next step, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Unlike some layouts, the root is not stored as a named child. It is reachable only through
    // getRoot.
    missingId: {
      id = R.id.buttonCreateAccount;
      // findChildViewById is generic, so if a view with this id exists but is not a FancyButton,
      // the assignment throws ClassCastException rather than breaking out.
      FancyButton buttonCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateAccount == null) {
        break missingId;
      }

      id = R.id.buttonSignIn;
      FancyButton buttonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignIn == null) {
        break missingId;
      }

      // Resource id names do not always match field names. content_frame fills contentFrame and
      // onboarding_profileScreen fills onboardingProfileScreen, which matters when searching the
      // layout for an id.
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.doItLaterButton;
      TextView doItLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (doItLaterButton == null) {
        break missingId;
      }

      id = R.id.frameLayoutToolBar;
      FrameLayout frameLayoutToolBar = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutToolBar == null) {
        break missingId;
      }

      id = R.id.headersignin;
      LinearLayout headersignin = ViewBindings.findChildViewById(rootView, id);
      if (headersignin == null) {
        break missingId;
      }

      id = R.id.navBox;
      RelativeLayout navBox = ViewBindings.findChildViewById(rootView, id);
      if (navBox == null) {
        break missingId;
      }

      id = R.id.onboarding_profileScreen;
      RelativeLayout onboardingProfileScreen = ViewBindings.findChildViewById(rootView, id);
      if (onboardingProfileScreen == null) {
        break missingId;
      }

      id = R.id.tabLayoutDots;
      TabLayout tabLayoutDots = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutDots == null) {
        break missingId;
      }

      id = R.id.textViewNext;
      TextView textViewNext = ViewBindings.findChildViewById(rootView, id);
      if (textViewNext == null) {
        break missingId;
      }

      id = R.id.textViewSkip;
      TextView textViewSkip = ViewBindings.findChildViewById(rootView, id);
      if (textViewSkip == null) {
        break missingId;
      }

      id = R.id.viewPagerWelcome;
      NonSwipeableViewPager viewPagerWelcome = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerWelcome == null) {
        break missingId;
      }

      id = R.id.viewpagerScreens;
      LinearLayout viewpagerScreens = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerScreens == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all thirteen lookups succeed. A root of the
      // wrong type therefore throws only when every child is present.
      return new ActivityWelcomeBinding((RelativeLayout) rootView, buttonCreateAccount, buttonSignIn,
          contentFrame, doItLaterButton, frameLayoutToolBar, headersignin, navBox,
          onboardingProfileScreen, tabLayoutDots, textViewNext, textViewSkip, viewPagerWelcome,
          viewpagerScreens);
    }
    // This line is reached only through break. id still holds the failed lookup's id, so with both
    // textViewNext and textViewSkip missing, the message names textViewNext, which is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
