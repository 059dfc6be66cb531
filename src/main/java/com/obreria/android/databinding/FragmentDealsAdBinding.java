/*
 * Wraps the deals ad layout in typed references. inflate creates the views and delegates to bind,
 * which fetches twelve required views below a CoordinatorLayout root and passes them, with the
 * root, to the private constructor. The root is stored twice, as rootView for getRoot and as the
 * public coordinatorLayout, so both names refer to one object. A lookup that returns null ends
 * bind with a NullPointerException naming that view's resource, and a root of another type ends it
 * with a ClassCastException.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.obreria.android.R;

public final class FragmentDealsAdBinding implements ViewBinding {
  /**
   * Same object as coordinatorLayout; this private copy is what getRoot returns.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView adDealsRecycler;

  @NonNull
  public final ImageButton bottomImageButtonAdLeft;

  @NonNull
  public final ImageButton bottomImageButtonAdRight;

  @NonNull
  public final TextView bottomTextViewAdPageCounter;

  /**
   * Refers to the root itself, not to a child, so bind fills it from rootView rather than by an ID
   * search.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final GestureImageView gestureImageView;

  @NonNull
  public final ImageButton imageButtonAdLeft;

  @NonNull
  public final ImageButton imageButtonAdRight;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView textViewAdPageCounter;

  @NonNull
  public final TextView textViewListedDeals;

  @NonNull
  public final TextView textViewPinch;

  @NonNull
  public final ViewPager viewPagerAdPages;

  private FragmentDealsAdBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView adDealsRecycler, @NonNull ImageButton bottomImageButtonAdLeft,
      @NonNull ImageButton bottomImageButtonAdRight, @NonNull TextView bottomTextViewAdPageCounter,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull GestureImageView gestureImageView,
      @NonNull ImageButton imageButtonAdLeft, @NonNull ImageButton imageButtonAdRight,
      @NonNull NestedScrollView scrollView, @NonNull TextView textViewAdPageCounter,
      @NonNull TextView textViewListedDeals, @NonNull TextView textViewPinch,
      @NonNull ViewPager viewPagerAdPages) {
    this.rootView = rootView;
    this.adDealsRecycler = adDealsRecycler;
    this.bottomImageButtonAdLeft = bottomImageButtonAdLeft;
    this.bottomImageButtonAdRight = bottomImageButtonAdRight;
    this.bottomTextViewAdPageCounter = bottomTextViewAdPageCounter;
    this.coordinatorLayout = coordinatorLayout;
    this.gestureImageView = gestureImageView;
    this.imageButtonAdLeft = imageButtonAdLeft;
    this.imageButtonAdRight = imageButtonAdRight;
    this.scrollView = scrollView;
    this.textViewAdPageCounter = textViewAdPageCounter;
    this.textViewListedDeals = textViewListedDeals;
    this.textViewPinch = textViewPinch;
    this.viewPagerAdPages = viewPagerAdPages;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealsAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealsAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the call returns the layout root for
    // bind. When attachToParent is set, addView attaches it afterward, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_deals_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDealsAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first writes its ID to id, so whichever check breaks out leaves the offending
    // ID there for the message. If only gestureImageView is absent, the four earlier views and the
    // root cast have already succeeded and the error names gestureImageView.
    missingId: {
      id = R.id.adDealsRecycler;
      RecyclerView adDealsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (adDealsRecycler == null) {
        break missingId;
      }

      id = R.id.bottomImageButtonAdLeft;
      ImageButton bottomImageButtonAdLeft = ViewBindings.findChildViewById(rootView, id);
      if (bottomImageButtonAdLeft == null) {
        break missingId;
      }

      id = R.id.bottomImageButtonAdRight;
      ImageButton bottomImageButtonAdRight = ViewBindings.findChildViewById(rootView, id);
      if (bottomImageButtonAdRight == null) {
        break missingId;
      }

      id = R.id.bottomTextViewAdPageCounter;
      TextView bottomTextViewAdPageCounter = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextViewAdPageCounter == null) {
        break missingId;
      }

      // findChildViewById searches only below the given view, so the root's own ID would not be
      // found. The root is cast instead, and this cast runs only after the first four lookups
      // succeed.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.gestureImageView;
      GestureImageView gestureImageView = ViewBindings.findChildViewById(rootView, id);
      if (gestureImageView == null) {
        break missingId;
      }

      id = R.id.imageButtonAdLeft;
      ImageButton imageButtonAdLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonAdLeft == null) {
        break missingId;
      }

      id = R.id.imageButtonAdRight;
      ImageButton imageButtonAdRight = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonAdRight == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textViewAdPageCounter;
      TextView textViewAdPageCounter = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdPageCounter == null) {
        break missingId;
      }

      id = R.id.textViewListedDeals;
      TextView textViewListedDeals = ViewBindings.findChildViewById(rootView, id);
      if (textViewListedDeals == null) {
        break missingId;
      }

      id = R.id.textViewPinch;
      TextView textViewPinch = ViewBindings.findChildViewById(rootView, id);
      if (textViewPinch == null) {
        break missingId;
      }

      id = R.id.viewPagerAdPages;
      ViewPager viewPagerAdPages = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerAdPages == null) {
        break missingId;
      }

      // rootView is cast a second time here for the rootView field; it is the same object as
      // coordinatorLayout above.
      return new FragmentDealsAdBinding((CoordinatorLayout) rootView, adDealsRecycler,
          bottomImageButtonAdLeft, bottomImageButtonAdRight, bottomTextViewAdPageCounter,
          coordinatorLayout, gestureImageView, imageButtonAdLeft, imageButtonAdRight, scrollView,
          textViewAdPageCounter, textViewListedDeals, textViewPinch, viewPagerAdPages);
    }
    // getResourceName gives the full package:id/name form of whichever ID the failed check left in
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
