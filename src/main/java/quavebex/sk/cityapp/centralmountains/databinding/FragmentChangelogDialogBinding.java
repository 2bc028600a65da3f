/*
 * Maps the changelog dialog layout onto typed fields: a title TextView, a MaterialButton, a
 * RecyclerView and a version TextView, all under a ConstraintLayout root. inflate builds the
 * layout and hands it to bind, and bind can also wrap a view tree inflated elsewhere. bind
 * resolves the four children in order. It either returns a complete binding or throws, naming the
 * first ID it could not find.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentChangelogDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changelogTitleTextView;

  @NonNull
  public final MaterialButton lastVersionButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView versionTextView;

  private FragmentChangelogDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changelogTitleTextView, @NonNull MaterialButton lastVersionButton,
      @NonNull RecyclerView recyclerView, @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.changelogTitleTextView = changelogTitleTextView;
    this.lastVersionButton = lastVersionButton;
    this.recyclerView = recyclerView;
    this.versionTextView = versionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangelogDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangelogDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below rather than to the inflater, so a caller passing
    // attachToParent as true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.fragment_changelog_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangelogDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break carries that ID out of the
    // block. If recyclerView is absent, for example, the two earlier lookups have already passed
    // and id equals R.id.recyclerView.
    missingId: {
      id = R.id.changelogTitleTextView;
      TextView changelogTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (changelogTitleTextView == null) {
        break missingId;
      }

      id = R.id.lastVersionButton;
      MaterialButton lastVersionButton = ViewBindings.findChildViewById(rootView, id);
      if (lastVersionButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.versionTextView;
      TextView versionTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionTextView == null) {
        break missingId;
      }

      // The cast assumes the root of fragment_changelog_dialog is a ConstraintLayout; any other
      // root type throws ClassCastException here.
      return new FragmentChangelogDialogBinding((ConstraintLayout) rootView, changelogTitleTextView,
          lastVersionButton, recyclerView, versionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
