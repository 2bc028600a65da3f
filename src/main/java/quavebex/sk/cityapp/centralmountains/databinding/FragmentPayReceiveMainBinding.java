/*
 * Binds the pay-receive main layout, whose root is a ScrollView, to typed fields so callers can
 * use its ten child views without looking each one up again. A caller either calls inflate, which
 * builds the view tree and passes its root to bind, or calls bind on a tree it already inflated.
 * bind looks up every child id in a fixed order and builds the binding only when all ten are
 * found. The first id that is not found ends the lookups and is named in a NullPointerException.
 * All fields are final, so an instance keeps the views that were found when it was bound.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class FragmentPayReceiveMainBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button amountButton;

  @NonNull
  public final EditText amountEditText;

  @NonNull
  public final TextView amountUnitTextView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView qrImageView;

  @NonNull
  public final TextView qrTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Button transferButton;

  @NonNull
  public final TextView transferTextView;

  private FragmentPayReceiveMainBinding(@NonNull ScrollView rootView,
      @NonNull Button amountButton, @NonNull EditText amountEditText,
      @NonNull TextView amountUnitTextView, @NonNull TextView descriptionTextView,
      @NonNull View dividerView, @NonNull ImageView qrImageView, @NonNull TextView qrTextView,
      @NonNull TextView titleTextView, @NonNull Button transferButton,
      @NonNull TextView transferTextView) {
    this.rootView = rootView;
    this.amountButton = amountButton;
    this.amountEditText = amountEditText;
    this.amountUnitTextView = amountUnitTextView;
    this.descriptionTextView = descriptionTextView;
    this.dividerView = dividerView;
    this.qrImageView = qrImageView;
    this.qrTextView = qrTextView;
    this.titleTextView = titleTextView;
    this.transferButton = transferButton;
    this.transferTextView = transferTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayReceiveMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a parent and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayReceiveMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; passing parent
    // still lets it build layout params suited to that parent, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_pay_receive_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayReceiveMainBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Each failed lookup leaves this labeled block with id still holding the failing id; a
    // successful run never falls out of the block because it ends in a return.
    missingId: {
      id = R.id.amountButton;
      // The lookup searches under rootView; a missing view yields null rather than an exception,
      // which the check below turns into a jump to the error path.
      Button amountButton = ViewBindings.findChildViewById(rootView, id);
      if (amountButton == null) {
        break missingId;
      }

      id = R.id.amountEditText;
      EditText amountEditText = ViewBindings.findChildViewById(rootView, id);
      if (amountEditText == null) {
        break missingId;
      }

      id = R.id.amountUnitTextView;
      TextView amountUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountUnitTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.qrImageView;
      ImageView qrImageView = ViewBindings.findChildViewById(rootView, id);
      if (qrImageView == null) {
        break missingId;
      }

      id = R.id.qrTextView;
      TextView qrTextView = ViewBindings.findChildViewById(rootView, id);
      if (qrTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.transferButton;
      Button transferButton = ViewBindings.findChildViewById(rootView, id);
      if (transferButton == null) {
        break missingId;
      }

      id = R.id.transferTextView;
      TextView transferTextView = ViewBindings.findChildViewById(rootView, id);
      if (transferTextView == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the cast throws ClassCastException if the
      // layout's root is not a ScrollView.
      return new FragmentPayReceiveMainBinding((ScrollView) rootView, amountButton, amountEditText,
          amountUnitTextView, descriptionTextView, dividerView, qrImageView, qrTextView,
          titleTextView, transferButton, transferTextView);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. For example, if
    // amountButton is found but amountEditText is not, the message names the amountEditText id and
    // no later views are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
