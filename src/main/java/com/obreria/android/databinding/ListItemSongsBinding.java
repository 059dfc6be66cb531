/*
 * Gives typed access to a LinearLayout row with two ImageButtons, two ImageViews, a nested
 * LinearLayout, a SeekBar and two TextViews. inflate creates the row from its layout and delegates
 * to bind. bind looks up all eight children by ID in field order. The first lookup that returns
 * null stops the process and is reported by resource name in a NullPointerException; otherwise the
 * private constructor stores every view in a final field.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obreria.android.R;

public final class ListItemSongsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imageButtonSongPreview;

  @NonNull
  public final ImageButton imageButtonSongSelect;

  @NonNull
  public final ImageView imageViewSongVolumeHigh;

  @NonNull
  public final ImageView imageViewSongVolumeLow;

  /**
   * A LinearLayout found inside the row, separate from rootView. Since findViewById also searches
   * descendants, the other views may sit inside it and still be found.
   */
  @NonNull
  public final LinearLayout linearLayoutSongVolume;

  @NonNull
  public final SeekBar seekBarSongVolume;

  @NonNull
  public final TextView textViewSongDetails;

  @NonNull
  public final TextView textViewSongName;

  private ListItemSongsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imageButtonSongPreview, @NonNull ImageButton imageButtonSongSelect,
      @NonNull ImageView imageViewSongVolumeHigh, @NonNull ImageView imageViewSongVolumeLow,
      @NonNull LinearLayout linearLayoutSongVolume, @NonNull SeekBar seekBarSongVolume,
      @NonNull TextView textViewSongDetails, @NonNull TextView textViewSongName) {
    this.rootView = rootView;
    this.imageButtonSongPreview = imageButtonSongPreview;
    this.imageButtonSongSelect = imageButtonSongSelect;
    this.imageViewSongVolumeHigh = imageViewSongVolumeHigh;
    this.imageViewSongVolumeLow = imageViewSongVolumeLow;
    this.linearLayoutSongVolume = linearLayoutSongVolume;
    this.seekBarSongVolume = seekBarSongVolume;
    this.textViewSongDetails = textViewSongDetails;
    this.textViewSongName = textViewSongName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSongsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSongsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the row itself. Attaching happens
    // separately below, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_songs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSongsBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup and read only after a break, so it always identifies
    // the child that was missing.
    missingId: {
      id = R.id.imageButtonSongPreview;
      ImageButton imageButtonSongPreview = rootView.findViewById(id);
      if (imageButtonSongPreview == null) {
        break missingId;
      }

      id = R.id.imageButtonSongSelect;
      ImageButton imageButtonSongSelect = rootView.findViewById(id);
      if (imageButtonSongSelect == null) {
        break missingId;
      }

      id = R.id.imageViewSongVolumeHigh;
      ImageView imageViewSongVolumeHigh = rootView.findViewById(id);
      if (imageViewSongVolumeHigh == null) {
        break missingId;
      }

      id = R.id.imageViewSongVolumeLow;
      ImageView imageViewSongVolumeLow = rootView.findViewById(id);
      if (imageViewSongVolumeLow == null) {
        break missingId;
      }

      // The nested LinearLayout is looked up like any leaf view. If it were absent, the views
      // after it would never be searched, because the block exits at the first null.
      id = R.id.linearLayoutSongVolume;
      LinearLayout linearLayoutSongVolume = rootView.findViewById(id);
      if (linearLayoutSongVolume == null) {
        break missingId;
      }

      id = R.id.seekBarSongVolume;
      SeekBar seekBarSongVolume = rootView.findViewById(id);
      if (seekBarSongVolume == null) {
        break missingId;
      }

      id = R.id.textViewSongDetails;
      TextView textViewSongDetails = rootView.findViewById(id);
      if (textViewSongDetails == null) {
        break missingId;
      }

      id = R.id.textViewSongName;
      TextView textViewSongName = rootView.findViewById(id);
      if (textViewSongName == null) {
        break missingId;
      }

      // Runs only when all eight lookups found their views. A root that is not a LinearLayout
      // throws ClassCastException at this cast.
      return new ListItemSongsBinding((LinearLayout) rootView, imageButtonSongPreview,
          imageButtonSongSelect, imageViewSongVolumeHigh, imageViewSongVolumeLow,
          linearLayoutSongVolume, seekBarSongVolume, textViewSongDetails, textViewSongName);
    }
    // For instance, if the layout had every view except seekBarSongVolume, the first five lookups
    // succeed, id is left at R.id.seekBarSongVolume, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
