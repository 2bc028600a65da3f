/*
 * Shows one of two checklists depending on the setPhoto argument: three documents the user ticks
 * off, or left and right photos taken with a camera screen. Document state lives in MapViewModel's
 * selfCheckDocuments list and photo paths in its devicePhotoPathLiveData map keyed by side, so the
 * fragment mirrors and edits them. The confirm button is red and enabled when all three documents
 * are ticked or both photos exist, and it leaves through the activity's back handling. Tapping a
 * side opens CameraXFragment in a child frame once camera and storage permissions are held,
 * requesting any missing one first.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.databinding.FragmentPapersAndPhotosBinding
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.module.camerax.fragment.CameraXFragment
import com.bumptech.glide.Glide

private const val SET_PHOTO = "setPhoto"

class PapersAndPhotosFragment : Fragment() {
    internal val viewModel by activityViewModels<MapViewModel>()

    private var _binding: FragmentPapersAndPhotosBinding? = null
    /**
     * Chosen once in onCreate from the arguments; true selects photo mode and false selects
     * document mode.
     */
    private var isPhotoRequired: Boolean = false
    /**
     * Cached permission flags: the check methods and the permission callbacks only ever set them
     * to true.
     */
    internal var cameraPermission:Boolean = false
    internal var writeExternalStoragePermission : Boolean = false
    /**
     * The side last tapped; the permission callbacks reuse it to open the camera for the same side
     * after a grant.
     */
    private var photoSide: String? = null

    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (nextAnim != 0) {
            val animation = AnimationUtils.loadAnimation(requireContext(), nextAnim)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                // The document click listeners are wired when an enter animation ends, or right
                // away when there is no enter animation. Ending an exit animation tells the view
                // model the screen has closed.
                override fun onAnimationEnd(animation: Animation) {
                    if (!enter) {
                        viewModel.isPapersAndPhotosOpen(false)
                    } else {
                        checkDocuments()
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            animation
        } else {
            // With no animation only entering is handled here, so isPapersAndPhotosOpen(false) is
            // sent only from a finished exit animation.
            if (enter) {
                checkDocuments()
            }
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing arguments leave isPhotoRequired false, which means document mode.
            isPhotoRequired = it.getBoolean("setPhoto")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPapersAndPhotosBinding.inflate(inflater, container, false)



        if (isPhotoRequired) {
            previewAndCheckPhoto()
        } else {
            // Sets the button from the current list before the observer fires; selfCheckDocuments
            // must already hold a non-null list here, or this throws.
            confirmDocuments(viewModel.selfCheckDocuments.value!!)
            // This observer only ever turns icons green; turning one gray is done by the click
            // listeners in checkDocuments.
            viewModel.selfCheckDocuments.observe(viewLifecycleOwner, { documentList ->
                if (documentList != null) {
                    if (documentList.contains(MapViewModel.Documents.GREENCARD.document)) {
                        binding.zelenaKartaCheckImageView.setImageResource(R.drawable.ic_check_circle_green)
                    }
                    if (documentList.contains(MapViewModel.Documents.WHITECARD.document)) {
                        binding.bielaKartaCheckImageView.setImageResource(R.drawable.ic_check_circle_green)
                    }
                    if (documentList.contains(MapViewModel.Documents.TECHNICALCARD.document)) {
                        binding.technickyPreukazCheckImageView.setImageResource(R.drawable.ic_check_circle_green)
                    }
                    confirmDocuments(documentList)
                }
            })
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {

            leftSideLayout.setOnClickListener {
                photoSide = MapViewModel.PhotoSide.LEFT.photoSide
                setCameraX(true, photoSide)
            }

            rightSideLayout.setOnClickListener {
                photoSide = MapViewModel.PhotoSide.RIGHT.photoSide
                setCameraX(true, photoSide)
            }
        }
    }

    /**
     * Needs the view binding, so it may only run while the view exists. Each icon toggles its
     * document: if absent, it is added and shown green; if present, it is removed and shown gray.
     * The button state and checkBeforeEnd follow, in that order. A null list takes the remove
     * branch.
     */
    internal fun checkDocuments() {

        binding.apply {
            zelenaKartaCheckImageView.setOnClickListener {
                if (viewModel.selfCheckDocuments.value?.contains(MapViewModel.Documents.GREENCARD.document) == false) {
                    zelenaKartaCheckImageView.setImageResource(R.drawable.ic_check_circle_green)
                    viewModel.addToSelfCheckDocuments(MapViewModel.Documents.GREENCARD.document)
                } else {
                    zelenaKartaCheckImageView.setImageResource(R.drawable.ic_check_circle_gray)
                    viewModel.removeFromSelfCheckDocuments(MapViewModel.Documents.GREENCARD.document)
                }
                // Reads the list again after the add or remove so the button reflects the change;
                // a null list throws here.
                confirmDocuments(viewModel.selfCheckDocuments.value!!)
                viewModel.checkBeforeEnd()
            }
            bielaKartaCheckImageView.setOnClickListener {
                if (viewModel.selfCheckDocuments.value?.contains(MapViewModel.Documents.WHITECARD.document) == false) {
                    bielaKartaCheckImageView.setImageResource(R.drawable.ic_check_circle_green)
                    viewModel.addToSelfCheckDocuments(MapViewModel.Documents.WHITECARD.document)
                } else {
                    bielaKartaCheckImageView.setImageResource(R.drawable.ic_check_circle_gray)
                    viewModel.removeFromSelfCheckDocuments(MapViewModel.Documents.WHITECARD.document)
                }
                confirmDocuments(viewModel.selfCheckDocuments.value!!)
                viewModel.checkBeforeEnd()
            }

            technickyPreukazCheckImageView.setOnClickListener {
                if (viewModel.selfCheckDocuments.value?.contains(MapViewModel.Documents.TECHNICALCARD.document) == false) {
                    technickyPreukazCheckImageView.setImageResource(R.drawable.ic_check_circle_green)
                    viewModel.addToSelfCheckDocuments(MapViewModel.Documents.TECHNICALCARD.document)
                } else {
                    technickyPreukazCheckImageView.setImageResource(R.drawable.ic_check_circle_gray)
                    viewModel.removeFromSelfCheckDocuments(MapViewModel.Documents.TECHNICALCARD.document)
                }
                confirmDocuments(viewModel.selfCheckDocuments.value!!)
                viewModel.checkBeforeEnd()
            }
            // Confirm leaves through the activity's back handling; the ticked documents are
            // already stored in the view model.
            confirmButton.setOnClickListener {
                activity?.onBackPressed()
            }

        }

    }

    /**
     * All three documents must be present. Example: [GREENCARD, WHITECARD] leaves the button
     * disabled and gray, and adding TECHNICALCARD enables it and turns it red. Extra or duplicate
     * entries make no difference.
     */
    private fun confirmDocuments(documentsList: ArrayList<String>) {
        if (documentsList.contains(MapViewModel.Documents.GREENCARD.document) && documentsList.contains(MapViewModel.Documents.WHITECARD.document) && documentsList.contains(
                MapViewModel.Documents.TECHNICALCARD.document
            )
        ) {
            binding.confirmButton.isEnabled = true
            binding.confirmButton.background = ResourcesCompat.getDrawable(resources,R.drawable.bg_red_rectangle_corner_8,null)
        } else {
            binding.confirmButton.isEnabled = false
            binding.confirmButton.background = ResourcesCompat.getDrawable(resources,R.drawable.bg_gray_rectangle_corner_8,null)
        }
    }

    /**
     * setShow true opens the camera for photoSide and false closes it. launchWhenResumed defers
     * the body until the fragment is resumed, so calls from permission callbacks, which can arrive
     * before resuming, still run once the fragment is back on screen.
     */
    fun setCameraX(setShow: Boolean, photoSide: String?) {
        lifecycleScope.launchWhenResumed {
            if (setShow) {
                // The camera needs both permissions. If either is missing, one missing permission
                // is requested at a time. Each grant calls this again, which rechecks both.
                if(checkCameraPermission()&&checkWriteExternalStoragePermission()) {
                    viewModel.isCameraXOpen(true)
                    binding.photoFrameLayout.visibility = ConstraintLayout.VISIBLE
                    // The transaction goes on the back stack under cameraXFragment, so the close
                    // branch's popBackStack removes the camera fragment again.
                    childFragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                    ).addToBackStack("cameraXFragment")
                        .replace(
                            R.id.photoFrameLayout,
                            CameraXFragment.newInstance(photoSide, "motor_bikes")
                        )
                        .commit()
                }else{
                    // Camera is asked for first; because && stops at the first false, the storage
                    // flag is only refreshed once the camera check passes.
                    if(!cameraPermission){
                        requireCameraPermission.launch(Manifest.permission.CAMERA)
                    } else if(!writeExternalStoragePermission){
                        requireWriteExternalStoragePermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
            } else {
                // Uses the cached flags and does not query the system again. The frame is hidden
                // only once the view model reports the camera closed.
                if(cameraPermission&&writeExternalStoragePermission) {
                    // Clearing earlier observers first keeps repeated closes from stacking
                    // observers on the same owner.
                    viewModel.isCameraXOpenLiveData.removeObservers(viewLifecycleOwner)
                    viewModel.isCameraXOpenLiveData.observe(viewLifecycleOwner, {
                        if (it == false) {
                            binding.photoFrameLayout.visibility = ConstraintLayout.GONE
                        }
                    })
                    childFragmentManager.popBackStack()
                }
            }
        }
    }

    /**
     * Sets the cached flag only on a grant and never clears it; the return value is the current
     * system answer.
     */
    internal fun checkCameraPermission():Boolean{
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            cameraPermission = true
            return true
        }else{
            return false
        }
    }
    /**
     * Same pattern, for write storage.
     */
    internal fun checkWriteExternalStoragePermission():Boolean{
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            writeExternalStoragePermission = true
            return true
        }else{
            return false
        }
    }


    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment is created. A grant records the flag and retries opening the camera; a denial
     * leaves the screen through the activity's back handling.
     */
    internal val requireCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted == true) {
                cameraPermission = true
                setCameraX(true, photoSide)
            } else {
                activity?.onBackPressed()
            }
        }

    /**
     * Same as the camera launcher, for write storage.
     */
    internal val requireWriteExternalStoragePermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted == true) {
                writeExternalStoragePermission = true
                setCameraX(true, photoSide)
            } else {
                activity?.onBackPressed()
            }
        }

    /**
     * Switches to photo mode by hiding the document layout and showing the photo layout. For each
     * side present in the map, the placeholder becomes INVISIBLE, which keeps its space, and the
     * image view shows the photo and takes over the tap to retake it. Example: a map with only
     * LEFT shows the left photo and leaves the button as it was, while a null or empty map
     * disables it.
     */
    private fun previewAndCheckPhoto() {
        binding.apply {
            documentConstraintLayout.visibility = ConstraintLayout.GONE
            photosConstraintLayout.visibility = ConstraintLayout.VISIBLE

            viewModel.devicePhotoPathLiveData.observe(viewLifecycleOwner, {
                var left = false
                var right = false

                if (it != null && !it.isNullOrEmpty()) {
                    val leftPath = it[MapViewModel.PhotoSide.LEFT.photoSide]
                    if (leftPath != null) {
                        leftSideLayout.visibility = View.INVISIBLE
                        leftSideImageView.visibility = View.VISIBLE

                        // Passing the fragment ties the Glide request to this fragment's
                        // lifecycle.
                        Glide.with(this@PapersAndPhotosFragment).load(leftPath)

                            .into(leftSideImageView)
                        left = true
                        leftSideImageView.setOnClickListener {
                            photoSide = MapViewModel.PhotoSide.LEFT.photoSide
                            setCameraX(true, photoSide)
                        }
                    }
                    val rightPath = it[MapViewModel.PhotoSide.RIGHT.photoSide]
                    if (rightPath != null) {
                        rightSideLayout.visibility = View.INVISIBLE
                        rightSideImageView.visibility = View.VISIBLE

                        Glide.with(this@PapersAndPhotosFragment).load(rightPath)

                            .into(rightSideImageView)
                        right = true
                        rightSideImageView.setOnClickListener {
                            photoSide = MapViewModel.PhotoSide.RIGHT.photoSide
                            setCameraX(true, photoSide)
                        }
                    }
                    if (left && right) {
                        confirmButton.isEnabled = true
                        confirmButton.background = ResourcesCompat.getDrawable(resources,R.drawable.bg_red_rectangle_corner_8,null)
                    }
                }else{
                    confirmButton.isEnabled = false
                    confirmButton.background = ResourcesCompat.getDrawable(resources,R.drawable.bg_gray_rectangle_corner_8,null)
                }
            })

        }
    }

    /**
     * Stores the flag under the key onCreate reads; true opens photo mode.
     */
    companion object {
        @JvmStatic
        fun newInstance(setPhoto: Boolean) =
            PapersAndPhotosFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("setPhoto", setPhoto)
                }
            }
    }
}
