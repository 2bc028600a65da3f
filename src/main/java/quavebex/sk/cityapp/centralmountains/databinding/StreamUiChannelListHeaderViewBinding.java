/*
 * Binds the channel list header layout. inflate builds the views from the resource and passes the
 * root to bind, which looks up the action button image, the offline progress bar, text and
 * container, the online text, a separator and a UserAvatarView from the Stream chat UI library.
 * bind then builds the holder, and the root is also exposed as channelListHeader. If any child is
 * absent, bind throws naming the first missing id.
 */
package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

import io.getstream.chat.android.ui.widgets.avatar.UserAvatarView;

public final class StreamUiChannelListHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionButton;

  /**
   * Same object as rootView, because bind assigns the cast root here rather than searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout channelListHeader;

  @NonNull
  public final ProgressBar offlineProgressBar;

  @NonNull
  public final TextView offlineTextView;

  @NonNull
  public final LinearLayout offlineTitleContainer;

  @NonNull
  public final TextView onlineTextView;

  /**
   * Declared as plain View, so any view class can carry this id, with only View methods reachable
   * without a cast.
   */
  @NonNull
  public final View separator;

  /**
   * The view with id userAvatarView must be a UserAvatarView or a subclass, otherwise the
   * assignment in bind throws ClassCastException instead of reaching the missing-id path.
   */
  @NonNull
  public final UserAvatarView userAvatarView;

  private StreamUiChannelListHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionButton, @NonNull ConstraintLayout channelListHeader,
      @NonNull ProgressBar offlineProgressBar, @NonNull TextView offlineTextView,
      @NonNull LinearLayout offlineTitleContainer, @NonNull TextView onlineTextView,
      @NonNull View separator, @NonNull UserAvatarView userAvatarView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.channelListHeader = channelListHeader;
    this.offlineProgressBar = offlineProgressBar;
    this.offlineTextView = offlineTextView;
    this.offlineTitleContainer = offlineTitleContainer;
    this.onlineTextView = onlineTextView;
    this.separator = separator;
    this.userAvatarView = userAvatarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreamUiChannelListHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamUiChannelListHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is left to the explicit addView
    // so the same code serves both flag values.
    View root = inflater.inflate(R.layout.stream_ui_channel_list_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamUiChannelListHeaderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Seven lookups run in field order and each one sets id first, so a break reports the earliest
    // absent view; for example, with offlineTextView and separator both missing, the message names
    // offlineTextView.
    missingId: {
      id = R.id.actionButton;
      ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // No lookup is needed for the root, so it cannot trigger the missing-id path, but a root
      // that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout channelListHeader = (ConstraintLayout) rootView;

      id = R.id.offlineProgressBar;
      ProgressBar offlineProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (offlineProgressBar == null) {
        break missingId;
      }

      id = R.id.offlineTextView;
      TextView offlineTextView = ViewBindings.findChildViewById(rootView, id);
      if (offlineTextView == null) {
        break missingId;
      }

      id = R.id.offlineTitleContainer;
      LinearLayout offlineTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (offlineTitleContainer == null) {
        break missingId;
      }

      id = R.id.onlineTextView;
      TextView onlineTextView = ViewBindings.findChildViewById(rootView, id);
      if (onlineTextView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.userAvatarView;
      UserAvatarView userAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarView == null) {
        break missingId;
      }

      return new StreamUiChannelListHeaderViewBinding((ConstraintLayout) rootView, actionButton,
          channelListHeader, offlineProgressBar, offlineTextView, offlineTitleContainer,
          onlineTextView, separator, userAvatarView);
    }
    // getResourceName converts the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
