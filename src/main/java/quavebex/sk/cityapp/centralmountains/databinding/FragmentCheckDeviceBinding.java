/*
 * Holds typed references to the child views of the fragment_check_device layout, so calling code
 * can reach them as fields instead of repeating lookups. Creation runs one way: either inflate
 * overload loads the layout and hands its root to bind. bind looks up each child by ID in a fixed
 * order and only then calls the private constructor. Nothing is looked up again after
 * construction, so each field keeps pointing at the view found at bind time. The included progress
 * layout is wrapped in its own LayoutProgressBinding rather than kept as a raw View.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

/**
 * Implements ViewBinding, so code written against that interface can call getRoot without knowing
 * the concrete layout. Every child reference is public and final, while the root stays private
 * behind getRoot.
 */
public final class FragmentCheckDeviceBinding implements ViewBinding {

    public final ConstraintLayout bottomPanelConstraintLayout;

    public final ImageView caseImageView;

    public final ImageView chargeIconImageView;

    public final ImageView chargeImageView;

    public final ImageView chargeScooterImageView;

    public final TextView chargeSubtitleTextView;

    public final TextView chargeTitleTextView;

    public final ConstraintLayout chargingLayout;

    /**
     * Typed as a plain View, so bind stores whatever element carries this ID without a cast, and
     * any view class in the layout is accepted here.
     */
    public final View dividerView;

    public final FrameLayout documentationFrameLayout;

    public final Button endServiceButton;

    public final ImageView helmetCheckImageView;

    public final ImageView leftSideBackgroundImageView;

    public final ImageView leftSideCameraImageView;

    public final ImageView leftSideImageView;

    public final ConstraintLayout leftSideLayout;

    public final ImageView leftSideOutlineImageView;

    public final RelativeLayout motorbikeRelativeLayout;

    public final ScrollView motorbikeScrollView;

    public final ImageView papersImageView;

    public final LinearLayout papersLayout;

    public final ImageView photoImageView;

    public final LinearLayout photoLayout;

    public final TextView photoTitleTextView;

    /**
     * A nested binding, not a View: bind builds it with LayoutProgressBinding.bind from the view
     * it finds under the progressLayout ID.
     */
    public final LayoutProgressBinding progressLayout;

    public final ConstraintLayout scooterConstraintLayout;

    public final ScrollView scooterScrollView;

    public final ImageView standImageView;

    public final TextView titleTextView;

    /**
     * The root passed to bind, already cast to ConstraintLayout there; it is exposed only through
     * getRoot.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so instances come only from bind, which calls it after every lookup has returned
     * non-null. The constructor itself performs no checks and only copies each reference.
     */
    private FragmentCheckDeviceBinding(ConstraintLayout rootView,
            ConstraintLayout bottomPanelConstraintLayout, ImageView caseImageView,
            ImageView chargeIconImageView, ImageView chargeImageView,
            ImageView chargeScooterImageView, TextView chargeSubtitleTextView,
            TextView chargeTitleTextView, ConstraintLayout chargingLayout, View dividerView,
            FrameLayout documentationFrameLayout, Button endServiceButton,
            ImageView helmetCheckImageView, ImageView leftSideBackgroundImageView,
            ImageView leftSideCameraImageView, ImageView leftSideImageView,
            ConstraintLayout leftSideLayout, ImageView leftSideOutlineImageView,
            RelativeLayout motorbikeRelativeLayout, ScrollView motorbikeScrollView,
            ImageView papersImageView, LinearLayout papersLayout, ImageView photoImageView,
            LinearLayout photoLayout, TextView photoTitleTextView,
            LayoutProgressBinding progressLayout, ConstraintLayout scooterConstraintLayout,
            ScrollView scooterScrollView, ImageView standImageView, TextView titleTextView) {
        this.rootView = rootView;
        this.bottomPanelConstraintLayout = bottomPanelConstraintLayout;
        this.caseImageView = caseImageView;
        this.chargeIconImageView = chargeIconImageView;
        this.chargeImageView = chargeImageView;
        this.chargeScooterImageView = chargeScooterImageView;
        this.chargeSubtitleTextView = chargeSubtitleTextView;
        this.chargeTitleTextView = chargeTitleTextView;
        this.chargingLayout = chargingLayout;
        this.dividerView = dividerView;
        this.documentationFrameLayout = documentationFrameLayout;
        this.endServiceButton = endServiceButton;
        this.helmetCheckImageView = helmetCheckImageView;
        this.leftSideBackgroundImageView = leftSideBackgroundImageView;
        this.leftSideCameraImageView = leftSideCameraImageView;
        this.leftSideImageView = leftSideImageView;
        this.leftSideLayout = leftSideLayout;
        this.leftSideOutlineImageView = leftSideOutlineImageView;
        this.motorbikeRelativeLayout = motorbikeRelativeLayout;
        this.motorbikeScrollView = motorbikeScrollView;
        this.papersImageView = papersImageView;
        this.papersLayout = papersLayout;
        this.photoImageView = photoImageView;
        this.photoLayout = photoLayout;
        this.photoTitleTextView = photoTitleTextView;
        this.progressLayout = progressLayout;
        this.scooterConstraintLayout = scooterConstraintLayout;
        this.scooterScrollView = scooterScrollView;
        this.standImageView = standImageView;
        this.titleTextView = titleTextView;
    }

    /**
     * Returns the root view passed to bind. When the binding came from inflate, this is the
     * freshly inflated layout root, whether or not it was attached to a parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form for callers with no container. No parent is supplied, so LayoutInflater has
     * nothing to build layout parameters from, and the root is left detached.
     */
    @NonNull
    public static FragmentCheckDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout, optionally attaches it, and binds it. In either case the returned
     * binding's getRoot is the inflated root, not the parent.
     */
    @NonNull
    public static FragmentCheckDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so that inflate returns the layout's own root
        // rather than the parent. The parent is still passed so that LayoutInflater can build
        // matching layout parameters for the root.
        final View root = inflater.inflate(R.layout.fragment_check_device, parent, false);
        // Attachment is done by hand after inflation, which keeps the root reference from the
        // previous step valid for bind either way.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up all required children under rootView and throws if any is absent. rootView must be
     * a ConstraintLayout, since it is cast to one at the end. Lookups run in a fixed order and
     * stop at the first missing ID, so a layout missing several views reports only the earliest
     * one in this sequence.
     */
    @NonNull
    public static FragmentCheckDeviceBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block, so the ID of the failed lookup can still be read
        // after break leaves the block.
        int viewId;
        // Every successful path returns from inside this block; leaving it by break is the only
        // way to reach the error code after it.
        missingId: {
        // viewId is set before each lookup, so at a break it holds exactly the ID of the view that
        // was not found.
        viewId = R.id.bottomPanelConstraintLayout;
        final ConstraintLayout bottomPanelConstraintLayout = (ConstraintLayout)
                ViewBindings.findChildViewById(rootView, viewId);
        // For example, if the layout has no element with this ID, control jumps straight past the
        // block and the error names bottomPanelConstraintLayout. None of the later lookups run.
        if (bottomPanelConstraintLayout == null) {
            break missingId;
        }

        viewId = R.id.caseImageView;
        // Each cast assumes the element under this ID is of the stated class. An element of a
        // different class fails here with ClassCastException rather than with the missing-view
        // error.
        final ImageView caseImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (caseImageView == null) {
            break missingId;
        }

        viewId = R.id.chargeIconImageView;
        final ImageView chargeIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (chargeIconImageView == null) {
            break missingId;
        }

        viewId = R.id.chargeImageView;
        final ImageView chargeImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (chargeImageView == null) {
            break missingId;
        }

        viewId = R.id.chargeScooterImageView;
        final ImageView chargeScooterImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (chargeScooterImageView == null) {
            break missingId;
        }

        viewId = R.id.chargeSubtitleTextView;
        final TextView chargeSubtitleTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (chargeSubtitleTextView == null) {
            break missingId;
        }

        viewId = R.id.chargeTitleTextView;
        final TextView chargeTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (chargeTitleTextView == null) {
            break missingId;
        }

        viewId = R.id.chargingLayout;
        final ConstraintLayout chargingLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (chargingLayout == null) {
            break missingId;
        }

        viewId = R.id.dividerView;
        // No cast is applied, which matches the field's View type.
        final View dividerView = ViewBindings.findChildViewById(rootView, viewId);
        if (dividerView == null) {
            break missingId;
        }

        viewId = R.id.documentationFrameLayout;
        final FrameLayout documentationFrameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (documentationFrameLayout == null) {
            break missingId;
        }

        viewId = R.id.endServiceButton;
        final Button endServiceButton = (Button) ViewBindings.findChildViewById(rootView, viewId);
        if (endServiceButton == null) {
            break missingId;
        }

        viewId = R.id.helmetCheckImageView;
        final ImageView helmetCheckImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (helmetCheckImageView == null) {
            break missingId;
        }

        viewId = R.id.leftSideBackgroundImageView;
        final ImageView leftSideBackgroundImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (leftSideBackgroundImageView == null) {
            break missingId;
        }

        viewId = R.id.leftSideCameraImageView;
        final ImageView leftSideCameraImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (leftSideCameraImageView == null) {
            break missingId;
        }

        viewId = R.id.leftSideImageView;
        final ImageView leftSideImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (leftSideImageView == null) {
            break missingId;
        }

        viewId = R.id.leftSideLayout;
        final ConstraintLayout leftSideLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (leftSideLayout == null) {
            break missingId;
        }

        viewId = R.id.leftSideOutlineImageView;
        final ImageView leftSideOutlineImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (leftSideOutlineImageView == null) {
            break missingId;
        }

        viewId = R.id.motorbikeRelativeLayout;
        final RelativeLayout motorbikeRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (motorbikeRelativeLayout == null) {
            break missingId;
        }

        viewId = R.id.motorbikeScrollView;
        final ScrollView motorbikeScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, viewId);
        if (motorbikeScrollView == null) {
            break missingId;
        }

        viewId = R.id.papersImageView;
        final ImageView papersImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (papersImageView == null) {
            break missingId;
        }

        viewId = R.id.papersLayout;
        final LinearLayout papersLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (papersLayout == null) {
            break missingId;
        }

        viewId = R.id.photoImageView;
        final ImageView photoImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (photoImageView == null) {
            break missingId;
        }

        viewId = R.id.photoLayout;
        final LinearLayout photoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (photoLayout == null) {
            break missingId;
        }

        viewId = R.id.photoTitleTextView;
        final TextView photoTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (photoTitleTextView == null) {
            break missingId;
        }

        viewId = R.id.progressLayout;
        // Fetched as a plain View, because what gets stored is not this view but a binding built
        // from it in the next step.
        final View progressLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (progressLayout == null) {
            break missingId;
        }
        // Wraps the found view with LayoutProgressBinding.bind. This runs only after every lookup
        // above has succeeded, and before the remaining lookups below.
        final LayoutProgressBinding binding_progressLayout = LayoutProgressBinding.bind(progressLayout);

        viewId = R.id.scooterConstraintLayout;
        final ConstraintLayout scooterConstraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (scooterConstraintLayout == null) {
            break missingId;
        }

        viewId = R.id.scooterScrollView;
        final ScrollView scooterScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, viewId);
        if (scooterScrollView == null) {
            break missingId;
        }

        viewId = R.id.standImageView;
        final ImageView standImageView = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (standImageView == null) {
            break missingId;
        }

        viewId = R.id.titleTextView;
        final TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (titleTextView == null) {
            break missingId;
        }

        // Reached only when every lookup succeeded. rootView is cast to ConstraintLayout here, so
        // binding a root of another class fails with ClassCastException even if every child was
        // found.
        return new FragmentCheckDeviceBinding((ConstraintLayout) rootView, bottomPanelConstraintLayout,
                caseImageView, chargeIconImageView, chargeImageView, chargeScooterImageView,
                chargeSubtitleTextView, chargeTitleTextView, chargingLayout, dividerView,
                documentationFrameLayout, endServiceButton, helmetCheckImageView,
                leftSideBackgroundImageView, leftSideCameraImageView, leftSideImageView,
                leftSideLayout, leftSideOutlineImageView, motorbikeRelativeLayout,
                motorbikeScrollView, papersImageView, papersLayout, photoImageView, photoLayout,
                photoTitleTextView, binding_progressLayout, scooterConstraintLayout,
                scooterScrollView, standImageView, titleTextView);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the message
        // shows a readable view name rather than a number.
        final String resourceName = rootView.getResources().getResourceName(viewId);
        // Fails the whole bind. No partial binding is returned, so a caller never sees a
        // half-filled set of fields.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
