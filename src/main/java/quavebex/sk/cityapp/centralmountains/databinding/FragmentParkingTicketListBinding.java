/*
 * Binds the fragment_parking_ticket_list layout to a title TextView and a ViewPager2. inflate
 * loads the layout and passes the root to bind, which finds both views by id. bind returns an
 * immutable holder, or throws naming the first id it could not find.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import quavebex.sk.cityapp.centralmountains.R;

public final class FragmentParkingTicketListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleTextView;

  /**
   * No adapter is set on the pager here; until the holder of the binding sets one, the pager has
   * no pages to show.
   */
  @NonNull
  public final ViewPager2 viewPager2;

  private FragmentParkingTicketListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleTextView, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParkingTicketListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParkingTicketListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a true attachToParent adds the root afterwards and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_parking_ticket_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParkingTicketListBinding bind(@NonNull View rootView) {
    int id;
    // titleTextView is checked before viewPager2, so when both are absent the message names
    // titleTextView.
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Both lookups have succeeded here; the root must still be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new FragmentParkingTicketListBinding((ConstraintLayout) rootView, titleTextView,
          viewPager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
