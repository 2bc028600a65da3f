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
 * A view binding class for the layout file {@code R.layout.fragment_account_qr_dialog}.
 */
public final class FragmentAccountQrDialogBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A view specified by the layout file which has an ID of qrImageView.
   */
  @NonNull
  public final ImageView qrImageView;

  /**
   * A view specified by the layout file which has an ID of qrTitleTextView.
   */
  @NonNull
  public final TextView qrTitleTextView;

  /**
   * A view specified by the layout file which has an ID of textView.
   */
  @NonNull
  public final TextView textView;

  /**
   * Private so that only bind can call it. bind passes the three views only after each lookup
   * succeeds, so none of the fields is null.
   */
  private FragmentAccountQrDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView qrImageView, @NonNull TextView qrTitleTextView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.qrImageView = qrImageView;
    this.qrTitleTextView = qrTitleTextView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link FragmentAccountQrDialogBinding} without a parent.
   */
  @NonNull
  public static FragmentAccountQrDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflates {@link FragmentAccountQrDialogBinding} by calling {@code layoutInflater.inflate(R.layout.fragment_account_qr_dialog,
   * parent, false)}, adds the result to {@code parent} if {@code attachToParent} is set and calls
   * {@link #bind(View)} on it.
   */
  @NonNull
  public static FragmentAccountQrDialogBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root comes back rather than parent. A
    // true attachToParent with a null parent throws at addView.
    View root = layoutInflater.inflate(R.layout.fragment_account_qr_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided view to the layout file.
   * @param rootView The root of the inflated hierarchy. Every required child view must be present
   * or a {@link NullPointerException} will be thrown.
   * @return The bound {@link FragmentAccountQrDialogBinding} for the provided view.
   * @see FragmentAccountQrDialogBinding#inflate(LayoutInflater, ViewGroup, boolean)
   * @see FragmentAccountQrDialogBinding#inflate(LayoutInflater)
   */
  @NonNull
  public static FragmentAccountQrDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Lookups stop at the first missing ID, which alone is named in the exception. A view of the
    // wrong class under one of these IDs throws ClassCastException.
    missingId: {
      id = R.id.qrImageView;
      ImageView qrImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrImageView == null) {
        break missingId;
      }

      id = R.id.qrTitleTextView;
      TextView qrTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (qrTitleTextView == null) {
        break missingId;
      }

      // The textView ID is a single app-wide constant. Only the descendants of this root are
      // searched, and the first match is bound.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root of fragment_account_qr_dialog must stay a ConstraintLayout for this cast.
      return new FragmentAccountQrDialogBinding((ConstraintLayout) rootView, qrImageView,
          qrTitleTextView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
