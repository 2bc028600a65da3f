/*
 * Wraps the dialog_icon layout so callers get its root LinearLayout and its four required
 * TextViews as typed fields. Both inflate overloads build the view tree and then pass its root to
 * bind, which looks up each child by ID. If any child is missing, bind throws instead of returning
 * a partly filled binding.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

public final class DialogIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView camera;

  @NonNull
  public final TextView close;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView gallery;

  private DialogIconBinding(@NonNull LinearLayout rootView, @NonNull TextView camera,
      @NonNull TextView close, @NonNull TextView delete, @NonNull TextView gallery) {
    this.rootView = rootView;
    this.camera = camera;
    this.close = close;
    this.delete = delete;
    this.gallery = gallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off and adds the view by hand, so the parent is used only for
    // layout params. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIconBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still set to that view's ID. For example,
    // if camera and close are found but delete is not, id holds R.id.delete and the message names
    // it.
    missingId: {
      id = R.id.camera;
      TextView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.gallery;
      TextView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout, or a ClassCastException is thrown.
      return new DialogIconBinding((LinearLayout) rootView, camera, close, delete, gallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
