package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

import com.google.android.material.button.MaterialButton;

/**
 * A view binding class for the layout file {@code R.layout.fragment_account_change_password}.
 */
public final class FragmentAccountChangePasswordBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A view specified by the layout file which has an ID of descriptionBottom.
   */
  @NonNull
  public final TextView descriptionBottom;

  /**
   * A view specified by the layout file which has an ID of descriptionTop.
   */
  @NonNull
  public final TextView descriptionTop;

  /**
   * A view specified by the layout file which has an ID of newPassword.
   */
  @NonNull
  public final EditText newPassword;

  /**
   * A view specified by the layout file which has an ID of newPasswordRepeated.
   */
  @NonNull
  public final EditText newPasswordRepeated;

  /**
   * A view specified by the layout file which has an ID of newPasswordRepeatedToggleImage.
   */
  @NonNull
  public final ImageView newPasswordRepeatedToggleImage;

  /**
   * A view specified by the layout file which has an ID of newPasswordToggleImage.
   */
  @NonNull
  public final ImageView newPasswordToggleImage;

  /**
   * A view specified by the layout file which has an ID of savePassword.
   */
  @NonNull
  public final MaterialButton savePassword;

  /**
   * A view specified by the layout file which has an ID of title.
   */
  @NonNull
  public final TextView title;

  private FragmentAccountChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionBottom, @NonNull TextView descriptionTop,
      @NonNull EditText newPassword, @NonNull EditText newPasswordRepeated,
      @NonNull ImageView newPasswordRepeatedToggleImage, @NonNull ImageView newPasswordToggleImage,
      @NonNull MaterialButton savePassword, @NonNull TextView title) {
    this.rootView = rootView;
    this.descriptionBottom = descriptionBottom;
    this.descriptionTop = descriptionTop;
    this.newPassword = newPassword;
    this.newPasswordRepeated = newPasswordRepeated;
    this.newPasswordRepeatedToggleImage = newPasswordRepeatedToggleImage;
    this.newPasswordToggleImage = newPasswordToggleImage;
    this.savePassword = savePassword;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link FragmentAccountChangePasswordBinding} without a parent.
   */
  @NonNull
  public static FragmentAccountChangePasswordBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflates {@link FragmentAccountChangePasswordBinding} by calling {@code layoutInflater.inflate(R.layout.fragment_account_change_password,
   * parent, false)}, adds the result to {@code parent} if {@code attachToParent} is set and calls
   * {@link #bind(View)} on it.
   */
  @NonNull
  public static FragmentAccountChangePasswordBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this call returns the layout's own root rather than parent, while
    // parent still supplies the layout params. Adding the view afterwards keeps that return value.
    // A true attachToParent with a null parent fails with NullPointerException at addView.
    View root = layoutInflater.inflate(R.layout.fragment_account_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided view to the layout file.
   * @param rootView The root of the inflated hierarchy. Every required child view must be present
   * or a {@link NullPointerException} will be thrown.
   * @return The bound {@link FragmentAccountChangePasswordBinding} for the provided view.
   * @see FragmentAccountChangePasswordBinding#inflate(LayoutInflater, ViewGroup, boolean)
   * @see FragmentAccountChangePasswordBinding#inflate(LayoutInflater)
   */
  @NonNull
  public static FragmentAccountChangePasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first missing ID, so the exception names only
    // that one even when several are absent. Each result is cast to the declared type. A view with
    // a matching ID but a different class throws ClassCastException rather than reaching the null
    // check.
    missingId: {
      id = R.id.descriptionBottom;
      TextView descriptionBottom = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBottom == null) {
        break missingId;
      }

      id = R.id.descriptionTop;
      TextView descriptionTop = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTop == null) {
        break missingId;
      }

      id = R.id.newPassword;
      // Both password fields and both toggle images are required. Removing any of them from the
      // layout makes bind throw rather than leave a field null.
      EditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.newPasswordRepeated;
      EditText newPasswordRepeated = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordRepeated == null) {
        break missingId;
      }

      id = R.id.newPasswordRepeatedToggleImage;
      ImageView newPasswordRepeatedToggleImage = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordRepeatedToggleImage == null) {
        break missingId;
      }

      id = R.id.newPasswordToggleImage;
      ImageView newPasswordToggleImage = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordToggleImage == null) {
        break missingId;
      }

      id = R.id.savePassword;
      MaterialButton savePassword = ViewBindings.findChildViewById(rootView, id);
      if (savePassword == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The layout root must stay a ConstraintLayout; changing it in the layout file makes this
      // cast throw.
      return new FragmentAccountChangePasswordBinding((ConstraintLayout) rootView, descriptionBottom,
          descriptionTop, newPassword, newPasswordRepeated, newPasswordRepeatedToggleImage,
          newPasswordToggleImage, savePassword, title);
    }
    // Reached only through a break, so id still holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
