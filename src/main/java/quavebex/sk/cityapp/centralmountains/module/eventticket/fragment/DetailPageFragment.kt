/*
 * Renders one ticket as a full-screen page, taken from the activity-scoped TicketViewModel by a
 * list index and a position within that list. onCreate reads both indices and collects uiState
 * while the fragment is started. onViewCreated binds the views, raises the window to full
 * brightness and wires the buttons, and onDestroyView puts the saved brightness back. Each
 * collected state draws one of two faces, chosen by desc: the front shows event data, the QR code,
 * the seat and page dots, and the back shows the description and transits. The info button flips
 * that face, and reload asks the view model to refresh this ticket by id behind a progress
 * overlay.
 */
package quavebex.sk.cityapp.centralmountains.module.eventticket.fragment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidmads.library.qrgenearator.QRGEncoder

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.eventticket.adapter.TicketTransitAdapter
import quavebex.sk.cityapp.centralmountains.module.eventticket.viewmodel.TicketViewModel

import com.google.zxing.WriterException

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.launch

private const val ARG_POSITION = "position"
private const val ARG_LIST_POSITION = "listPosition"


class DetailPageFragment : Fragment() {

    /**
     * Both indices go into the arguments bundle, so a recreated fragment reads the same ticket
     * again in onCreate. The literal keys must match the ones read there.
     */
    companion object {
        @JvmStatic
        fun newInstance(position: Int, listPosition: Int) =
            DetailPageFragment().apply {
                arguments = Bundle().apply {
                    putInt("position", position)
                    putInt("listPosition", listPosition)
                }
            }
    }

    /**
     * Index of this ticket inside its list. It also picks which page dot is filled.
     */
    private var position: Int = 0
    /**
     * Index of the list inside uiState.tickets, which holds a list of ticket lists.
     */
    private var listPosition: Int = 0

    /**
     * These are bound in onViewCreated. The collector started in onCreate writes to them, so it
     * depends on onViewCreated having run before the fragment reaches STARTED.
     */
    lateinit var nameTextView: TextView
    lateinit var placeNameTextView: TextView
    lateinit var typeTextView: TextView
    lateinit var dateTextView: TextView
    lateinit var timeTextView: TextView
    lateinit var navigationImageView: ImageView
    private lateinit var qrImageView: ImageView
    private lateinit var dotLayout: LinearLayout
    lateinit var infoLayout: ConstraintLayout
    lateinit var qrLayout: ConstraintLayout
    lateinit var transitLayout: ConstraintLayout
    lateinit var descLayout: ConstraintLayout
    lateinit var descTextView: TextView
    lateinit var transitRecyclerView: RecyclerView
    lateinit var emptyTransitTextView: TextView
    lateinit var spotLayout: ConstraintLayout
    lateinit var sectorTextView: TextView
    lateinit var rowTextView: TextView
    lateinit var seatTextView: TextView
    lateinit var infoImageButton: ImageButton
    lateinit var reloadImageButton: ImageButton
    lateinit var progressLayout: ConstraintLayout

    /**
     * False shows the ticket front and true shows the description and transit back. The collector
     * checks it on every emission.
     */
    private var desc: Boolean = false
    private var brightness: Float? = 1f

    private lateinit var ticketViewModel: TicketViewModel

    /**
     * Parses event start strings that end in a numeric zone offset. The two output formats print
     * in the device's default zone: day. month. year, and 24-hour hours:minutes.
     */
    private val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
    private val dateOutputFormat = SimpleDateFormat("dd. MM. yyyy", Locale.ENGLISH)
    private val timeOutputFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing keys read as 0, which selects the first list and its first ticket.
        arguments?.let {
            position = it.getInt("position")
            listPosition = it.getInt("listPosition")
        }

        // Scoped to the activity, so every detail page and the other ticket fragments of that
        // activity share one view model and one uiState.
        ticketViewModel = ViewModelProvider(requireActivity())[TicketViewModel::class.java]

        // Collection stops when the fragment drops below STARTED and begins again on the next
        // start, so the page is redrawn from the state current at that moment.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every emission re-reads tickets[listPosition][position]; a state without that
                // ticket, such as the loading state, is skipped.
                ticketViewModel.uiState.collect { state ->
                    val item = state.tickets.getOrNull(listPosition)?.getOrNull(position) ?: return@collect
                    nameTextView.text = item.event.name
                    placeNameTextView.text = item.event.poi.name

                    // Front face. The category, QR code, date and time, navigation, seat and dots
                    // are redrawn on every emission while desc is false.
                    if (!desc) {
                        typeTextView.text = item.category?.name

                        generateQR(item.reference)

                        try {
                            // A string that doesn't match inputFormat throws ParseException, which
                            // is swallowed. The date and time views then keep whatever text they
                            // had.
                            val date = inputFormat.parse(item.event.start)

                            date?.let {
                                dateTextView.text = dateOutputFormat.format(it)
                                timeTextView.text = timeOutputFormat.format(it)
                            }
                        } catch (_: ParseException) {
                        }

                        if (item.event.coordinates != null) {
                            navigationImageView.setOnClickListener {
                                // The query is built as latitude, then longitude, joined by '+',
                                // with mode=w appended.
                                val uri = Uri.parse(
                                    "google.navigation:q=" +
                                            item.event.coordinates.latitude +
                                            "+" +
                                            item.event.coordinates.longitude +
                                            "&mode=w"
                                )
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                // The google.navigation scheme starts turn-by-turn navigation, and
                                // mode=w asks for walking. The package restriction delivers the
                                // intent only to the Maps app.
                                intent.setPackage("com.google.android.apps.maps")
                                startActivity(intent)
                            }
                        }

                        // Sector, row and seat show only when the ticket has a spot. Otherwise the
                        // block is GONE and takes no space.
                        if (item.spot != null) {
                            spotLayout.visibility = View.VISIBLE

                            sectorTextView.text = item.spot.sector
                            rowTextView.text = item.spot.row.toString()
                            seatTextView.text = item.spot.seat.toString()
                        } else {
                            spotLayout.visibility = View.GONE
                        }

                        // One dot per ticket in this list. For example, 3 tickets at position 1
                        // give empty, full, empty.
                        createDots(state.tickets[listPosition].size)

                        // On the front the reload button is hidden and the info icon offers the
                        // back face.
                        infoLayout.visibility = View.VISIBLE
                        qrLayout.visibility = View.VISIBLE
                        reloadImageButton.visibility = View.INVISIBLE
                        infoImageButton.setImageResource(R.drawable.ic_event_ticket_info)
                        transitLayout.visibility = View.GONE
                        descLayout.visibility = View.GONE
                    } else {
                        // The front's layouts become INVISIBLE rather than GONE, so they keep
                        // their space and the layout doesn't shift when the faces swap.
                        infoLayout.visibility = View.INVISIBLE
                        qrLayout.visibility = View.INVISIBLE
                        reloadImageButton.visibility = View.VISIBLE
                        infoImageButton.setImageResource(R.drawable.ic_event_ticket_back)
                        transitLayout.visibility = View.VISIBLE
                        descLayout.visibility = View.VISIBLE

                        // A null description leaves the previous text in place.
                        item.event.description?.let {
                            // From API 24 the flag-taking fromHtml is used. FROM_HTML_MODE_LEGACY
                            // is zero, so the OR leaves the compact mode.
                            descTextView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_MODE_LEGACY)
                            } else {
                                @Suppress("DEPRECATION")
                                Html.fromHtml(it)
                            }
                        }

                        // A new adapter is built on each back-face emission, so the list shows the
                        // latest transits.
                        transitRecyclerView.adapter = TicketTransitAdapter(this@DetailPageFragment, item.transits)

                        emptyTransitTextView.visibility = if (item.transits.isNotEmpty()) View.GONE else View.VISIBLE
                    }

                    // Hides the overlay that reload shows. It runs only once a state containing
                    // this ticket arrives, because states without it return early.
                    progressLayout.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_event_ticket_detail_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Full screen brightness while the ticket is shown; the previous value is restored in onDestroyView
        val layoutParams = activity?.window?.attributes
        // A saved value of -1 means no brightness override, so restoring it gives control back to
        // the system setting.
        brightness = layoutParams?.screenBrightness
        layoutParams?.screenBrightness = 1f
        activity?.window?.attributes = layoutParams

        nameTextView = view.findViewById(R.id.nameTextView)
        qrImageView = view.findViewById(R.id.qrImageView)
        placeNameTextView = view.findViewById(R.id.placeNameTextView)
        typeTextView = view.findViewById(R.id.typeTextView)
        dateTextView = view.findViewById(R.id.dateTextView)
        timeTextView = view.findViewById(R.id.timeTextView)
        navigationImageView = view.findViewById(R.id.navigateImageView)
        dotLayout = view.findViewById(R.id.dotLayout)
        infoImageButton = view.findViewById(R.id.infoImageButton)
        reloadImageButton = view.findViewById(R.id.reloadImageButton)
        infoLayout = view.findViewById(R.id.infoLayout)
        qrLayout = view.findViewById(R.id.qrLayout)
        transitLayout = view.findViewById(R.id.transitLayout)
        descLayout = view.findViewById(R.id.descLayout)
        descTextView = view.findViewById(R.id.descTextView)
        transitRecyclerView = view.findViewById(R.id.transitRecyclerView)
        emptyTransitTextView = view.findViewById(R.id.emptyTransitTextView)
        spotLayout = view.findViewById(R.id.spotLayout)
        sectorTextView = view.findViewById(R.id.sectorTextView)
        rowTextView = view.findViewById(R.id.rowTextView)
        seatTextView = view.findViewById(R.id.seatTextView)
        progressLayout = view.findViewById(R.id.progressLayout)

        // Closes the whole detail pager through the hosting MainFragment. Under any other parent
        // the tap does nothing.
        view.findViewById<ImageButton>(R.id.closeImageButton)
            .setOnClickListener {
                (parentFragment as? MainFragment)?.closeDetailPage()
            }

        // Flips the local face flag, then calls toggleDesc. The collector reads desc whenever it
        // renders the next state.
        infoImageButton
            .setOnClickListener {
                desc = !desc

                ticketViewModel.toggleDesc()
            }

        transitRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Shows the progress overlay, then requests a refresh using the id of the ticket at the
        // same two indices in the current uiState value.
        view.findViewById<ImageButton>(R.id.reloadImageButton)
            .setOnClickListener {
                progressLayout.visibility = View.VISIBLE

                ticketViewModel.updateTicketById(
                    ticketViewModel.uiState.value.tickets[listPosition][position].id
                )
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val layoutParams = activity?.window?.attributes
        layoutParams?.screenBrightness = brightness!!
        activity?.window?.attributes = layoutParams
    }

    /**
     * Encodes the ticket reference as a 300-pixel text QR bitmap. Light modules use the
     * transparent colour so the page background shows through. On WriterException the previous
     * image stays.
     */
    private fun generateQR(reference: String) {
        val qrgEncoder = QRGEncoder(reference, "TEXT_TYPE", 300)
        qrgEncoder.colorWhite = ContextCompat.getColor(requireContext(), R.color.transparent)

        try {
            qrImageView.setImageBitmap(qrgEncoder.getBitmap(0))
        } catch (_: WriterException) {
        }
    }

    /**
     * Clears the row first so repeated emissions don't stack dots. It then adds one ImageView per
     * ticket, filled at this page's position, each with 15 px padding on every side.
     */
    private fun createDots(size: Int) {
        dotLayout.removeAllViews()

        for (i in 0 until size) {
            val dot = ImageView(requireContext()).apply {
                if (i == position) {
                    setImageResource(R.drawable.circle_gray_event_ticket_full)
                } else {
                    setImageResource(R.drawable.circle_gray_event_ticket_empty)
                }
                setPadding(15, 15, 15, 15)
            }
            dotLayout.addView(dot)
        }
    }

}
