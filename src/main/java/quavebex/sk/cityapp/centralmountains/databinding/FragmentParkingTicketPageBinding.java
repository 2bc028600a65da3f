/*
 * Binds the fragment_parking_ticket_page layout, whose root is a FrameLayout, to eleven child
 * views. These are buyButton, cityTextView, iconImageView, two plain circle Views, price and
 * validity title/value TextViews, ticketLayout and zoneTextView. inflate loads the layout without
 * letting the inflater attach it, then calls bind. bind looks each id up in field order and stops
 * at the first one missing. A complete lookup yields an immutable holder with every field
 * non-null; an incomplete one throws a NullPointerException naming the missing view.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class FragmentParkingTicketPageBinding implements ViewBinding {
  /**
   * Unlike the other bindings in this package, this root is a FrameLayout, so getRoot returns
   * FrameLayout and bind casts to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain Button. The generic lookup assigns whatever view carries this id, so a widget
   * of an incompatible class shows up as ClassCastException at the assignment in bind.
   */
  @NonNull
  public final Button buyButton;

  @NonNull
  public final TextView cityTextView;

  @NonNull
  public final ImageView iconImageView;

  /**
   * leftCircleView and rightCircleView are bound as plain View, so only View methods such as
   * visibility or background are available on them without a cast.
   */
  @NonNull
  public final View leftCircleView;

  @NonNull
  public final TextView priceTitleTextView;

  @NonNull
  public final TextView priceValueTextView;

  @NonNull
  public final View rightCircleView;

  /**
   * A ConstraintLayout nested beneath the FrameLayout root and distinct from it, so getRoot and
   * ticketLayout refer to different views.
   */
  @NonNull
  public final ConstraintLayout ticketLayout;

  @NonNull
  public final TextView validityTitleTextView;

  @NonNull
  public final TextView validityValueTextView;

  @NonNull
  public final TextView zoneTextView;

  private FragmentParkingTicketPageBinding(@NonNull FrameLayout rootView,
      @NonNull Button buyButton, @NonNull TextView cityTextView, @NonNull ImageView iconImageView,
      @NonNull View leftCircleView, @NonNull TextView priceTitleTextView,
      @NonNull TextView priceValueTextView, @NonNull View rightCircleView,
      @NonNull ConstraintLayout ticketLayout, @NonNull TextView validityTitleTextView,
      @NonNull TextView validityValueTextView, @NonNull TextView zoneTextView) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.cityTextView = cityTextView;
    this.iconImageView = iconImageView;
    this.leftCircleView = leftCircleView;
    this.priceTitleTextView = priceTitleTextView;
    this.priceValueTextView = priceValueTextView;
    this.rightCircleView = rightCircleView;
    this.ticketLayout = ticketLayout;
    this.validityTitleTextView = validityTitleTextView;
    this.validityValueTextView = validityValueTextView;
    this.zoneTextView = zoneTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParkingTicketPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParkingTicketPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; when attachToParent is true the root is added
    // by hand below, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_parking_ticket_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParkingTicketPageBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for error reporting: id is overwritten before each lookup, so after a break it
    // holds the first failing id. If iconImageView and zoneTextView are both missing, id equals
    // R.id.iconImageView and the remaining eight lookups never run.
    missingId: {
      id = R.id.buyButton;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.cityTextView;
      TextView cityTextView = ViewBindings.findChildViewById(rootView, id);
      if (cityTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.leftCircleView;
      View leftCircleView = ViewBindings.findChildViewById(rootView, id);
      if (leftCircleView == null) {
        break missingId;
      }

      id = R.id.priceTitleTextView;
      TextView priceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTitleTextView == null) {
        break missingId;
      }

      id = R.id.priceValueTextView;
      TextView priceValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceValueTextView == null) {
        break missingId;
      }

      id = R.id.rightCircleView;
      View rightCircleView = ViewBindings.findChildViewById(rootView, id);
      if (rightCircleView == null) {
        break missingId;
      }

      id = R.id.ticketLayout;
      ConstraintLayout ticketLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketLayout == null) {
        break missingId;
      }

      id = R.id.validityTitleTextView;
      TextView validityTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (validityTitleTextView == null) {
        break missingId;
      }

      id = R.id.validityValueTextView;
      TextView validityValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (validityValueTextView == null) {
        break missingId;
      }

      id = R.id.zoneTextView;
      TextView zoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneTextView == null) {
        break missingId;
      }

      // The FrameLayout cast runs after all eleven lookups, so a root of another type fails with
      // ClassCastException instead of the missing-view message.
      return new FragmentParkingTicketPageBinding((FrameLayout) rootView, buyButton, cityTextView,
          iconImageView, leftCircleView, priceTitleTextView, priceValueTextView, rightCircleView,
          ticketLayout, validityTitleTextView, validityValueTextView, zoneTextView);
    }
    // Only reachable by breaking out of the labeled block; getResourceName converts id to its
    // package:type/name text before the exception is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
