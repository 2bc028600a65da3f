/*
 * Binds the phone verification layout used during registration, whose root is a ScrollView, to
 * seventeen typed fields: buttons, text fields with their TextInputLayout wrappers, a dial code
 * Spinner, containers, images and text views. inflate builds the tree and passes its root to bind,
 * or a caller can call bind on a tree it inflated itself. bind looks up each id under the root in
 * the same order the fields are declared and constructs the binding only when every view is
 * present. The first id that is not found ends the lookups and is reported by name in a
 * NullPointerException. All fields are final, so an instance keeps the views that were found when
 * it was bound.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentRegistrationPhoneVerificationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Material button; the same view type is used for dismissButton.
   */
  @NonNull
  public final MaterialButton actionButton;

  /**
   * The editable field for the code; codeInputLayout is its wrapper and is a separate field, so
   * text and error display are reached through different objects.
   */
  @NonNull
  public final EditText codeEditText;

  @NonNull
  public final TextInputLayout codeInputLayout;

  /**
   * Container found by id like any other child; the views inside it that have ids here are looked
   * up from the root, not from this container.
   */
  @NonNull
  public final ConstraintLayout codeLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Spinner for the dial code; its adapter and selection are handled by whoever holds this
   * binding.
   */
  @NonNull
  public final Spinner dialCodeSpinner;

  @NonNull
  public final View dialOutlineView;

  @NonNull
  public final MaterialButton dismissButton;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final EditText numberEditText;

  @NonNull
  public final TextView orTextView;

  @NonNull
  public final TextView phoneFillHintTextView;

  @NonNull
  public final ImageView phoneImageView;

  @NonNull
  public final TextInputLayout phoneInputLayout;

  @NonNull
  public final TextView resendCodeTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so a binding can only come from bind, which has already checked every argument for
   * null.
   */
  private FragmentRegistrationPhoneVerificationBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton actionButton, @NonNull EditText codeEditText,
      @NonNull TextInputLayout codeInputLayout, @NonNull ConstraintLayout codeLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull Spinner dialCodeSpinner,
      @NonNull View dialOutlineView, @NonNull MaterialButton dismissButton,
      @NonNull ImageView logoImageView, @NonNull EditText numberEditText,
      @NonNull TextView orTextView, @NonNull TextView phoneFillHintTextView,
      @NonNull ImageView phoneImageView, @NonNull TextInputLayout phoneInputLayout,
      @NonNull TextView resendCodeTextView, @NonNull TextView subtitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.codeEditText = codeEditText;
    this.codeInputLayout = codeInputLayout;
    this.codeLayout = codeLayout;
    this.contentLayout = contentLayout;
    this.dialCodeSpinner = dialCodeSpinner;
    this.dialOutlineView = dialOutlineView;
    this.dismissButton = dismissButton;
    this.logoImageView = logoImageView;
    this.numberEditText = numberEditText;
    this.orTextView = orTextView;
    this.phoneFillHintTextView = phoneFillHintTextView;
    this.phoneImageView = phoneImageView;
    this.phoneInputLayout = phoneInputLayout;
    this.resendCodeTextView = resendCodeTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationPhoneVerificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root has no parent layout params until it is attached
    // elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationPhoneVerificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; passing parent only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_registration_phone_verification, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationPhoneVerificationBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // A failed lookup leaves this block early with id holding the failing id; otherwise the block
    // ends in the return.
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.codeEditText;
      EditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.codeInputLayout;
      // The result type is inferred from this assignment, so a view with this id that is not a
      // TextInputLayout throws ClassCastException here rather than reaching the null check.
      TextInputLayout codeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeInputLayout == null) {
        break missingId;
      }

      id = R.id.codeLayout;
      ConstraintLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dialCodeSpinner;
      // Same rule for the Spinner: a view with this id of another type fails on assignment, not
      // with the missing-view error.
      Spinner dialCodeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dialCodeSpinner == null) {
        break missingId;
      }

      id = R.id.dialOutlineView;
      View dialOutlineView = ViewBindings.findChildViewById(rootView, id);
      if (dialOutlineView == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      MaterialButton dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.numberEditText;
      EditText numberEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberEditText == null) {
        break missingId;
      }

      id = R.id.orTextView;
      TextView orTextView = ViewBindings.findChildViewById(rootView, id);
      if (orTextView == null) {
        break missingId;
      }

      id = R.id.phoneFillHintTextView;
      TextView phoneFillHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneFillHintTextView == null) {
        break missingId;
      }

      id = R.id.phoneImageView;
      ImageView phoneImageView = ViewBindings.findChildViewById(rootView, id);
      if (phoneImageView == null) {
        break missingId;
      }

      id = R.id.phoneInputLayout;
      // The phone wrapper is looked up on its own, just as numberEditText was earlier; each of
      // them must exist independently.
      TextInputLayout phoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputLayout == null) {
        break missingId;
      }

      id = R.id.resendCodeTextView;
      TextView resendCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeTextView == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ScrollView.
      return new FragmentRegistrationPhoneVerificationBinding((ScrollView) rootView, actionButton,
          codeEditText, codeInputLayout, codeLayout, contentLayout, dialCodeSpinner, dialOutlineView,
          dismissButton, logoImageView, numberEditText, orTextView, phoneFillHintTextView,
          phoneImageView, phoneInputLayout, resendCodeTextView, subtitleTextView, titleTextView);
    }
    // getResourceName gives the full resource name of the failing id. For example, if every view
    // up to dismissButton is found but logoImageView is not, the message names the logoImageView
    // id and the rest are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
