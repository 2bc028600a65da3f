/*
 * Binds the item_dashboard_v4_matches layout, exposing twelve child views as final public fields.
 * inflate creates the root and hands it to bind. bind looks the views up in a fixed order and
 * builds the object through the private constructor. If any view is absent, bind throws a
 * NullPointerException naming the first missing ID instead of returning a partly filled object.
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

public final class ItemDashboardV4MatchesBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy; returned by getRoot and never replaced.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageView guestLogoImageView;

  @NonNull
  public final TextView guestNameTextView;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final ConstraintLayout nameLayout;

  @NonNull
  public final ImageView residentLogoImageView;

  @NonNull
  public final TextView residentNameTextView;

  @NonNull
  public final TextView vsTextView;

  /**
   * Called only from bind, after every argument has been found non-null.
   */
  private ItemDashboardV4MatchesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull ConstraintLayout cardLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView dateTextView,
      @NonNull ImageView guestLogoImageView, @NonNull TextView guestNameTextView,
      @NonNull ConstraintLayout infoLayout, @NonNull TextView locationTextView,
      @NonNull ConstraintLayout nameLayout, @NonNull ImageView residentLogoImageView,
      @NonNull TextView residentNameTextView, @NonNull TextView vsTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cardLayout = cardLayout;
    this.contentLayout = contentLayout;
    this.dateTextView = dateTextView;
    this.guestLogoImageView = guestLogoImageView;
    this.guestNameTextView = guestNameTextView;
    this.infoLayout = infoLayout;
    this.locationTextView = locationTextView;
    this.nameLayout = nameLayout;
    this.residentLogoImageView = residentLogoImageView;
    this.residentNameTextView = residentNameTextView;
    this.vsTextView = vsTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardV4MatchesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no layout params from a container at inflation
    // time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardV4MatchesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, which would otherwise return the parent
    // instead of this layout's root.
    View root = inflater.inflate(R.layout.item_dashboard_v4_matches, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardV4MatchesBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the throw below can report which ID failed.
    int id;
    // A break from this block skips construction and goes straight to the exception, leaving later
    // views unchecked: if cardLayout is missing, the error names cardLayout even if vsTextView is
    // also absent.
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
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

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.locationTextView;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      ConstraintLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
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

      id = R.id.vsTextView;
      TextView vsTextView = ViewBindings.findChildViewById(rootView, id);
      if (vsTextView == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeed; the root cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemDashboardV4MatchesBinding((ConstraintLayout) rootView, actionButton, cardLayout,
          contentLayout, dateTextView, guestLogoImageView, guestNameTextView, infoLayout,
          locationTextView, nameLayout, residentLogoImageView, residentNameTextView, vsTextView);
    }
    // Converts the numeric ID into its resource name, so a missing locationTextView yields a
    // message ending in ":id/locationTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
