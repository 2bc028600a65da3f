package quavebex.sk.cityapp.centralmountains.module.eventticket.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.R

class DetailFragment : Fragment() {
    /**
     * Holds the window brightness from before this screen opened, so onDestroyView can put it
     * back.
     */
    private var brightness: Float? = 1F

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_event_ticket_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Remember the current brightness and switch the screen to full brightness
        val  layoutParams = activity?.window?.attributes
        // This must be read before the value is overwritten. Otherwise onDestroyView would restore
        // full brightness instead of the earlier level.
        brightness = layoutParams?.screenBrightness
        layoutParams?.screenBrightness = 1F
        // Changes to the params are applied only when they are set back on the window.
        activity?.window?.attributes = layoutParams

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restore the brightness remembered in onViewCreated
        val  layoutParams = activity?.window?.attributes
        if (layoutParams != null) {
            layoutParams.screenBrightness = brightness!!
        }
        activity?.window?.attributes = layoutParams
    }

    companion object {
        const val TAG = "EventTicketDetailFragment"

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment DetailFragment.
         */
        @JvmStatic
        fun newInstance(): DetailFragment {
            return DetailFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
