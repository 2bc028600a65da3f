/*
 * Binds the map screen layout, exposing its map, list panel, buttons, refresh container and an
 * included progress block as typed fields. Both inflate overloads funnel into bind, which looks up
 * fourteen children under the root in a fixed order and stops at the first absent one. The
 * progress block is first found as a plain view and then handed to LayoutProgressBinding.bind, so
 * its contents are reached through a nested binding rather than through this class. A binding
 * exists only when every lookup succeeded, so none of its fields is null.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

import com.google.android.gms.maps.MapView;

/**
 * Binds fragment_maps. progressLayout is an included layout, so it is exposed as its own binding.
 */
public final class FragmentMapsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activeServicesConstraintLayout;

  @NonNull
  public final Button buyTicketButton;

  @NonNull
  public final TextView emptyListTextView;

  @NonNull
  public final View extendedBackgroundView;

  @NonNull
  public final ConstraintLayout listConstraintLayout;

  @NonNull
  public final ImageButton listPanelImageButton;

  @NonNull
  public final ConstraintLayout mapConstraintLayout;

  @NonNull
  public final RecyclerView mapItemsListRecyclerView;

  /**
   * A MapView from the Google Maps library renders only if its owner forwards lifecycle calls such
   * as onCreate, onResume and onDestroy to it; the binding just holds the reference.
   */
  @NonNull
  public final MapView mapView;

  /**
   * Built in bind from the view found under R.id.progressLayout.
   */
  @NonNull
  public final LayoutProgressBinding progressLayout;

  @NonNull
  public final ConstraintLayout recyclerConstraintLayout;

  @NonNull
  public final Button scanButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Named view after its id R.id.view and typed as a plain View, so only View methods are
   * available without a cast.
   */
  @NonNull
  public final View view;

  /**
   * Takes fifteen references in field order; bind passes them positionally, so adding a field
   * means updating both this signature and that call together.
   */
  private FragmentMapsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activeServicesConstraintLayout, @NonNull Button buyTicketButton,
      @NonNull TextView emptyListTextView, @NonNull View extendedBackgroundView,
      @NonNull ConstraintLayout listConstraintLayout, @NonNull ImageButton listPanelImageButton,
      @NonNull ConstraintLayout mapConstraintLayout, @NonNull RecyclerView mapItemsListRecyclerView,
      @NonNull MapView mapView, @NonNull LayoutProgressBinding progressLayout,
      @NonNull ConstraintLayout recyclerConstraintLayout, @NonNull Button scanButton,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull View view) {
    this.rootView = rootView;
    this.activeServicesConstraintLayout = activeServicesConstraintLayout;
    this.buyTicketButton = buyTicketButton;
    this.emptyListTextView = emptyListTextView;
    this.extendedBackgroundView = extendedBackgroundView;
    this.listConstraintLayout = listConstraintLayout;
    this.listPanelImageButton = listPanelImageButton;
    this.mapConstraintLayout = mapConstraintLayout;
    this.mapItemsListRecyclerView = mapItemsListRecyclerView;
    this.mapView = mapView;
    this.progressLayout = progressLayout;
    this.recyclerConstraintLayout = recyclerConstraintLayout;
    this.scanButton = scanButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false leave the root unattached and without LayoutParams from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so inflate returns the layout's own
    // root rather than the parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_maps, parent, false);
    // Attaching requires a non-null parent, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the first in this sequence is
      // reported; with both buyTicketButton and scanButton gone, the message names
      // buyTicketButton.
      id = R.id.activeServicesConstraintLayout;
      ConstraintLayout activeServicesConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (activeServicesConstraintLayout == null) {
        break missingId;
      }

      id = R.id.buyTicketButton;
      Button buyTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (buyTicketButton == null) {
        break missingId;
      }

      id = R.id.emptyListTextView;
      TextView emptyListTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListTextView == null) {
        break missingId;
      }

      id = R.id.extendedBackgroundView;
      View extendedBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (extendedBackgroundView == null) {
        break missingId;
      }

      id = R.id.listConstraintLayout;
      ConstraintLayout listConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (listConstraintLayout == null) {
        break missingId;
      }

      id = R.id.listPanelImageButton;
      ImageButton listPanelImageButton = ViewBindings.findChildViewById(rootView, id);
      if (listPanelImageButton == null) {
        break missingId;
      }

      id = R.id.mapConstraintLayout;
      ConstraintLayout mapConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapConstraintLayout == null) {
        break missingId;
      }

      id = R.id.mapItemsListRecyclerView;
      RecyclerView mapItemsListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mapItemsListRecyclerView == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The include is first checked as a plain View, so its own absence is reported under
      // progressLayout before LayoutProgressBinding.bind examines its children.
      id = R.id.progressLayout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from this call and skips the remaining
      // lookups below.
      LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

      id = R.id.recyclerConstraintLayout;
      ConstraintLayout recyclerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (recyclerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.scanButton;
      Button scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all fourteen lookups pass; a
      // differently typed root throws ClassCastException.
      return new FragmentMapsBinding((ConstraintLayout) rootView, activeServicesConstraintLayout,
          buyTicketButton, emptyListTextView, extendedBackgroundView, listConstraintLayout,
          listPanelImageButton, mapConstraintLayout, mapItemsListRecyclerView, mapView,
          binding_progressLayout, recyclerConstraintLayout, scanButton, swipeRefreshLayout, view);
    }
    // id still holds the last value assigned before the break, which is the id of the view that
    // was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
