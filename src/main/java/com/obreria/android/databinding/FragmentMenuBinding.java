/*
 * Binds the views of the fragment_menu layout to typed, non-null fields, so callers can reach each
 * one without their own findViewById calls. Callers get an instance from one of the inflate
 * overloads, which inflate the layout and pass its root to bind, or they call bind directly on a
 * root they already have. bind looks up every required child id in a fixed order. It stops at the
 * first id it cannot find and throws with that id's resource name; otherwise it passes all the
 * found views to the private constructor. The root must be a ScrollView, and getRoot returns it
 * with that type.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

/**
 * Instances are immutable holders: every field is final and assigned once in the private
 * constructor. The only code that calls that constructor is bind, and only after each lookup has
 * returned non-null. Holding an instance keeps strong references to the whole bound view tree for
 * as long as the instance lives.
 */
public final class FragmentMenuBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the view handed to bind, not a child
   * found by id, so no lookup in bind checks it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Fields, constructor parameters and lookups in bind all run in the same order, sorted by id as
   * plain strings. When adding a view, add a field, a parameter, an assignment and a lookup in
   * matching positions so the three lists stay easy to compare.
   */
  @NonNull
  public final ImageView arrow;

  /**
   * Typed as FancyButton, so the view carrying this id must be a FancyButton or a subclass of it.
   * Any other view type makes the assignment in bind throw ClassCastException rather than the
   * missing-view NullPointerException.
   */
  @NonNull
  public final FancyButton buttonCreateAccount;

  /**
   * Held as a TextView despite its name. The layout may use any TextView subclass under this id,
   * and callers get only TextView methods unless they cast.
   */
  @NonNull
  public final TextView buttonEditMyProfile;

  @NonNull
  public final FancyButton buttonSignIn;

  @NonNull
  public final FancyButton buttonSignOut;

  @NonNull
  public final TextView caPrivacyPolicyLink;

  @NonNull
  public final TextView exclusionsLink;

  @NonNull
  public final ImageButton imageButtonMenuHelp;

  /**
   * Bound under its own id, separate from imageButtonMenuHelp. Each of the two fields refers to a
   * distinct view, and both must be present for bind to succeed.
   */
  @NonNull
  public final ImageButton imageButtonMenuHelp2;

  @NonNull
  public final ImageButton imageButtonMenuSearch;

  /**
   * Like the Help pair, this and imageButtonMenuSearch2 come from two different ids. A layout that
   * drops either one makes bind fail.
   */
  @NonNull
  public final ImageButton imageButtonMenuSearch2;

  @NonNull
  public final ImageView imageView1;

  /**
   * Numbered ids sort as strings here, which is why imageView10, imageView12 and imageView13 come
   * before imageView2 in the fields and in the lookup order.
   */
  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageViewGiftCards;

  @NonNull
  public final ImageView imageViewLogo;

  @NonNull
  public final ImageView imageViewLogo2;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final ImageView imageViewSignedInBackground;

  @NonNull
  public final ImageView imageViewVibrationSettings;

  /**
   * Placed after imageViewVibrationSettings because lowercase letters sort after uppercase ones in
   * this string ordering. The same rule puts linearLayoutdonotSell last among the LinearLayout
   * fields.
   */
  @NonNull
  public final ImageView imagedisc;

  @NonNull
  public final LinearLayout linearLayoutContactUs;

  @NonNull
  public final LinearLayout linearLayoutDiscountCalculator;

  @NonNull
  public final LinearLayout linearLayoutMenuAccount;

  @NonNull
  public final LinearLayout linearLayoutMenuGiftCards;

  /**
   * This field and linearLayoutMenuHeaderSignedIn are both required at the same time. bind finds
   * each regardless of its visibility, so the layout must contain both, even if only one is shown
   * at a time.
   */
  @NonNull
  public final LinearLayout linearLayoutMenuHeaderNotSignedIn;

  @NonNull
  public final LinearLayout linearLayoutMenuHeaderSignedIn;

  @NonNull
  public final LinearLayout linearLayoutMenuHelp;

  @NonNull
  public final LinearLayout linearLayoutMenuLoyalty;

  @NonNull
  public final LinearLayout linearLayoutMenuManage;

  @NonNull
  public final LinearLayout linearLayoutMenuNotifications;

  @NonNull
  public final LinearLayout linearLayoutMenuOrders;

  @NonNull
  public final LinearLayout linearLayoutMenuShoppingList;

  @NonNull
  public final LinearLayout linearLayoutMenuStoreLocator;

  @NonNull
  public final LinearLayout linearLayoutMenuVibrationSettings;

  @NonNull
  public final LinearLayout linearLayoutShopDepartments;

  @NonNull
  public final LinearLayout linearLayoutSmiles;

  @NonNull
  public final LinearLayout linearLayoutdonotSell;

  @NonNull
  public final TextView privacyPolicyLink;

  /**
   * As with the two headers, this layout and relativeLayoutSignedIn must both exist in the tree.
   * bind does not choose between them.
   */
  @NonNull
  public final RelativeLayout relativeLayoutNotSignedIn;

  @NonNull
  public final RelativeLayout relativeLayoutProfile;

  @NonNull
  public final RelativeLayout relativeLayoutSignedIn;

  @NonNull
  public final TextView termsAndConditionsLink;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textViewBaseUrl;

  @NonNull
  public final TextView textViewCopyright;

  @NonNull
  public final TextView textViewDiscount;

  @NonNull
  public final TextView textViewGiftCards;

  @NonNull
  public final TextView textViewMenuSettings;

  @NonNull
  public final TextView textViewMyStoreName;

  @NonNull
  public final TextView textViewNumNotifications;

  @NonNull
  public final TextView textViewPleaseSignIn;

  @NonNull
  public final TextView textViewProfile;

  @NonNull
  public final TextView textViewSmiles;

  @NonNull
  public final TextView textViewSpacer;

  @NonNull
  public final TextView textViewVersion;

  @NonNull
  public final TextView textViewVersionUpdate;

  @NonNull
  public final TextView textViewVibrationSettings;

  /**
   * Stores each argument in the field of the same name without checking it; the non-null guarantee
   * comes from bind, the only caller. The parameters are positional and many neighbours share a
   * type. Swapping two of them, in this list or in the call in bind, still compiles and silently
   * binds a field to the wrong view.
   */
  private FragmentMenuBinding(@NonNull ScrollView rootView, @NonNull ImageView arrow,
      @NonNull FancyButton buttonCreateAccount, @NonNull TextView buttonEditMyProfile,
      @NonNull FancyButton buttonSignIn, @NonNull FancyButton buttonSignOut,
      @NonNull TextView caPrivacyPolicyLink, @NonNull TextView exclusionsLink,
      @NonNull ImageButton imageButtonMenuHelp, @NonNull ImageButton imageButtonMenuHelp2,
      @NonNull ImageButton imageButtonMenuSearch, @NonNull ImageButton imageButtonMenuSearch2,
      @NonNull ImageView imageView1, @NonNull ImageView imageView10, @NonNull ImageView imageView12,
      @NonNull ImageView imageView13, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageView8,
      @NonNull ImageView imageViewGiftCards, @NonNull ImageView imageViewLogo,
      @NonNull ImageView imageViewLogo2, @NonNull ImageView imageViewProfile,
      @NonNull ImageView imageViewSignedInBackground,
      @NonNull ImageView imageViewVibrationSettings, @NonNull ImageView imagedisc,
      @NonNull LinearLayout linearLayoutContactUs,
      @NonNull LinearLayout linearLayoutDiscountCalculator,
      @NonNull LinearLayout linearLayoutMenuAccount,
      @NonNull LinearLayout linearLayoutMenuGiftCards,
      @NonNull LinearLayout linearLayoutMenuHeaderNotSignedIn,
      @NonNull LinearLayout linearLayoutMenuHeaderSignedIn,
      @NonNull LinearLayout linearLayoutMenuHelp, @NonNull LinearLayout linearLayoutMenuLoyalty,
      @NonNull LinearLayout linearLayoutMenuManage,
      @NonNull LinearLayout linearLayoutMenuNotifications,
      @NonNull LinearLayout linearLayoutMenuOrders,
      @NonNull LinearLayout linearLayoutMenuShoppingList,
      @NonNull LinearLayout linearLayoutMenuStoreLocator,
      @NonNull LinearLayout linearLayoutMenuVibrationSettings,
      @NonNull LinearLayout linearLayoutShopDepartments, @NonNull LinearLayout linearLayoutSmiles,
      @NonNull LinearLayout linearLayoutdonotSell, @NonNull TextView privacyPolicyLink,
      @NonNull RelativeLayout relativeLayoutNotSignedIn,
      @NonNull RelativeLayout relativeLayoutProfile,
      @NonNull RelativeLayout relativeLayoutSignedIn, @NonNull TextView termsAndConditionsLink,
      @NonNull TextView textView1, @NonNull TextView textView10, @NonNull TextView textView12,
      @NonNull TextView textView13, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView8, @NonNull TextView textViewBaseUrl,
      @NonNull TextView textViewCopyright, @NonNull TextView textViewDiscount,
      @NonNull TextView textViewGiftCards, @NonNull TextView textViewMenuSettings,
      @NonNull TextView textViewMyStoreName, @NonNull TextView textViewNumNotifications,
      @NonNull TextView textViewPleaseSignIn, @NonNull TextView textViewProfile,
      @NonNull TextView textViewSmiles, @NonNull TextView textViewSpacer,
      @NonNull TextView textViewVersion, @NonNull TextView textViewVersionUpdate,
      @NonNull TextView textViewVibrationSettings) {
    // The parameter is already a ScrollView, so the narrowing cast is done in bind before the
    // constructor runs.
    this.rootView = rootView;
    this.arrow = arrow;
    this.buttonCreateAccount = buttonCreateAccount;
    this.buttonEditMyProfile = buttonEditMyProfile;
    this.buttonSignIn = buttonSignIn;
    this.buttonSignOut = buttonSignOut;
    this.caPrivacyPolicyLink = caPrivacyPolicyLink;
    this.exclusionsLink = exclusionsLink;
    this.imageButtonMenuHelp = imageButtonMenuHelp;
    this.imageButtonMenuHelp2 = imageButtonMenuHelp2;
    this.imageButtonMenuSearch = imageButtonMenuSearch;
    this.imageButtonMenuSearch2 = imageButtonMenuSearch2;
    this.imageView1 = imageView1;
    this.imageView10 = imageView10;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView8 = imageView8;
    this.imageViewGiftCards = imageViewGiftCards;
    this.imageViewLogo = imageViewLogo;
    this.imageViewLogo2 = imageViewLogo2;
    this.imageViewProfile = imageViewProfile;
    this.imageViewSignedInBackground = imageViewSignedInBackground;
    this.imageViewVibrationSettings = imageViewVibrationSettings;
    this.imagedisc = imagedisc;
    this.linearLayoutContactUs = linearLayoutContactUs;
    this.linearLayoutDiscountCalculator = linearLayoutDiscountCalculator;
    this.linearLayoutMenuAccount = linearLayoutMenuAccount;
    this.linearLayoutMenuGiftCards = linearLayoutMenuGiftCards;
    this.linearLayoutMenuHeaderNotSignedIn = linearLayoutMenuHeaderNotSignedIn;
    this.linearLayoutMenuHeaderSignedIn = linearLayoutMenuHeaderSignedIn;
    this.linearLayoutMenuHelp = linearLayoutMenuHelp;
    this.linearLayoutMenuLoyalty = linearLayoutMenuLoyalty;
    this.linearLayoutMenuManage = linearLayoutMenuManage;
    this.linearLayoutMenuNotifications = linearLayoutMenuNotifications;
    this.linearLayoutMenuOrders = linearLayoutMenuOrders;
    this.linearLayoutMenuShoppingList = linearLayoutMenuShoppingList;
    this.linearLayoutMenuStoreLocator = linearLayoutMenuStoreLocator;
    this.linearLayoutMenuVibrationSettings = linearLayoutMenuVibrationSettings;
    this.linearLayoutShopDepartments = linearLayoutShopDepartments;
    this.linearLayoutSmiles = linearLayoutSmiles;
    this.linearLayoutdonotSell = linearLayoutdonotSell;
    this.privacyPolicyLink = privacyPolicyLink;
    this.relativeLayoutNotSignedIn = relativeLayoutNotSignedIn;
    this.relativeLayoutProfile = relativeLayoutProfile;
    this.relativeLayoutSignedIn = relativeLayoutSignedIn;
    this.termsAndConditionsLink = termsAndConditionsLink;
    this.textView1 = textView1;
    this.textView10 = textView10;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView8 = textView8;
    this.textViewBaseUrl = textViewBaseUrl;
    this.textViewCopyright = textViewCopyright;
    this.textViewDiscount = textViewDiscount;
    this.textViewGiftCards = textViewGiftCards;
    this.textViewMenuSettings = textViewMenuSettings;
    this.textViewMyStoreName = textViewMyStoreName;
    this.textViewNumNotifications = textViewNumNotifications;
    this.textViewPleaseSignIn = textViewPleaseSignIn;
    this.textViewProfile = textViewProfile;
    this.textViewSmiles = textViewSmiles;
    this.textViewSpacer = textViewSpacer;
    this.textViewVersion = textViewVersion;
    this.textViewVersionUpdate = textViewVersionUpdate;
    this.textViewVibrationSettings = textViewVibrationSettings;
  }

  /**
   * Narrows the ViewBinding return type from View to ScrollView, so callers get the root without
   * casting. It returns the same instance on every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree. With a null parent the inflater has no container to create layout
   * params from, so the root's XML layout attributes are not turned into LayoutParams until a
   * later addView supplies a parent.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it. With
   * attachToParent false, parent may be null and is used only during inflation.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false: a given parent only supplies matching layout
    // params, and the call returns the inflated root itself. Inflating with true would return the
    // parent instead, so bind would search under the parent and would try to cast the parent to
    // ScrollView.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the returned binding's root and the view added to parent
      // the same object. addView with no index appends it as the parent's last child.
      parent.addView(root);
    }
    // bind runs after the optional addView. If a required view is missing, the exception
    // propagates while root stays attached to parent, and no binding is returned.
    return bind(root);
  }

  /**
   * Works on any already inflated tree, not only trees built by inflate. Each lookup searches
   * under rootView for the id. If the layout holds two views with one id, whichever the search
   * meets first is bound, and the other is unreachable through this binding.
   */
  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id still in `id`.
    int id;
    // The labeled block has no normal exit, because its last statement returns. Control reaches
    // the exception code after the block only through one of the breaks.
    missingId: {
      // The id is assigned before each lookup so that, at any break, the shared variable names the
      // view that was just missing. If an assignment moved after its own check, a failure would
      // report the previous id.
      id = R.id.arrow;
      // findChildViewById is generic, so the cast to the declared type is inserted at this
      // assignment. A view of another type under this id throws ClassCastException here, before
      // the null check runs.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.buttonCreateAccount;
      // Worked case: if arrow is found but no view has buttonCreateAccount, id now holds
      // R.id.buttonCreateAccount. The break skips every later lookup, and the thrown message ends
      // with id/buttonCreateAccount.
      FancyButton buttonCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateAccount == null) {
        break missingId;
      }

      id = R.id.buttonEditMyProfile;
      // Any TextView subclass satisfies this lookup, because the local is typed TextView.
      TextView buttonEditMyProfile = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditMyProfile == null) {
        break missingId;
      }

      id = R.id.buttonSignIn;
      FancyButton buttonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignIn == null) {
        break missingId;
      }

      id = R.id.buttonSignOut;
      FancyButton buttonSignOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignOut == null) {
        break missingId;
      }

      id = R.id.caPrivacyPolicyLink;
      TextView caPrivacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (caPrivacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.exclusionsLink;
      TextView exclusionsLink = ViewBindings.findChildViewById(rootView, id);
      if (exclusionsLink == null) {
        break missingId;
      }

      id = R.id.imageButtonMenuHelp;
      ImageButton imageButtonMenuHelp = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMenuHelp == null) {
        break missingId;
      }

      id = R.id.imageButtonMenuHelp2;
      // Looked up separately from imageButtonMenuHelp. A layout that has only one of the two ids
      // fails here or at the earlier check.
      ImageButton imageButtonMenuHelp2 = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMenuHelp2 == null) {
        break missingId;
      }

      id = R.id.imageButtonMenuSearch;
      ImageButton imageButtonMenuSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMenuSearch == null) {
        break missingId;
      }

      id = R.id.imageButtonMenuSearch2;
      ImageButton imageButtonMenuSearch2 = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMenuSearch2 == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView10;
      // Checked before imageView2 because of the string ordering. If both ids are absent, the
      // error names imageView10, not imageView2.
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageViewGiftCards;
      ImageView imageViewGiftCards = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGiftCards == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.imageViewLogo2;
      ImageView imageViewLogo2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo2 == null) {
        break missingId;
      }

      id = R.id.imageViewProfile;
      ImageView imageViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.imageViewSignedInBackground;
      ImageView imageViewSignedInBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSignedInBackground == null) {
        break missingId;
      }

      id = R.id.imageViewVibrationSettings;
      ImageView imageViewVibrationSettings = ViewBindings.findChildViewById(rootView, id);
      if (imageViewVibrationSettings == null) {
        break missingId;
      }

      id = R.id.imagedisc;
      // The lowercase id is used exactly as written. Renaming it in the layout without also
      // changing this lookup makes bind fail at this point.
      ImageView imagedisc = ViewBindings.findChildViewById(rootView, id);
      if (imagedisc == null) {
        break missingId;
      }

      id = R.id.linearLayoutContactUs;
      LinearLayout linearLayoutContactUs = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContactUs == null) {
        break missingId;
      }

      id = R.id.linearLayoutDiscountCalculator;
      LinearLayout linearLayoutDiscountCalculator = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDiscountCalculator == null) {
        break missingId;
      }

      id = R.id.linearLayoutMenuAccount;
      LinearLayout linearLayoutMenuAccount = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMenuAccount == null) {
        break missingId;
      }

      id = R.id.linearLayoutMenuGiftCards;
      LinearLayout linearLayoutMenuGiftCards = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMenuGiftCards == null) {
        break missingId;
      }

      id = R.id.linearLayoutMenuHeaderNotSignedIn;
      // Required even though linearLayoutMenuHeaderSignedIn is also required just below. A gone or
      // invisible view is still found, so hiding one header in the layout does not affect this
      // check.
      LinearLayout linearLayoutMenuHeaderNotSignedIn = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMenuHeaderNotSignedIn == null) {
        break missingId;
      }

      id = R.id.linearLayoutMenuHeaderSignedIn;
      LinearLayout linearLayoutMenuHeaderSignedIn = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMenuHeaderSignedIn == null) {
        break missingId;
      }

      id = R.id.linearLayoutMenuHelp;
      LinearLayout linearLayoutMenuHelp = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMenuHelp == null) {
        break missingId;
      }

      id = R.id.linearLayoutMenuLoyalty;
      LinearLayout linearLayoutMenuLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMenuLoyalty == null) {
        break missingId;
      }

      id = R.id.linearLayoutMenuManage;
      LinearLayout linearLayoutMenuManage = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMenuManage == null) {
        break missingId;
      }

      id = R.id.linearLayoutMenuNotifications;
      LinearLayout linearLayoutMenuNotifications = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMenuNotifications == null) {
        break missingId;
      }

      id = R.id.linearLayoutMenuOrders;
      LinearLayout linearLayoutMenuOrders = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMenuOrders == null) {
        break missingId;
      }

      id = R.id.linearLayoutMenuShoppingList;
      LinearLayout linearLayoutMenuShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMenuShoppingList == null) {
        break missingId;
      }

      id = R.id.linearLayoutMenuStoreLocator;
      LinearLayout linearLayoutMenuStoreLocator = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMenuStoreLocator == null) {
        break missingId;
      }

      id = R.id.linearLayoutMenuVibrationSettings;
      LinearLayout linearLayoutMenuVibrationSettings = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMenuVibrationSettings == null) {
        break missingId;
      }

      id = R.id.linearLayoutShopDepartments;
      LinearLayout linearLayoutShopDepartments = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutShopDepartments == null) {
        break missingId;
      }

      id = R.id.linearLayoutSmiles;
      LinearLayout linearLayoutSmiles = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSmiles == null) {
        break missingId;
      }

      id = R.id.linearLayoutdonotSell;
      // Last of the LinearLayout lookups under the string ordering, so a missing id here is
      // reported only after every earlier LinearLayout was found.
      LinearLayout linearLayoutdonotSell = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutdonotSell == null) {
        break missingId;
      }

      id = R.id.privacyPolicyLink;
      TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.relativeLayoutNotSignedIn;
      // Each RelativeLayout lookup is typed strictly. Changing one of these containers to another
      // layout class in the XML makes this assignment throw ClassCastException.
      RelativeLayout relativeLayoutNotSignedIn = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutNotSignedIn == null) {
        break missingId;
      }

      id = R.id.relativeLayoutProfile;
      RelativeLayout relativeLayoutProfile = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutProfile == null) {
        break missingId;
      }

      id = R.id.relativeLayoutSignedIn;
      RelativeLayout relativeLayoutSignedIn = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutSignedIn == null) {
        break missingId;
      }

      id = R.id.termsAndConditionsLink;
      TextView termsAndConditionsLink = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsLink == null) {
        break missingId;
      }

      id = R.id.textView1;
      // From here on the lookups are all TextView-typed, so any view that extends TextView under
      // these ids is accepted.
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textViewBaseUrl;
      TextView textViewBaseUrl = ViewBindings.findChildViewById(rootView, id);
      if (textViewBaseUrl == null) {
        break missingId;
      }

      id = R.id.textViewCopyright;
      TextView textViewCopyright = ViewBindings.findChildViewById(rootView, id);
      if (textViewCopyright == null) {
        break missingId;
      }

      id = R.id.textViewDiscount;
      TextView textViewDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textViewDiscount == null) {
        break missingId;
      }

      id = R.id.textViewGiftCards;
      TextView textViewGiftCards = ViewBindings.findChildViewById(rootView, id);
      if (textViewGiftCards == null) {
        break missingId;
      }

      id = R.id.textViewMenuSettings;
      TextView textViewMenuSettings = ViewBindings.findChildViewById(rootView, id);
      if (textViewMenuSettings == null) {
        break missingId;
      }

      id = R.id.textViewMyStoreName;
      TextView textViewMyStoreName = ViewBindings.findChildViewById(rootView, id);
      if (textViewMyStoreName == null) {
        break missingId;
      }

      id = R.id.textViewNumNotifications;
      TextView textViewNumNotifications = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumNotifications == null) {
        break missingId;
      }

      id = R.id.textViewPleaseSignIn;
      TextView textViewPleaseSignIn = ViewBindings.findChildViewById(rootView, id);
      if (textViewPleaseSignIn == null) {
        break missingId;
      }

      id = R.id.textViewProfile;
      TextView textViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (textViewProfile == null) {
        break missingId;
      }

      id = R.id.textViewSmiles;
      TextView textViewSmiles = ViewBindings.findChildViewById(rootView, id);
      if (textViewSmiles == null) {
        break missingId;
      }

      id = R.id.textViewSpacer;
      TextView textViewSpacer = ViewBindings.findChildViewById(rootView, id);
      if (textViewSpacer == null) {
        break missingId;
      }

      id = R.id.textViewVersion;
      TextView textViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersion == null) {
        break missingId;
      }

      id = R.id.textViewVersionUpdate;
      // The checks run strictly in sequence, so a failure here means every earlier id, from arrow
      // onward, was found with a compatible type.
      TextView textViewVersionUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textViewVersionUpdate == null) {
        break missingId;
      }

      id = R.id.textViewVibrationSettings;
      // Last required lookup. When it succeeds, every local passed below is non-null, which is
      // what the constructor's @NonNull parameters rely on.
      TextView textViewVibrationSettings = ViewBindings.findChildViewById(rootView, id);
      if (textViewVibrationSettings == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after every child was found. A layout whose root is
      // some other type passes all the lookups and then fails here with ClassCastException, not
      // with the missing-view message.
      return new FragmentMenuBinding((ScrollView) rootView, arrow, buttonCreateAccount,
          buttonEditMyProfile, buttonSignIn, buttonSignOut, caPrivacyPolicyLink, exclusionsLink,
          imageButtonMenuHelp, imageButtonMenuHelp2, imageButtonMenuSearch, imageButtonMenuSearch2,
          imageView1, imageView10, imageView12, imageView13, imageView2, imageView3, imageView4,
          imageView8, imageViewGiftCards, imageViewLogo, imageViewLogo2, imageViewProfile,
          imageViewSignedInBackground, imageViewVibrationSettings, imagedisc,
          linearLayoutContactUs, linearLayoutDiscountCalculator, linearLayoutMenuAccount,
          linearLayoutMenuGiftCards, linearLayoutMenuHeaderNotSignedIn,
          linearLayoutMenuHeaderSignedIn, linearLayoutMenuHelp, linearLayoutMenuLoyalty,
          linearLayoutMenuManage, linearLayoutMenuNotifications, linearLayoutMenuOrders,
          linearLayoutMenuShoppingList, linearLayoutMenuStoreLocator,
          linearLayoutMenuVibrationSettings, linearLayoutShopDepartments, linearLayoutSmiles,
          linearLayoutdonotSell, privacyPolicyLink, relativeLayoutNotSignedIn, relativeLayoutProfile,
          relativeLayoutSignedIn, termsAndConditionsLink, textView1, textView10, textView12,
          textView13, textView2, textView3, textView4, textView8, textViewBaseUrl,
          textViewCopyright, textViewDiscount, textViewGiftCards, textViewMenuSettings,
          textViewMyStoreName, textViewNumNotifications, textViewPleaseSignIn, textViewProfile,
          textViewSmiles, textViewSpacer, textViewVersion, textViewVersionUpdate,
          textViewVibrationSettings);
    }
    // getResourceName returns the full package:type/entry name for the id, so the message ends
    // with text such as id/arrow. For an id these resources do not know, it throws
    // Resources.NotFoundException instead of reaching the throw below.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported. After that view is restored, bind may still fail on
    // a later id that is also absent, so a broken layout can take several runs to surface every
    // gap.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
