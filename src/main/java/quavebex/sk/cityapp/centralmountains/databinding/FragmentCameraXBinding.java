/*
 * Binds the fragment_camera_x layout to typed fields for eleven child views: one CameraX
 * PreviewView, six ImageButtons, one ImageView and three nested ConstraintLayouts, plus the root.
 * Instances come from inflate, which builds the layout and passes it to bind, or from bind called
 * on a tree already inflated. bind looks up each child by ID in a fixed order and stops at the
 * first one that is absent. A returned binding therefore has every field set, and otherwise an
 * exception names the missing ID. All fields are final, so one binding always refers to a single
 * view tree.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class FragmentCameraXBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public final field is set once in the constructor and refers to a view inside rootView,
   * found by its ID in bind.
   */
  @NonNull
  public final ImageButton acceptPhotoImageButton;

  @NonNull
  public final ConstraintLayout acceptPhotoPanelConstraintLayout;

  @NonNull
  public final ImageButton closeCameraAcceptPhotoImageButton;

  @NonNull
  public final ImageButton closeCameraTakePhotoImageButton;

  @NonNull
  public final ImageButton createNewPhotoImageButton;

  @NonNull
  public final ConstraintLayout createPhotoPanelConstraintLayout;

  @NonNull
  public final ImageButton flashImageButton;

  @NonNull
  public final ImageButton imageCaptureImageButton;

  @NonNull
  public final ImageView previewPhotoImageView;

  @NonNull
  public final ConstraintLayout takePhotoConstraintLayout;

  /**
   * The CameraX widget that displays a camera preview stream.
   */
  @NonNull
  public final PreviewView viewFinder;

  /**
   * The constructor is private, so instances are made only through bind, which first confirms that
   * every argument is non-null.
   */
  private FragmentCameraXBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton acceptPhotoImageButton,
      @NonNull ConstraintLayout acceptPhotoPanelConstraintLayout,
      @NonNull ImageButton closeCameraAcceptPhotoImageButton,
      @NonNull ImageButton closeCameraTakePhotoImageButton,
      @NonNull ImageButton createNewPhotoImageButton,
      @NonNull ConstraintLayout createPhotoPanelConstraintLayout,
      @NonNull ImageButton flashImageButton, @NonNull ImageButton imageCaptureImageButton,
      @NonNull ImageView previewPhotoImageView,
      @NonNull ConstraintLayout takePhotoConstraintLayout, @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.acceptPhotoImageButton = acceptPhotoImageButton;
    this.acceptPhotoPanelConstraintLayout = acceptPhotoPanelConstraintLayout;
    this.closeCameraAcceptPhotoImageButton = closeCameraAcceptPhotoImageButton;
    this.closeCameraTakePhotoImageButton = closeCameraTakePhotoImageButton;
    this.createNewPhotoImageButton = createNewPhotoImageButton;
    this.createPhotoPanelConstraintLayout = createPhotoPanelConstraintLayout;
    this.flashImageButton = flashImageButton;
    this.imageCaptureImageButton = imageCaptureImageButton;
    this.previewPhotoImageView = previewPhotoImageView;
    this.takePhotoConstraintLayout = takePhotoConstraintLayout;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraXBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so no container supplies layout parameters for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; a non-null parent only lets the root get matching
    // layout parameters. Attaching happens through addView below, which requires parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_camera_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraXBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump past the constructor call, and id keeps the last ID
    // tried, so after a break it names the missing view. An absent flashImageButton, for example,
    // leaves id equal to R.id.flashImageButton, and the error names it.
    missingId: {
      id = R.id.acceptPhotoImageButton;
      ImageButton acceptPhotoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptPhotoImageButton == null) {
        break missingId;
      }

      id = R.id.acceptPhotoPanelConstraintLayout;
      ConstraintLayout acceptPhotoPanelConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (acceptPhotoPanelConstraintLayout == null) {
        break missingId;
      }

      id = R.id.closeCameraAcceptPhotoImageButton;
      ImageButton closeCameraAcceptPhotoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeCameraAcceptPhotoImageButton == null) {
        break missingId;
      }

      id = R.id.closeCameraTakePhotoImageButton;
      ImageButton closeCameraTakePhotoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeCameraTakePhotoImageButton == null) {
        break missingId;
      }

      id = R.id.createNewPhotoImageButton;
      ImageButton createNewPhotoImageButton = ViewBindings.findChildViewById(rootView, id);
      if (createNewPhotoImageButton == null) {
        break missingId;
      }

      id = R.id.createPhotoPanelConstraintLayout;
      ConstraintLayout createPhotoPanelConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (createPhotoPanelConstraintLayout == null) {
        break missingId;
      }

      id = R.id.flashImageButton;
      ImageButton flashImageButton = ViewBindings.findChildViewById(rootView, id);
      if (flashImageButton == null) {
        break missingId;
      }

      id = R.id.imageCaptureImageButton;
      ImageButton imageCaptureImageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageCaptureImageButton == null) {
        break missingId;
      }

      id = R.id.previewPhotoImageView;
      ImageView previewPhotoImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewPhotoImageView == null) {
        break missingId;
      }

      id = R.id.takePhotoConstraintLayout;
      ConstraintLayout takePhotoConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoConstraintLayout == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // This is reached only after all eleven lookups succeed, and the cast requires the layout's
      // root element to be a ConstraintLayout, otherwise it throws ClassCastException.
      return new FragmentCameraXBinding((ConstraintLayout) rootView, acceptPhotoImageButton,
          acceptPhotoPanelConstraintLayout, closeCameraAcceptPhotoImageButton,
          closeCameraTakePhotoImageButton, createNewPhotoImageButton,
          createPhotoPanelConstraintLayout, flashImageButton, imageCaptureImageButton,
          previewPhotoImageView, takePhotoConstraintLayout, viewFinder);
    }
    // getResourceName gives the package:type/entry form of the numeric ID, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
