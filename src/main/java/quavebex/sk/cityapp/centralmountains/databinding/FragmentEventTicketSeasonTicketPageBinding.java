/*
 * Binds the views of the season ticket page layout into one object of typed references. A caller
 * gets an instance either by inflating the layout through one of the two inflate methods or by
 * passing an already inflated root to bind, and both paths end in bind. bind looks up each
 * required child by ID in a fixed order and, at the first one that is absent, stops and throws
 * with that view's resource name, so a returned binding has every reference set. The instance then
 * holds these references unchanged and exposes the root through getRoot.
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
 * Implements ViewBinding so code that handles bindings generically can reach the page's root
 * through getRoot; every other view is exposed as a public final field.
 */
public final class FragmentEventTicketSeasonTicketPageBinding implements ViewBinding {
  /**
   * Private, unlike the child fields, so the root is read only through getRoot, which narrows the
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bodyLayout;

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
   * Only the RecyclerView itself is bound; no adapter or layout manager is set in this class, so
   * the caller must supply them before any items appear.
   */
  @NonNull
  public final RecyclerView transitRecyclerView;

  @NonNull
  public final TextView typeTextView;

  @NonNull
  public final TextView typeTitleTextView;

  /**
   * Private, so the only way to build an instance is bind, which passes each argument only after
   * checking it is non-null; the constructor itself does no checks and just stores the references.
   */
  private FragmentEventTicketSeasonTicketPageBinding(@NonNull ConstraintLayout rootView,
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
      @NonNull ImageView ticketImageView, @NonNull ConstraintLayout timeLayout,
      @NonNull TextView timeTextView, @NonNull TextView timeTitleTextView,
      @NonNull ConstraintLayout titleLayout, @NonNull TextView titleTextView,
      @NonNull View topDividerView, @NonNull View topTransitDividerView,
      @NonNull ConstraintLayout transitLayout, @NonNull RecyclerView transitRecyclerView,
      @NonNull TextView typeTextView, @NonNull TextView typeTitleTextView) {
    // Every field is final, so a binding stays tied to the one view tree it was built from and its
    // references cannot be swapped afterwards.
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for when no parent is available: it delegates with a null parent and no
   * attaching.
   */
  @NonNull
  public static FragmentEventTicketSeasonTicketPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout params from, so the
    // root's layout_ attributes from the XML are dropped and whatever parent it is later added to
    // falls back on its default params.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the code calls
   * parent.addView directly and a null parent throws NullPointerException there.
   */
  @NonNull
  public static FragmentEventTicketSeasonTicketPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so inflation can build layout params of the parent's type for the root,
    // but attachToRoot is always false, so the returned View is the inflated root itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_event_ticket_season_ticket_page, parent, false);
    // Attaching is done by hand after inflation and before bind, so if a required view is missing,
    // the root has already been added to parent by the time the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share one lookup path: every View from inflate goes through the same
    // checks as a root passed to bind directly.
    return bind(root);
  }

  /**
   * Fails fast instead of returning a partly filled binding: either every required view is found
   * or an exception names the first one that is not.
   */
  @NonNull
  public static FragmentEventTicketSeasonTicketPageBinding bind(@NonNull View rootView) {
    // Holds the ID of the view currently being looked up; it is left at the failing view's ID when
    // control breaks out, and is read afterwards to build the error message.
    int id;
    // Labeled block used as a single exit for failure: any break jumps past the return to the code
    // below, so the success path returns inside the block and the lines after it run only when a
    // view is missing.
    missingId: {
      // id is set before each lookup, not after, so that a break leaves it naming the view just
      // searched for; setting it later would make the message name the previous view.
      id = R.id.bodyLayout;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when nothing under it has this ID; the result is assigned to the declared type without a
      // check, so a view of another class under this ID fails with a ClassCastException rather
      // than the missing-view error.
      ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in field order and the first null ends the chain, so later views are never
      // searched. For example, if every view is present except dateLayout, the five lookups from
      // bodyLayout to closeImageButton succeed, id becomes R.id.dateLayout, the break fires, and
      // dateTextView onward are skipped.
      if (bodyLayout == null) {
        break missingId;
      }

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

      // Last required view; once it is found, every local above is non-null, which the constructor
      // call below relies on.
      id = R.id.typeTitleTextView;
      TextView typeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeTitleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here, even after all child lookups have succeeded.
      return new FragmentEventTicketSeasonTicketPageBinding((ConstraintLayout) rootView, bodyLayout,
          bottomDividerView, bottomLayout, bottomTransitDividerView, closeImageButton, dateLayout,
          dateTextView, dateTitleTextView, descLayout, descTextView, dividerView, dotLayout,
          emptyTransitTextView, enterLayout, enterTextView, enterTitleTextView, infoImageButton,
          infoLayout, locationLayout, nameTextView, navigateImageView, placeNameTextView,
          placeTitleTextView, qrImageView, qrLayout, reloadImageButton, ticketImageView, timeLayout,
          timeTextView, timeTitleTextView, titleLayout, titleTextView, topDividerView,
          topTransitDividerView, transitLayout, transitRecyclerView, typeTextView, typeTitleTextView);
    }
    // getResourceName returns "package:type/entry". A missing QR image therefore yields "Missing
    // required view with ID: quavebex.sk.cityapp.centralmountains:id/qrImageView".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of either inflate method receive this same exception, since both end in bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
