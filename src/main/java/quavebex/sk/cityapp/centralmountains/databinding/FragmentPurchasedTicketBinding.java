/*
 * Binds the purchased-ticket layout, a ConstraintLayout with nine required children: a ViewPager2,
 * text views, a logo, two inner ConstraintLayouts and a divider. inflate builds the tree and
 * passes the root to bind. bind looks up each id under the root in a fixed order and builds the
 * binding only when all nine exist. The inner ConstraintLayouts are stored as plain view fields,
 * not nested bindings. The first missing id is named in a NullPointerException.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import quavebex.sk.cityapp.centralmountains.R;

public final class FragmentPurchasedTicketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 activeTicketsViewPager;

  @NonNull
  public final TextView buyInfoTextView;

  @NonNull
  public final TextView buyTicketTextView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView noTicketTextView;

  /**
   * An inner container found by id like any other child; this class stores only the container, not
   * the views inside it.
   */
  @NonNull
  public final ConstraintLayout noTicketsConstraintLayout;

  @NonNull
  public final TextView purchasedTicketTextView;

  @NonNull
  public final ConstraintLayout topConstraintLayout;

  @NonNull
  public final View topDividerView;

  /**
   * Called only from bind once all nine views are non-null.
   */
  private FragmentPurchasedTicketBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 activeTicketsViewPager, @NonNull TextView buyInfoTextView,
      @NonNull TextView buyTicketTextView, @NonNull ImageView logoImageView,
      @NonNull TextView noTicketTextView, @NonNull ConstraintLayout noTicketsConstraintLayout,
      @NonNull TextView purchasedTicketTextView, @NonNull ConstraintLayout topConstraintLayout,
      @NonNull View topDividerView) {
    this.rootView = rootView;
    this.activeTicketsViewPager = activeTicketsViewPager;
    this.buyInfoTextView = buyInfoTextView;
    this.buyTicketTextView = buyTicketTextView;
    this.logoImageView = logoImageView;
    this.noTicketTextView = noTicketTextView;
    this.noTicketsConstraintLayout = noTicketsConstraintLayout;
    this.purchasedTicketTextView = purchasedTicketTextView;
    this.topConstraintLayout = topConstraintLayout;
    this.topDividerView = topDividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchasedTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchasedTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching happens below so both inflate
    // paths end in bind.
    View root = inflater.inflate(R.layout.fragment_purchased_ticket, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchasedTicketBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Each failed lookup leaves this block with id set to the failing id; the block can only
    // complete by returning the binding.
    missingId: {
      id = R.id.activeTicketsViewPager;
      ViewPager2 activeTicketsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (activeTicketsViewPager == null) {
        break missingId;
      }

      id = R.id.buyInfoTextView;
      TextView buyInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (buyInfoTextView == null) {
        break missingId;
      }

      id = R.id.buyTicketTextView;
      TextView buyTicketTextView = ViewBindings.findChildViewById(rootView, id);
      if (buyTicketTextView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.noTicketTextView;
      TextView noTicketTextView = ViewBindings.findChildViewById(rootView, id);
      if (noTicketTextView == null) {
        break missingId;
      }

      id = R.id.noTicketsConstraintLayout;
      // The lookup's result type comes from this assignment, so a view with this id that is not a
      // ConstraintLayout throws ClassCastException rather than reaching the null check.
      ConstraintLayout noTicketsConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (noTicketsConstraintLayout == null) {
        break missingId;
      }

      id = R.id.purchasedTicketTextView;
      TextView purchasedTicketTextView = ViewBindings.findChildViewById(rootView, id);
      if (purchasedTicketTextView == null) {
        break missingId;
      }

      id = R.id.topConstraintLayout;
      ConstraintLayout topConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (topConstraintLayout == null) {
        break missingId;
      }

      id = R.id.topDividerView;
      View topDividerView = ViewBindings.findChildViewById(rootView, id);
      if (topDividerView == null) {
        // The divider is checked last, so it is reported only when all eight earlier views were
        // found.
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new FragmentPurchasedTicketBinding((ConstraintLayout) rootView,
          activeTicketsViewPager, buyInfoTextView, buyTicketTextView, logoImageView,
          noTicketTextView, noTicketsConstraintLayout, purchasedTicketTextView, topConstraintLayout,
          topDividerView);
    }
    // Converts the failing numeric id to its package:type/entry name so the message identifies the
    // view, for example the topDividerView id when only the divider is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
