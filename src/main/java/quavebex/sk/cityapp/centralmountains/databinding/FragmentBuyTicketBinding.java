/*
 * Holds typed references to the logo, the ticket ViewPager2, the top ConstraintLayout and the
 * divider inside the buy-ticket layout. Each view is found once by ID, so callers need no repeated
 * lookups. inflate builds the layout and hands it to bind, and bind can also wrap a view tree
 * inflated elsewhere. bind either returns an instance with every field set or throws.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import quavebex.sk.cityapp.centralmountains.R;

public final class FragmentBuyTicketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final ViewPager2 ticketsViewPager;

  @NonNull
  public final ConstraintLayout topConstraintLayout;

  @NonNull
  public final View topDividerView;

  private FragmentBuyTicketBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView logoImageView, @NonNull ViewPager2 ticketsViewPager,
      @NonNull ConstraintLayout topConstraintLayout, @NonNull View topDividerView) {
    this.rootView = rootView;
    this.logoImageView = logoImageView;
    this.ticketsViewPager = ticketsViewPager;
    this.topConstraintLayout = topConstraintLayout;
    this.topDividerView = topDividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuyTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuyTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; a non-null parent only supplies the root's layout
    // parameters. Attaching happens through addView below, so passing attachToParent as true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_buy_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuyTicketBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that after a break out of this block it still names the view
    // that was not found; if ticketsViewPager is absent, for example, id holds
    // R.id.ticketsViewPager and the message below names that resource.
    missingId: {
      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.ticketsViewPager;
      ViewPager2 ticketsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (ticketsViewPager == null) {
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
        break missingId;
      }

      // This is reached only when all four lookups succeed, and the cast requires the layout's
      // root to be a ConstraintLayout, otherwise it throws ClassCastException.
      return new FragmentBuyTicketBinding((ConstraintLayout) rootView, logoImageView,
          ticketsViewPager, topConstraintLayout, topDividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
