package quavebex.sk.cityapp.centralmountains.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import quavebex.sk.cityapp.centralmountains.R;

import com.google.android.material.button.MaterialButton;

/**
 * A view binding class for the layout file {@code R.layout.fragment_account_main}.
 */
public final class FragmentAccountMainBinding implements ViewBinding {
  /**
   * The root view of the inflated layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A view specified by the layout file which has an ID of accountSettingsCardView.
   */
  @NonNull
  public final CardView accountSettingsCardView;

  /**
   * A view specified by the layout file which has an ID of accountSettingsRecyclerView.
   */
  @NonNull
  public final RecyclerView accountSettingsRecyclerView;

  /**
   * A view specified by the layout file which has an ID of barrierNickname.
   */
  @NonNull
  public final Barrier barrierNickname;

  /**
   * A view specified by the layout file which has an ID of iconAccount.
   */
  @NonNull
  public final ImageView iconAccount;

  /**
   * A view specified by the layout file which has an ID of iconCardView.
   */
  @NonNull
  public final CardView iconCardView;

  /**
   * A view specified by the layout file which has an ID of logoutButton.
   */
  @NonNull
  public final MaterialButton logoutButton;

  /**
   * A view specified by the layout file which has an ID of mainLayout.
   */
  @NonNull
  public final ScrollView mainLayout;

  /**
   * A view specified by the layout file which has an ID of nickname.
   */
  @NonNull
  public final TextView nickname;

  /**
   * A view specified by the layout file which has an ID of nicknameEditLayout.
   */
  @NonNull
  public final ConstraintLayout nicknameEditLayout;

  /**
   * A view specified by the layout file which has an ID of nicknameEditText.
   */
  @NonNull
  public final EditText nicknameEditText;

  /**
   * A view specified by the layout file which has an ID of nicknameLayout.
   */
  @NonNull
  public final LinearLayout nicknameLayout;

  /**
   * A view specified by the layout file which has an ID of saveNicknameButton.
   */
  @NonNull
  public final MaterialButton saveNicknameButton;

  /**
   * A view specified by the layout file which has an ID of titleAccountSettings.
   */
  @NonNull
  public final TextView titleAccountSettings;

  /**
   * A view specified by the layout file which has an ID of titleIcon.
   */
  @NonNull
  public final TextView titleIcon;

  /**
   * A view specified by the layout file which has an ID of titleUserInformation.
   */
  @NonNull
  public final TextView titleUserInformation;

  /**
   * A view specified by the layout file which has an ID of userInformationCardView.
   */
  @NonNull
  public final CardView userInformationCardView;

  /**
   * A view specified by the layout file which has an ID of userInformationRecyclerView.
   */
  @NonNull
  public final RecyclerView userInformationRecyclerView;

  /**
   * Private so that only bind can call it. bind passes all seventeen views after checking each
   * one, so no public field is ever null.
   */
  private FragmentAccountMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView accountSettingsCardView,
      @NonNull RecyclerView accountSettingsRecyclerView, @NonNull Barrier barrierNickname,
      @NonNull ImageView iconAccount, @NonNull CardView iconCardView,
      @NonNull MaterialButton logoutButton, @NonNull ScrollView mainLayout,
      @NonNull TextView nickname, @NonNull ConstraintLayout nicknameEditLayout,
      @NonNull EditText nicknameEditText, @NonNull LinearLayout nicknameLayout,
      @NonNull MaterialButton saveNicknameButton, @NonNull TextView titleAccountSettings,
      @NonNull TextView titleIcon, @NonNull TextView titleUserInformation,
      @NonNull CardView userInformationCardView,
      @NonNull RecyclerView userInformationRecyclerView) {
    this.rootView = rootView;
    this.accountSettingsCardView = accountSettingsCardView;
    this.accountSettingsRecyclerView = accountSettingsRecyclerView;
    this.barrierNickname = barrierNickname;
    this.iconAccount = iconAccount;
    this.iconCardView = iconCardView;
    this.logoutButton = logoutButton;
    this.mainLayout = mainLayout;
    this.nickname = nickname;
    this.nicknameEditLayout = nicknameEditLayout;
    this.nicknameEditText = nicknameEditText;
    this.nicknameLayout = nicknameLayout;
    this.saveNicknameButton = saveNicknameButton;
    this.titleAccountSettings = titleAccountSettings;
    this.titleIcon = titleIcon;
    this.titleUserInformation = titleUserInformation;
    this.userInformationCardView = userInformationCardView;
    this.userInformationRecyclerView = userInformationRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates {@link FragmentAccountMainBinding} without a parent.
   */
  @NonNull
  public static FragmentAccountMainBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflates {@link FragmentAccountMainBinding} by calling {@code layoutInflater.inflate(R.layout.fragment_account_main,
   * parent, false)}, adds the result to {@code parent} if {@code attachToParent} is set and calls
   * {@link #bind(View)} on it.
   */
  @NonNull
  public static FragmentAccountMainBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the inflated root itself, not parent. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = layoutInflater.inflate(R.layout.fragment_account_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided view to the layout file.
   * @param rootView The root of the inflated hierarchy. Every required child view must be present
   * or a {@link NullPointerException} will be thrown.
   * @return The bound {@link FragmentAccountMainBinding} for the provided view.
   * @see FragmentAccountMainBinding#inflate(LayoutInflater, ViewGroup, boolean)
   * @see FragmentAccountMainBinding#inflate(LayoutInflater)
   */
  @NonNull
  public static FragmentAccountMainBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Views are looked up in field order, and the first one missing ends the search. Only that ID
    // is reported, even if later ones are absent too. A match of the wrong class throws
    // ClassCastException at the assignment.
    missingId: {
      id = R.id.accountSettingsCardView;
      CardView accountSettingsCardView = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingsCardView == null) {
        break missingId;
      }

      id = R.id.accountSettingsRecyclerView;
      RecyclerView accountSettingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingsRecyclerView == null) {
        break missingId;
      }

      // A Barrier is a ConstraintLayout helper, yet it is looked up like any visible view. It must
      // keep its ID in the layout or bind throws.
      id = R.id.barrierNickname;
      Barrier barrierNickname = ViewBindings.findChildViewById(rootView, id);
      if (barrierNickname == null) {
        break missingId;
      }

      id = R.id.iconAccount;
      ImageView iconAccount = ViewBindings.findChildViewById(rootView, id);
      if (iconAccount == null) {
        break missingId;
      }

      id = R.id.iconCardView;
      CardView iconCardView = ViewBindings.findChildViewById(rootView, id);
      if (iconCardView == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      MaterialButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      // The search covers all descendants of the root, so views nested inside this ScrollView are
      // found by the later lookups as well.
      id = R.id.mainLayout;
      ScrollView mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      // The nickname display and edit containers are both required whatever their visibility,
      // since findChildViewById also returns hidden views.
      id = R.id.nicknameEditLayout;
      ConstraintLayout nicknameEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (nicknameEditLayout == null) {
        break missingId;
      }

      id = R.id.nicknameEditText;
      EditText nicknameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameEditText == null) {
        break missingId;
      }

      id = R.id.nicknameLayout;
      LinearLayout nicknameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nicknameLayout == null) {
        break missingId;
      }

      id = R.id.saveNicknameButton;
      MaterialButton saveNicknameButton = ViewBindings.findChildViewById(rootView, id);
      if (saveNicknameButton == null) {
        break missingId;
      }

      id = R.id.titleAccountSettings;
      TextView titleAccountSettings = ViewBindings.findChildViewById(rootView, id);
      if (titleAccountSettings == null) {
        break missingId;
      }

      id = R.id.titleIcon;
      TextView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.titleUserInformation;
      TextView titleUserInformation = ViewBindings.findChildViewById(rootView, id);
      if (titleUserInformation == null) {
        break missingId;
      }

      id = R.id.userInformationCardView;
      CardView userInformationCardView = ViewBindings.findChildViewById(rootView, id);
      if (userInformationCardView == null) {
        break missingId;
      }

      // This is the last check. Reaching the constructor means every required view was found with
      // the expected type.
      id = R.id.userInformationRecyclerView;
      RecyclerView userInformationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userInformationRecyclerView == null) {
        break missingId;
      }

      // The cast requires the root of fragment_account_main to remain a ConstraintLayout.
      return new FragmentAccountMainBinding((ConstraintLayout) rootView, accountSettingsCardView,
          accountSettingsRecyclerView, barrierNickname, iconAccount, iconCardView, logoutButton,
          mainLayout, nickname, nicknameEditLayout, nicknameEditText, nicknameLayout,
          saveNicknameButton, titleAccountSettings, titleIcon, titleUserInformation,
          userInformationCardView, userInformationRecyclerView);
    }
    // Reached only via a break, so id is the first missing view. getResourceName turns it into a
    // readable "package:type/name" entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
