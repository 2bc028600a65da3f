/*
 * Binds the sender information layout to eleven typed views: an image, three edit texts, four text
 * views, a divider, a spinner and a button. inflate creates the views from the layout resource and
 * passes the root to bind. bind looks up each child by id under that root, builds the immutable
 * holder only when all of them are found, and otherwise throws with the name of the first missing
 * id. getRoot returns the ConstraintLayout root so the caller can show the whole form.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class LayoutSenderInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addImageView;

  @NonNull
  public final EditText amountEditText;

  @NonNull
  public final TextView amountTextView;

  /**
   * Declared as plain View, so the layout can use any view class for this id, but only View
   * methods are reachable without a cast.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final EditText messageEditText;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final Spinner selectSpinner;

  @NonNull
  public final TextView selectTitleTextView;

  @NonNull
  public final Button transferButton;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter.
   */
  private LayoutSenderInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addImageView, @NonNull EditText amountEditText,
      @NonNull TextView amountTextView, @NonNull View dividerView,
      @NonNull EditText messageEditText, @NonNull TextView messageTextView,
      @NonNull EditText nameEditText, @NonNull TextView nameTextView, @NonNull Spinner selectSpinner,
      @NonNull TextView selectTitleTextView, @NonNull Button transferButton) {
    this.rootView = rootView;
    this.addImageView = addImageView;
    this.amountEditText = amountEditText;
    this.amountTextView = amountTextView;
    this.dividerView = dividerView;
    this.messageEditText = messageEditText;
    this.messageTextView = messageTextView;
    this.nameEditText = nameEditText;
    this.nameTextView = nameTextView;
    this.selectSpinner = selectSpinner;
    this.selectTitleTextView = selectTitleTextView;
    this.transferButton = transferButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSenderInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container until the
    // caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSenderInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve the root's layout parameters here; attaching is done
    // separately so the binding can be returned either way.
    View root = inflater.inflate(R.layout.layout_sender_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSenderInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is updated before every lookup, so a break leaves it holding the id that failed. For
    // example, if messageEditText is absent, the four views before it were found, the remaining
    // six lookups never run, and the message names messageEditText.
    missingId: {
      id = R.id.addImageView;
      ImageView addImageView = ViewBindings.findChildViewById(rootView, id);
      if (addImageView == null) {
        break missingId;
      }

      id = R.id.amountEditText;
      EditText amountEditText = ViewBindings.findChildViewById(rootView, id);
      if (amountEditText == null) {
        break missingId;
      }

      id = R.id.amountTextView;
      TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.messageEditText;
      EditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.selectSpinner;
      // The view found under this id has to be a Spinner or a subclass, otherwise the assignment
      // throws ClassCastException instead of reaching the missing-id path.
      Spinner selectSpinner = ViewBindings.findChildViewById(rootView, id);
      if (selectSpinner == null) {
        break missingId;
      }

      id = R.id.selectTitleTextView;
      TextView selectTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectTitleTextView == null) {
        break missingId;
      }

      id = R.id.transferButton;
      Button transferButton = ViewBindings.findChildViewById(rootView, id);
      if (transferButton == null) {
        break missingId;
      }

      // The root is cast only after all eleven children are found, so a wrong root type surfaces
      // as ClassCastException here.
      return new LayoutSenderInformationBinding((ConstraintLayout) rootView, addImageView,
          amountEditText, amountTextView, dividerView, messageEditText, messageTextView,
          nameEditText, nameTextView, selectSpinner, selectTitleTextView, transferButton);
    }
    // getResourceName turns the numeric id into its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
