/*
 * Binds the seven required children of the display_klarna_payment layout beneath a LinearLayout
 * root: two LinearLayouts, an ImageView and four TextViews. Unlike DisplayCreditCardBinding,
 * creditCard here is looked up by id as a child rather than taken from the root. The inflate
 * overloads inflate the layout and call bind, which checks the children in field order and throws
 * at the first missing one. The constructor is private, so a binding exists only once all seven
 * were found.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class DisplayKlarnaPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout creditCard;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearKlarnaLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUser;

  private DisplayKlarnaPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout creditCard, @NonNull ImageView imageView,
      @NonNull LinearLayout linearKlarnaLayout, @NonNull TextView textView,
      @NonNull TextView tvEmail, @NonNull TextView tvName, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.creditCard = creditCard;
    this.imageView = imageView;
    this.linearKlarnaLayout = linearKlarnaLayout;
    this.textView = textView;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisplayKlarnaPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, which gives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisplayKlarnaPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.display_klarna_payment, parent, false);
    // Attaching here rather than inside LayoutInflater keeps the layout root, not parent, as the
    // view bound below; a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisplayKlarnaPaymentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // For example, if tv_email is the only missing child, the first four lookups succeed and id
    // becomes R.id.tv_email. The null check then breaks out, the message reports tv_email, and
    // tv_name and tv_user are never looked up.
    missingId: {
      id = R.id.creditCard;
      LinearLayout creditCard = ViewBindings.findChildViewById(rootView, id);
      if (creditCard == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linear_klarna_layout;
      LinearLayout linearKlarnaLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearKlarnaLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_user;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      return new DisplayKlarnaPaymentBinding((LinearLayout) rootView, creditCard, imageView,
          linearKlarnaLayout, textView, tvEmail, tvName, tvUser);
    }
    // The failure surfaces as a NullPointerException, so callers that handle a missing view must
    // catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
