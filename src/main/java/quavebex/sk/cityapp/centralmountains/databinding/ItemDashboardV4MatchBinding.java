/*
 * Binds the views of the item_dashboard_v4_match layout to typed public fields, so callers can
 * reach them without their own lookups. Both inflate overloads end in bind. bind looks up each of
 * the sixteen child views by resource ID in a fixed order, then passes them, with the root cast to
 * ConstraintLayout, to the private constructor. The first lookup that finds nothing stops binding
 * with a NullPointerException naming that ID, so any object returned has every field set. The
 * fields are final and keep the same views for the object's lifetime.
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

import quavebex.sk.cityapp.centralmountains.R;

import com.google.android.material.button.MaterialButton;

public final class ItemDashboardV4MatchBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot; it is the same object
   * bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView guestLogoImageView;

  @NonNull
  public final TextView guestNameTextView;

  @NonNull
  public final TextView guestScoreTextView;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ConstraintLayout nameLayout;

  @NonNull
  public final TextView periodTextView;

  @NonNull
  public final ImageView residentLogoImageView;

  @NonNull
  public final TextView residentNameTextView;

  @NonNull
  public final TextView residentScoreTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Typed only as View, so code using it gets View methods unless it casts.
   */
  @NonNull
  public final View view;

  @NonNull
  public final TextView vsTextView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself checks nothing.
   */
  private ItemDashboardV4MatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull ImageView backgroundImageView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView guestLogoImageView,
      @NonNull TextView guestNameTextView, @NonNull TextView guestScoreTextView,
      @NonNull ConstraintLayout infoLayout, @NonNull ConstraintLayout nameLayout,
      @NonNull TextView periodTextView, @NonNull ImageView residentLogoImageView,
      @NonNull TextView residentNameTextView, @NonNull TextView residentScoreTextView,
      @NonNull TextView timeTextView, @NonNull TextView titleTextView, @NonNull View view,
      @NonNull TextView vsTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backgroundImageView = backgroundImageView;
    this.contentLayout = contentLayout;
    this.guestLogoImageView = guestLogoImageView;
    this.guestNameTextView = guestNameTextView;
    this.guestScoreTextView = guestScoreTextView;
    this.infoLayout = infoLayout;
    this.nameLayout = nameLayout;
    this.periodTextView = periodTextView;
    this.residentLogoImageView = residentLogoImageView;
    this.residentNameTextView = residentNameTextView;
    this.residentScoreTextView = residentScoreTextView;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
    this.view = view;
    this.vsTextView = vsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardV4MatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means LayoutInflater has no container from which to generate layout
    // params for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardV4MatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, which then returns the layout's own root rather than
    // the parent, so bind gets the view it expects; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_dashboard_v4_match, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardV4MatchBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup, so after a failed lookup it names the view that was
    // missing.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw. Lookups
    // run in the order written, so only the first missing view is reported: with both
    // guestNameTextView and timeTextView absent, the break happens at guestNameTextView and
    // timeTextView is never checked.
    missingId: {
      id = R.id.actionButton;
      // findChildViewById searches the views beneath rootView for the ID, and a null result means
      // the inflated hierarchy has no such view.
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.guestLogoImageView;
      ImageView guestLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (guestLogoImageView == null) {
        break missingId;
      }

      id = R.id.guestNameTextView;
      TextView guestNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (guestNameTextView == null) {
        break missingId;
      }

      id = R.id.guestScoreTextView;
      TextView guestScoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (guestScoreTextView == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      ConstraintLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.periodTextView;
      TextView periodTextView = ViewBindings.findChildViewById(rootView, id);
      if (periodTextView == null) {
        break missingId;
      }

      id = R.id.residentLogoImageView;
      ImageView residentLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (residentLogoImageView == null) {
        break missingId;
      }

      id = R.id.residentNameTextView;
      TextView residentNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (residentNameTextView == null) {
        break missingId;
      }

      id = R.id.residentScoreTextView;
      TextView residentScoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (residentScoreTextView == null) {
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

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.vsTextView;
      TextView vsTextView = ViewBindings.findChildViewById(rootView, id);
      if (vsTextView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout, and because it runs last, a missing view is reported
      // before a wrong root type.
      return new ItemDashboardV4MatchBinding((ConstraintLayout) rootView, actionButton,
          backgroundImageView, contentLayout, guestLogoImageView, guestNameTextView,
          guestScoreTextView, infoLayout, nameLayout, periodTextView, residentLogoImageView,
          residentNameTextView, residentScoreTextView, timeTextView, titleTextView, view,
          vsTextView);
    }
    // The name has the form package:type/entry. For example, a missing button gives
    // "quavebex.sk.cityapp.centralmountains:id/actionButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
