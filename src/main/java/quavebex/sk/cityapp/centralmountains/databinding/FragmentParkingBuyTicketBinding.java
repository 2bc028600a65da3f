/*
 * Binds the parking ticket purchase screen: one MaterialButton, one screen title, and four
 * sections (city, operator, vehicle, zone). Each section is a ConstraintLayout with three
 * TextViews. inflate turns the layout resource into a view tree and passes its root to bind. bind
 * finds all 18 children by ID, throws on the first one it cannot find, and hands them to the
 * private constructor in a fixed positional order. getRoot returns the ConstraintLayout bind
 * received, and every field is final.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentParkingBuyTicketBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as MaterialButton from the Material Components library. The view with this ID must be
     * that class or a subclass, or the lookup fails with ClassCastException.
     */
    @NonNull
    public final MaterialButton button;

    /**
     * Despite the "Edit" in its name, this is a plain TextView, as are the other three section
     * fields of the same pattern. Callers get only TextView methods through it.
     */
    @NonNull
    public final TextView cityEditTextView;

    @NonNull
    public final ConstraintLayout cityLayout;

    @NonNull
    public final TextView cityNameTextView;

    @NonNull
    public final TextView cityTitleTextView;

    @NonNull
    public final TextView operatorEditTextView;

    @NonNull
    public final ConstraintLayout operatorLayout;

    @NonNull
    public final TextView operatorNameTextView;

    @NonNull
    public final TextView operatorTitleTextView;

    /**
     * The screen-wide title, separate from the four per-section title views.
     */
    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final TextView vehicleEditTextView;

    @NonNull
    public final ConstraintLayout vehicleLayout;

    @NonNull
    public final TextView vehicleNumberTextView;

    @NonNull
    public final TextView vehicleTitleTextView;

    @NonNull
    public final TextView zoneEditTextView;

    @NonNull
    public final ConstraintLayout zoneLayout;

    @NonNull
    public final TextView zoneNameTextView;

    @NonNull
    public final TextView zoneTitleTextView;

    /**
     * Sixteen parameters are TextView or ConstraintLayout. Reordering them, here or in bind's
     * constructor call, would compile yet attach views to the wrong fields.
     */
    private FragmentParkingBuyTicketBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton button,
            @NonNull TextView cityEditTextView,
            @NonNull ConstraintLayout cityLayout,
            @NonNull TextView cityNameTextView,
            @NonNull TextView cityTitleTextView,
            @NonNull TextView operatorEditTextView,
            @NonNull ConstraintLayout operatorLayout,
            @NonNull TextView operatorNameTextView,
            @NonNull TextView operatorTitleTextView,
            @NonNull TextView titleTextView,
            @NonNull TextView vehicleEditTextView,
            @NonNull ConstraintLayout vehicleLayout,
            @NonNull TextView vehicleNumberTextView,
            @NonNull TextView vehicleTitleTextView,
            @NonNull TextView zoneEditTextView,
            @NonNull ConstraintLayout zoneLayout,
            @NonNull TextView zoneNameTextView,
            @NonNull TextView zoneTitleTextView) {
        this.rootView = rootView;
        this.button = button;
        this.cityEditTextView = cityEditTextView;
        this.cityLayout = cityLayout;
        this.cityNameTextView = cityNameTextView;
        this.cityTitleTextView = cityTitleTextView;
        this.operatorEditTextView = operatorEditTextView;
        this.operatorLayout = operatorLayout;
        this.operatorNameTextView = operatorNameTextView;
        this.operatorTitleTextView = operatorTitleTextView;
        this.titleTextView = titleTextView;
        this.vehicleEditTextView = vehicleEditTextView;
        this.vehicleLayout = vehicleLayout;
        this.vehicleNumberTextView = vehicleNumberTextView;
        this.vehicleTitleTextView = vehicleTitleTextView;
        this.zoneEditTextView = zoneEditTextView;
        this.zoneLayout = zoneLayout;
        this.zoneNameTextView = zoneNameTextView;
        this.zoneTitleTextView = zoneTitleTextView;
    }

    /**
     * Returns the root as ConstraintLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root gets no parent-derived LayoutParams. Use this when the
     * caller adds the view itself or shows it standalone.
     */
    @NonNull
    public static FragmentParkingBuyTicketBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only to shape LayoutParams; attach stays false so the call
     * returns the layout root, which bind requires. attachToParent set to true with a null parent
     * fails at addView with NullPointerException.
     */
    @NonNull
    public static FragmentParkingBuyTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_parking_buy_ticket, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree whose root is a ConstraintLayout and that contains all 18 IDs below it.
     * Checks run top to bottom and the first missing ID stops the call. If cityLayout were absent,
     * for example, the message would name cityLayout, and no view after it would be looked up.
     */
    @NonNull
    public static FragmentParkingBuyTicketBinding bind(@NonNull View rootView) {
        // The same id variable feeds both the lookup and the error message, so each step names its
        // ID only once.
        int id = R.id.button;
        MaterialButton button = ViewBindings.findChildViewById(rootView, id);
        if (button == null) {
            // getResourceName yields "package:type/entry", giving for example "Missing required
            // view with ID: <package>:id/button".
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.cityEditTextView;
        TextView cityEditTextView = ViewBindings.findChildViewById(rootView, id);
        if (cityEditTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Section containers are found from the root, not from a parent section. Each text view is
        // likewise located independently of which container holds it in the XML.
        id = R.id.cityLayout;
        ConstraintLayout cityLayout = ViewBindings.findChildViewById(rootView, id);
        if (cityLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.cityNameTextView;
        TextView cityNameTextView = ViewBindings.findChildViewById(rootView, id);
        if (cityNameTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.cityTitleTextView;
        TextView cityTitleTextView = ViewBindings.findChildViewById(rootView, id);
        if (cityTitleTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.operatorEditTextView;
        TextView operatorEditTextView = ViewBindings.findChildViewById(rootView, id);
        if (operatorEditTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.operatorLayout;
        ConstraintLayout operatorLayout = ViewBindings.findChildViewById(rootView, id);
        if (operatorLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.operatorNameTextView;
        TextView operatorNameTextView = ViewBindings.findChildViewById(rootView, id);
        if (operatorNameTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.operatorTitleTextView;
        TextView operatorTitleTextView = ViewBindings.findChildViewById(rootView, id);
        if (operatorTitleTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // R.id.titleTextView is an app-wide ID that another binding in this package also uses.
        // Each binding searches only its own tree, so the lookups do not interfere.
        id = R.id.titleTextView;
        TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
        if (titleTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.vehicleEditTextView;
        TextView vehicleEditTextView = ViewBindings.findChildViewById(rootView, id);
        if (vehicleEditTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.vehicleLayout;
        ConstraintLayout vehicleLayout = ViewBindings.findChildViewById(rootView, id);
        if (vehicleLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The vehicle section is the one whose value view is named Number rather than Name. It is
        // still a plain TextView.
        id = R.id.vehicleNumberTextView;
        TextView vehicleNumberTextView = ViewBindings.findChildViewById(rootView, id);
        if (vehicleNumberTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.vehicleTitleTextView;
        TextView vehicleTitleTextView = ViewBindings.findChildViewById(rootView, id);
        if (vehicleTitleTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.zoneEditTextView;
        TextView zoneEditTextView = ViewBindings.findChildViewById(rootView, id);
        if (zoneEditTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.zoneLayout;
        ConstraintLayout zoneLayout = ViewBindings.findChildViewById(rootView, id);
        if (zoneLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.zoneNameTextView;
        TextView zoneNameTextView = ViewBindings.findChildViewById(rootView, id);
        if (zoneNameTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Final lookup. Passing it means all 18 views exist with their expected classes.
        id = R.id.zoneTitleTextView;
        TextView zoneTitleTextView = ViewBindings.findChildViewById(rootView, id);
        if (zoneTitleTextView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The cast to ConstraintLayout is checked only here, after every child lookup. Arguments
        // must follow the constructor's parameter order.
        return new FragmentParkingBuyTicketBinding((ConstraintLayout) rootView, button, cityEditTextView, cityLayout, cityNameTextView, cityTitleTextView, operatorEditTextView, operatorLayout, operatorNameTextView, operatorTitleTextView, titleTextView, vehicleEditTextView, vehicleLayout, vehicleNumberTextView, vehicleTitleTextView, zoneEditTextView, zoneLayout, zoneNameTextView, zoneTitleTextView);
    }
}
