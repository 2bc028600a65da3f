/*
 * Wraps the inflated account user data layout and holds a typed reference to each of its required
 * child views, so callers can use them without looking up IDs themselves. Either inflate method
 * builds the view tree and hands it to bind. bind looks up every required child by ID in a fixed
 * order. It builds the wrapper only when all of them are found, and otherwise fails fast naming
 * the first ID that is missing. The object holds no state beyond these final view references.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

/**
 * Immutable after construction: every view field is final and is set once from what bind found, so
 * one instance stays tied to one inflated view tree. Inflate again or call bind again to get a
 * fresh set.
 */
public final class FragmentAccountUserDataBinding implements ViewBinding {
  /**
   * The layout root, declared as a ScrollView. bind casts the view it receives to this type, so a
   * root of any other class fails there with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final TextView addressTitleTextView;

  @NonNull
  public final View divider2View;

  @NonNull
  public final View divider3View;

  @NonNull
  public final View divider4View;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View emailDivider;

  @NonNull
  public final TextView emailNotificationTextView;

  /**
   * emailSwitch, pushSwitch and soundSwitch are typed as SwitchCompat. If the layout gives one of
   * these IDs to a view of another class, the generic lookup in bind fails with a
   * ClassCastException rather than returning null.
   */
  @NonNull
  public final SwitchCompat emailSwitch;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextView emailTitleTextView;

  @NonNull
  public final ImageView iosForwardImageView;

  @NonNull
  public final TextView passwordTextView;

  @NonNull
  public final TextView passwordTitleTextView;

  @NonNull
  public final TextView phoneNumberTextView;

  @NonNull
  public final TextView phoneNumberTitleTextView;

  @NonNull
  public final View pushDivider;

  @NonNull
  public final TextView pushNotificationTextView;

  @NonNull
  public final SwitchCompat pushSwitch;

  @NonNull
  public final View pushTopDivider;

  @NonNull
  public final View soundDivider;

  @NonNull
  public final TextView soundNotificationTextView;

  @NonNull
  public final SwitchCompat soundSwitch;

  /**
   * walletLayout is the only ConstraintLayout the class exposes. Its children are reachable
   * through the wallet text fields, because bind searches the whole tree under the root.
   */
  @NonNull
  public final ConstraintLayout walletLayout;

  @NonNull
  public final TextView walletTextView;

  @NonNull
  public final TextView walletTitleTextView;

  @NonNull
  public final TextView walletValueTextView;

  /**
   * Private, so the only way to get an instance is bind, which passes this constructor views it
   * has already checked are non-null. The argument order must match the field order used in the
   * call at the end of bind.
   */
  private FragmentAccountUserDataBinding(@NonNull ScrollView rootView,
      @NonNull TextView addressTextView, @NonNull TextView addressTitleTextView,
      @NonNull View divider2View, @NonNull View divider3View, @NonNull View divider4View,
      @NonNull View dividerView, @NonNull View emailDivider,
      @NonNull TextView emailNotificationTextView, @NonNull SwitchCompat emailSwitch,
      @NonNull TextView emailTextView, @NonNull TextView emailTitleTextView,
      @NonNull ImageView iosForwardImageView, @NonNull TextView passwordTextView,
      @NonNull TextView passwordTitleTextView, @NonNull TextView phoneNumberTextView,
      @NonNull TextView phoneNumberTitleTextView, @NonNull View pushDivider,
      @NonNull TextView pushNotificationTextView, @NonNull SwitchCompat pushSwitch,
      @NonNull View pushTopDivider, @NonNull View soundDivider,
      @NonNull TextView soundNotificationTextView, @NonNull SwitchCompat soundSwitch,
      @NonNull ConstraintLayout walletLayout, @NonNull TextView walletTextView,
      @NonNull TextView walletTitleTextView, @NonNull TextView walletValueTextView) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.addressTitleTextView = addressTitleTextView;
    this.divider2View = divider2View;
    this.divider3View = divider3View;
    this.divider4View = divider4View;
    this.dividerView = dividerView;
    this.emailDivider = emailDivider;
    this.emailNotificationTextView = emailNotificationTextView;
    this.emailSwitch = emailSwitch;
    this.emailTextView = emailTextView;
    this.emailTitleTextView = emailTitleTextView;
    this.iosForwardImageView = iosForwardImageView;
    this.passwordTextView = passwordTextView;
    this.passwordTitleTextView = passwordTitleTextView;
    this.phoneNumberTextView = phoneNumberTextView;
    this.phoneNumberTitleTextView = phoneNumberTitleTextView;
    this.pushDivider = pushDivider;
    this.pushNotificationTextView = pushNotificationTextView;
    this.pushSwitch = pushSwitch;
    this.pushTopDivider = pushTopDivider;
    this.soundDivider = soundDivider;
    this.soundNotificationTextView = soundNotificationTextView;
    this.soundSwitch = soundSwitch;
    this.walletLayout = walletLayout;
    this.walletTextView = walletTextView;
    this.walletTitleTextView = walletTitleTextView;
    this.walletValueTextView = walletValueTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountUserDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching. The root is then inflated without layout parameters from
    // a container, and the caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountUserDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asked to attach. With true,
    // LayoutInflater would return the parent instead of the layout root, and bind would then
    // search the wrong view. The parent is still passed so the root's layout parameters are
    // generated from it.
    View root = inflater.inflate(R.layout.fragment_account_user_data, parent, false);
    // Attaching is done by hand after inflation. A caller that passes attachToParent true must
    // also pass a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountUserDataBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up. Each step writes it before searching, so after a break it
    // names the exact view that was not found.
    int id;
    // Labeled block used as an early exit. Any null lookup breaks out past the return to the
    // exception code below, which avoids a separate error path for each view.
    missingId: {
      id = R.id.addressTextView;
      // ViewBindings.findChildViewById returns null when no view under rootView has this ID. The
      // cast to the field's type is implicit in the generic return.
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.addressTitleTextView;
      TextView addressTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTitleTextView == null) {
        break missingId;
      }

      id = R.id.divider2View;
      View divider2View = ViewBindings.findChildViewById(rootView, id);
      if (divider2View == null) {
        break missingId;
      }

      id = R.id.divider3View;
      View divider3View = ViewBindings.findChildViewById(rootView, id);
      if (divider3View == null) {
        break missingId;
      }

      id = R.id.divider4View;
      View divider4View = ViewBindings.findChildViewById(rootView, id);
      if (divider4View == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.emailDivider;
      View emailDivider = ViewBindings.findChildViewById(rootView, id);
      if (emailDivider == null) {
        break missingId;
      }

      id = R.id.emailNotificationTextView;
      TextView emailNotificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailNotificationTextView == null) {
        break missingId;
      }

      id = R.id.emailSwitch;
      SwitchCompat emailSwitch = ViewBindings.findChildViewById(rootView, id);
      if (emailSwitch == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.emailTitleTextView;
      TextView emailTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTitleTextView == null) {
        break missingId;
      }

      id = R.id.iosForwardImageView;
      ImageView iosForwardImageView = ViewBindings.findChildViewById(rootView, id);
      if (iosForwardImageView == null) {
        break missingId;
      }

      id = R.id.passwordTextView;
      TextView passwordTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextView == null) {
        break missingId;
      }

      id = R.id.passwordTitleTextView;
      TextView passwordTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordTitleTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumberTextView;
      TextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumberTitleTextView;
      TextView phoneNumberTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTitleTextView == null) {
        break missingId;
      }

      id = R.id.pushDivider;
      View pushDivider = ViewBindings.findChildViewById(rootView, id);
      if (pushDivider == null) {
        break missingId;
      }

      id = R.id.pushNotificationTextView;
      TextView pushNotificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationTextView == null) {
        break missingId;
      }

      id = R.id.pushSwitch;
      SwitchCompat pushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushSwitch == null) {
        break missingId;
      }

      id = R.id.pushTopDivider;
      View pushTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (pushTopDivider == null) {
        break missingId;
      }

      id = R.id.soundDivider;
      View soundDivider = ViewBindings.findChildViewById(rootView, id);
      if (soundDivider == null) {
        break missingId;
      }

      id = R.id.soundNotificationTextView;
      TextView soundNotificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (soundNotificationTextView == null) {
        break missingId;
      }

      id = R.id.soundSwitch;
      SwitchCompat soundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (soundSwitch == null) {
        break missingId;
      }

      id = R.id.walletLayout;
      ConstraintLayout walletLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletLayout == null) {
        break missingId;
      }

      id = R.id.walletTextView;
      TextView walletTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletTextView == null) {
        break missingId;
      }

      id = R.id.walletTitleTextView;
      TextView walletTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletTitleTextView == null) {
        break missingId;
      }

      id = R.id.walletValueTextView;
      TextView walletValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletValueTextView == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so none of the arguments is null. The
      // lookup order decides which missing ID is reported first. For example, if both walletLayout
      // and walletValueTextView were absent, id would hold walletLayout, because that check breaks
      // first.
      return new FragmentAccountUserDataBinding((ScrollView) rootView, addressTextView,
          addressTitleTextView, divider2View, divider3View, divider4View, dividerView,
          emailDivider, emailNotificationTextView, emailSwitch, emailTextView, emailTitleTextView,
          iosForwardImageView, passwordTextView, passwordTitleTextView, phoneNumberTextView,
          phoneNumberTitleTextView, pushDivider, pushNotificationTextView, pushSwitch,
          pushTopDivider, soundDivider, soundNotificationTextView, soundSwitch, walletLayout,
          walletTextView, walletTitleTextView, walletValueTextView);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry, for the
    // error message. For example, a missing soundSwitch reports the name ending in id/soundSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException naming the missing view, so a layout that lacks a required
    // view fails at bind time instead of later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
