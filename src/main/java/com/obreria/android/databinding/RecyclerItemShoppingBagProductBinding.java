/*
 * Binds the views of the recycler_item_shopping_bag_product layout to typed fields, one of which
 * is itself a nested binding for an included widget. inflate creates the layout and passes its
 * root to bind. bind finds each child by id in a fixed order, builds the nested binding along the
 * way, and fails at the first absent id. The root does double duty: it is returned by getRoot and
 * also exposed as the public container field.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.ShippingPicker;

public final class RecyclerItemShoppingBagProductBinding implements ViewBinding {
  /**
   * The layout's top view; bind also hands this same object to the container field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badgeFinalSale;

  @NonNull
  public final CheckBox checkBoxQty;

  @NonNull
  public final CheckBox checkPreCutQty;

  /**
   * Not looked up by id: bind fills it by casting the root, so container and getRoot always return
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final LinearLayout itemMessagesLayout;

  @NonNull
  public final TextView itemNumText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final LinearLayout preCutLayout;

  @NonNull
  public final TextView precutText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView promoText;

  @NonNull
  public final LinearLayout qtyBorder;

  @NonNull
  public final TextView removeButton;

  @NonNull
  public final TextView saveButton;

  /**
   * Holds a binding object rather than a view, so the included widget's children are reached
   * through this field's own members.
   */
  @NonNull
  public final WidgetSaveMoreAnnouncementBinding saveMoreAnnouncement;

  @NonNull
  public final ShippingPicker shippingPicker;

  @NonNull
  public final TextView textViewPreCutLabel;

  @NonNull
  public final TextView textViewQtyLabel;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final TextView totalText;

  /**
   * Private so that only bind can construct it; bind passes container and rootView as the same
   * object.
   */
  private RecyclerItemShoppingBagProductBinding(@NonNull LinearLayout rootView,
      @NonNull TextView badgeFinalSale, @NonNull CheckBox checkBoxQty,
      @NonNull CheckBox checkPreCutQty, @NonNull LinearLayout container,
      @NonNull TextView detailText, @NonNull LinearLayout itemMessagesLayout,
      @NonNull TextView itemNumText, @NonNull TextView nameText,
      @NonNull TextView originalPriceText, @NonNull LinearLayout preCutLayout,
      @NonNull TextView precutText, @NonNull TextView priceText, @NonNull TextView promoText,
      @NonNull LinearLayout qtyBorder, @NonNull TextView removeButton,
      @NonNull TextView saveButton, @NonNull WidgetSaveMoreAnnouncementBinding saveMoreAnnouncement,
      @NonNull ShippingPicker shippingPicker, @NonNull TextView textViewPreCutLabel,
      @NonNull TextView textViewQtyLabel, @NonNull ImageView thumbImage,
      @NonNull TextView totalText) {
    this.rootView = rootView;
    this.badgeFinalSale = badgeFinalSale;
    this.checkBoxQty = checkBoxQty;
    this.checkPreCutQty = checkPreCutQty;
    this.container = container;
    this.detailText = detailText;
    this.itemMessagesLayout = itemMessagesLayout;
    this.itemNumText = itemNumText;
    this.nameText = nameText;
    this.originalPriceText = originalPriceText;
    this.preCutLayout = preCutLayout;
    this.precutText = precutText;
    this.priceText = priceText;
    this.promoText = promoText;
    this.qtyBorder = qtyBorder;
    this.removeButton = removeButton;
    this.saveButton = saveButton;
    this.saveMoreAnnouncement = saveMoreAnnouncement;
    this.shippingPicker = shippingPicker;
    this.textViewPreCutLabel = textViewPreCutLabel;
    this.textViewQtyLabel = textViewQtyLabel;
    this.thumbImage = thumbImage;
    this.totalText = totalText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemShoppingBagProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemShoppingBagProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the parent only supplies layout params; when attachToParent
    // is true the root is added by hand, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.recycler_item_shopping_bag_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemShoppingBagProductBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.badgeFinalSale;
      // The generic lookup takes the variable's declared type, so a view of another class under
      // this id throws ClassCastException here rather than the missing-view error.
      TextView badgeFinalSale = ViewBindings.findChildViewById(rootView, id);
      if (badgeFinalSale == null) {
        break missingId;
      }

      id = R.id.checkBoxQty;
      CheckBox checkBoxQty = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxQty == null) {
        break missingId;
      }

      id = R.id.checkPreCutQty;
      CheckBox checkPreCutQty = ViewBindings.findChildViewById(rootView, id);
      if (checkPreCutQty == null) {
        break missingId;
      }

      // The root cast sits between the third and fourth lookups: a missing checkBoxQty still gives
      // the missing-view error, but a non-LinearLayout root with all three found throws
      // ClassCastException here before detailText is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.itemMessagesLayout;
      LinearLayout itemMessagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemMessagesLayout == null) {
        break missingId;
      }

      id = R.id.itemNumText;
      TextView itemNumText = ViewBindings.findChildViewById(rootView, id);
      if (itemNumText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.originalPriceText;
      TextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceText == null) {
        break missingId;
      }

      id = R.id.preCutLayout;
      LinearLayout preCutLayout = ViewBindings.findChildViewById(rootView, id);
      if (preCutLayout == null) {
        break missingId;
      }

      id = R.id.precutText;
      TextView precutText = ViewBindings.findChildViewById(rootView, id);
      if (precutText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.promoText;
      TextView promoText = ViewBindings.findChildViewById(rootView, id);
      if (promoText == null) {
        break missingId;
      }

      id = R.id.qtyBorder;
      LinearLayout qtyBorder = ViewBindings.findChildViewById(rootView, id);
      if (qtyBorder == null) {
        break missingId;
      }

      id = R.id.removeButton;
      TextView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.saveMoreAnnouncement;
      // Kept as a plain View because it is only the root passed on to the nested binding.
      View saveMoreAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (saveMoreAnnouncement == null) {
        break missingId;
      }
      // Made only after the included view is confirmed present; the nested holder, not the raw
      // view, is what gets stored.
      WidgetSaveMoreAnnouncementBinding binding_saveMoreAnnouncement = WidgetSaveMoreAnnouncementBinding.bind(saveMoreAnnouncement);

      id = R.id.shippingPicker;
      ShippingPicker shippingPicker = ViewBindings.findChildViewById(rootView, id);
      if (shippingPicker == null) {
        break missingId;
      }

      id = R.id.textViewPreCutLabel;
      TextView textViewPreCutLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPreCutLabel == null) {
        break missingId;
      }

      id = R.id.textViewQtyLabel;
      TextView textViewQtyLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewQtyLabel == null) {
        break missingId;
      }

      id = R.id.thumbImage;
      ImageView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      // Reached once all twenty-one lookups pass; the root is cast again here for the rootView
      // field, giving the same object already held in container.
      return new RecyclerItemShoppingBagProductBinding((LinearLayout) rootView, badgeFinalSale,
          checkBoxQty, checkPreCutQty, container, detailText, itemMessagesLayout, itemNumText,
          nameText, originalPriceText, preCutLayout, precutText, priceText, promoText, qtyBorder,
          removeButton, saveButton, binding_saveMoreAnnouncement, shippingPicker, textViewPreCutLabel,
          textViewQtyLabel, thumbImage, totalText);
    }
    // id is left at the lookup that failed, so the message names that view, e.g. a missing
    // totalText ends the text with com.obreria.android:id/totalText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
