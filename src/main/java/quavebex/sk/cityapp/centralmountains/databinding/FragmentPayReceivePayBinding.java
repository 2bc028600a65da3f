/*
 * Binds the pay-receive pay layout, a ConstraintLayout whose three children are included
 * sub-layouts. inflate builds the tree and hands its root to bind. bind finds each included root
 * by id, wraps it in that sub-layout's own binding class, and stores the three nested bindings
 * instead of raw views. The first id that is not found ends the process and is named in a
 * NullPointerException.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class FragmentPayReceivePayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included authorization sub-layout; callers reach its views through this
   * object rather than through this class.
   */
  @NonNull
  public final LayoutAuthorizationBinding authorizationLayout;

  @NonNull
  public final LayoutSenderInformationBinding informationLayout;

  @NonNull
  public final LayoutPaySuccessBinding successLayout;

  private FragmentPayReceivePayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutAuthorizationBinding authorizationLayout,
      @NonNull LayoutSenderInformationBinding informationLayout,
      @NonNull LayoutPaySuccessBinding successLayout) {
    this.rootView = rootView;
    this.authorizationLayout = authorizationLayout;
    this.informationLayout = informationLayout;
    this.successLayout = successLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayReceivePayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayReceivePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the attach step stays under the caller's
    // control; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_pay_receive_pay, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayReceivePayBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The lookups run in the order authorization, information, success, so only the first absent
    // id is reported.
    missingId: {
      id = R.id.authorizationLayout;
      View authorizationLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorizationLayout == null) {
        break missingId;
      }
      // Each included view is wrapped as soon as it is found, so anything
      // LayoutAuthorizationBinding.bind throws surfaces before the later ids are checked.
      LayoutAuthorizationBinding binding_authorizationLayout = LayoutAuthorizationBinding.bind(authorizationLayout);

      id = R.id.informationLayout;
      View informationLayout = ViewBindings.findChildViewById(rootView, id);
      if (informationLayout == null) {
        break missingId;
      }
      LayoutSenderInformationBinding binding_informationLayout = LayoutSenderInformationBinding.bind(informationLayout);

      id = R.id.successLayout;
      View successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }
      LayoutPaySuccessBinding binding_successLayout = LayoutPaySuccessBinding.bind(successLayout);

      // The cast requires the layout's root to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
      return new FragmentPayReceivePayBinding((ConstraintLayout) rootView,
          binding_authorizationLayout, binding_informationLayout, binding_successLayout);
    }
    // The message uses the resource name rather than the raw integer id, so it shows which
    // included layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
