/*
 * Binds the fragment_add_phone_summary layout, rooted at a ScrollView, to final fields for its 8
 * required child views, among them numberTextView and signInButton. Inflation hands the new tree
 * to bind. bind builds the object through the private constructor only after every ID has
 * resolved, and otherwise throws a NullPointerException naming the first absent ID in lookup
 * order.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class FragmentAddPhoneSummaryBinding implements ViewBinding {
    /**
     * The tree passed to bind, cast to ScrollView; getRoot returns it with that type, so callers
     * need no cast.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final View backgroundView;

    @NonNull
    public final ImageView logoImageView;

    @NonNull
    public final View numberDividerView;

    @NonNull
    public final TextView numberHintTextView;

    @NonNull
    public final TextView numberTextView;

    @NonNull
    public final Button signInButton;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final TextView titleTextView;

    /**
     * Only bind calls this; several TextView parameters sit side by side, so reordering the
     * arguments there would bind the wrong views without a compile error.
     */
    private FragmentAddPhoneSummaryBinding(@NonNull ScrollView rootView,
                                           @NonNull View backgroundView,
                                           @NonNull ImageView logoImageView,
                                           @NonNull View numberDividerView,
                                           @NonNull TextView numberHintTextView,
                                           @NonNull TextView numberTextView,
                                           @NonNull Button signInButton,
                                           @NonNull TextView subtitleTextView,
                                           @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.logoImageView = logoImageView;
        this.numberDividerView = numberDividerView;
        this.numberHintTextView = numberHintTextView;
        this.numberTextView = numberTextView;
        this.signInButton = signInButton;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddPhoneSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When a parent is given, it only supplies layout parameters during inflation; the root is
     * added with addView afterwards and only if attachToParent is true, which throws
     * NullPointerException if parent is null.
     */
    @NonNull
    public static FragmentAddPhoneSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_phone_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing view makes bind throw after the root may already have been added to parent.
        return bind(root);
    }

    /**
     * Lookups go in alphabetical order of ID name, from backgroundView to titleTextView, and id
     * always holds the ID currently being looked up.
     */
    @NonNull
    public static FragmentAddPhoneSummaryBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first missing one is reported by its ID.
        int id;
        missingId:
        {
            id = R.id.backgroundView;
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.logoImageView;
            ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
            if (logoImageView == null) {
                break missingId;
            }

            id = R.id.numberDividerView;
            View numberDividerView = ViewBindings.findChildViewById(rootView, id);
            if (numberDividerView == null) {
                break missingId;
            }

            id = R.id.numberHintTextView;
            TextView numberHintTextView = ViewBindings.findChildViewById(rootView, id);
            if (numberHintTextView == null) {
                break missingId;
            }

            id = R.id.numberTextView;
            TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
            if (numberTextView == null) {
                break missingId;
            }

            id = R.id.signInButton;
            // A view with this ID that is not a Button throws ClassCastException here rather than
            // reaching the missing-ID message.
            Button signInButton = ViewBindings.findChildViewById(rootView, id);
            if (signInButton == null) {
                break missingId;
            }

            id = R.id.subtitleTextView;
            TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Reached only when all 8 lookups succeeded; a root that is not a ScrollView fails at
            // this cast.
            return new FragmentAddPhoneSummaryBinding((ScrollView) rootView, backgroundView,
                    logoImageView, numberDividerView, numberHintTextView, numberTextView,
                    signInButton, subtitleTextView, titleTextView);
        }
        // Only reached by a break; for a layout without numberTextView, the message ends with
        // id/numberTextView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
