/*
 * Ties the views of the fragment_parking_buy_ticket_dialog layout to typed public fields. inflate
 * loads the layout, optionally adds it to a parent, and hands the root to bind. bind looks up
 * seventeen child views by id and passes them all to the private constructor. Because bind throws
 * on the first id it cannot find, every instance holds a complete set of non-null views, and no
 * field changes after construction. Code that already has the inflated root can call bind directly
 * and skip inflate.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

import com.google.android.material.button.MaterialButton;

/**
 * Implementing ViewBinding lets code that only knows the interface reach the layout root through
 * getRoot.
 */
public final class FragmentParkingBuyTicketDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buyButton;

  /**
   * The city, operator, vehicle and zone rows each bind a title TextView and a body TextView as
   * separate fields, so label and value text can be set independently.
   */
  @NonNull
  public final TextView cityBodyTextView;

  @NonNull
  public final TextView cityTitleTextView;

  @NonNull
  public final ConstraintLayout countLayout;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final TextView countValueTextView;

  @NonNull
  public final ImageButton decreaseImageButton;

  @NonNull
  public final ImageButton increaseImageButton;

  @NonNull
  public final TextView operatorBodyTextView;

  @NonNull
  public final TextView operatorTitleTextView;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView priceValueTextView;

  @NonNull
  public final TextView vehicleBodyTextView;

  @NonNull
  public final TextView vehicleTitleTextView;

  @NonNull
  public final TextView zoneBodyTextView;

  @NonNull
  public final TextView zoneTitleTextView;

  /**
   * Private so the only way to build an instance is bind, which has already checked every
   * argument; the constructor copies references and checks nothing.
   */
  private FragmentParkingBuyTicketDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buyButton, @NonNull TextView cityBodyTextView,
      @NonNull TextView cityTitleTextView, @NonNull ConstraintLayout countLayout,
      @NonNull TextView countTextView, @NonNull TextView countValueTextView,
      @NonNull ImageButton decreaseImageButton, @NonNull ImageButton increaseImageButton,
      @NonNull TextView operatorBodyTextView, @NonNull TextView operatorTitleTextView,
      @NonNull ConstraintLayout priceLayout, @NonNull TextView priceTextView,
      @NonNull TextView priceValueTextView, @NonNull TextView vehicleBodyTextView,
      @NonNull TextView vehicleTitleTextView, @NonNull TextView zoneBodyTextView,
      @NonNull TextView zoneTitleTextView) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.cityBodyTextView = cityBodyTextView;
    this.cityTitleTextView = cityTitleTextView;
    this.countLayout = countLayout;
    this.countTextView = countTextView;
    this.countValueTextView = countValueTextView;
    this.decreaseImageButton = decreaseImageButton;
    this.increaseImageButton = increaseImageButton;
    this.operatorBodyTextView = operatorBodyTextView;
    this.operatorTitleTextView = operatorTitleTextView;
    this.priceLayout = priceLayout;
    this.priceTextView = priceTextView;
    this.priceValueTextView = priceValueTextView;
    this.vehicleBodyTextView = vehicleBodyTextView;
    this.vehicleTitleTextView = vehicleTitleTextView;
    this.zoneBodyTextView = zoneBodyTextView;
    this.zoneTitleTextView = zoneTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root view are not turned into layout
   * params until the root is added somewhere.
   */
  @NonNull
  public static FragmentParkingBuyTicketDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParkingBuyTicketDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, but it still receives the parent so the root gets
    // layout params that fit it. Attaching separately below keeps the return value the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_parking_buy_ticket_dialog, parent, false);
    // A true attachToParent with a null parent reaches parent.addView and throws
    // NullPointerException, so a parent is required whenever attachment is asked for.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParkingBuyTicketDialogBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so the code after it still holds the id of the lookup that
    // failed.
    int id;
    // Each step stores its id before searching and breaks out on the first null, skipping the
    // remaining lookups and the constructor. For example, if countLayout is absent, the break
    // leaves with id equal to R.id.countLayout. The message then names only that view even when
    // later ones are missing too, because the search order decides which missing view is reported.
    missingId: {
      id = R.id.buyButton;
      MaterialButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.cityBodyTextView;
      TextView cityBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (cityBodyTextView == null) {
        break missingId;
      }

      id = R.id.cityTitleTextView;
      TextView cityTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (cityTitleTextView == null) {
        break missingId;
      }

      id = R.id.countLayout;
      ConstraintLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.countTextView;
      TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.countValueTextView;
      TextView countValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (countValueTextView == null) {
        break missingId;
      }

      id = R.id.decreaseImageButton;
      ImageButton decreaseImageButton = ViewBindings.findChildViewById(rootView, id);
      if (decreaseImageButton == null) {
        break missingId;
      }

      id = R.id.increaseImageButton;
      ImageButton increaseImageButton = ViewBindings.findChildViewById(rootView, id);
      if (increaseImageButton == null) {
        break missingId;
      }

      id = R.id.operatorBodyTextView;
      TextView operatorBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (operatorBodyTextView == null) {
        break missingId;
      }

      id = R.id.operatorTitleTextView;
      TextView operatorTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (operatorTitleTextView == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.priceValueTextView;
      TextView priceValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceValueTextView == null) {
        break missingId;
      }

      id = R.id.vehicleBodyTextView;
      TextView vehicleBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleBodyTextView == null) {
        break missingId;
      }

      id = R.id.vehicleTitleTextView;
      TextView vehicleTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTitleTextView == null) {
        break missingId;
      }

      id = R.id.zoneBodyTextView;
      TextView zoneBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneBodyTextView == null) {
        break missingId;
      }

      id = R.id.zoneTitleTextView;
      TextView zoneTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (zoneTitleTextView == null) {
        break missingId;
      }

      // The root is cast only after all seventeen lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new FragmentParkingBuyTicketDialogBinding((ConstraintLayout) rootView, buyButton,
          cityBodyTextView, cityTitleTextView, countLayout, countTextView, countValueTextView,
          decreaseImageButton, increaseImageButton, operatorBodyTextView, operatorTitleTextView,
          priceLayout, priceTextView, priceValueTextView, vehicleBodyTextView, vehicleTitleTextView,
          zoneBodyTextView, zoneTitleTextView);
    }
    // Reached only through a break; getResourceName turns the stored integer id into its readable
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at bind time with the view's name means an incomplete layout shows up immediately
    // instead of as a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
