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

/**
 * A view binding class for the layout file {@code R.layout.fragment_account_qr_code}.
 */
public final class FragmentAccountQrCodeBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A view specified by the layout file which has an ID of bottomTextView.
   */
  @NonNull
  public final TextView bottomTextView;

  /**
   * A view specified by the layout file which has an ID of qrImageView.
   */
  @NonNull
  public final ImageView qrImageView;

  /**
   * A view specified by the layout file which has an ID of textView.
   */
  @NonNull
  public final TextView textView;

  /**
   * Private so that only bind can call it. bind passes the three views only after each lookup
   * succeeds.
   */
  private FragmentAccountQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomTextView, @NonNull ImageView qrImageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.bottomTextView = bottomTextView;
    this.qrImageView = qrImageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link FragmentAccountQrCodeBinding} without a parent.
   */
  @NonNull
  public static FragmentAccountQrCodeBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflates {@link FragmentAccountQrCodeBinding} by calling {@code layoutInflater.inflate(R.layout.fragment_account_qr_code,
   * parent, false)}, adds the result to {@code parent} if {@code attachToParent} is set and calls
   * {@link #bind(View)} on it.
   */
  @NonNull
  public static FragmentAccountQrCodeBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, not parent. A true
    // attachToParent with a null parent throws at addView.
    View root = layoutInflater.inflate(R.layout.fragment_account_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided view to the layout file.
   * @param rootView The root of the inflated hierarchy. Every required child view must be present
   * or a {@link NullPointerException} will be thrown.
   * @return The bound {@link FragmentAccountQrCodeBinding} for the provided view.
   * @see FragmentAccountQrCodeBinding#inflate(LayoutInflater, ViewGroup, boolean)
   * @see FragmentAccountQrCodeBinding#inflate(LayoutInflater)
   */
  @NonNull
  public static FragmentAccountQrCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Lookups stop at the first missing ID, and only that one is reported. A view matching an ID
    // but of another class throws ClassCastException.
    missingId: {
      id = R.id.bottomTextView;
      TextView bottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextView == null) {
        break missingId;
      }

      id = R.id.qrImageView;
      ImageView qrImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrImageView == null) {
        break missingId;
      }

      // The textView ID is a single app-wide constant. If several descendants carry it, the first
      // one found is bound.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root of fragment_account_qr_code must remain a ConstraintLayout for this cast.
      return new FragmentAccountQrCodeBinding((ConstraintLayout) rootView, bottomTextView,
          qrImageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
