/*
 * Binds the fragment_ticket_quantity_dialog layout to seventeen typed fields under a
 * ConstraintLayout root. These are buttons, image buttons for minus and plus, an image, a divider
 * view, two nested ConstraintLayouts and ten text views. The inflate overloads inflate the layout
 * and pass its root to bind. bind checks every child in a fixed order and only then calls the
 * private constructor, so all fields are non-null in any instance. If a child is missing, bind
 * throws a NullPointerException naming the first absent id, and no instance is created.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class FragmentTicketQuantityDialogBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; countLayout and ticketLayout are separate ConstraintLayouts
   * below it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final ConstraintLayout countLayout;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final TextView countTitleTextView;

  /**
   * Typed as plain View, so only View methods apply without a cast.
   */
  @NonNull
  public final View divider2View;

  @NonNull
  public final ImageView imageView;

  /**
   * Declared as ImageButton; the layout must use ImageButton or a subclass at this id, or the
   * generic lookup in bind fails with ClassCastException. plusImageButton follows the same rule.
   */
  @NonNull
  public final ImageButton minusImageButton;

  @NonNull
  public final ImageButton plusImageButton;

  @NonNull
  public final TextView priceSumTextView;

  @NonNull
  public final TextView priceSumTitleTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView priceTitleTextView;

  /**
   * A nested ConstraintLayout looked up by id, distinct from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout ticketLayout;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView typeTextView;

  @NonNull
  public final TextView typeTitleTextView;

  /**
   * Private, so bind is the only way in; every argument has already been checked non-null there.
   */
  private FragmentTicketQuantityDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buyButton, @NonNull ConstraintLayout countLayout,
      @NonNull TextView countTextView, @NonNull TextView countTitleTextView,
      @NonNull View divider2View, @NonNull ImageView imageView,
      @NonNull ImageButton minusImageButton, @NonNull ImageButton plusImageButton,
      @NonNull TextView priceSumTextView, @NonNull TextView priceSumTitleTextView,
      @NonNull TextView priceTextView, @NonNull TextView priceTitleTextView,
      @NonNull ConstraintLayout ticketLayout, @NonNull TextView timeTextView,
      @NonNull TextView titleTextView, @NonNull TextView typeTextView,
      @NonNull TextView typeTitleTextView) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.countLayout = countLayout;
    this.countTextView = countTextView;
    this.countTitleTextView = countTitleTextView;
    this.divider2View = divider2View;
    this.imageView = imageView;
    this.minusImageButton = minusImageButton;
    this.plusImageButton = plusImageButton;
    this.priceSumTextView = priceSumTextView;
    this.priceSumTitleTextView = priceSumTitleTextView;
    this.priceTextView = priceTextView;
    this.priceTitleTextView = priceTitleTextView;
    this.ticketLayout = ticketLayout;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
    this.typeTextView = typeTextView;
    this.typeTitleTextView = typeTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketQuantityDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketQuantityDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root even when parent is given; parent
    // then only supplies layout params. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_ticket_quantity_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketQuantityDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The seventeen lookups run in the order of their id names, and the first null ends the block.
    // For example, if both priceSumTextView and titleTextView are absent, the break fires at
    // priceSumTextView and the message names it, while the views found before it are dropped.
    missingId: {
      id = R.id.buyButton;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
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

      id = R.id.countTitleTextView;
      TextView countTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTitleTextView == null) {
        break missingId;
      }

      id = R.id.divider2View;
      View divider2View = ViewBindings.findChildViewById(rootView, id);
      if (divider2View == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.minusImageButton;
      ImageButton minusImageButton = ViewBindings.findChildViewById(rootView, id);
      if (minusImageButton == null) {
        break missingId;
      }

      id = R.id.plusImageButton;
      ImageButton plusImageButton = ViewBindings.findChildViewById(rootView, id);
      if (plusImageButton == null) {
        break missingId;
      }

      id = R.id.priceSumTextView;
      TextView priceSumTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceSumTextView == null) {
        break missingId;
      }

      id = R.id.priceSumTitleTextView;
      TextView priceSumTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceSumTitleTextView == null) {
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

      id = R.id.ticketLayout;
      ConstraintLayout ticketLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketLayout == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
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

      // Reached only after all seventeen lookups succeed. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentTicketQuantityDialogBinding((ConstraintLayout) rootView, buyButton,
          countLayout, countTextView, countTitleTextView, divider2View, imageView,
          minusImageButton, plusImageButton, priceSumTextView, priceSumTitleTextView, priceTextView,
          priceTitleTextView, ticketLayout, timeTextView, titleTextView, typeTextView,
          typeTitleTextView);
    }
    // Reached only by a break, with id equal to the failing lookup; getResourceName renders it as
    // package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
