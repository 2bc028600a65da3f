/*
 * Inflates the fragment_active_service_detail layout and resolves its child views by id into final
 * fields, so callers reach each widget without repeated lookups. Either inflate overload builds
 * the view tree and hands its root to bind. bind searches for each id in a fixed order and stops
 * at the first one not found, throwing with that id's resource name. When all lookups succeed, the
 * private constructor stores the root and every view, and getRoot returns that root. The
 * progressLayout entry is wrapped in its own LayoutProgressBinding rather than kept as a bare
 * view, and all fields are assigned once at construction.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

import com.google.android.gms.maps.MapView;

/**
 * Meets the ViewBinding contract by returning the ConstraintLayout that bind receives; because
 * bind casts the root to ConstraintLayout, a layout whose root is another type fails with
 * ClassCastException.
 */
public final class FragmentActiveServiceDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as ConstraintLayout so callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView batteryImageView;

  @NonNull
  public final LinearLayout batteryMileageLinearLayout;

  @NonNull
  public final TextView batteryTextView;

  @NonNull
  public final FrameLayout checkDeviceFrameLayout;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout detailConstraintLayout;

  @NonNull
  public final ImageButton detailPanelImageButton;

  @NonNull
  public final TextView deviceNameTextView;

  @NonNull
  public final ImageView distanceImageView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView distanceTitleTextView;

  @NonNull
  public final TextView endDateTextView;

  @NonNull
  public final Button endServiceButton;

  @NonNull
  public final ConstraintLayout endServiceConstraintLayout;

  @NonNull
  public final ImageView endServiceImageView;

  @NonNull
  public final ConstraintLayout endServicePowerBankConstraintLayout;

  @NonNull
  public final ImageView endServicePowerBankImageView;

  @NonNull
  public final TextView endServicePowerBankTextView;

  @NonNull
  public final TextView endServiceTextView;

  @NonNull
  public final TextView endTimeTextView;

  @NonNull
  public final ImageView finishImageView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final RelativeLayout infoPanelRelativeLayout;

  @NonNull
  public final ConstraintLayout loadingConstraintLayout;

  /**
   * Only the reference is held here; nothing in this class forwards lifecycle calls to the map, so
   * that stays with whoever uses the binding.
   */
  @NonNull
  public final MapView mapDetailView;

  @NonNull
  public final ImageView priceImageView;

  @NonNull
  public final TextView priceTextView;

  /**
   * A nested binding rather than a view: its children are reached through progressLayout's own
   * fields, and the root it wraps comes from the R.id.progressLayout lookup in bind.
   */
  @NonNull
  public final LayoutProgressBinding progressLayout;

  @NonNull
  public final Button resumePauseServiceButton;

  @NonNull
  public final TextView startDateTextView;

  @NonNull
  public final ImageView startImageView;

  @NonNull
  public final TextView startTimeTextView;

  @NonNull
  public final RelativeLayout stopLayout;

  @NonNull
  public final ImageView timeImageView;

  @NonNull
  public final TextView timeTextView;

  /**
   * Private, so instances exist only after bind has found every required view, which is why each
   * field can be marked NonNull.
   */
  private FragmentActiveServiceDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundView, @NonNull ImageView batteryImageView,
      @NonNull LinearLayout batteryMileageLinearLayout, @NonNull TextView batteryTextView,
      @NonNull FrameLayout checkDeviceFrameLayout, @NonNull ConstraintLayout constraintLayout5,
      @NonNull LinearLayout contentLayout, @NonNull ConstraintLayout detailConstraintLayout,
      @NonNull ImageButton detailPanelImageButton, @NonNull TextView deviceNameTextView,
      @NonNull ImageView distanceImageView, @NonNull TextView distanceTextView,
      @NonNull TextView distanceTitleTextView, @NonNull TextView endDateTextView,
      @NonNull Button endServiceButton, @NonNull ConstraintLayout endServiceConstraintLayout,
      @NonNull ImageView endServiceImageView,
      @NonNull ConstraintLayout endServicePowerBankConstraintLayout,
      @NonNull ImageView endServicePowerBankImageView,
      @NonNull TextView endServicePowerBankTextView, @NonNull TextView endServiceTextView,
      @NonNull TextView endTimeTextView, @NonNull ImageView finishImageView,
      @NonNull ImageView iconImageView, @NonNull RelativeLayout infoPanelRelativeLayout,
      @NonNull ConstraintLayout loadingConstraintLayout, @NonNull MapView mapDetailView,
      @NonNull ImageView priceImageView, @NonNull TextView priceTextView,
      @NonNull LayoutProgressBinding progressLayout, @NonNull Button resumePauseServiceButton,
      @NonNull TextView startDateTextView, @NonNull ImageView startImageView,
      @NonNull TextView startTimeTextView, @NonNull RelativeLayout stopLayout,
      @NonNull ImageView timeImageView, @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.batteryImageView = batteryImageView;
    this.batteryMileageLinearLayout = batteryMileageLinearLayout;
    this.batteryTextView = batteryTextView;
    this.checkDeviceFrameLayout = checkDeviceFrameLayout;
    this.constraintLayout5 = constraintLayout5;
    this.contentLayout = contentLayout;
    this.detailConstraintLayout = detailConstraintLayout;
    this.detailPanelImageButton = detailPanelImageButton;
    this.deviceNameTextView = deviceNameTextView;
    this.distanceImageView = distanceImageView;
    this.distanceTextView = distanceTextView;
    this.distanceTitleTextView = distanceTitleTextView;
    this.endDateTextView = endDateTextView;
    this.endServiceButton = endServiceButton;
    this.endServiceConstraintLayout = endServiceConstraintLayout;
    this.endServiceImageView = endServiceImageView;
    this.endServicePowerBankConstraintLayout = endServicePowerBankConstraintLayout;
    this.endServicePowerBankImageView = endServicePowerBankImageView;
    this.endServicePowerBankTextView = endServicePowerBankTextView;
    this.endServiceTextView = endServiceTextView;
    this.endTimeTextView = endTimeTextView;
    this.finishImageView = finishImageView;
    this.iconImageView = iconImageView;
    this.infoPanelRelativeLayout = infoPanelRelativeLayout;
    this.loadingConstraintLayout = loadingConstraintLayout;
    this.mapDetailView = mapDetailView;
    this.priceImageView = priceImageView;
    this.priceTextView = priceTextView;
    this.progressLayout = progressLayout;
    this.resumePauseServiceButton = resumePauseServiceButton;
    this.startDateTextView = startDateTextView;
    this.startImageView = startImageView;
    this.startTimeTextView = startTimeTextView;
    this.stopLayout = stopLayout;
    this.timeImageView = timeImageView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind was given, not a copy, so adding it to a parent or removing it
    // changes the live view tree.
    return rootView;
  }

  @NonNull
  public static FragmentActiveServiceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the root is inflated without layout params
    // derived from a parent and is left detached; the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveServiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attachToRoot
    // is false so the root is not added yet; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_active_service_detail, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; inflate(inflater, null, true)
      // throws NullPointerException here before any view lookup.
      parent.addView(root);
    }
    // bind runs after attaching, so if a lookup fails the exception is thrown while the new root
    // is already a child of parent.
    return bind(root);
  }

  @NonNull
  public static FragmentActiveServiceDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Each step assigns id before searching, so when a lookup returns null and breaks out, id
    // holds exactly that failing id; control leaves the block normally only through break, because
    // its last statement returns.
    missingId: {
      id = R.id.backgroundView;
      // Declared as plain View, so any widget type with this id passes; the typed lookups below
      // assign the generic result to a concrete class, and a view of a different class there fails
      // with ClassCastException instead of yielding null.
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.batteryImageView;
      // Order decides the error: if backgroundView is found but this id is absent, the message
      // names batteryImageView even when later ids are missing too.
      ImageView batteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (batteryImageView == null) {
        break missingId;
      }

      id = R.id.batteryMileageLinearLayout;
      LinearLayout batteryMileageLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryMileageLinearLayout == null) {
        break missingId;
      }

      id = R.id.batteryTextView;
      TextView batteryTextView = ViewBindings.findChildViewById(rootView, id);
      if (batteryTextView == null) {
        break missingId;
      }

      id = R.id.checkDeviceFrameLayout;
      FrameLayout checkDeviceFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkDeviceFrameLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout5;
      ConstraintLayout constraintLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout5 == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.detailConstraintLayout;
      ConstraintLayout detailConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailConstraintLayout == null) {
        break missingId;
      }

      id = R.id.detailPanelImageButton;
      ImageButton detailPanelImageButton = ViewBindings.findChildViewById(rootView, id);
      if (detailPanelImageButton == null) {
        break missingId;
      }

      id = R.id.deviceNameTextView;
      TextView deviceNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTextView == null) {
        break missingId;
      }

      id = R.id.distanceImageView;
      ImageView distanceImageView = ViewBindings.findChildViewById(rootView, id);
      if (distanceImageView == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.distanceTitleTextView;
      TextView distanceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTitleTextView == null) {
        break missingId;
      }

      id = R.id.endDateTextView;
      TextView endDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (endDateTextView == null) {
        break missingId;
      }

      id = R.id.endServiceButton;
      Button endServiceButton = ViewBindings.findChildViewById(rootView, id);
      if (endServiceButton == null) {
        break missingId;
      }

      id = R.id.endServiceConstraintLayout;
      ConstraintLayout endServiceConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (endServiceConstraintLayout == null) {
        break missingId;
      }

      id = R.id.endServiceImageView;
      ImageView endServiceImageView = ViewBindings.findChildViewById(rootView, id);
      if (endServiceImageView == null) {
        break missingId;
      }

      id = R.id.endServicePowerBankConstraintLayout;
      ConstraintLayout endServicePowerBankConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (endServicePowerBankConstraintLayout == null) {
        break missingId;
      }

      id = R.id.endServicePowerBankImageView;
      ImageView endServicePowerBankImageView = ViewBindings.findChildViewById(rootView, id);
      if (endServicePowerBankImageView == null) {
        break missingId;
      }

      id = R.id.endServicePowerBankTextView;
      TextView endServicePowerBankTextView = ViewBindings.findChildViewById(rootView, id);
      if (endServicePowerBankTextView == null) {
        break missingId;
      }

      id = R.id.endServiceTextView;
      TextView endServiceTextView = ViewBindings.findChildViewById(rootView, id);
      if (endServiceTextView == null) {
        break missingId;
      }

      id = R.id.endTimeTextView;
      TextView endTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTextView == null) {
        break missingId;
      }

      id = R.id.finishImageView;
      ImageView finishImageView = ViewBindings.findChildViewById(rootView, id);
      if (finishImageView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.infoPanelRelativeLayout;
      RelativeLayout infoPanelRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoPanelRelativeLayout == null) {
        break missingId;
      }

      id = R.id.loadingConstraintLayout;
      ConstraintLayout loadingConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingConstraintLayout == null) {
        break missingId;
      }

      id = R.id.mapDetailView;
      // Found like any other child; a null here breaks out and the error names the mapDetailView
      // resource.
      MapView mapDetailView = ViewBindings.findChildViewById(rootView, id);
      if (mapDetailView == null) {
        break missingId;
      }

      id = R.id.priceImageView;
      ImageView priceImageView = ViewBindings.findChildViewById(rootView, id);
      if (priceImageView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // Looked up as View, not as a typed widget, because it is handed to
      // LayoutProgressBinding.bind on the next line rather than stored directly.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Only reached after the null check above, so this call never receives null from this
      // method, and it runs before the remaining ids here are checked.
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      id = R.id.resumePauseServiceButton;
      Button resumePauseServiceButton = ViewBindings.findChildViewById(rootView, id);
      if (resumePauseServiceButton == null) {
        break missingId;
      }

      id = R.id.startDateTextView;
      TextView startDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (startDateTextView == null) {
        break missingId;
      }

      id = R.id.startImageView;
      ImageView startImageView = ViewBindings.findChildViewById(rootView, id);
      if (startImageView == null) {
        break missingId;
      }

      id = R.id.startTimeTextView;
      TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      id = R.id.stopLayout;
      RelativeLayout stopLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopLayout == null) {
        break missingId;
      }

      id = R.id.timeImageView;
      ImageView timeImageView = ViewBindings.findChildViewById(rootView, id);
      if (timeImageView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      // Last required id; passing this check means every lookup in the block succeeded and the
      // return below is reached.
      if (timeTextView == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; a view of another type that
      // still holds all these ids fails here with ClassCastException.
      return new FragmentActiveServiceDetailBinding((ConstraintLayout) rootView, backgroundView,
          batteryImageView, batteryMileageLinearLayout, batteryTextView, checkDeviceFrameLayout,
          constraintLayout5, contentLayout, detailConstraintLayout, detailPanelImageButton,
          deviceNameTextView, distanceImageView, distanceTextView, distanceTitleTextView,
          endDateTextView, endServiceButton, endServiceConstraintLayout, endServiceImageView,
          endServicePowerBankConstraintLayout, endServicePowerBankImageView,
          endServicePowerBankTextView, endServiceTextView, endTimeTextView, finishImageView,
          iconImageView, infoPanelRelativeLayout, loadingConstraintLayout, mapDetailView,
          priceImageView, priceTextView, binding_progressLayout, resumePauseServiceButton,
          startDateTextView, startImageView, startTimeTextView, stopLayout, timeImageView,
          timeTextView);
    }
    // getResourceName returns the package:type/entry form, for example
    // "quavebex.sk.cityapp.centralmountains:id/timeTextView", so the message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a binding with missing views; the
    // message uses the id left by the break above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
