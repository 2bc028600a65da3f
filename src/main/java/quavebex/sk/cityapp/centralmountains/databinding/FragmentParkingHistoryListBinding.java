/*
 * Binds the fragment_parking_history_list layout to four TextViews: emptyTextView,
 * hintBodyTextView, hintTitleTextView and titleTextView. inflate loads the layout and hands the
 * root to bind, which looks each id up in that order. It builds an immutable holder only if all
 * four exist. Otherwise it throws a NullPointerException naming the first absent view.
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

import quavebex.sk.cityapp.centralmountains.R;

public final class FragmentParkingHistoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final TextView hintBodyTextView;

  @NonNull
  public final TextView hintTitleTextView;

  @NonNull
  public final TextView titleTextView;

  private FragmentParkingHistoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyTextView, @NonNull TextView hintBodyTextView,
      @NonNull TextView hintTitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.emptyTextView = emptyTextView;
    this.hintBodyTextView = hintBodyTextView;
    this.hintTitleTextView = hintTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParkingHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParkingHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only consulted for layout params. Attaching happens separately, so the
    // returned root is the layout itself, and attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_parking_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParkingHistoryListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If, say, both hint views are missing, id still holds
    // R.id.hintBodyTextView when the break happens, and hintTitleTextView is never searched.
    missingId: {
      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.hintBodyTextView;
      TextView hintBodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintBodyTextView == null) {
        break missingId;
      }

      id = R.id.hintTitleTextView;
      TextView hintTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes last, so a root of another type throws
      // ClassCastException only after every id has been found.
      return new FragmentParkingHistoryListBinding((ConstraintLayout) rootView, emptyTextView,
          hintBodyTextView, hintTitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
