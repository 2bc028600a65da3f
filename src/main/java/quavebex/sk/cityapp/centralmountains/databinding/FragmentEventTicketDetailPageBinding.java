/*
 * Binds the ticket detail layout to typed fields. inflate creates the view tree from
 * R.layout.fragment_event_ticket_detail_page and hands its root to bind. bind looks up each child
 * by resource id and passes the results to the private constructor. It stops at the first view it
 * cannot find, so an instance exists only when every field is non-null. Callers then read the
 * views directly through the public final fields, or reach the root through getRoot.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

/**
 * Holds direct references to the detail page's views, all final and set once in the constructor. A
 * layout change that renames or retypes a view id has to be matched in the field, the constructor
 * and bind.
 */
public final class FragmentEventTicketDetailPageBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same view that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bodyLayout;

  /**
   * Declared as plain View, so only View methods such as visibility changes are reachable without
   * a cast. The other divider fields are typed the same way.
   */
  @NonNull
  public final View bottomDividerView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final View bottomTransitDividerView;

  @NonNull
  public final ImageButton closeImageButton;

  @NonNull
  public final ConstraintLayout dateLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView dateTitleTextView;

  @NonNull
  public final ConstraintLayout descLayout;

  @NonNull
  public final TextView descTextView;

  @NonNull
  public final View dividerView;

  /**
   * Typed LinearLayout while the other containers are ConstraintLayout, so its children are
   * arranged in a line rather than by constraints.
   */
  @NonNull
  public final LinearLayout dotLayout;

  @NonNull
  public final TextView emptyTransitTextView;

  @NonNull
  public final ConstraintLayout enterLayout;

  @NonNull
  public final TextView enterTextView;

  @NonNull
  public final TextView enterTitleTextView;

  @NonNull
  public final ImageButton infoImageButton;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ConstraintLayout locationLayout;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView navigateImageView;

  @NonNull
  public final TextView placeNameTextView;

  @NonNull
  public final TextView placeTitleTextView;

  @NonNull
  public final ImageView qrImageView;

  @NonNull
  public final ConstraintLayout qrLayout;

  @NonNull
  public final ImageButton reloadImageButton;

  @NonNull
  public final ConstraintLayout rowLayout;

  @NonNull
  public final TextView rowTextView;

  @NonNull
  public final TextView rowTitleTextView;

  @NonNull
  public final ConstraintLayout seatLayout;

  @NonNull
  public final TextView seatTextView;

  @NonNull
  public final TextView seatTitleTextView;

  @NonNull
  public final ConstraintLayout sectorLayout;

  @NonNull
  public final TextView sectorTextView;

  @NonNull
  public final TextView sectorTitleTextView;

  @NonNull
  public final ConstraintLayout spotLayout;

  @NonNull
  public final ImageView ticketImageView;

  @NonNull
  public final ConstraintLayout timeLayout;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView timeTitleTextView;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final View topDividerView;

  @NonNull
  public final View topTransitDividerView;

  @NonNull
  public final ConstraintLayout transitLayout;

  /**
   * A RecyclerView shows no rows until a layout manager and an adapter are set on it, and this
   * class sets neither.
   */
  @NonNull
  public final RecyclerView transitRecyclerView;

  @NonNull
  public final TextView typeTextView;

  @NonNull
  public final TextView typeTitleTextView;

  /**
   * Private, so bind is the only way to build an instance, and every argument arrives already
   * checked against null. Many parameters share a type, so swapping two positions in bind's call
   * would still compile yet point fields at the wrong views. The parameters follow the
   * alphabetical order of the field names.
   */
  private FragmentEventTicketDetailPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bodyLayout, @NonNull View bottomDividerView,
      @NonNull ConstraintLayout bottomLayout, @NonNull View bottomTransitDividerView,
      @NonNull ImageButton closeImageButton, @NonNull ConstraintLayout dateLayout,
      @NonNull TextView dateTextView, @NonNull TextView dateTitleTextView,
      @NonNull ConstraintLayout descLayout, @NonNull TextView descTextView,
      @NonNull View dividerView, @NonNull LinearLayout dotLayout,
      @NonNull TextView emptyTransitTextView, @NonNull ConstraintLayout enterLayout,
      @NonNull TextView enterTextView, @NonNull TextView enterTitleTextView,
      @NonNull ImageButton infoImageButton, @NonNull ConstraintLayout infoLayout,
      @NonNull ConstraintLayout locationLayout, @NonNull TextView nameTextView,
      @NonNull ImageView navigateImageView, @NonNull TextView placeNameTextView,
      @NonNull TextView placeTitleTextView, @NonNull ImageView qrImageView,
      @NonNull ConstraintLayout qrLayout, @NonNull ImageButton reloadImageButton,
      @NonNull ConstraintLayout rowLayout, @NonNull TextView rowTextView,
      @NonNull TextView rowTitleTextView, @NonNull ConstraintLayout seatLayout,
      @NonNull TextView seatTextView, @NonNull TextView seatTitleTextView,
      @NonNull ConstraintLayout sectorLayout, @NonNull TextView sectorTextView,
      @NonNull TextView sectorTitleTextView, @NonNull ConstraintLayout spotLayout,
      @NonNull ImageView ticketImageView, @NonNull ConstraintLayout timeLayout,
      @NonNull TextView timeTextView, @NonNull TextView timeTitleTextView,
      @NonNull ConstraintLayout titleLayout, @NonNull TextView titleTextView,
      @NonNull View topDividerView, @NonNull View topTransitDividerView,
      @NonNull ConstraintLayout transitLayout, @NonNull RecyclerView transitRecyclerView,
      @NonNull TextView typeTextView, @NonNull TextView typeTitleTextView) {
    // Plain reference assignments with no validation, so each field points at a live view inside
    // the inflated tree.
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.bottomDividerView = bottomDividerView;
    this.bottomLayout = bottomLayout;
    this.bottomTransitDividerView = bottomTransitDividerView;
    this.closeImageButton = closeImageButton;
    this.dateLayout = dateLayout;
    this.dateTextView = dateTextView;
    this.dateTitleTextView = dateTitleTextView;
    this.descLayout = descLayout;
    this.descTextView = descTextView;
    this.dividerView = dividerView;
    this.dotLayout = dotLayout;
    this.emptyTransitTextView = emptyTransitTextView;
    this.enterLayout = enterLayout;
    this.enterTextView = enterTextView;
    this.enterTitleTextView = enterTitleTextView;
    this.infoImageButton = infoImageButton;
    this.infoLayout = infoLayout;
    this.locationLayout = locationLayout;
    this.nameTextView = nameTextView;
    this.navigateImageView = navigateImageView;
    this.placeNameTextView = placeNameTextView;
    this.placeTitleTextView = placeTitleTextView;
    this.qrImageView = qrImageView;
    this.qrLayout = qrLayout;
    this.reloadImageButton = reloadImageButton;
    this.rowLayout = rowLayout;
    this.rowTextView = rowTextView;
    this.rowTitleTextView = rowTitleTextView;
    this.seatLayout = seatLayout;
    this.seatTextView = seatTextView;
    this.seatTitleTextView = seatTitleTextView;
    this.sectorLayout = sectorLayout;
    this.sectorTextView = sectorTextView;
    this.sectorTitleTextView = sectorTitleTextView;
    this.spotLayout = spotLayout;
    this.ticketImageView = ticketImageView;
    this.timeLayout = timeLayout;
    this.timeTextView = timeTextView;
    this.timeTitleTextView = timeTitleTextView;
    this.titleLayout = titleLayout;
    this.titleTextView = titleTextView;
    this.topDividerView = topDividerView;
    this.topTransitDividerView = topTransitDividerView;
    this.transitLayout = transitLayout;
    this.transitRecyclerView = transitRecyclerView;
    this.typeTextView = typeTextView;
    this.typeTitleTextView = typeTitleTextView;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the concrete root type
   * without a cast; it returns the same object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. LayoutInflater then has no parent to build layout params from, so the
   * layout_* attributes on the XML root are not applied, and the root is left unattached.
   */
  @NonNull
  public static FragmentEventTicketDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventTicketDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching. A non-null parent still lets it build matching
    // layout params for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_event_ticket_detail_page, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly. addView appends the root after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a view is missing, the exception is thrown with the
    // root possibly already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a ConstraintLayout containing all the required ids,
   * whether it came from inflate or not. It never returns null and throws on the first id it
   * cannot find.
   */
  @NonNull
  public static FragmentEventTicketDetailPageBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so its last value survives the break and identifies the
    // view that was not found.
    int id;
    // Each step sets id before searching, and a null result breaks out of this block to the error
    // code below. Reaching the end of the block returns the finished binding instead.
    missingId: {
      id = R.id.bodyLayout;
      // findChildViewById searches the views inside rootView, not rootView itself, and returns
      // null when none has this id. The result's type is inferred from the variable, so a view of
      // another class under this id throws ClassCastException rather than reaching the missing-id
      // path.
      ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      // Looked up as a plain View, so any view class under this id passes the check.
      id = R.id.bottomDividerView;
      View bottomDividerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerView == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottomTransitDividerView;
      View bottomTransitDividerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTransitDividerView == null) {
        break missingId;
      }

      id = R.id.closeImageButton;
      ImageButton closeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeImageButton == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      ConstraintLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.dateTitleTextView;
      TextView dateTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTitleTextView == null) {
        break missingId;
      }

      id = R.id.descLayout;
      ConstraintLayout descLayout = ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.descTextView;
      TextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.dotLayout;
      LinearLayout dotLayout = ViewBindings.findChildViewById(rootView, id);
      if (dotLayout == null) {
        break missingId;
      }

      id = R.id.emptyTransitTextView;
      TextView emptyTransitTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTransitTextView == null) {
        break missingId;
      }

      id = R.id.enterLayout;
      ConstraintLayout enterLayout = ViewBindings.findChildViewById(rootView, id);
      if (enterLayout == null) {
        break missingId;
      }

      id = R.id.enterTextView;
      TextView enterTextView = ViewBindings.findChildViewById(rootView, id);
      if (enterTextView == null) {
        break missingId;
      }

      id = R.id.enterTitleTextView;
      TextView enterTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (enterTitleTextView == null) {
        break missingId;
      }

      id = R.id.infoImageButton;
      ImageButton infoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (infoImageButton == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.locationLayout;
      ConstraintLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.navigateImageView;
      ImageView navigateImageView = ViewBindings.findChildViewById(rootView, id);
      if (navigateImageView == null) {
        break missingId;
      }

      id = R.id.placeNameTextView;
      TextView placeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (placeNameTextView == null) {
        break missingId;
      }

      id = R.id.placeTitleTextView;
      TextView placeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (placeTitleTextView == null) {
        break missingId;
      }

      id = R.id.qrImageView;
      ImageView qrImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrImageView == null) {
        break missingId;
      }

      id = R.id.qrLayout;
      ConstraintLayout qrLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrLayout == null) {
        break missingId;
      }

      id = R.id.reloadImageButton;
      ImageButton reloadImageButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadImageButton == null) {
        break missingId;
      }

      id = R.id.rowLayout;
      ConstraintLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = R.id.rowTextView;
      TextView rowTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowTextView == null) {
        break missingId;
      }

      id = R.id.rowTitleTextView;
      TextView rowTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (rowTitleTextView == null) {
        break missingId;
      }

      id = R.id.seatLayout;
      ConstraintLayout seatLayout = ViewBindings.findChildViewById(rootView, id);
      if (seatLayout == null) {
        break missingId;
      }

      id = R.id.seatTextView;
      TextView seatTextView = ViewBindings.findChildViewById(rootView, id);
      if (seatTextView == null) {
        break missingId;
      }

      id = R.id.seatTitleTextView;
      TextView seatTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (seatTitleTextView == null) {
        break missingId;
      }

      id = R.id.sectorLayout;
      ConstraintLayout sectorLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectorLayout == null) {
        break missingId;
      }

      id = R.id.sectorTextView;
      TextView sectorTextView = ViewBindings.findChildViewById(rootView, id);
      if (sectorTextView == null) {
        break missingId;
      }

      id = R.id.sectorTitleTextView;
      TextView sectorTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (sectorTitleTextView == null) {
        break missingId;
      }

      id = R.id.spotLayout;
      ConstraintLayout spotLayout = ViewBindings.findChildViewById(rootView, id);
      if (spotLayout == null) {
        break missingId;
      }

      id = R.id.ticketImageView;
      ImageView ticketImageView = ViewBindings.findChildViewById(rootView, id);
      if (ticketImageView == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      ConstraintLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.timeTitleTextView;
      TextView timeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topDividerView;
      View topDividerView = ViewBindings.findChildViewById(rootView, id);
      if (topDividerView == null) {
        break missingId;
      }

      id = R.id.topTransitDividerView;
      View topTransitDividerView = ViewBindings.findChildViewById(rootView, id);
      if (topTransitDividerView == null) {
        break missingId;
      }

      id = R.id.transitLayout;
      ConstraintLayout transitLayout = ViewBindings.findChildViewById(rootView, id);
      if (transitLayout == null) {
        break missingId;
      }

      // Checks run in field order, so when several ids are missing, only the earliest one is
      // reported. For example, with both transitRecyclerView and typeTextView absent, the break
      // happens here while id holds R.id.transitRecyclerView.
      id = R.id.transitRecyclerView;
      RecyclerView transitRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (transitRecyclerView == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      TextView typeTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTextView == null) {
        break missingId;
      }

      // Last check; getting past it means every lookup above returned a view.
      id = R.id.typeTitleTextView;
      TextView typeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTitleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. A root of another class throws
      // ClassCastException here even though all children were found.
      return new FragmentEventTicketDetailPageBinding((ConstraintLayout) rootView, bodyLayout,
          bottomDividerView, bottomLayout, bottomTransitDividerView, closeImageButton, dateLayout,
          dateTextView, dateTitleTextView, descLayout, descTextView, dividerView, dotLayout,
          emptyTransitTextView, enterLayout, enterTextView, enterTitleTextView, infoImageButton,
          infoLayout, locationLayout, nameTextView, navigateImageView, placeNameTextView,
          placeTitleTextView, qrImageView, qrLayout, reloadImageButton, rowLayout, rowTextView,
          rowTitleTextView, seatLayout, seatTextView, seatTitleTextView, sectorLayout,
          sectorTextView, sectorTitleTextView, spotLayout, ticketImageView, timeLayout,
          timeTextView, timeTitleTextView, titleLayout, titleTextView, topDividerView,
          topTransitDividerView, transitLayout, transitRecyclerView, typeTextView, typeTitleTextView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name of the
    // form package:id/entry, ending in id/bodyLayout when the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers of bind and inflate never receive a
    // partly filled binding. The message ends with the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
