/*
 * Wraps one inflated papers-and-photos screen and keeps a direct reference to each of its 23
 * required child views, so callers never look views up by ID themselves. inflate builds the view
 * tree from the layout resource, optionally adds it to a parent, and always hands the layout's own
 * root to bind. bind finds every child by ID and stops with a NullPointerException naming the
 * first ID it cannot find. Only when all lookups succeed does it pass the views to the private
 * constructor. Every field is final and set once, and getRoot returns the same ConstraintLayout
 * that bind received.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

/**
 * Implements ViewBinding so generic code can reach the screen's root through getRoot. Instances
 * come only from bind, because the constructor is private.
 */
public final class FragmentPapersAndPhotosBinding implements ViewBinding {
    /**
     * The top-level view given to bind, cast to ConstraintLayout. If the layout's root is some
     * other type, bind throws ClassCastException, and it does so only after every child lookup has
     * already passed.
     */
    @NonNull
    private final ConstraintLayout rootView;

    public final ImageView bielaKartaCheckImageView;
    public final LinearLayout bielaKartaLayout;
    public final ConstraintLayout bottomPanelConstraintLayout;
    public final Button confirmButton;
    public final ConstraintLayout documentConstraintLayout;
    public final LinearLayout documentLinearLayout;
    public final ImageView leftSideBackgroundImageView;
    public final ImageView leftSideCameraImageView;
    public final ImageView leftSideImageView;
    public final ConstraintLayout leftSideLayout;
    public final ImageView leftSideOutlineImageView;
    /**
     * The only FrameLayout in the set. Its lookup is typed to match, so the view with this ID must
     * really be a FrameLayout or the lookup fails.
     */
    public final FrameLayout photoFrameLayout;
    public final ConstraintLayout photosConstraintLayout;
    public final ImageView rightSideBackgroundImageView;
    public final ImageView rightSideCameraImageView;
    public final ImageView rightSideImageView;
    public final ConstraintLayout rightSideLayout;
    public final ImageView rightSideOutlineImageView;
    public final ImageView technickyPreukazCheckImageView;
    public final LinearLayout technickyPreukazLayout;
    public final TextView titleTextView;
    public final ImageView zelenaKartaCheckImageView;
    public final LinearLayout zelenaKartaLayout;

    /**
     * Parameters are positional, and many share a type (ten ImageViews, five ConstraintLayouts,
     * four LinearLayouts). Swapping two arguments in bind's constructor call would still compile
     * but would store the wrong view in a field, so that call must keep this exact order.
     */
    private FragmentPapersAndPhotosBinding(
            @NonNull ConstraintLayout rootView,
            ImageView bielaKartaCheckImageView,
            LinearLayout bielaKartaLayout,
            ConstraintLayout bottomPanelConstraintLayout,
            Button confirmButton,
            ConstraintLayout documentConstraintLayout,
            LinearLayout documentLinearLayout,
            ImageView leftSideBackgroundImageView,
            ImageView leftSideCameraImageView,
            ImageView leftSideImageView,
            ConstraintLayout leftSideLayout,
            ImageView leftSideOutlineImageView,
            FrameLayout photoFrameLayout,
            ConstraintLayout photosConstraintLayout,
            ImageView rightSideBackgroundImageView,
            ImageView rightSideCameraImageView,
            ImageView rightSideImageView,
            ConstraintLayout rightSideLayout,
            ImageView rightSideOutlineImageView,
            ImageView technickyPreukazCheckImageView,
            LinearLayout technickyPreukazLayout,
            TextView titleTextView,
            ImageView zelenaKartaCheckImageView,
            LinearLayout zelenaKartaLayout) {
        this.rootView = rootView;
        this.bielaKartaCheckImageView = bielaKartaCheckImageView;
        this.bielaKartaLayout = bielaKartaLayout;
        this.bottomPanelConstraintLayout = bottomPanelConstraintLayout;
        this.confirmButton = confirmButton;
        this.documentConstraintLayout = documentConstraintLayout;
        this.documentLinearLayout = documentLinearLayout;
        this.leftSideBackgroundImageView = leftSideBackgroundImageView;
        this.leftSideCameraImageView = leftSideCameraImageView;
        this.leftSideImageView = leftSideImageView;
        this.leftSideLayout = leftSideLayout;
        this.leftSideOutlineImageView = leftSideOutlineImageView;
        this.photoFrameLayout = photoFrameLayout;
        this.photosConstraintLayout = photosConstraintLayout;
        this.rightSideBackgroundImageView = rightSideBackgroundImageView;
        this.rightSideCameraImageView = rightSideCameraImageView;
        this.rightSideImageView = rightSideImageView;
        this.rightSideLayout = rightSideLayout;
        this.rightSideOutlineImageView = rightSideOutlineImageView;
        this.technickyPreukazCheckImageView = technickyPreukazCheckImageView;
        this.technickyPreukazLayout = technickyPreukazLayout;
        this.titleTextView = titleTextView;
        this.zelenaKartaCheckImageView = zelenaKartaCheckImageView;
        this.zelenaKartaLayout = zelenaKartaLayout;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers get the concrete root
     * without a cast.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() { return rootView; }

    /**
     * Inflates with no parent, so the root gets no LayoutParams derived from a parent. Use this
     * when the view is shown on its own or added somewhere later.
     */
    @NonNull
    public static FragmentPapersAndPhotosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attach set to false matters here. With attach true the inflater would return
     * the parent rather than the layout root, and bind would then search the wrong tree. Passing
     * the parent anyway still lets the inflater build LayoutParams that suit the parent's type.
     */
    @NonNull
    public static FragmentPapersAndPhotosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_papers_and_photos, parent, false);
        // Attaching is done by hand after inflation. A true attachToParent therefore needs a
        // non-null parent, or addView throws NullPointerException.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Accepts any view tree whose root is a ConstraintLayout and which has all 23 IDs below it,
     * not only trees from inflate. Lookups run in field order. The first missing ID ends the call,
     * so only one missing view is reported even when several are absent.
     */
    @NonNull
    public static FragmentPapersAndPhotosBinding bind(@NonNull View rootView) {
        // id holds the ID currently being checked and exists only for the error message. In this
        // method the lookup uses the R.id constant directly, so when editing a step both must name
        // the same ID.
        int id = R.id.bielaKartaCheckImageView;
        // findChildViewById searches the children of rootView and their subtrees, not rootView
        // itself, and returns null when the ID is not found. The result type is inferred from the
        // assignment. A view with the right ID but the wrong class therefore fails with
        // ClassCastException rather than the NullPointerException below.
        ImageView bielaKartaCheckImageView = ViewBindings.findChildViewById(rootView, R.id.bielaKartaCheckImageView);
        if (bielaKartaCheckImageView == null) {
            // getResourceName gives the full "package:type/entry" form, so the message reads like
            // "Missing required view with ID: <package>:id/bielaKartaCheckImageView".
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        id = R.id.bielaKartaLayout;
        LinearLayout bielaKartaLayout = ViewBindings.findChildViewById(rootView, R.id.bielaKartaLayout);
        if (bielaKartaLayout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.bottomPanelConstraintLayout;
        ConstraintLayout bottomPanelConstraintLayout = ViewBindings.findChildViewById(rootView, R.id.bottomPanelConstraintLayout);
        if (bottomPanelConstraintLayout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.confirmButton;
        Button confirmButton = ViewBindings.findChildViewById(rootView, R.id.confirmButton);
        if (confirmButton == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.documentConstraintLayout;
        ConstraintLayout documentConstraintLayout = ViewBindings.findChildViewById(rootView, R.id.documentConstraintLayout);
        if (documentConstraintLayout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.documentLinearLayout;
        LinearLayout documentLinearLayout = ViewBindings.findChildViewById(rootView, R.id.documentLinearLayout);
        if (documentLinearLayout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.leftSideBackgroundImageView;
        ImageView leftSideBackgroundImageView = ViewBindings.findChildViewById(rootView, R.id.leftSideBackgroundImageView);
        if (leftSideBackgroundImageView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.leftSideCameraImageView;
        ImageView leftSideCameraImageView = ViewBindings.findChildViewById(rootView, R.id.leftSideCameraImageView);
        if (leftSideCameraImageView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.leftSideImageView;
        ImageView leftSideImageView = ViewBindings.findChildViewById(rootView, R.id.leftSideImageView);
        if (leftSideImageView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        // Containers and the image views inside them are all looked up from rootView, not from
        // their container. The XML nesting can therefore change without touching this code, as
        // long as each ID still resolves to a view of the expected class.
        id = R.id.leftSideLayout;
        ConstraintLayout leftSideLayout = ViewBindings.findChildViewById(rootView, R.id.leftSideLayout);
        if (leftSideLayout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.leftSideOutlineImageView;
        ImageView leftSideOutlineImageView = ViewBindings.findChildViewById(rootView, R.id.leftSideOutlineImageView);
        if (leftSideOutlineImageView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.photoFrameLayout;
        FrameLayout photoFrameLayout = ViewBindings.findChildViewById(rootView, R.id.photoFrameLayout);
        if (photoFrameLayout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.photosConstraintLayout;
        ConstraintLayout photosConstraintLayout = ViewBindings.findChildViewById(rootView, R.id.photosConstraintLayout);
        if (photosConstraintLayout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        // The right-side group repeats the left side's pattern: four image views plus a
        // ConstraintLayout container, each found by its own ID.
        id = R.id.rightSideBackgroundImageView;
        ImageView rightSideBackgroundImageView = ViewBindings.findChildViewById(rootView, R.id.rightSideBackgroundImageView);
        if (rightSideBackgroundImageView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.rightSideCameraImageView;
        ImageView rightSideCameraImageView = ViewBindings.findChildViewById(rootView, R.id.rightSideCameraImageView);
        if (rightSideCameraImageView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.rightSideImageView;
        ImageView rightSideImageView = ViewBindings.findChildViewById(rootView, R.id.rightSideImageView);
        if (rightSideImageView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.rightSideLayout;
        ConstraintLayout rightSideLayout = ViewBindings.findChildViewById(rootView, R.id.rightSideLayout);
        if (rightSideLayout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.rightSideOutlineImageView;
        ImageView rightSideOutlineImageView = ViewBindings.findChildViewById(rootView, R.id.rightSideOutlineImageView);
        if (rightSideOutlineImageView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.technickyPreukazCheckImageView;
        ImageView technickyPreukazCheckImageView = ViewBindings.findChildViewById(rootView, R.id.technickyPreukazCheckImageView);
        if (technickyPreukazCheckImageView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.technickyPreukazLayout;
        LinearLayout technickyPreukazLayout = ViewBindings.findChildViewById(rootView, R.id.technickyPreukazLayout);
        if (technickyPreukazLayout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        // R.id values are shared across the whole app, and another binding in this package also
        // looks up titleTextView. Each binding searches only the tree it was given, so the two
        // never collide.
        id = R.id.titleTextView;
        TextView titleTextView = ViewBindings.findChildViewById(rootView, R.id.titleTextView);
        if (titleTextView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        id = R.id.zelenaKartaCheckImageView;
        ImageView zelenaKartaCheckImageView = ViewBindings.findChildViewById(rootView, R.id.zelenaKartaCheckImageView);
        if (zelenaKartaCheckImageView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        // Last lookup. Getting past it means all 23 required views were found with the expected
        // types.
        id = R.id.zelenaKartaLayout;
        LinearLayout zelenaKartaLayout = ViewBindings.findChildViewById(rootView, R.id.zelenaKartaLayout);
        if (zelenaKartaLayout == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));

        // The cast succeeds only when the layout's top element is a ConstraintLayout. Arguments
        // follow the constructor's positional order exactly.
        return new FragmentPapersAndPhotosBinding((ConstraintLayout) rootView, bielaKartaCheckImageView, bielaKartaLayout,
                bottomPanelConstraintLayout, confirmButton, documentConstraintLayout, documentLinearLayout,
                leftSideBackgroundImageView, leftSideCameraImageView, leftSideImageView, leftSideLayout,
                leftSideOutlineImageView, photoFrameLayout, photosConstraintLayout, rightSideBackgroundImageView,
                rightSideCameraImageView, rightSideImageView, rightSideLayout, rightSideOutlineImageView,
                technickyPreukazCheckImageView, technickyPreukazLayout, titleTextView, zelenaKartaCheckImageView,
                zelenaKartaLayout);
    }
}
