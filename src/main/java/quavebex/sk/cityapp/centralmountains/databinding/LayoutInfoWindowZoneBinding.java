/*
 * Binds a map info window layout, rooted in a ConstraintLayout, to ten views: an icon, a nested
 * info container, price text, and two groups, one for return fee and one for speed limit, each
 * with its own layout, image and text. inflate builds the tree and hands its root to bind. bind
 * looks the ten views up one after another in a set order and stops at the first missing one. A
 * returned binding therefore always holds all ten views, none null.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class LayoutInfoWindowZoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView3;

  /**
   * Found by id beneath the root, not taken from the root, so it is a separate container from
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout infoWindow;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final ImageView returnFeeImageView;

  /**
   * The return fee image and title text are kept in their own fields next to this container; this
   * binding does not check that they sit inside it.
   */
  @NonNull
  public final ConstraintLayout returnFeeLayout;

  @NonNull
  public final TextView returnFeeTitleTextView;

  @NonNull
  public final ImageView speedImageView;

  /**
   * Like returnFeeLayout, this is looked up by id; speedImageView, speedTextView and
   * speedTitleTextView are bound apart from it.
   */
  @NonNull
  public final ConstraintLayout speedLimitLayout;

  @NonNull
  public final TextView speedTextView;

  @NonNull
  public final TextView speedTitleTextView;

  /**
   * Private, so bind is the only way to make an instance; its argument order must match the order
   * of the fields in the call at the end of bind.
   */
  private LayoutInfoWindowZoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView3, @NonNull ConstraintLayout infoWindow,
      @NonNull TextView priceTextView, @NonNull ImageView returnFeeImageView,
      @NonNull ConstraintLayout returnFeeLayout, @NonNull TextView returnFeeTitleTextView,
      @NonNull ImageView speedImageView, @NonNull ConstraintLayout speedLimitLayout,
      @NonNull TextView speedTextView, @NonNull TextView speedTitleTextView) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.infoWindow = infoWindow;
    this.priceTextView = priceTextView;
    this.returnFeeImageView = returnFeeImageView;
    this.returnFeeLayout = returnFeeLayout;
    this.returnFeeTitleTextView = returnFeeTitleTextView;
    this.speedImageView = speedImageView;
    this.speedLimitLayout = speedLimitLayout;
    this.speedTextView = speedTextView;
    this.speedTitleTextView = speedTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoWindowZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller places getRoot() wherever the window is
    // shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoWindowZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach off, a non-null parent only supplies layout params; the inflater still returns
    // the root that bind needs.
    View root = inflater.inflate(R.layout.layout_info_window_zone, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoWindowZoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the first missing view.
    int id;
    // Lookups run in a fixed order, and each break leaves id set to the view that failed. For
    // example, if speedTextView is missing, the first eight lookups succeed, the exception names
    // speedTextView, and speedTitleTextView is never checked.
    missingId: {
      id = R.id.imageView3;
      // A view found under this id but of another type makes the assignment throw
      // ClassCastException, not the NullPointerException below.
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.infoWindow;
      ConstraintLayout infoWindow = ViewBindings.findChildViewById(rootView, id);
      if (infoWindow == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.returnFeeImageView;
      ImageView returnFeeImageView = ViewBindings.findChildViewById(rootView, id);
      if (returnFeeImageView == null) {
        break missingId;
      }

      id = R.id.returnFeeLayout;
      ConstraintLayout returnFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (returnFeeLayout == null) {
        break missingId;
      }

      id = R.id.returnFeeTitleTextView;
      TextView returnFeeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (returnFeeTitleTextView == null) {
        break missingId;
      }

      id = R.id.speedImageView;
      ImageView speedImageView = ViewBindings.findChildViewById(rootView, id);
      if (speedImageView == null) {
        break missingId;
      }

      id = R.id.speedLimitLayout;
      ConstraintLayout speedLimitLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitLayout == null) {
        break missingId;
      }

      id = R.id.speedTextView;
      TextView speedTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedTextView == null) {
        break missingId;
      }

      id = R.id.speedTitleTextView;
      TextView speedTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedTitleTextView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed in is not a ConstraintLayout.
      return new LayoutInfoWindowZoneBinding((ConstraintLayout) rootView, imageView3, infoWindow,
          priceTextView, returnFeeImageView, returnFeeLayout, returnFeeTitleTextView,
          speedImageView, speedLimitLayout, speedTextView, speedTitleTextView);
    }
    // Turns the failing int id into its resource name with package, type and entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
