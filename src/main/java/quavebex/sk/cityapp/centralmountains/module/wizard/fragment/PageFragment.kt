/*
 * Renders one wizard step: an image loaded with Glide, a title and HTML-formatted content. The
 * Wizard arrives only through the arguments set by newInstance, which onCreate reads back;
 * ViewPagerAdapter creates one of these per page.
 */
package quavebex.sk.cityapp.centralmountains.module.wizard.fragment

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.services.model.Wizard

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions

import kotlin.jvm.JvmStatic

private const val ARG_WIZARD = "wizard"

class PageFragment : Fragment() {
    private var wizard: Wizard? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the wizard stays null, and every view below is then given a null
        // value.
        arguments?.let {
            wizard = it.getParcelable(ARG_WIZARD)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wizard_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        val contentTextView = view.findViewById<TextView>(R.id.contentTextView)

        // FitCenter scales the image down or up to fit inside the ImageView while keeping its
        // aspect ratio.
        val requestOptions = RequestOptions()
            .transform(FitCenter())
        // Loading through requireContext() ties the request to this fragment's context and throws
        // if the fragment is not attached.
        Glide.with(requireContext())
            .load(wizard?.image)
            .apply(requestOptions)
            .into(imageView)
        titleTextView.text = wizard?.title
        // API 24 and later use FROM_HTML_MODE_COMPACT, which separates block elements with single
        // line breaks. Older versions use the deprecated one-argument form.
        contentTextView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(wizard?.content, Html.FROM_HTML_MODE_COMPACT)
        } else Html.fromHtml(wizard?.content)
    }

    companion object {

        /**
         * Wraps the Wizard into arguments so it survives fragment recreation.
         */
        @JvmStatic
        fun newInstance(wizard: Wizard) =
            PageFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_WIZARD, wizard)
                }
            }
    }
}
