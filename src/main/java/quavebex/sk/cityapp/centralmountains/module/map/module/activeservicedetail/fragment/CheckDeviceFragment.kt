/*
 * Runs the end-of-service self check for a rented device, branching on whether the service is
 * "motor_bikes" or anything else. The layout and checklist observers are set up first, and a child
 * camera or papers-and-photos screen can be opened inside documentationFrameLayout. Photo paths
 * and checked documents come back through the activity-scoped MapViewModel. previewAndCheckPhoto
 * enables the end button only when the required photos and documents are present. Ending the
 * service uploads the photos, locks the device afterwards, and deletes the local photo files when
 * the view is destroyed.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.databinding.FragmentCheckDeviceBinding
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorMessage
import quavebex.sk.cityapp.centralmountains.module.map.model.ErrorResponse
import quavebex.sk.cityapp.centralmountains.module.map.module.camerax.fragment.CameraXFragment
import quavebex.sk.cityapp.centralmountains.networking.Networking
import com.bumptech.glide.Glide
import java.io.File
import kotlinx.coroutines.launch

private const val ACTIVE_SERVICE_ID = "activeServiceId"
private const val SERVICE = "service"

class CheckDeviceFragment : Fragment() {

    private var activeServiceId: Int? = null
    private var service: String? = null
    /**
     * Copied from devicePhotoPathLiveData in previewAndCheckPhoto, then read by lockDevice for
     * upload and by onDestroyView for deletion.
     */
    private var scooterPhotoPath: String? = null
    private var motorbikeLeftSidePhotoPath: String? = null
    private var motorbikeRightSidePhotoPath: String? = null
    /**
     * Becomes true once a check or a permission callback sees the grant, and is never reset to
     * false here; setCameraX uses it to decide which permission requests to launch.
     */
    private var cameraPermission = false
    private var writeExternalStoragePermission = false
    /**
     * Activity-scoped, so this fragment, its parent and its child screens share one MapViewModel
     * instance and exchange photo paths and checklist state through it.
     */
    private val viewModel by activityViewModels<MapViewModel>()

    private var _binding: FragmentCheckDeviceBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; touching it outside that window throws
     * because of the non-null assertion.
     */
    private val binding: FragmentCheckDeviceBinding get() = _binding!!

    /**
     * A custom animation is built only when a transition resource is given; otherwise the
     * superclass result is returned and the reset below does not run.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (nextAnim != 0) {
            val anim = AnimationUtils.loadAnimation(requireContext(), nextAnim)

            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    // When the exit animation ends, the shared view model state is cleared so the
                    // next opening of the check starts from an empty checklist and no photos.
                    if (!enter) {
                        viewModel.isCheckDeviceOpen(false)
                        viewModel.addToSelfCheckDocuments(null)
                        viewModel.setDevicePhotoPath(null, null)
                    }
                }
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}

            })

            anim
        } else super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // newInstance always writes this key, storing -1 when no id was given, so a null id
            // arrives here as -1.
            activeServiceId = it.getInt("activeServiceId")
            service = it.getString("service")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCheckDeviceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before previewAndCheckPhoto, because it ends by disabling the end button and
        // the photo observer then decides whether to enable it.
        setServiceTypeElements()

        binding.endServiceButton.setOnClickListener {
            lockDevice()
        }

        /* show captured photos in imageViews and enable/disable endServiceButton */
        previewAndCheckPhoto()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // For scooters the one photo is deleted if it exists; a null path becomes File(""), which
        // does not exist, so nothing is deleted. For motorbikes both files are deleted only when
        // both exist.
        if (service != "motor_bikes") {
            File(scooterPhotoPath ?: "").apply {
                if (exists()) delete()
            }
        } else {
            File(motorbikeLeftSidePhotoPath ?: "").apply {
                val motorbikeRightSidePhoto = File(motorbikeRightSidePhotoPath ?: "")
                if (exists() && motorbikeRightSidePhoto.exists()) {
                    delete()
                    motorbikeRightSidePhoto.delete()
                }
            }
        }

        _binding = null
    }


    /**
     * Triggered by the end button. It shows progress, uploads the photos, and then locks the
     * device. It clears the view model's documents and photo paths and disables the button right
     * away, without waiting for the network calls.
     */
    private fun lockDevice() {

        // end service
        setProgressLayout(
            true, getString(R.string.active_service_detail_progress_bar_end_service_map)
        )

        // Motorbike uploads run one after another inside a single coroutine, left side first, so
        // the lock step below waits for both.
        val mediaCoroutine = lifecycleScope.launch {
            if (service != "motor_bikes") {
                Networking.smartwayDeviceMedia(
                    fragment = this@CheckDeviceFragment,
                    activeServiceId = activeServiceId!!,
                    photoPath = scooterPhotoPath!!
                )
            } else {
                Networking.smartwayDeviceMedia(
                    fragment = this@CheckDeviceFragment,
                    activeServiceId = activeServiceId!!,
                    photoPath = motorbikeLeftSidePhotoPath!!
                )
                Networking.smartwayDeviceMedia(
                    fragment = this@CheckDeviceFragment,
                    activeServiceId = activeServiceId!!,
                    photoPath = motorbikeRightSidePhotoPath!!
                )
            }
        }

        // The completion handler runs whether the upload coroutine finished normally, failed or
        // was cancelled. The lock request therefore starts once the upload job is over.
        mediaCoroutine.invokeOnCompletion {
            lifecycleScope.launch { // lock device
                Networking.smartwayDeviceLock(
                    fragment = this@CheckDeviceFragment,
                    activeServiceId = activeServiceId!!
                )
            }

        }


        viewModel.addToSelfCheckDocuments(null)
        viewModel.setDevicePhotoPath(null, null)

        hideEndButton()

    }

    /**
     * Shows a message built from the error code, then hides the progress overlay. It does nothing
     * when errorResponse is null, and it leaves the end button disabled.
     */
    fun requestDeviceMediaFailed(errorResponse: ErrorResponse?) {
        errorResponse?.let {
            val message = ErrorMessage.smartWayDeviceMediaRequestError(
                requireContext(),
                it.code,
            )

            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).apply {
                // Offsets the toast above the bottom edge by a fraction of the view height; for
                // example, a height of 2000 px gives 2000 / 2 / 2.5 = 400 px.
                setGravity(Gravity.BOTTOM, 0, (requireView().measuredHeight / 2 / 2.5).toInt())
                show()
            }

            setProgressLayout(false, null)
        }
    }

    /**
     * Unlike the media failure, the progress overlay is hidden and the end button is re-enabled
     * even when errorResponse is null, so the user can try ending again.
     */
    fun requestLockDeviceFailed(errorResponse: ErrorResponse?) {

        errorResponse?.let {
            val message = ErrorMessage.smartWayDeviceLockRequestError(
                requireContext(),
                it.code,
                it.errors?.last()
            )

            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.BOTTOM, 0, (requireView().measuredHeight / 2 / 2.5).toInt())
                show()
            }
        }

        setProgressLayout(false, null)
        showEndButton()
    }

    /**
     * Shows the checklist for the service type and wires its taps. It also tells a parent
     * ActiveServiceDetailFragment to use a 2000 ms update period; the cast makes this a no-op
     * under any other parent.
     */
    private fun setServiceTypeElements() {
        // update period of the parent detail screen while the check is open
        (parentFragment as? ActiveServiceDetailFragment)?.setUpdatePeriod(2000L)

        if (service != "motor_bikes") {
            binding.motorbikeScrollView.visibility = View.GONE

            // Both the placeholder layout and the image view open the camera, so the photo can be
            // retaken after a preview replaced the placeholder.
            binding.leftSideLayout.setOnClickListener {
                setCameraX(true)
            }

            binding.leftSideImageView.setOnClickListener {
                setCameraX(true)
            }

            // A scooter shows only the charging item; a null document list counts as unchecked and
            // shows the gray icon.
            viewModel.selfCheckDocuments.observe(viewLifecycleOwner) {
                if (it?.contains(MapViewModel.Documents.CHARGING.document) == true) {
                    binding.chargeScooterImageView.setImageResource(R.drawable.ic_check_circle_green)
                } else {
                    binding.chargeScooterImageView.setImageResource(R.drawable.ic_check_circle_gray)
                }
            }

        } else {
            binding.scooterScrollView.visibility = View.GONE
            binding.motorbikeScrollView.visibility = View.VISIBLE

            binding.papersLayout.setOnClickListener {
                // Papers open PapersAndPhotosFragment with false and photos open it with true;
                // both share the same frame and back stack entry name.
                setPapersAndPhotos(true, false)
            }

            binding.photoLayout.setOnClickListener {
                setPapersAndPhotos(true, true)
            }

            viewModel.selfCheckDocuments.observe(viewLifecycleOwner) {
                // Each flag is null when the list is null, and the `== true` tests below treat
                // that the same as not checked.
                val helmet = it?.contains(MapViewModel.Documents.HELMET.document)
                val stand = it?.contains(MapViewModel.Documents.STAND.document)
                val case = it?.contains(MapViewModel.Documents.TRUNK.document)
                val charging = it?.contains(MapViewModel.Documents.CHARGING.document)

                if (helmet == true) {
                    binding.helmetCheckImageView.setImageResource(R.drawable.ic_check_circle_green)
                } else {
                    binding.helmetCheckImageView.setImageResource(R.drawable.ic_check_circle_gray)
                }
                if (stand == true) {
                    binding.standImageView.setImageResource(R.drawable.ic_check_circle_green)
                } else {
                    binding.standImageView.setImageResource(R.drawable.ic_check_circle_gray)
                }
                if (case == true) {
                    binding.caseImageView.setImageResource(R.drawable.ic_check_circle_green)
                } else {
                    binding.caseImageView.setImageResource(R.drawable.ic_check_circle_gray)
                }
                if (charging == true) {
                    binding.chargeImageView.setImageResource(R.drawable.ic_check_circle_green)
                } else {
                    binding.chargeImageView.setImageResource(R.drawable.ic_check_circle_gray)
                }
            }
        }

        hideEndButton()
    }

    private fun checkCameraPermission(): Boolean {
        return if (ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            cameraPermission = true
            true
        } else false
    }

    private fun checkWriteExternalStoragePermission(): Boolean {
        return if (ActivityCompat.checkSelfPermission(
                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            writeExternalStoragePermission = true
            true
        } else false
    }

    fun setCameraX(setShow: Boolean) {
        // launchWhenResumed defers the work until the fragment is resumed, so a call made from a
        // permission callback or a child screen waits for a safe fragment state before touching
        // the binding or the fragment manager.
        lifecycleScope.launchWhenResumed {
            if (setShow) {
                // Both permissions must be granted before the camera opens. Otherwise only the
                // permissions not yet known as granted are requested, and each grant callback
                // calls this method again to re-check both.
                if (checkCameraPermission() && checkWriteExternalStoragePermission()) {
                    viewModel.isCameraXOpen(true)
                    binding.documentationFrameLayout.visibility = View.VISIBLE

                    childFragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right
                    ).addToBackStack("cameraXFragment").replace(
                        R.id.documentationFrameLayout,
                        CameraXFragment.newInstance(
                            MapViewModel.PhotoSide.LEFT.photoSide, service
                        )
                    ).commit()
                } else {
                    if (!cameraPermission) requireCameraPermission.launch(Manifest.permission.CAMERA)
                    if (!writeExternalStoragePermission) requireWriteExternalStoragePermission.launch(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            } else {
                // Closing only pops the back stack if both permissions were granted, which is when
                // the camera could have been opened.
                if (cameraPermission && writeExternalStoragePermission) {
                    // Observers are removed before re-adding one, so repeated closes do not stack
                    // observers. The frame is hidden only once the view model reports the camera
                    // closed.
                    viewModel.isCameraXOpenLiveData.removeObservers(viewLifecycleOwner)
                    viewModel.isCameraXOpenLiveData.observe(viewLifecycleOwner) {
                        if (it == false) binding.documentationFrameLayout.visibility = View.GONE
                    }

                    childFragmentManager.popBackStack()
                }
            }
        }
    }

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * created, before it is started, as the Activity Result API requires.
     */
    private val requireCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { permission ->
            if (permission) {
                cameraPermission = true
                setCameraX(true)
            }
        }

    private val requireWriteExternalStoragePermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { permission ->
            if (permission) {
                writeExternalStoragePermission = true
                setCameraX(true)
            }
        }

    /**
     * setShow true opens the papers screen (setPhoto false) or the photo screen (setPhoto true)
     * inside documentationFrameLayout. false pops it and waits for the view model to report it
     * closed.
     */
    fun setPapersAndPhotos(setShow: Boolean, setPhoto: Boolean) {
        lifecycleScope.launchWhenResumed {
            if (setShow) {
                viewModel.isPapersAndPhotosOpen(true)
                binding.documentationFrameLayout.visibility = View.VISIBLE

                childFragmentManager.beginTransaction().setCustomAnimations(
                    R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right
                ).addToBackStack("papersAndPhotosFragment").replace(
                    R.id.documentationFrameLayout, if (setPhoto) {
                        PapersAndPhotosFragment.newInstance(true)
                    } else {
                        PapersAndPhotosFragment.newInstance(false)
                    }
                ).commit()
            } else {

                viewModel.isPapersAndPhotosOpenLiveData.removeObservers(viewLifecycleOwner)
                viewModel.isPapersAndPhotosOpenLiveData.observe(viewLifecycleOwner) {
                    if (it == false) {
                        binding.documentationFrameLayout.visibility = View.GONE
                        // After the papers-and-photos screen reports closed, the frame is hidden
                        // and the view model's checkBeforeEnd runs.
                        viewModel.checkBeforeEnd()
                    }
                }

                childFragmentManager.popBackStack()
            }
        }
    }

    private fun previewAndCheckPhoto() {
        // Null or empty maps are ignored, so the button state and previews keep their last values
        // until a non-empty map arrives.
        viewModel.devicePhotoPathLiveData.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {

                /* number of checked documents */
                val selfCheckDocuments = viewModel.selfCheckDocuments.value
                // Read once from the current value rather than observed, so the button state is
                // re-evaluated only when photo paths change.
                val selfCheckDocumentsSize = selfCheckDocuments?.size


                if (service != "motor_bikes") {
                    scooterPhotoPath = it[MapViewModel.PhotoSide.LEFT.photoSide]

                    Glide.with(this@CheckDeviceFragment)
                        .load(scooterPhotoPath)
                        .into(binding.leftSideImageView)
                    binding.leftSideLayout.visibility = View.GONE
                    binding.leftSideImageView.visibility = View.VISIBLE


                    // A scooter needs its photo and exactly one checked document. With one checked
                    // document and a photo the button turns red and enabled; with zero or two
                    // documents it stays gray and disabled.
                    if (selfCheckDocumentsSize == 1 && scooterPhotoPath != null) {
                        showEndButton()
                    } else hideEndButton()

                } else {
                    motorbikeLeftSidePhotoPath = it[MapViewModel.PhotoSide.LEFT.photoSide]
                    motorbikeRightSidePhotoPath = it[MapViewModel.PhotoSide.RIGHT.photoSide]

                    // A motorbike needs both side photos, and the checked-document count must
                    // equal the number of Documents entries, so every listed document must be
                    // checked.
                    if (motorbikeLeftSidePhotoPath != null && motorbikeRightSidePhotoPath != null
                        && selfCheckDocumentsSize == MapViewModel.Documents.values().size
                    ) {
                        showEndButton()
                    } else hideEndButton()
                }
            }
        }
    }

    /**
     * Disabling alone would not change the look, so the gray background is swapped in alongside
     * the disabled state.
     */
    private fun hideEndButton() {
        binding.endServiceButton.apply {
            isEnabled = false
            background = ResourcesCompat.getDrawable(
                resources, R.drawable.bg_gray_rectangle_corner_8, null
            )
        }
    }

    private fun showEndButton() {
        binding.endServiceButton.apply {
            isEnabled = true
            background = ResourcesCompat.getDrawable(
                resources, R.drawable.bg_red_rectangle_corner_8, null
            )
        }
    }

    /**
     * A null text keeps whatever text the progress view showed before; hiding ignores the text
     * entirely.
     */
    private fun setProgressLayout(show: Boolean, text: String?) {
        binding.progressLayout.run {
            val progressLayout = progressLayout
            val progressTextView = progressTextView

            if (show) {
                progressLayout.visibility = View.VISIBLE
                text?.let { progressTextView.text = it }
            } else progressLayout.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(activeServiceId: Int?, service: String?): CheckDeviceFragment {
            // Arguments go into a Bundle, which the fragment framework keeps when it recreates the
            // fragment; onCreate reads them back.
            return CheckDeviceFragment().apply {
                arguments = Bundle().apply {
                    if (activeServiceId != null) putInt("activeServiceId", activeServiceId)
                    else putInt("activeServiceId", -1)
                    putString("service", service)
                }
            }
        }
    }
}
