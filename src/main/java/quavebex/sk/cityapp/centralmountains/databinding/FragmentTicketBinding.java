/*
 * Binds the fragment_ticket layout to typed fields: a buy button, an image, two plain circle
 * views, a nested ConstraintLayout and five text views under a ConstraintLayout root. Both inflate
 * overloads funnel into bind, which looks up the ten children one at a time and stops at the first
 * one missing. That stop throws a NullPointerException carrying the resource name of that id.
 * Because the constructor is private and only bind calls it, an instance exists only when every
 * view was found.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class FragmentTicketBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. It is the layout's top view, separate from
   * ticketConstraintLayout, which is looked up as a child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buyTicketButton;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast; rightCircleView
   * is the same.
   */
  @NonNull
  public final View leftCircleView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView priceTitleTextView;

  @NonNull
  public final View rightCircleView;

  /**
   * A ConstraintLayout found inside the root by its own id. Code that changes layout constraints
   * must pick this one or getRoot() deliberately, since they are different views.
   */
  @NonNull
  public final ConstraintLayout ticketConstraintLayout;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView typeTextView;

  @NonNull
  public final TextView typeTitleTextView;

  private FragmentTicketBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buyTicketButton, @NonNull ImageView imageView,
      @NonNull View leftCircleView, @NonNull TextView priceTextView,
      @NonNull TextView priceTitleTextView, @NonNull View rightCircleView,
      @NonNull ConstraintLayout ticketConstraintLayout, @NonNull TextView timeTextView,
      @NonNull TextView typeTextView, @NonNull TextView typeTitleTextView) {
    this.rootView = rootView;
    this.buyTicketButton = buyTicketButton;
    this.imageView = imageView;
    this.leftCircleView = leftCircleView;
    this.priceTextView = priceTextView;
    this.priceTitleTextView = priceTitleTextView;
    this.rightCircleView = rightCircleView;
    this.ticketConstraintLayout = ticketConstraintLayout;
    this.timeTextView = timeTextView;
    this.typeTextView = typeTextView;
    this.typeTitleTextView = typeTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The result is a detached root without
    // parent-derived layout params, suitable for a fragment's onCreateView or a dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent
    // while still returning the layout root. Attaching is then done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The lookups run in the order of their id names; when several views are absent, only the
    // first in this order is reported. For example, with both imageView and timeTextView missing,
    // the message names imageView.
    missingId: {
      id = R.id.buyTicketButton;
      AppCompatButton buyTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (buyTicketButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.leftCircleView;
      View leftCircleView = ViewBindings.findChildViewById(rootView, id);
      if (leftCircleView == null) {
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

      id = R.id.rightCircleView;
      View rightCircleView = ViewBindings.findChildViewById(rootView, id);
      if (rightCircleView == null) {
        break missingId;
      }

      id = R.id.ticketConstraintLayout;
      ConstraintLayout ticketConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketConstraintLayout == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      TextView typeTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      id = R.id.typeTitleTextView;
      TextView typeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTitleTextView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other type fails with
      // ClassCastException after all ten lookups passed.
      return new FragmentTicketBinding((ConstraintLayout) rootView, buyTicketButton, imageView,
          leftCircleView, priceTextView, priceTitleTextView, rightCircleView,
          ticketConstraintLayout, timeTextView, typeTextView, typeTitleTextView);
    }
    // id still holds the value set just before the failed lookup, so getResourceName names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
