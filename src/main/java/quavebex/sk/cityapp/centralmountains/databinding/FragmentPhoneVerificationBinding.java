/*
 * Binds the phone verification layout, whose root is a LinearLayout, giving typed access to a code
 * dropdown, its input layout, a code label, a next button and the key entry field. inflate
 * delegates to bind, which requires all five children and throws NullPointerException naming the
 * first one absent in its lookup order.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import quavebex.sk.cityapp.centralmountains.R;

/**
 * Binds fragment_phone_verification. The dial code dropdown sits inside codeInputLayout, which
 * starts hidden and is shown when codeTextView is tapped.
 */
public final class FragmentPhoneVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as AutoCompleteTextView, so callers can attach an adapter and read a selection
   * without casting.
   */
  @NonNull
  public final AutoCompleteTextView codeDropdown;

  /**
   * TextInputLayout from the Material components library; both it and codeDropdown are looked up
   * directly from the root, not from one another.
   */
  @NonNull
  public final TextInputLayout codeInputLayout;

  @NonNull
  public final TextView codeTextView;

  @NonNull
  public final Button nextButton;

  /**
   * Exposed as EditText, so callers can read or set its text directly; bind does not check its
   * content.
   */
  @NonNull
  public final EditText verificationKey;

  private FragmentPhoneVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView codeDropdown, @NonNull TextInputLayout codeInputLayout,
      @NonNull TextView codeTextView, @NonNull Button nextButton,
      @NonNull EditText verificationKey) {
    this.rootView = rootView;
    this.codeDropdown = codeDropdown;
    this.codeInputLayout = codeInputLayout;
    this.codeTextView = codeTextView;
    this.nextButton = nextButton;
    this.verificationKey = verificationKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form yields a detached root with no LayoutParams from a parent, for
    // callers that add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attaching is done below, so bind sees the inflated
    // root.
    View root = inflater.inflate(R.layout.fragment_phone_verification, parent, false);
    // With attachToParent true and parent null, addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneVerificationBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // codeDropdown is checked first, so if it and codeInputLayout are both missing the error
      // names codeDropdown.
      id = R.id.codeDropdown;
      AutoCompleteTextView codeDropdown = ViewBindings.findChildViewById(rootView, id);
      if (codeDropdown == null) {
        break missingId;
      }

      id = R.id.codeInputLayout;
      TextInputLayout codeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeInputLayout == null) {
        break missingId;
      }

      id = R.id.codeTextView;
      TextView codeTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeTextView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.verificationKey;
      EditText verificationKey = ViewBindings.findChildViewById(rootView, id);
      if (verificationKey == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new FragmentPhoneVerificationBinding((LinearLayout) rootView, codeDropdown,
          codeInputLayout, codeTextView, nextButton, verificationKey);
    }
    // The message reads "Missing required view with ID: " followed by the package:id/name string
    // of that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
