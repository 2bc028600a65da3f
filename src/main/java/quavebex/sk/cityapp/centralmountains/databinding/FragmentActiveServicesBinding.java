/*
 * Inflates the fragment_active_services layout and binds its ViewPager2 and TabLayout children
 * into final fields through the same path: inflate builds the tree, then bind looks up both ids in
 * order and throws NullPointerException naming the first one missing.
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
import androidx.viewpager2.widget.ViewPager2;

import quavebex.sk.cityapp.centralmountains.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentActiveServicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 activeServicesViewPager;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentActiveServicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 activeServicesViewPager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.activeServicesViewPager = activeServicesViewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActiveServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same rule as the detail binding: attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_active_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveServicesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.activeServicesViewPager;
      ViewPager2 activeServicesViewPager = ViewBindings.findChildViewById(rootView, id);
      if (activeServicesViewPager == null) {
        break missingId;
      }

      // The resource id is tab_layout while the field is tabLayout, so searching layout ids for
      // the field name would not find it.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root cast means this layout's root must be a ConstraintLayout, else
      // ClassCastException.
      return new FragmentActiveServicesBinding((ConstraintLayout) rootView, activeServicesViewPager,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break, so id holds the lookup that failed, for example R.id.tab_layout
    // when the pager is found but the tabs are not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
