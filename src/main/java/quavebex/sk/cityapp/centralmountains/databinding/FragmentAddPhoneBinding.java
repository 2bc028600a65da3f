/*
 * Binds the fragment_add_phone layout, whose root is a ScrollView, to final fields for its 14
 * required child views, including two EditText fields and a Spinner. inflate creates the tree and
 * passes it to bind. bind is the only caller of the private constructor: it creates the object
 * only after every ID was found, and otherwise throws a NullPointerException naming the missing
 * ID. The object keeps no other state.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

/**
 * Shares the field names backgroundView, logoImageView, numberDividerView, numberHintTextView,
 * subtitleTextView and titleTextView with FragmentAddPhoneSummaryBinding; the R.id constants are
 * therefore the same, and each binding looks them up within the tree handed to its own bind.
 */
public final class FragmentAddPhoneBinding implements ViewBinding {
    /**
     * Kept as ScrollView; bind casts the root to this type after the lookups, so if the layout's
     * root changes type, binding fails there with ClassCastException.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final View backgroundView;

    @NonNull
    public final EditText codeEditText;

    @NonNull
    public final TextView codeHintTextView;

    @NonNull
    public final TextView codeRepeatTextView;

    @NonNull
    public final TextView codeRepeatTitleTextView;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final Spinner dialCodeSpinner;

    @NonNull
    public final ImageView logoImageView;

    @NonNull
    public final View numberDividerView;

    @NonNull
    public final EditText numberEditText;

    @NonNull
    public final TextView numberHintTextView;

    @NonNull
    public final Button sendButton;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final TextView titleTextView;

    /**
     * Private; bind is its only caller. Parameters of the same type, such as codeEditText and
     * numberEditText, can be swapped at that call without a compile error, so argument order must
     * follow this list.
     */
    private FragmentAddPhoneBinding(@NonNull ScrollView rootView,
                                    @NonNull View backgroundView,
                                    @NonNull EditText codeEditText,
                                    @NonNull TextView codeHintTextView,
                                    @NonNull TextView codeRepeatTextView,
                                    @NonNull TextView codeRepeatTitleTextView,
                                    @NonNull Button continueButton,
                                    @NonNull Spinner dialCodeSpinner,
                                    @NonNull ImageView logoImageView,
                                    @NonNull View numberDividerView,
                                    @NonNull EditText numberEditText,
                                    @NonNull TextView numberHintTextView,
                                    @NonNull Button sendButton,
                                    @NonNull TextView subtitleTextView,
                                    @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.codeEditText = codeEditText;
        this.codeHintTextView = codeHintTextView;
        this.codeRepeatTextView = codeRepeatTextView;
        this.codeRepeatTitleTextView = codeRepeatTitleTextView;
        this.continueButton = continueButton;
        this.dialCodeSpinner = dialCodeSpinner;
        this.logoImageView = logoImageView;
        this.numberDividerView = numberDividerView;
        this.numberEditText = numberEditText;
        this.numberHintTextView = numberHintTextView;
        this.sendButton = sendButton;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so the returned root is the ScrollView itself, and adds it to
     * parent only when asked; attachToParent true with a null parent throws NullPointerException
     * at addView.
     */
    @NonNull
    public static FragmentAddPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree holding these IDs, not only one from inflate; the lookups run
     * alphabetically by ID name, which fixes which ID is reported when several are absent.
     */
    @NonNull
    public static FragmentAddPhoneBinding bind(@NonNull View rootView) {
        // Looks up every required child view; the first missing one is reported by its ID.
        int id;
        // id is set before each lookup, so a break leaves it naming the view just found missing,
        // for example R.id.dialCodeSpinner if the spinner is absent.
        missingId:
        {
            id = R.id.backgroundView;
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.codeEditText;
            EditText codeEditText = ViewBindings.findChildViewById(rootView, id);
            if (codeEditText == null) {
                break missingId;
            }

            id = R.id.codeHintTextView;
            TextView codeHintTextView = ViewBindings.findChildViewById(rootView, id);
            if (codeHintTextView == null) {
                break missingId;
            }

            id = R.id.codeRepeatTextView;
            TextView codeRepeatTextView = ViewBindings.findChildViewById(rootView, id);
            if (codeRepeatTextView == null) {
                break missingId;
            }

            id = R.id.codeRepeatTitleTextView;
            TextView codeRepeatTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (codeRepeatTitleTextView == null) {
                break missingId;
            }

            id = R.id.continueButton;
            Button continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.dialCodeSpinner;
            // A view with this ID that is not a Spinner fails with ClassCastException on
            // assignment rather than going down the missing-ID path.
            Spinner dialCodeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (dialCodeSpinner == null) {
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

            id = R.id.numberEditText;
            EditText numberEditText = ViewBindings.findChildViewById(rootView, id);
            if (numberEditText == null) {
                break missingId;
            }

            id = R.id.numberHintTextView;
            TextView numberHintTextView = ViewBindings.findChildViewById(rootView, id);
            if (numberHintTextView == null) {
                break missingId;
            }

            id = R.id.sendButton;
            Button sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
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

            // Reached only after all 14 lookups returned non-null, so every field of the new
            // object is set.
            return new FragmentAddPhoneBinding((ScrollView) rootView, backgroundView, codeEditText,
                    codeHintTextView, codeRepeatTextView, codeRepeatTitleTextView, continueButton,
                    dialCodeSpinner, logoImageView, numberDividerView, numberEditText,
                    numberHintTextView, sendButton, subtitleTextView, titleTextView);
        }
        // getResourceName expands the stored id into a package:type/entry name, so the message for
        // a missing sendButton ends with id/sendButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
