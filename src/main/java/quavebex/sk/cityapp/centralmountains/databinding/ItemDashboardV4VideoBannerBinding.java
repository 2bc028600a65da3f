/*
 * Binds the item_dashboard_v4_video_banner layout, exposing two TextViews and a media3 PlayerView
 * as final fields. Both inflate overloads delegate to bind. bind finds the three views in order
 * and stops at the first one missing with a NullPointerException that names its ID. The binding
 * only holds the PlayerView and does not create or attach a player.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class ItemDashboardV4VideoBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView invalidTextView;

  /**
   * A media3 PlayerView; any player it shows must be set on it by code outside this binding.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView titleTextView;

  private ItemDashboardV4VideoBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView invalidTextView, @NonNull PlayerView playerView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.invalidTextView = invalidTextView;
    this.playerView = playerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardV4VideoBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardV4VideoBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so the inflater returns the layout's root; a true attachToParent
    // with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.item_dashboard_v4_video_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardV4VideoBannerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id naming that view: a missing playerView stops the checks
    // before titleTextView is looked up.
    missingId: {
      id = R.id.invalidTextView;
      TextView invalidTextView = ViewBindings.findChildViewById(rootView, id);
      if (invalidTextView == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Only reached when all three views were found; the root must be a ConstraintLayout or the
      // cast throws.
      return new ItemDashboardV4VideoBannerBinding((ConstraintLayout) rootView, invalidTextView,
          playerView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
