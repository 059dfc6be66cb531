/*
 * Binds the list_item_comment layout to typed fields for a comment row: a LinearLayout root,
 * several buttons, a profile image and several text views. inflate creates the tree and passes its
 * root to bind, or callers can pass an existing row to bind directly. bind resolves the children
 * by id in declaration order and throws naming the first missing id; otherwise it builds the
 * binding. The root is also exposed as linearLayoutComment, so that field and getRoot return the
 * same object.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class ListItemCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonFlag;

  @NonNull
  public final FancyButton buttonLike;

  @NonNull
  public final FancyButton buttonReply;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * Same instance as rootView: bind assigns the cast root here rather than searching for a child.
   */
  @NonNull
  public final LinearLayout linearLayoutComment;

  @NonNull
  public final TextView textViewBorder;

  @NonNull
  public final TextView textViewComment;

  @NonNull
  public final TextView textViewCommentBorder;

  @NonNull
  public final TextView textViewDaysAgo;

  @NonNull
  public final TextView textViewLikes;

  @NonNull
  public final TextView textViewProfile;

  /**
   * Private; bind is the only caller and passes the root twice, once as rootView and once as
   * linearLayoutComment.
   */
  private ListItemCommentBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonFlag,
      @NonNull FancyButton buttonLike, @NonNull FancyButton buttonReply,
      @NonNull ImageView imageViewProfile, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayoutComment, @NonNull TextView textViewBorder,
      @NonNull TextView textViewComment, @NonNull TextView textViewCommentBorder,
      @NonNull TextView textViewDaysAgo, @NonNull TextView textViewLikes,
      @NonNull TextView textViewProfile) {
    this.rootView = rootView;
    this.buttonFlag = buttonFlag;
    this.buttonLike = buttonLike;
    this.buttonReply = buttonReply;
    this.imageViewProfile = imageViewProfile;
    this.linearLayout3 = linearLayout3;
    this.linearLayoutComment = linearLayoutComment;
    this.textViewBorder = textViewBorder;
    this.textViewComment = textViewComment;
    this.textViewCommentBorder = textViewCommentBorder;
    this.textViewDaysAgo = textViewDaysAgo;
    this.textViewLikes = textViewLikes;
    this.textViewProfile = textViewProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container is available to build the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here, so it returns the row's own root; the manual addView
    // below is what attachToParent controls.
    View root = inflater.inflate(R.layout.list_item_comment, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCommentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so it can be reported below.
    int id;
    missingId: {
      id = R.id.buttonFlag;
      ImageButton buttonFlag = rootView.findViewById(id);
      if (buttonFlag == null) {
        break missingId;
      }

      id = R.id.buttonLike;
      FancyButton buttonLike = rootView.findViewById(id);
      if (buttonLike == null) {
        break missingId;
      }

      id = R.id.buttonReply;
      FancyButton buttonReply = rootView.findViewById(id);
      if (buttonReply == null) {
        break missingId;
      }

      id = R.id.imageViewProfile;
      ImageView imageViewProfile = rootView.findViewById(id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // No id check is needed, because the root is the comment container itself; if it is not a
      // LinearLayout, the cast throws ClassCastException before the remaining lookups run.
      LinearLayout linearLayoutComment = (LinearLayout) rootView;

      id = R.id.textViewBorder;
      TextView textViewBorder = rootView.findViewById(id);
      if (textViewBorder == null) {
        break missingId;
      }

      id = R.id.textViewComment;
      TextView textViewComment = rootView.findViewById(id);
      if (textViewComment == null) {
        break missingId;
      }

      id = R.id.textViewCommentBorder;
      TextView textViewCommentBorder = rootView.findViewById(id);
      if (textViewCommentBorder == null) {
        break missingId;
      }

      id = R.id.textViewDaysAgo;
      TextView textViewDaysAgo = rootView.findViewById(id);
      if (textViewDaysAgo == null) {
        break missingId;
      }

      id = R.id.textViewLikes;
      TextView textViewLikes = rootView.findViewById(id);
      if (textViewLikes == null) {
        break missingId;
      }

      id = R.id.textViewProfile;
      TextView textViewProfile = rootView.findViewById(id);
      if (textViewProfile == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views.
      return new ListItemCommentBinding((LinearLayout) rootView, buttonFlag, buttonLike,
          buttonReply, imageViewProfile, linearLayout3, linearLayoutComment, textViewBorder,
          textViewComment, textViewCommentBorder, textViewDaysAgo, textViewLikes, textViewProfile);
    }
    // id holds the value of the failing lookup, for example R.id.textViewDaysAgo when only that
    // view is missing, and is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
