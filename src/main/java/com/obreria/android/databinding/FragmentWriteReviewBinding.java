/*
 * Inflates or wraps the write-review layout and hands out typed references to its views, so
 * callers reach every form field, button, text view and star image without their own lookups.
 * Either inflate overload builds the view tree from R.layout.fragment_write_review and passes it
 * to bind. bind finds each of the 38 child views by id in a fixed order and only then calls the
 * private constructor. A missing child stops bind with a NullPointerException naming that id, so a
 * returned binding always has all its public fields set. The fields are final, and the object
 * keeps no other state.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormDropDownField;
import com.obreria.android.custom.FormMultilineTextField;
import com.obreria.android.custom.FormTextField;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. The RelativeLayout
 * return type declared here spares callers a cast when they hold this concrete class.
 */
public final class FragmentWriteReviewBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and exposed through getRoot; bind casts the view it
   * receives to RelativeLayout before storing it here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FancyButton addPhotoButton;

  @NonNull
  public final LinearLayout addPhotoLayout;

  @NonNull
  public final FormTextField emailFormField;

  @NonNull
  public final FormTextField locationFormField;

  @NonNull
  public final FormTextField nicknameFormField;

  @NonNull
  public final TextView photoGuidelinesButton;

  @NonNull
  public final RecyclerView photoRecyclerView;

  /**
   * qualityStar1 to qualityStar5 are five independent fields, not an array, so any loop over them
   * has to list the five references itself; the same holds for star1 to star5 and valueStar1 to
   * valueStar5.
   */
  @NonNull
  public final ImageView qualityStar1;

  @NonNull
  public final ImageView qualityStar2;

  @NonNull
  public final ImageView qualityStar3;

  @NonNull
  public final ImageView qualityStar4;

  @NonNull
  public final ImageView qualityStar5;

  @NonNull
  public final TextView qualityValueTextView;

  @NonNull
  public final TextView ratingTextView;

  @NonNull
  public final TextView ratingValueTextView;

  @NonNull
  public final FancyButton recommendNoButton;

  @NonNull
  public final FancyButton recommendYesButton;

  @NonNull
  public final FormMultilineTextField reviewFormField;

  /**
   * Found as a descendant of the root, not as the root itself, because bind's lookups search only
   * below rootView; the RelativeLayout root therefore encloses this ScrollView.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final FormDropDownField skillLevelFormField;

  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final FancyButton submitButton;

  @NonNull
  public final LinearLayout sweepstakesContainer;

  @NonNull
  public final FancyButton sweepstakesNoButton;

  @NonNull
  public final TextView sweepstakesTextView;

  @NonNull
  public final FancyButton sweepstakesYesButton;

  @NonNull
  public final FormTextField titleFormField;

  @NonNull
  public final ImageView valueStar1;

  @NonNull
  public final ImageView valueStar2;

  @NonNull
  public final ImageView valueStar3;

  @NonNull
  public final ImageView valueStar4;

  @NonNull
  public final ImageView valueStar5;

  @NonNull
  public final TextView valueValueTextView;

  @NonNull
  public final TextView writingGuidelinesButton;

  /**
   * Private, so the only way to obtain an instance is through bind, which passes views it has
   * already null-checked. The parameters follow the same alphabetical order as the fields, and
   * each reference is stored as given.
   */
  private FragmentWriteReviewBinding(@NonNull RelativeLayout rootView,
      @NonNull FancyButton addPhotoButton, @NonNull LinearLayout addPhotoLayout,
      @NonNull FormTextField emailFormField, @NonNull FormTextField locationFormField,
      @NonNull FormTextField nicknameFormField, @NonNull TextView photoGuidelinesButton,
      @NonNull RecyclerView photoRecyclerView, @NonNull ImageView qualityStar1,
      @NonNull ImageView qualityStar2, @NonNull ImageView qualityStar3,
      @NonNull ImageView qualityStar4, @NonNull ImageView qualityStar5,
      @NonNull TextView qualityValueTextView, @NonNull TextView ratingTextView,
      @NonNull TextView ratingValueTextView, @NonNull FancyButton recommendNoButton,
      @NonNull FancyButton recommendYesButton, @NonNull FormMultilineTextField reviewFormField,
      @NonNull ScrollView scrollView, @NonNull FormDropDownField skillLevelFormField,
      @NonNull ImageView star1, @NonNull ImageView star2, @NonNull ImageView star3,
      @NonNull ImageView star4, @NonNull ImageView star5, @NonNull FancyButton submitButton,
      @NonNull LinearLayout sweepstakesContainer, @NonNull FancyButton sweepstakesNoButton,
      @NonNull TextView sweepstakesTextView, @NonNull FancyButton sweepstakesYesButton,
      @NonNull FormTextField titleFormField, @NonNull ImageView valueStar1,
      @NonNull ImageView valueStar2, @NonNull ImageView valueStar3, @NonNull ImageView valueStar4,
      @NonNull ImageView valueStar5, @NonNull TextView valueValueTextView,
      @NonNull TextView writingGuidelinesButton) {
    this.rootView = rootView;
    this.addPhotoButton = addPhotoButton;
    this.addPhotoLayout = addPhotoLayout;
    this.emailFormField = emailFormField;
    this.locationFormField = locationFormField;
    this.nicknameFormField = nicknameFormField;
    this.photoGuidelinesButton = photoGuidelinesButton;
    this.photoRecyclerView = photoRecyclerView;
    this.qualityStar1 = qualityStar1;
    this.qualityStar2 = qualityStar2;
    this.qualityStar3 = qualityStar3;
    this.qualityStar4 = qualityStar4;
    this.qualityStar5 = qualityStar5;
    this.qualityValueTextView = qualityValueTextView;
    this.ratingTextView = ratingTextView;
    this.ratingValueTextView = ratingValueTextView;
    this.recommendNoButton = recommendNoButton;
    this.recommendYesButton = recommendYesButton;
    this.reviewFormField = reviewFormField;
    this.scrollView = scrollView;
    this.skillLevelFormField = skillLevelFormField;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.submitButton = submitButton;
    this.sweepstakesContainer = sweepstakesContainer;
    this.sweepstakesNoButton = sweepstakesNoButton;
    this.sweepstakesTextView = sweepstakesTextView;
    this.sweepstakesYesButton = sweepstakesYesButton;
    this.titleFormField = titleFormField;
    this.valueStar1 = valueStar1;
    this.valueStar2 = valueStar2;
    this.valueStar3 = valueStar3;
    this.valueStar4 = valueStar4;
    this.valueStar5 = valueStar5;
    this.valueValueTextView = valueValueTextView;
    this.writingGuidelinesButton = writingGuidelinesButton;
  }

  /**
   * Returns the same RelativeLayout that was passed to bind; the covariant return type narrows
   * ViewBinding's View so callers can use RelativeLayout methods directly.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout attributes from the XML
   * are not turned into LayoutParams; whatever container later receives getRoot() supplies its own
   * defaults.
   */
  @NonNull
  public static FragmentWriteReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWriteReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false but still passes parent, so the parent can build
    // LayoutParams from the root's XML attributes. Attaching inside inflate would make it return
    // the parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_write_review, parent, false);
    // Attachment is done by hand after inflation. parent must be non-null when attachToParent is
    // true, or addView is called on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs only after any attachment, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree carries this layout's ids, including one inflated elsewhere. Each
   * lookup result is kept in a local, and nothing is stored until all 38 are non-null, so a failed
   * bind leaves no partial binding behind.
   */
  @NonNull
  public static FragmentWriteReviewBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // The id is assigned before each lookup so that, after a break, it still holds the id whose
      // view was not found; the checks run in the constructor's parameter order.
      id = R.id.addPhotoButton;
      // ViewBindings.findChildViewById searches the views below rootView and returns null if
      // rootView is not a ViewGroup. In that case this first check already fails, and the error
      // names addPhotoButton.
      FancyButton addPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoButton == null) {
        break missingId;
      }

      id = R.id.addPhotoLayout;
      LinearLayout addPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoLayout == null) {
        break missingId;
      }

      id = R.id.emailFormField;
      FormTextField emailFormField = ViewBindings.findChildViewById(rootView, id);
      if (emailFormField == null) {
        break missingId;
      }

      id = R.id.locationFormField;
      FormTextField locationFormField = ViewBindings.findChildViewById(rootView, id);
      if (locationFormField == null) {
        break missingId;
      }

      id = R.id.nicknameFormField;
      FormTextField nicknameFormField = ViewBindings.findChildViewById(rootView, id);
      if (nicknameFormField == null) {
        break missingId;
      }

      id = R.id.photoGuidelinesButton;
      TextView photoGuidelinesButton = ViewBindings.findChildViewById(rootView, id);
      if (photoGuidelinesButton == null) {
        break missingId;
      }

      id = R.id.photoRecyclerView;
      RecyclerView photoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photoRecyclerView == null) {
        break missingId;
      }

      id = R.id.qualityStar1;
      ImageView qualityStar1 = ViewBindings.findChildViewById(rootView, id);
      if (qualityStar1 == null) {
        break missingId;
      }

      id = R.id.qualityStar2;
      ImageView qualityStar2 = ViewBindings.findChildViewById(rootView, id);
      if (qualityStar2 == null) {
        break missingId;
      }

      id = R.id.qualityStar3;
      ImageView qualityStar3 = ViewBindings.findChildViewById(rootView, id);
      if (qualityStar3 == null) {
        break missingId;
      }

      id = R.id.qualityStar4;
      ImageView qualityStar4 = ViewBindings.findChildViewById(rootView, id);
      if (qualityStar4 == null) {
        break missingId;
      }

      id = R.id.qualityStar5;
      ImageView qualityStar5 = ViewBindings.findChildViewById(rootView, id);
      if (qualityStar5 == null) {
        break missingId;
      }

      id = R.id.qualityValueTextView;
      TextView qualityValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (qualityValueTextView == null) {
        break missingId;
      }

      id = R.id.ratingTextView;
      TextView ratingTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingTextView == null) {
        break missingId;
      }

      id = R.id.ratingValueTextView;
      TextView ratingValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingValueTextView == null) {
        break missingId;
      }

      id = R.id.recommendNoButton;
      FancyButton recommendNoButton = ViewBindings.findChildViewById(rootView, id);
      if (recommendNoButton == null) {
        break missingId;
      }

      id = R.id.recommendYesButton;
      FancyButton recommendYesButton = ViewBindings.findChildViewById(rootView, id);
      if (recommendYesButton == null) {
        break missingId;
      }

      id = R.id.reviewFormField;
      FormMultilineTextField reviewFormField = ViewBindings.findChildViewById(rootView, id);
      if (reviewFormField == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.skillLevelFormField;
      FormDropDownField skillLevelFormField = ViewBindings.findChildViewById(rootView, id);
      if (skillLevelFormField == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      id = R.id.star5;
      ImageView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.submitButton;
      FancyButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.sweepstakesContainer;
      LinearLayout sweepstakesContainer = ViewBindings.findChildViewById(rootView, id);
      if (sweepstakesContainer == null) {
        break missingId;
      }

      id = R.id.sweepstakesNoButton;
      FancyButton sweepstakesNoButton = ViewBindings.findChildViewById(rootView, id);
      if (sweepstakesNoButton == null) {
        break missingId;
      }

      id = R.id.sweepstakesTextView;
      TextView sweepstakesTextView = ViewBindings.findChildViewById(rootView, id);
      if (sweepstakesTextView == null) {
        break missingId;
      }

      id = R.id.sweepstakesYesButton;
      FancyButton sweepstakesYesButton = ViewBindings.findChildViewById(rootView, id);
      if (sweepstakesYesButton == null) {
        break missingId;
      }

      id = R.id.titleFormField;
      FormTextField titleFormField = ViewBindings.findChildViewById(rootView, id);
      if (titleFormField == null) {
        break missingId;
      }

      id = R.id.valueStar1;
      ImageView valueStar1 = ViewBindings.findChildViewById(rootView, id);
      if (valueStar1 == null) {
        break missingId;
      }

      id = R.id.valueStar2;
      ImageView valueStar2 = ViewBindings.findChildViewById(rootView, id);
      if (valueStar2 == null) {
        break missingId;
      }

      id = R.id.valueStar3;
      ImageView valueStar3 = ViewBindings.findChildViewById(rootView, id);
      if (valueStar3 == null) {
        break missingId;
      }

      id = R.id.valueStar4;
      ImageView valueStar4 = ViewBindings.findChildViewById(rootView, id);
      if (valueStar4 == null) {
        break missingId;
      }

      id = R.id.valueStar5;
      ImageView valueStar5 = ViewBindings.findChildViewById(rootView, id);
      if (valueStar5 == null) {
        break missingId;
      }

      id = R.id.valueValueTextView;
      TextView valueValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueValueTextView == null) {
        break missingId;
      }

      id = R.id.writingGuidelinesButton;
      TextView writingGuidelinesButton = ViewBindings.findChildViewById(rootView, id);
      if (writingGuidelinesButton == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires rootView to be a
      // RelativeLayout, so a tree with all the ids under another kind of root fails here with a
      // ClassCastException rather than the missing-view error.
      return new FragmentWriteReviewBinding((RelativeLayout) rootView, addPhotoButton, addPhotoLayout,
          emailFormField, locationFormField, nicknameFormField, photoGuidelinesButton,
          photoRecyclerView, qualityStar1, qualityStar2, qualityStar3, qualityStar4, qualityStar5,
          qualityValueTextView, ratingTextView, ratingValueTextView, recommendNoButton,
          recommendYesButton, reviewFormField, scrollView, skillLevelFormField, star1, star2, star3,
          star4, star5, submitButton, sweepstakesContainer, sweepstakesNoButton, sweepstakesTextView,
          sweepstakesYesButton, titleFormField, valueStar1, valueStar2, valueStar3, valueStar4,
          valueStar5, valueValueTextView, writingGuidelinesButton);
    }
    // Only reached through a break, with id still set to the failed lookup. getResourceName
    // returns the full name, so if star1 and star2 are found but star3 is not, the message ends
    // with id/star3, and star4 onward are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, so the failure shows which
    // layout id is absent instead of surfacing later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
