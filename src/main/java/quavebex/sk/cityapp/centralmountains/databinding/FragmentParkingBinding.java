/*
 * Binds the parking screen. bind finds a ViewPager2 and an included progress section below the
 * ConstraintLayout root, wraps the included section in its own LayoutProgressBinding, and stores
 * both. Both inflate overloads end in bind, so every path runs the same checks.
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

public final class FragmentParkingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ViewPager2 parkingViewPager;

    @NonNull
    public final LayoutProgressBinding progressLayout;

    /**
     * Private, so bind is the only way to create an instance, and all three arguments are already
     * checked non-null.
     */
    private FragmentParkingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewPager2 parkingViewPager,
            @NonNull LayoutProgressBinding progressLayout) {
        this.rootView = rootView;
        this.parkingViewPager = parkingViewPager;
        this.progressLayout = progressLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentParkingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentParkingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the returned view is the layout root rather than the
        // parent. A true attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_parking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentParkingBinding bind(@NonNull View rootView) {
        int id = R.id.parkingViewPager;
        ViewPager2 parkingViewPager = ViewBindings.findChildViewById(rootView, id);
        if (parkingViewPager == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.progressLayout;
        // Fetched as a plain View because the field exposes a nested binding rather than the view.
        // The lookup therefore places no type requirement on it.
        View progressLayout = ViewBindings.findChildViewById(rootView, id);
        if (progressLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The nested bind runs only after this layout's own two lookups have passed, and its
        // result is what the progressLayout field holds.
        LayoutProgressBinding binding = LayoutProgressBinding.bind(progressLayout);
        // Throws ClassCastException if the layout's top element is not a ConstraintLayout.
        return new FragmentParkingBinding((ConstraintLayout) rootView, parkingViewPager, binding);
    }
}
