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

/**
 * A view binding class for the layout file {@code R.layout.fragment_account_personal}.
 */
public final class FragmentAccountPersonalBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A view specified by the layout file which has an ID of titleEmail.
   */
  @NonNull
  public final TextView titleEmail;

  /**
   * A view specified by the layout file which has an ID of titleName.
   */
  @NonNull
  public final TextView titleName;

  /**
   * A view specified by the layout file which has an ID of titleNumber.
   */
  @NonNull
  public final TextView titleNumber;

  /**
   * A view specified by the layout file which has an ID of valueEmail.
   */
  @NonNull
  public final TextView valueEmail;

  /**
   * A view specified by the layout file which has an ID of valueName.
   */
  @NonNull
  public final TextView valueName;

  /**
   * A view specified by the layout file which has an ID of valueNumber.
   */
  @NonNull
  public final TextView valueNumber;

  /**
   * Private so that only bind can call it. bind hands over views already checked for null, so the
   * six TextView fields are never null.
   */
  private FragmentAccountPersonalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleEmail, @NonNull TextView titleName, @NonNull TextView titleNumber,
      @NonNull TextView valueEmail, @NonNull TextView valueName, @NonNull TextView valueNumber) {
    this.rootView = rootView;
    this.titleEmail = titleEmail;
    this.titleName = titleName;
    this.titleNumber = titleNumber;
    this.valueEmail = valueEmail;
    this.valueName = valueName;
    this.valueNumber = valueNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link FragmentAccountPersonalBinding} without a parent.
   */
  @NonNull
  public static FragmentAccountPersonalBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflates {@link FragmentAccountPersonalBinding} by calling {@code layoutInflater.inflate(R.layout.fragment_account_personal,
   * parent, false)}, adds the result to {@code parent} if {@code attachToParent} is set and calls
   * {@link #bind(View)} on it.
   */
  @NonNull
  public static FragmentAccountPersonalBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root is returned rather than parent.
    // Adding it afterwards keeps that. If attachToParent is true, parent must be non-null or
    // addView throws.
    View root = layoutInflater.inflate(R.layout.fragment_account_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided view to the layout file.
   * @param rootView The root of the inflated hierarchy. Every required child view must be present
   * or a {@link NullPointerException} will be thrown.
   * @return The bound {@link FragmentAccountPersonalBinding} for the provided view.
   * @see FragmentAccountPersonalBinding#inflate(LayoutInflater, ViewGroup, boolean)
   * @see FragmentAccountPersonalBinding#inflate(LayoutInflater)
   */
  @NonNull
  public static FragmentAccountPersonalBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Each title and value view is required. The first one missing stops the lookups and is the
    // only one named in the exception. A view found under one of these IDs but not a TextView
    // throws ClassCastException.
    missingId: {
      id = R.id.titleEmail;
      TextView titleEmail = ViewBindings.findChildViewById(rootView, id);
      if (titleEmail == null) {
        break missingId;
      }

      id = R.id.titleName;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      id = R.id.titleNumber;
      TextView titleNumber = ViewBindings.findChildViewById(rootView, id);
      if (titleNumber == null) {
        break missingId;
      }

      id = R.id.valueEmail;
      TextView valueEmail = ViewBindings.findChildViewById(rootView, id);
      if (valueEmail == null) {
        break missingId;
      }

      id = R.id.valueName;
      TextView valueName = ViewBindings.findChildViewById(rootView, id);
      if (valueName == null) {
        break missingId;
      }

      id = R.id.valueNumber;
      TextView valueNumber = ViewBindings.findChildViewById(rootView, id);
      if (valueNumber == null) {
        break missingId;
      }

      // The cast requires the layout root to remain a ConstraintLayout, or bind throws
      // ClassCastException.
      return new FragmentAccountPersonalBinding((ConstraintLayout) rootView, titleEmail, titleName,
          titleNumber, valueEmail, valueName, valueNumber);
    }
    // Reached only via a break, so id names the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
