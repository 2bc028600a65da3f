/*
 * Gives typed, final references to the root ConstraintLayout and the 33 required child views of
 * the fragment_active_ticket layout, so callers read fields instead of searching the view tree.
 * Either inflate overload inflates the layout and hands the new tree to bind. bind is the only
 * caller of the private constructor: it resolves every child by resource ID and builds the object
 * only when all of them were found, and otherwise throws. Once built, the object holds no other
 * state and its fields never change, so it stays usable for as long as the caller keeps that view
 * tree.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class FragmentActiveTicketBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, kept with its ConstraintLayout type; it is private,
   * so callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activeTicketConstraintLayout;

  @NonNull
  public final ScrollView activeTicketScrollView;

  @NonNull
  public final Button buyAnotherTicketButton;

  @NonNull
  public final TextView delayTextView;

  @NonNull
  public final ConstraintLayout delayTimeConstraintLayout;

  @NonNull
  public final TextView delayTitleTextView;

  /**
   * The four dividers and the two circle views are held as plain View, so only View members are
   * available on them without a cast.
   */
  @NonNull
  public final View divider1View;

  @NonNull
  public final View divider2View;

  @NonNull
  public final View divider3View;

  @NonNull
  public final View divider4View;

  @NonNull
  public final ConstraintLayout endTimeConstraintLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View leftCircleView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView priceTitleTextView;

  @NonNull
  public final ConstraintLayout purchasePlaceConstraintLayout;

  @NonNull
  public final TextView purchasePlaceTextView;

  @NonNull
  public final TextView purchasePlaceTitleTextView;

  @NonNull
  public final ConstraintLayout purchaseTimeConstraintLayout;

  @NonNull
  public final TextView purchaseTimeTextView;

  @NonNull
  public final TextView purchaseTimeTitleTextView;

  @NonNull
  public final ConstraintLayout qrCodeConstraintLayout;

  @NonNull
  public final ImageView qrCodeImageView;

  @NonNull
  public final TextView qrTitleTextView;

  @NonNull
  public final TextView remainsTextView;

  @NonNull
  public final TextView remainsTitleTextView;

  @NonNull
  public final View rightCircleView;

  @NonNull
  public final ConstraintLayout ticketIdConstraintLayout;

  @NonNull
  public final TextView ticketIdTextView;

  @NonNull
  public final TextView ticketIdTitleTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView typeTextView;

  @NonNull
  public final TextView typeTitleTextView;

  /**
   * Private, so the only way to get an instance is bind, called directly or through inflate.
   * Parameters are positional, so swapping two arguments of the same type at the call in bind, for
   * example delayTextView and priceTextView, compiles and silently binds the wrong views.
   */
  private FragmentActiveTicketBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activeTicketConstraintLayout,
      @NonNull ScrollView activeTicketScrollView, @NonNull Button buyAnotherTicketButton,
      @NonNull TextView delayTextView, @NonNull ConstraintLayout delayTimeConstraintLayout,
      @NonNull TextView delayTitleTextView, @NonNull View divider1View, @NonNull View divider2View,
      @NonNull View divider3View, @NonNull View divider4View,
      @NonNull ConstraintLayout endTimeConstraintLayout, @NonNull ImageView imageView,
      @NonNull View leftCircleView, @NonNull TextView priceTextView,
      @NonNull TextView priceTitleTextView,
      @NonNull ConstraintLayout purchasePlaceConstraintLayout,
      @NonNull TextView purchasePlaceTextView, @NonNull TextView purchasePlaceTitleTextView,
      @NonNull ConstraintLayout purchaseTimeConstraintLayout,
      @NonNull TextView purchaseTimeTextView, @NonNull TextView purchaseTimeTitleTextView,
      @NonNull ConstraintLayout qrCodeConstraintLayout, @NonNull ImageView qrCodeImageView,
      @NonNull TextView qrTitleTextView, @NonNull TextView remainsTextView,
      @NonNull TextView remainsTitleTextView, @NonNull View rightCircleView,
      @NonNull ConstraintLayout ticketIdConstraintLayout, @NonNull TextView ticketIdTextView,
      @NonNull TextView ticketIdTitleTextView, @NonNull TextView timeTextView,
      @NonNull TextView typeTextView, @NonNull TextView typeTitleTextView) {
    this.rootView = rootView;
    this.activeTicketConstraintLayout = activeTicketConstraintLayout;
    this.activeTicketScrollView = activeTicketScrollView;
    this.buyAnotherTicketButton = buyAnotherTicketButton;
    this.delayTextView = delayTextView;
    this.delayTimeConstraintLayout = delayTimeConstraintLayout;
    this.delayTitleTextView = delayTitleTextView;
    this.divider1View = divider1View;
    this.divider2View = divider2View;
    this.divider3View = divider3View;
    this.divider4View = divider4View;
    this.endTimeConstraintLayout = endTimeConstraintLayout;
    this.imageView = imageView;
    this.leftCircleView = leftCircleView;
    this.priceTextView = priceTextView;
    this.priceTitleTextView = priceTitleTextView;
    this.purchasePlaceConstraintLayout = purchasePlaceConstraintLayout;
    this.purchasePlaceTextView = purchasePlaceTextView;
    this.purchasePlaceTitleTextView = purchasePlaceTitleTextView;
    this.purchaseTimeConstraintLayout = purchaseTimeConstraintLayout;
    this.purchaseTimeTextView = purchaseTimeTextView;
    this.purchaseTimeTitleTextView = purchaseTimeTitleTextView;
    this.qrCodeConstraintLayout = qrCodeConstraintLayout;
    this.qrCodeImageView = qrCodeImageView;
    this.qrTitleTextView = qrTitleTextView;
    this.remainsTextView = remainsTextView;
    this.remainsTitleTextView = remainsTitleTextView;
    this.rightCircleView = rightCircleView;
    this.ticketIdConstraintLayout = ticketIdConstraintLayout;
    this.ticketIdTextView = ticketIdTextView;
    this.ticketIdTitleTextView = ticketIdTitleTextView;
    this.timeTextView = timeTextView;
    this.typeTextView = typeTextView;
    this.typeTitleTextView = typeTitleTextView;
  }

  /**
   * Meets the ViewBinding contract with the narrower ConstraintLayout return type, so callers get
   * the root without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached; use the three-argument form when the view will go into a known ViewGroup.
   */
  @NonNull
  public static FragmentActiveTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the root itself when attachToParent is true,
   * so that inflater.inflate returns the layout's own root rather than the parent, which is what
   * bind must cast. A non-null parent still supplies layout parameters for the root even when it
   * is not attached. Passing attachToParent true with a null parent fails with a
   * NullPointerException at addView.
   */
  @NonNull
  public static FragmentActiveTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_active_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the root has already been added
    // to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ConstraintLayout containing all the required IDs, not only
   * one built by inflate; a root of another type that does contain the IDs fails with
   * ClassCastException at the cast before the constructor call.
   */
  @NonNull
  public static FragmentActiveTicketBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its ID.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with break, and id
    // is assigned before every lookup so that at the break it names exactly the view that was not
    // found. Lookups run in alphabetical order of ID name, which decides which ID is named when
    // several are absent.
    missingId: {
      id = R.id.activeTicketConstraintLayout;
      // The lookup is generic in its return type, so the result is cast to the declared local
      // type; a view that has this ID but is not a ConstraintLayout raises ClassCastException here
      // instead of reaching the missing-ID path. Only a null result, meaning the ID was not found,
      // leads to the break.
      ConstraintLayout activeTicketConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (activeTicketConstraintLayout == null) {
        break missingId;
      }

      id = R.id.activeTicketScrollView;
      ScrollView activeTicketScrollView = ViewBindings.findChildViewById(rootView, id);
      if (activeTicketScrollView == null) {
        break missingId;
      }

      id = R.id.buyAnotherTicketButton;
      Button buyAnotherTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (buyAnotherTicketButton == null) {
        break missingId;
      }

      id = R.id.delayTextView;
      TextView delayTextView = ViewBindings.findChildViewById(rootView, id);
      if (delayTextView == null) {
        break missingId;
      }

      id = R.id.delayTimeConstraintLayout;
      ConstraintLayout delayTimeConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (delayTimeConstraintLayout == null) {
        break missingId;
      }

      id = R.id.delayTitleTextView;
      TextView delayTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (delayTitleTextView == null) {
        break missingId;
      }

      id = R.id.divider1View;
      View divider1View = ViewBindings.findChildViewById(rootView, id);
      if (divider1View == null) {
        break missingId;
      }

      id = R.id.divider2View;
      View divider2View = ViewBindings.findChildViewById(rootView, id);
      if (divider2View == null) {
        break missingId;
      }

      id = R.id.divider3View;
      View divider3View = ViewBindings.findChildViewById(rootView, id);
      if (divider3View == null) {
        break missingId;
      }

      id = R.id.divider4View;
      View divider4View = ViewBindings.findChildViewById(rootView, id);
      if (divider4View == null) {
        break missingId;
      }

      id = R.id.endTimeConstraintLayout;
      ConstraintLayout endTimeConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (endTimeConstraintLayout == null) {
        break missingId;
      }

      // Each ID is required even if no caller uses its field, so a layout change that drops any of
      // these, such as imageView, makes every bind fail rather than only the code that touches
      // that view.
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

      id = R.id.purchasePlaceConstraintLayout;
      ConstraintLayout purchasePlaceConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchasePlaceConstraintLayout == null) {
        break missingId;
      }

      id = R.id.purchasePlaceTextView;
      TextView purchasePlaceTextView = ViewBindings.findChildViewById(rootView, id);
      if (purchasePlaceTextView == null) {
        break missingId;
      }

      id = R.id.purchasePlaceTitleTextView;
      TextView purchasePlaceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (purchasePlaceTitleTextView == null) {
        break missingId;
      }

      id = R.id.purchaseTimeConstraintLayout;
      ConstraintLayout purchaseTimeConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTimeConstraintLayout == null) {
        break missingId;
      }

      id = R.id.purchaseTimeTextView;
      TextView purchaseTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTimeTextView == null) {
        break missingId;
      }

      id = R.id.purchaseTimeTitleTextView;
      TextView purchaseTimeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTimeTitleTextView == null) {
        break missingId;
      }

      id = R.id.qrCodeConstraintLayout;
      ConstraintLayout qrCodeConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeConstraintLayout == null) {
        break missingId;
      }

      id = R.id.qrCodeImageView;
      ImageView qrCodeImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImageView == null) {
        break missingId;
      }

      id = R.id.qrTitleTextView;
      TextView qrTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (qrTitleTextView == null) {
        break missingId;
      }

      id = R.id.remainsTextView;
      TextView remainsTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainsTextView == null) {
        break missingId;
      }

      id = R.id.remainsTitleTextView;
      TextView remainsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (remainsTitleTextView == null) {
        break missingId;
      }

      id = R.id.rightCircleView;
      View rightCircleView = ViewBindings.findChildViewById(rootView, id);
      if (rightCircleView == null) {
        break missingId;
      }

      id = R.id.ticketIdConstraintLayout;
      ConstraintLayout ticketIdConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketIdConstraintLayout == null) {
        break missingId;
      }

      id = R.id.ticketIdTextView;
      TextView ticketIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketIdTextView == null) {
        break missingId;
      }

      id = R.id.ticketIdTitleTextView;
      TextView ticketIdTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketIdTitleTextView == null) {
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

      // Reached only when all 33 lookups returned non-null; the root cast here is the last check,
      // and the arguments follow the constructor's parameter order, which matches the field
      // declaration order.
      return new FragmentActiveTicketBinding((ConstraintLayout) rootView,
          activeTicketConstraintLayout, activeTicketScrollView, buyAnotherTicketButton, delayTextView,
          delayTimeConstraintLayout, delayTitleTextView, divider1View, divider2View, divider3View,
          divider4View, endTimeConstraintLayout, imageView, leftCircleView, priceTextView,
          priceTitleTextView, purchasePlaceConstraintLayout, purchasePlaceTextView,
          purchasePlaceTitleTextView, purchaseTimeConstraintLayout, purchaseTimeTextView,
          purchaseTimeTitleTextView, qrCodeConstraintLayout, qrCodeImageView, qrTitleTextView,
          remainsTextView, remainsTitleTextView, rightCircleView, ticketIdConstraintLayout,
          ticketIdTextView, ticketIdTitleTextView, timeTextView, typeTextView, typeTitleTextView);
    }
    // Only reached through a break, so id holds the ID of the view that was not found, and
    // getResourceName expands it to its full resource name. For example, if the layout lacks
    // delayTextView, the message ends with <package>:id/delayTextView.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that want to handle an incomplete layout must
    // catch that type; no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
