/*
 * Shows one season ticket, picked by its index from the season ticket list in an activity-scoped
 * TicketViewModel, so every page in the same activity reads one shared state. The index comes from
 * the fragment arguments set by newInstance and is read in onCreate, which also starts collecting
 * the view model's UI state. The views are bound in onViewCreated, and collection runs only while
 * the fragment is started, which comes after that binding. Each emission fills the texts, redraws
 * the QR code, wires the navigation button and rebuilds the page dots.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidmads.library.qrgenearator.QRGEncoder

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.eventticket.viewmodel.TicketViewModel

import com.google.zxing.WriterException

import kotlinx.coroutines.launch

/**
 * Bundle key written by newInstance and read in onCreate, where a missing value falls back to 0.
 */
private const val ARG_POSITION = "position"

class SeasonTicketPageFragment : Fragment() {

    /**
     * Index into uiState.seasonTickets; it also decides which dot is drawn filled.
     */
    private var position: Int = 0
    private lateinit var ticketViewModel: TicketViewModel

    private lateinit var nameTextView: TextView
    private lateinit var qrImageView: ImageView
    private lateinit var placeNameTextView: TextView
    private lateinit var dotLayout: LinearLayout
    private lateinit var navigationImageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getInt(ARG_POSITION, 0)
        }

        // Scoped to the activity rather than this fragment, so sibling pages get the same view
        // model instance.
        ticketViewModel = ViewModelProvider(requireActivity()).get(TicketViewModel::class.java)

        lifecycleScope.launch {
            // Collection stops when the fragment leaves STARTED and starts again from the latest
            // state on each start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ticketViewModel.uiState.collect { uiState ->
                    val seasonTicket = uiState.seasonTickets.getOrNull(position) ?: return@collect
                    nameTextView.text = seasonTicket.locality.name
                    placeNameTextView.text = seasonTicket.poi.name
                    generateQR(seasonTicket.reference)
                    if (seasonTicket.poi.coordinates != null) {
                        navigationImageView.setOnClickListener {
                            // Latitude and longitude are joined with "+", and mode=w is added to
                            // the navigation query.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=${seasonTicket.poi.coordinates.latitude}+${seasonTicket.poi.coordinates.longitude}&mode=w"))
                            intent.`package` = "com.google.android.apps.maps"
                            startActivity(intent)
                        }
                    }
                    // Runs on every emission, so the dot count follows the current list size.
                    createDots(uiState.seasonTickets.size)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                             savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_event_ticket_season_ticket_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        nameTextView = view.findViewById(R.id.nameTextView)
        qrImageView = view.findViewById(R.id.qrImageView)
        placeNameTextView = view.findViewById(R.id.placeNameTextView)
        dotLayout = view.findViewById(R.id.dotLayout)
        navigationImageView = view.findViewById(R.id.navigateImageView)

        val closeImageButton = view.findViewById<ImageButton>(R.id.closeImageButton)

        closeImageButton.setOnClickListener {
            // The close button does something only when this page is hosted inside a MainFragment.
            val parentFrag = parentFragment
            if (parentFrag is MainFragment) { parentFrag.closeDetailPage() }
        }
    }

    private fun generateQR(ticketName: String) {
        // The ticket reference is encoded as plain text, with 300 as the bitmap dimension.
        val qrgEncoder = QRGEncoder(ticketName, "TEXT_TYPE", 300)
        // The white colour is replaced with a transparent one, so the layout background shows
        // through the QR code.
        qrgEncoder.setColorWhite(ContextCompat.getColor(requireContext(), R.color.transparent))
        try {
            // If encoding throws WriterException, the image view keeps whatever bitmap it had
            // before.
            val bitmap = qrgEncoder.getBitmap(0)
            qrImageView.setImageBitmap(bitmap)
        } catch (e: WriterException) { }
    }

    private fun createDots(ticketsCount: Int) {
        // Old dots are cleared first, so repeated emissions never stack. For example, 3 tickets at
        // position 1 give empty, full, empty.
        dotLayout.removeAllViews()

        for (i in 0 until ticketsCount) {
            val dot = ImageView(requireContext())
            if (i == position) {
                dot.setImageResource(R.drawable.circle_gray_event_ticket_full)
            } else {
                dot.setImageResource(R.drawable.circle_gray_event_ticket_empty)
            }
            // Padding values are in pixels, not dp.
            dot.setPadding(15, 15, 15, 15)
            dotLayout.addView(dot)
        }
    }

    /**
     * Keeping the position in the fragment arguments lets it be read again when the system
     * recreates the fragment.
     */
    companion object {
        @JvmStatic
        fun newInstance(position: Int) =
            SeasonTicketPageFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_POSITION, position)
                }
            }
    }
}
