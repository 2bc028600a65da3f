/*
 * Binds the forgot-password layout, whose root is a ScrollView, into one object of typed
 * references to its buttons, input fields, spinner, images and text views. Both inflate methods
 * inflate the layout and pass the root to bind. bind finds each required child by ID in field
 * order and throws at the first one that is absent, so a returned binding never has a null field.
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

/**
 * Same ViewBinding contract as the season ticket binding, with getRoot typed as ScrollView.
 */
public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final EditText codeEditText;

  @NonNull
  public final TextInputLayout codeInputLayout;

  @NonNull
  public final ConstraintLayout codeLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Bound without any adapter set in this class, so the caller must fill the spinner's entries
   * itself.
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
   * Private, so it is reached only from bind, which has already checked each argument for null.
   */
  private FragmentForgotPasswordBinding(@NonNull ScrollView rootView,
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
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout_ attributes from the XML are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at parent.addView with a
   * NullPointerException.
   */
  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflated root comes back rather than the parent;
    // attaching is done below by addView before bind runs, so a missing view still leaves the root
    // added to parent.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Carries the ID of the latest lookup; after a break it names the view that was not found.
    int id;
    // Any break leaves this block and skips the return, reaching the throw; the block's own return
    // is the only successful exit.
    missingId: {
      // Setting id before each lookup is what makes the error message name the failing view. For
      // example, if only dismissButton is absent, the seven lookups from actionButton to
      // dialOutlineView succeed, id holds R.id.dismissButton at the break, and logoImageView
      // onward are never searched.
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

      // Last lookup; past it, every local is non-null and can go straight to the constructor.
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast to ScrollView throws ClassCastException if the layout's root is another type,
      // even though all the children were found.
      return new FragmentForgotPasswordBinding((ScrollView) rootView, actionButton, codeEditText,
          codeInputLayout, codeLayout, contentLayout, dialCodeSpinner, dialOutlineView, dismissButton,
          logoImageView, numberEditText, orTextView, phoneFillHintTextView, phoneImageView,
          phoneInputLayout, resendCodeTextView, subtitleTextView, titleTextView);
    }
    // For example, a missing code field reports "Missing required view with ID:
    // quavebex.sk.cityapp.centralmountains:id/codeEditText".
    String missingId = rootView.getResources().getResourceName(id);
    // Same failure path as the season ticket binding: a NullPointerException whose message carries
    // the missing view's resource name, reaching callers of both inflate methods as well.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
