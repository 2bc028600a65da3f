/*
 * Holds typed references to the views of fragment_detail, so callers need no findViewById. inflate
 * inflates the layout, optionally attaches it, and passes the root to bind. bind looks up each
 * required child by id, wraps the included progress layout in its own binding, and builds the
 * object, or throws naming the first id it cannot find.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

/**
 * Binds fragment_detail. progressLayout is an included layout, so it is exposed as its own binding.
 */
public final class FragmentDetailBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final WebView descriptionWebView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView priceTitleTextView;

  /**
   * This wraps the included layout's root, so its children are reached as fields of
   * progressLayout.
   */
  @NonNull
  public final LayoutProgressBinding progressLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Button unlockButton;

  @NonNull
  public final ImageView vehicleImageView;

  private FragmentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull WebView descriptionWebView,
      @NonNull TextView priceTextView, @NonNull TextView priceTitleTextView,
      @NonNull LayoutProgressBinding progressLayout, @NonNull TextView titleTextView,
      @NonNull Button unlockButton, @NonNull ImageView vehicleImageView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.descriptionWebView = descriptionWebView;
    this.priceTextView = priceTextView;
    this.priceTitleTextView = priceTitleTextView;
    this.progressLayout = progressLayout;
    this.titleTextView = titleTextView;
    this.unlockButton = unlockButton;
    this.vehicleImageView = vehicleImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies the root's LayoutParams even though attaching is left to
    // the next step.
    View root = inflater.inflate(R.layout.fragment_detail, parent, false);
    // Attaching requires a non-null parent, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.constraintLayout;
      // findChildViewById searches the root's descendants but not the root itself.
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.descriptionWebView;
      WebView descriptionWebView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWebView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.priceTitleTextView;
      TextView priceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTitleTextView == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.unlockButton;
      Button unlockButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      id = R.id.vehicleImageView;
      ImageView vehicleImageView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImageView == null) {
        break missingId;
      }

      // The cast runs only after every child has been found; a root that is not a ConstraintLayout
      // then throws ClassCastException.
      return new FragmentDetailBinding((ConstraintLayout) rootView, constraintLayout,
          descriptionWebView, priceTextView, priceTitleTextView, binding_progressLayout,
          titleTextView, unlockButton, vehicleImageView);
    }
    // getResourceName gives the full package:id/name form. When several views are absent, the
    // first one in check order is named, for example priceTextView ahead of titleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
