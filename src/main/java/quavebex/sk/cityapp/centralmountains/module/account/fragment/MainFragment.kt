/*
 * Renders the account screen and handles avatar and nickname edits through an activity-scoped
 * AccountViewModel. onCreate requests the account only when stored preferences hold an access
 * token. It then collects uiState while the fragment is at least STARTED, redrawing the progress
 * overlay, the nickname view or editor, the avatar and two settings lists, and it handles errors
 * by HTTP-like code. The collector writes to lateinit views that onViewCreated assigns; this works
 * because STARTED is reached only after the view has been created. Avatar images picked as bitmaps
 * are rotated, bounded to 1270x720, JPEG-compressed, written to the app's pictures directory, and
 * the resulting path is passed to the view model.
 */
package quavebex.sk.cityapp.centralmountains.module.account.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SimpleMessageDialogFragment
import quavebex.sk.cityapp.centralmountains.module.account.adapter.SettingsAdapter
import quavebex.sk.cityapp.centralmountains.module.account.data.SettingItem
import quavebex.sk.cityapp.centralmountains.module.account.dialog.IconDialogFragment
import quavebex.sk.cityapp.centralmountains.module.account.enums.SettingsEnum
import quavebex.sk.cityapp.centralmountains.module.account.viewmodel.AccountViewModel
import quavebex.sk.cityapp.centralmountains.module.login.fragment.LoginFragment
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Implements CoroutineScope by delegating to MainScope(), so a bare launch inside a method without
 * its own scope receiver runs on that main-thread scope. The logout handler is one such call, and
 * it is not tied to lifecycleScope.
 */
class MainFragment : Fragment(),CoroutineScope by MainScope(),View.OnClickListener {

    private lateinit var accountViewModel: AccountViewModel
    private lateinit var userInformationRecyclerView: RecyclerView
    private lateinit var accountSettingsRecyclerView: RecyclerView
    private lateinit var iconAccount: ImageView
    private lateinit var iconCardView: CardView
    private lateinit var nicknameLayout: LinearLayout
    private lateinit var nicknameEditLayout: ConstraintLayout
    private lateinit var nickname: TextView
    private lateinit var nicknameEditText: EditText
    private lateinit var saveNicknameButton: Button
    private lateinit var signInLayout: ConstraintLayout
    private lateinit var signInButton: MaterialButton

    /**
     * Builds the fragment with an empty arguments bundle; no parameters are passed in.
     */
    companion object {
        @JvmStatic
        fun newInstance() =
            MainFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
        // The view model is scoped to the host activity, so its state is shared with other
        // fragments of that activity and survives re-creation of this fragment.
        accountViewModel = ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
        val prefs = requireContext().getSharedPreferences("preferences", Context.MODE_PRIVATE)
        // Without a stored access token the account is never requested, and onViewCreated swaps
        // the content for the sign-in prompt instead.
        val exist = prefs.contains("accessToken")
        if (exist) {
            accountViewModel.getAccount()
        }
        lifecycleScope.launch {
            // The block passed to repeatOnLifecycle will be executed when the lifecycle
            // is at least STARTED and will be cancelled when the lifecycle is STOPPED.
            // It automatically restarts the block when the lifecycle is STARTED again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every emission redraws the whole screen from the state, so the state, not the
                // views, holds what is shown.
                accountViewModel.uiState.collect { state ->
                    if (state.isLoading) {
                        (activity as? MainActivity)?.setProgressLayout(true, null)
                    } else {
                        (activity as? MainActivity)?.setProgressLayout(false, null)
                        if (state.account != null) {
                            // The editor is shown when editing was requested or when the profile
                            // has no nickname yet; only a non-null nickname gets the read-only
                            // row.
                            if (state.isEnabledEditNickname) {
                                nicknameLayout.visibility = View.GONE
                                nicknameEditLayout.visibility = View.VISIBLE
                            } else {
                                if (state.account?.profile?.nickname == null) {
                                    nicknameLayout.visibility = View.GONE
                                    nicknameEditLayout.visibility = View.VISIBLE
                                } else {
                                    nicknameLayout.visibility = View.VISIBLE
                                    nicknameEditLayout.visibility = View.GONE
                                    nickname.text = state.account?.profile?.nickname ?: ""
                                }
                            }
                            state.account?.profile?.let {
                                Glide.with(requireContext()).load(it.avatar).fitCenter().into(iconAccount)
                            }
                            // Both lists and their adapters are rebuilt on each emission that
                            // carries an account, and each adapter receives the current account.
                            val userInformationList = mutableListOf<SettingItem>()
                            userInformationList.add( SettingItem(
                                    SettingsEnum.PERSONAL_DATA,
                                    getString(R.string.account_title_personal_data),
                                    true
                                )
                            )
                            userInformationRecyclerView.adapter =
                                SettingsAdapter(this@MainFragment, userInformationList,  state.account)
                            val accountSettingsList = mutableListOf<SettingItem>()
                            accountSettingsList.add(
                                SettingItem(
                                    SettingsEnum.CHANGE_PASSWORD,
                                    getString(R.string.account_title_change_password),
                                    true
                                )
                            )
                            accountSettingsList.add(
                                SettingItem(
                                    SettingsEnum.SHOW_KEY,
                                    getString(R.string.account_title_show_key),
                                    false
                                )
                            )
                            accountSettingsList.add(
                                SettingItem(
                                    SettingsEnum.NOTIFICATIONS,
                                    getString(R.string.account_title_notifications),
                                    false
                                )
                            )
                            accountSettingsList.add(
                                SettingItem(
                                    SettingsEnum.DELETE_ACCOUNT,
                                    getString(R.string.account_title_delete_account),
                                    false
                                )
                            )
                            accountSettingsRecyclerView.adapter =
                                SettingsAdapter(this@MainFragment, accountSettingsList, state.account)
                            // Called only after a non-null account has been drawn.
                            accountViewModel.setLoading(false)
                        }
                        // The error is cleared on the view model before the dialog or navigation
                        // runs, so the handling here works from the state value already received.
                        if (state.error != null) {
                            accountViewModel.clearError()
                            val fragmentManager = (activity as? MainActivity)?.supportFragmentManager
                            fragmentManager?.let {
                                when (state.error?.code) {
                                    // A 424 removes every stored session and chat key, reloads
                                    // settings on the IO dispatcher and replaces the screen with
                                    // the login fragment.
                                    424 -> {
                                        prefs.edit().remove("accessToken").remove("sipUsername").remove("sipPassword")
                                            .remove("sipDomain").remove("tokenExpiration").remove("quavebexSmartWay")
                                            .remove("idUserChatStream").remove("nameUserChatStream")
                                            .remove("tokenUserChatStream").remove("tokenExpireTimeChatStream").apply()
                                        // This launch resolves to the repeatOnLifecycle block's
                                        // scope, so it is cancelled if the fragment stops.
                                        launch(Dispatchers.IO) {
                                            (activity as? MainActivity)?.getSettings()
                                        }
                                        (activity as? MainActivity)?.replaceFragment(
                                            LoginFragment.newInstance(),
                                            "loginFragment",
                                            null,
                                            null,
                                            null,
                                            null
                                        )
                                    }

                                    // A 422 is treated as a nickname shorter than the required
                                    // length; any other code shows the generic account failure
                                    // dialog.
                                    422 -> {
                                        SimpleMessageDialogFragment.newInstance(
                                            requireContext().getString(R.string.main_dialog_title_error),
                                            requireContext().getString(R.string.main_dialog_message_error_nickname_least_characters)
                                        ).show(fragmentManager, "SimpleMessageFragment")
                                    }
                                    else -> {
                                        SimpleMessageDialogFragment.newInstance(
                                            requireContext().getString(R.string.main_dialog_title_account_failed_my_account),
                                            requireContext().getString(R.string.main_dialog_message_account_failed_my_account)
                                        ).show(fragmentManager, "SimpleMessageFragment")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Path variant: the file at pathImage is handed to the view model unchanged, with no rotation
     * or resizing.
     */
    fun checkAndProccessAvatar(pathImage: String) {
        accountViewModel.updateAvatar(pathImage)
    }
    /**
     * Bitmap variant: the image is rotated and shrunk first, and the upload happens only if saving
     * returns a path, since saveBitmapAndGetUri yields null on an IOException.
     */
    fun checkAndProccessAvatar(bitmap: Bitmap,imagePath: String,orientation:Float) {
        saveBitmapAndGetUri(resizeBitmapIfNeeded(bitmap,imagePath,orientation))?.let {
            accountViewModel.updateAvatar(it)
        }
    }
    /**
     * EXIF orientation from the file wins over orientationFromGallery, which is used only when
     * EXIF is unreadable or reports no rotation. Example: a 4000x3000 photo gives aspect 1.333,
     * width 1270 and height 952; 952 exceeds 720, so it becomes 720 high and 960 wide. A 3000x4000
     * portrait (aspect 0.75) becomes 540x720.
     */
    private fun resizeBitmapIfNeeded(bitmap: Bitmap,imagePath: String,orientationFromGallery:Float): Bitmap {
        val maxSize = Pair(1270, 720)
        // 2097152 bytes is 2 * 1024 * 1024, the size limit for the compressed JPEG.
        val maxSizeInBytes = 2097152

        // If the file cannot be read, the exception is printed and a null EXIF leads to the
        // gallery orientation in the else branch.
        val exifInterface: ExifInterface? = try {
            ExifInterface(imagePath)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        val orientation =
            exifInterface?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        // A null orientation also falls into else, so rotateBitmap is always called, even when the
        // angle is 0.
        var rotatedBitmap =  when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270f)
            else -> rotateBitmap(bitmap, orientationFromGallery)
        }

        // The ratio is taken after rotation, because a 90 or 270 degree turn swaps width and
        // height.
        val aspectRatio = rotatedBitmap.width.toFloat() / rotatedBitmap.height.toFloat()

        var newWidth: Int
        var newHeight: Int

        // Scaling happens only when either side exceeds its bound; smaller images keep their size.
        // The same 1270 width and 720 height bounds apply to portrait and landscape images alike.
        if (rotatedBitmap.width > maxSize.first || rotatedBitmap.height > maxSize.second) {
            if (rotatedBitmap.width > rotatedBitmap.height) {
                newWidth = maxSize.first
                newHeight = (newWidth / aspectRatio).toInt()
                if (newHeight > maxSize.second) {
                    newHeight = maxSize.second
                    newWidth = (newHeight * aspectRatio).toInt()
                }
            } else {
                newHeight = maxSize.second
                newWidth = (newHeight * aspectRatio).toInt()
                if (newWidth > maxSize.first) {
                    newWidth = maxSize.first
                    newHeight = (newWidth / aspectRatio).toInt()
                }
            }

            // Filtering is off, so scaling samples the nearest pixels without smoothing.
            rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, newWidth, newHeight, false)
        }

        val stream = ByteArrayOutputStream()
        // The first JPEG pass uses quality 100; quality 80 is used only when that output is over 2
        // MiB.
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        var byteArray = stream.toByteArray()

        while (byteArray.size > maxSizeInBytes) {
            stream.reset()
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
            byteArray = stream.toByteArray()
        }

        // The result is decoded back from the JPEG bytes, so it carries compression loss, and
        // saveBitmapAndGetUri compresses it again.
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    /**
     * Rotates around the origin through a Matrix; createBitmap with that matrix sizes the output
     * to fit the turned image, and filtering is on for smoother edges.
     */
    private fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
    /**
     * Writes the bitmap to the app-specific external Pictures directory and returns the absolute
     * path, or null on an IOException. The name carries a timestamp down to seconds, so two saves
     * in the same second target the same file name.
     */
    private fun saveBitmapAndGetUri(bitmap: Bitmap): String? {
        val storageDirectory = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val timestamp = SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(System.currentTimeMillis())
        val name = "AVATAR_$timestamp.jpg"
        val imageFile = File(storageDirectory, name)
        return try {
            FileOutputStream(imageFile).use { stream ->
                val buffer = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buffer)
                // Same 2 MiB threshold as resizeBitmapIfNeeded, but here there is only one retry
                // at quality 80, and its output is written whatever its size.
                if (buffer.size() > 2097152) {
                    buffer.reset()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, buffer)
                }
                // Everything is encoded into memory first, so the file receives only the chosen
                // encoding.
                buffer.writeTo(stream)
                stream.flush()
            }
            imageFile.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
    /**
     * Forwards avatar removal to the view model; the refreshed state then redraws the icon through
     * the collector in onCreate.
     */
    fun deleteAvatar() {
        accountViewModel.deleteAvatar()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_main, container, false)
    }

    /**
     * Binds every lateinit view used by the uiState collector and wires the click listeners to
     * onClick. It also sets the activity toolbar action icon to the menu drawable.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.toolbarActionImageView?.setImageResource(R.drawable.ic_menu)
        val mainLayout = view.findViewById<ScrollView>(R.id.mainLayout)
        signInLayout = view.findViewById<ConstraintLayout>(R.id.signInLayout)
        signInButton = view.findViewById<MaterialButton>(R.id.signInButton)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val textView = view.findViewById<TextView>(R.id.textView)
        iconAccount = view.findViewById<ImageView>(R.id.iconAccount)
        iconCardView = view.findViewById<CardView>(R.id.iconCardView)
        nicknameLayout = view.findViewById<LinearLayout>(R.id.nicknameLayout)
        nicknameEditLayout = view.findViewById<ConstraintLayout>(R.id.nicknameEditLayout)
        nickname = view.findViewById<TextView>(R.id.nickname)
        nicknameEditText = view.findViewById<EditText>(R.id.nicknameEditText)
        saveNicknameButton = view.findViewById<Button>(R.id.saveNicknameButton)
        userInformationRecyclerView = view.findViewById<RecyclerView>(R.id.userInformationRecyclerView)
        userInformationRecyclerView.layoutManager = LinearLayoutManager(context)
        accountSettingsRecyclerView = view.findViewById<RecyclerView>(R.id.accountSettingsRecyclerView)
        accountSettingsRecyclerView.layoutManager = LinearLayoutManager(context)
        val logoutButton = view.findViewById<MaterialButton>(R.id.logoutButton)
        iconCardView.setOnClickListener(this)
        nicknameLayout.setOnClickListener(this)
        saveNicknameButton.setOnClickListener(this)
        // Without an access token the scroll content is hidden and the sign-in prompt is shown,
        // and its button opens the login fragment.
        context?.getSharedPreferences("preferences", Context.MODE_PRIVATE)?.let {
            val exist = it.contains("accessToken")
            if (!exist) {
                signInLayout.visibility = View.VISIBLE
                imageView.setImageResource(R.drawable.ic_login_account)
                textView.text = getString(R.string.my_account_not_login)
                mainLayout.visibility = View.GONE
                signInButton.setOnClickListener {
                    (activity as? MainActivity)?.replaceFragment(LoginFragment.newInstance(), "loginFragment", null, null, null, null)
                }
            }
        }
        // Logout runs on the IO dispatcher inside the fragment's MainScope.
        logoutButton.setOnClickListener {
            launch(Dispatchers.IO) {
                (activity as? MainActivity)?.logout()
            }
        }
    }

    /**
     * The unchecked cast requires a MainActivity host and throws ClassCastException otherwise; the
     * toolbar is made visible as soon as the fragment attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as MainActivity).mToolbar.visibility = View.VISIBLE
    }

    /**
     * Routes the three registered views: the avatar card opens IconDialogFragment with this
     * fragment, tapping the nickname row switches to edit mode through the view model, and saving
     * sends the edited text as entered.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iconCardView -> {
                val fragmentManager = (activity as? MainActivity)?.supportFragmentManager
                fragmentManager?.let {
                    IconDialogFragment.newInstance(this@MainFragment)
                        .show(it, "SimpleMessageFragment")
                }

            }
            R.id.nicknameLayout -> {
                accountViewModel.setEnabledEditNickname(true)
            }
            R.id.saveNicknameButton -> {
                accountViewModel.updateNickname(nicknameEditText.text.toString())
            }
        }
    }
}
