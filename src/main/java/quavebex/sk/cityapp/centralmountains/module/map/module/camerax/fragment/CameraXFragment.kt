package quavebex.sk.cityapp.centralmountains.module.map.module.camerax.fragment

import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import quavebex.sk.cityapp.centralmountains.databinding.FragmentCameraXBinding
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.CheckDeviceFragment
import quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment.PapersAndPhotosFragment

import com.bumptech.glide.Glide

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

private const val PHOTO_SIDE = "photoSide"
private const val SERVICE = "service"

/**
 * The digits run from year down to second, so names built with this pattern sort in time order.
 */
private const val FILENAME_FORMAT = "yyyyMMdd_HHmmss"

/**
 * Takes one photo of a side of the vehicle for the self-check that ends a ride. An accepted
 * photo's path is stored in MapViewModel under its side, and the host (CheckDeviceFragment or
 * PapersAndPhotosFragment) closes this screen. The host deletes accepted files when it is done.
 */
class CameraXFragment : Fragment() {

    private var _binding: FragmentCameraXBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    private val viewModel: MapViewModel by activityViewModels()

    private var photoSide: String? = null
    private var service: String? = null

    private var imageCapture: ImageCapture? = null
    /**
     * The photo taken and not yet accepted; deleted when it is retaken or the screen closes.
     */
    private var photoFile: File? = null

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (nextAnim != 0) {
            val animation = AnimationUtils.loadAnimation(requireContext(), nextAnim)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                // The host hides its camera frame once the view model reports the camera closed,
                // that is when the exit animation ends.
                override fun onAnimationEnd(animation: Animation) {
                    if (!enter) {
                        viewModel.isCameraXOpen(false)
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            animation
        } else super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            photoSide = it.getString(PHOTO_SIDE)
            service = it.getString(SERVICE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCameraXBinding.inflate(inflater, container, false)

        binding.imageCaptureImageButton.setOnClickListener {
            takePhoto()
        }

        binding.flashImageButton.setOnClickListener {
            imageCapture?.let {
                it.flashMode = if (it.flashMode == ImageCapture.FLASH_MODE_ON) {
                    ImageCapture.FLASH_MODE_OFF
                } else {
                    ImageCapture.FLASH_MODE_ON
                }
                binding.flashImageButton.isSelected = it.flashMode == ImageCapture.FLASH_MODE_ON
            }
        }

        binding.createNewPhotoImageButton.setOnClickListener {
            deletePhoto()
            setPhotoPreview(false)
        }

        binding.acceptPhotoImageButton.setOnClickListener {
            photoFile?.let {
                viewModel.setDevicePhotoPath(photoSide, it.absolutePath)
                // Accepted, so it is kept when this screen closes.
                photoFile = null
                closeCamera()
            }
        }

        binding.closeCameraTakePhotoImageButton.setOnClickListener {
            closeCamera()
        }

        binding.closeCameraAcceptPhotoImageButton.setOnClickListener {
            closeCamera()
        }

        setPhotoPreview(false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startCamera()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        deletePhoto()
        _binding = null
    }

    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        cameraProviderFuture.addListener({
            // The view may be gone by the time the provider is ready.
            val binding = _binding ?: return@addListener
            val cameraProvider = cameraProviderFuture.get()

            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(binding.viewFinder.surfaceProvider)
            }
            imageCapture = ImageCapture.Builder()
                .setFlashMode(ImageCapture.FLASH_MODE_OFF)
                .build()

            try {
                // Bound to the view's lifecycle, so the camera stops with the view.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(
                    viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture
                )
            } catch (e: Exception) {
                Log.e("CameraXFragment", "Binding the camera use cases failed", e)
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun takePhoto() {
        val imageCapture = imageCapture ?: return

        // For example "scooters_LeftSide_20240131_142501.jpg" in the app's own pictures folder.
        val directory = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: requireContext().filesDir
        val name = SimpleDateFormat(FILENAME_FORMAT, Locale.US).format(System.currentTimeMillis())
        val file = File(directory, "${service}_${photoSide}_$name.jpg")

        val outputOptions = ImageCapture.OutputFileOptions.Builder(file).build()
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(requireContext()), ImageSaved(file))
    }

    /** Where CameraX hands over the photo it wrote to [file]. */
    internal inner class ImageSaved(private val file: File) : ImageCapture.OnImageSavedCallback {
        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
            deletePhoto()
            photoFile = file
            if (_binding != null) {
                setPhotoPreview(true)
            } else {
                deletePhoto()
            }
        }

        override fun onError(exception: ImageCaptureException) {
            Log.e("CameraXFragment", "Taking the photo failed", exception)
        }
    }

    /**
     * Switches between the camera with its capture panel and the taken photo with its accept
     * panel.
     */
    private fun setPhotoPreview(show: Boolean) {
        if (show) {
            Glide.with(this)
                .load(photoFile)
                .into(binding.previewPhotoImageView)
            binding.takePhotoConstraintLayout.visibility = View.GONE
            binding.previewPhotoImageView.visibility = View.VISIBLE
            binding.acceptPhotoPanelConstraintLayout.visibility = View.VISIBLE
        } else {
            binding.previewPhotoImageView.visibility = View.GONE
            binding.acceptPhotoPanelConstraintLayout.visibility = View.GONE
            binding.takePhotoConstraintLayout.visibility = View.VISIBLE
        }
    }

    private fun deletePhoto() {
        photoFile?.let {
            if (it.exists()) it.delete()
        }
        photoFile = null
    }

    /**
     * The host pops this screen from its back stack, as MainActivity does on Back.
     */
    private fun closeCamera() {
        when (val host = parentFragment) {
            is CheckDeviceFragment -> host.setCameraX(false)
            is PapersAndPhotosFragment -> host.setCameraX(false, null)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(photoSide: String?, service: String?) =
            CameraXFragment().apply {
                arguments = Bundle().apply {
                    putString(PHOTO_SIDE, photoSide)
                    putString(SERVICE, service)
                }
            }
    }
}
