package quavebex.sk.cityapp.centralmountains.module.map.module.publictransport.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidmads.library.qrgenearator.QRGEncoder
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.databinding.FragmentActiveTicketBinding
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.OrderTicket
import quavebex.sk.cityapp.centralmountains.networking.Networking
import quavebex.sk.cityapp.centralmountains.util.TimeUtils
import quavebex.sk.cityapp.centralmountains.util.Timer
import com.google.zxing.WriterException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch

const val ACTIVE_TICKET = "activeTicket"

/**
 * Shows one purchased ticket: it first counts down any delay before the ticket becomes valid, then
 * counts down the remaining validity, and it also draws the ticket's QR code and lets the user buy
 * the same ticket again.
 */
class ActiveTicketFragment : Fragment() {
    internal val viewModel: MapViewModel by activityViewModels()

    /**
     * Holds the displayed ticket. It is set once from the arguments in onCreate and again by the
     * refetch in onResume, and each set redraws the views through the observer in onCreateView.
     */
    private val activeTicket = MutableLiveData<OrderTicket>()
    private var _binding: FragmentActiveTicketBinding? = null
    /**
     * Valid only after onCreateView has inflated the layout; reading it earlier throws.
     */
    internal val binding
        get() = _binding!!
    internal var timerRemains: Timer? = null
    private var timerDelay: Timer? = null
    /**
     * Counts the ticks elapsed in the validity countdown; each tick subtracts it from the starting
     * value to get what remains.
     */
    internal var remainsDuration: Long = 0
    private var delayDuration: Long = 0
    /**
     * Set in onPause so that onResume refetches the ticket only when returning from a pause, not
     * on the first resume.
     */
    private var isPause = false
    /**
     * The Z pattern letter expects a numeric zone offset such as +0100 at the end of createdAt.
     */
    private val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
    private val outputDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)
    private val outputTimeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments exist only when the fragment is built through newInstance. Without them
        // activeTicket stays empty, and the observer returns early.
        arguments?.let {
            activeTicket.value = it.getParcelable(ACTIVE_TICKET)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentActiveTicketBinding.inflate(inflater, container, false)

        // Bound to the view lifecycle, so it redraws after every new value, including the one
        // fetched in onResume.
        activeTicket.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }

            binding.timeTextView.text = it.ticket?.name
            binding.typeTextView.text = it.ticket?.type?.name
            binding.priceTextView.text = "${it.price}${getString(R.string.symbol_eur_global)}"

            // A null validity throws here; the ticket must carry one.
            val validity = it.validity!!

            // A zero validity means the ticket's full interval is shown
            binding.remainsTextView.text =
                TimeUtils.getTimeString((if (validity == 0L) it.ticket?.interval else validity)!!, context)

            // createdAt must be present, and a string that does not match inputFormat throws
            // ParseException.
            val date = inputFormat.parse(it.createdAt!!)
            val formatted = "${outputTimeFormat.format(date)} ${outputDateFormat.format(date)}"
            binding.purchaseTimeTextView.text = formatted

            binding.ticketIdTextView.text =
                getString(R.string.public_transport_active_ticket_id_map, it.identifier)
            getQrCode()
        }

        // Reads activeTicket.value directly rather than through the observer, so it depends on
        // onCreate having already filled it.
        validityDelayTimer()

        binding.buyAnotherTicketButton.setOnClickListener {
            // Buys another copy of the shown ticket's id. A null ticket or id throws inside the
            // coroutine, and the remaining arguments are passed as they stand.
            lifecycleScope.launch {
                Networking.smartwayPublicTransportBuyTicket(
                    this@ActiveTicketFragment,
                    activeTicket.value?.ticket?.id!!,
                    1,
                    null,
                    viewModel.isLoggedLiveData.value,
                    "f2"
                )
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        if (isPause) {
            // The fetched ticket replaces the LiveData value, which redraws the views. Timers then
            // restart from the fresh values, and isPause clears only once the call returns.
            lifecycleScope.launch {
                activeTicket.value = Networking.smartwayPublicTransportActiveTicketById(
                    this@ActiveTicketFragment,
                    activeTicket.value?.id!!,
                    viewModel.isLoggedLiveData.value
                )

                validityDelayTimer()

                isPause = false
            }
        }
    }

    override fun onPause() {
        super.onPause()

        binding.activeTicketScrollView.smoothScrollTo(0, 0)

        // Stops both countdowns while paused. Restarting them resets the elapsed counters, so the
        // countdown resumes from the refetched values instead.
        cancelTimer()
        isPause = true
    }

    private fun validityDelayTimer() {
        // A ticket with validityDelay counts that delay down first; otherwise the validity
        // countdown starts at once.
        if (activeTicket.value?.validityDelay != null) {
            binding.delayTimeConstraintLayout.visibility = View.VISIBLE
            binding.activeTicketScrollView.visibility = View.VISIBLE
            delayDuration = 0

            // The timer gets delay + 1 counts so that the tick where remains reaches 0 still
            // happens. For example, a delay of 3 shows 3, 2, 1, 0, and at 0 the delay timer is
            // cancelled and validityTimer(true) starts.
            timerDelay = object :
                Timer((activeTicket.value!!.validityDelay!! + 1).toLong(), 1, true) {
                override fun onCountDown(count: Long) {
                    val remains = activeTicket.value!!.validityDelay!!.toLong() - delayDuration

                    binding.delayTextView.text = TimeUtils.getTimeString(remains, context)

                    delayDuration++

                    if (remains == 0L || remains < 0) {
                        timerDelay!!.cancel()
                        validityTimer(true)
                    }
                }

                override fun onCountUp(count: Long) {}
            }
            timerDelay?.start()
        } else {
            validityTimer(false)
        }
    }

    /**
     * When delayValidity is true, validity has only just begun, so the full ticket interval is
     * used instead of the validity value the server reported.
     */
    private fun validityTimer(delayValidity: Boolean) {
        binding.delayTimeConstraintLayout.visibility = View.GONE
        binding.activeTicketScrollView.visibility = View.VISIBLE

        // Clearing the delay keeps a later validityDelayTimer call from replaying it until a
        // refetch supplies a new value.
        activeTicket.value!!.validityDelay = null
        remainsDuration = 0

        // After a delay the countdown runs over the ticket's full interval
        timerRemains = object :
            Timer(if (delayValidity) (activeTicket.value!!.ticket?.interval!! + 1).toLong() else (activeTicket.value!!.validity!! + 1).toLong(), 1, true) {
            // With a validity of 120, the timer gets 121 counts and shows 120 down to 0. At 0 it
            // stops and asks the PublicTransportFragment in contentLayout to refresh.
            override fun onCountDown(count: Long) {
                val remains =
                    (if (delayValidity) activeTicket.value!!.ticket?.interval else activeTicket.value!!.validity)!! - remainsDuration

                binding.remainsTextView.text = TimeUtils.getTimeString(remains, context)

                remainsDuration++

                if (remains == 0L || remains < 0) {
                    timerRemains!!.cancel()

                    // If the host is not MainActivity, or contentLayout holds a different
                    // fragment, nothing is refreshed.
                    val activity = activity as? MainActivity

                    val fragment =
                        activity?.supportFragmentManager?.findFragmentById(R.id.contentLayout)

                    if (fragment is PublicTransportFragment) {
                        fragment.refreshData()
                    }
                }
            }

            override fun onCountUp(count: Long) {}
        }
        timerRemains?.start()
    }

    /**
     * Either timer may not have been created yet, and the nullable calls skip the one that is
     * missing.
     */
    private fun cancelTimer() {
        timerDelay?.cancel()
        timerRemains?.cancel()
    }

    private fun getQrCode() {
        // Drawn as the event-ticket pages draw theirs: 300 px, white modules transparent.
        val qrgEncoder = QRGEncoder(activeTicket.value?.qrContent ?: return, "TEXT_TYPE", 300)
        qrgEncoder.colorWhite = ContextCompat.getColor(requireContext(), R.color.transparent)
        try {
            binding.qrCodeImageView.setImageBitmap(qrgEncoder.getBitmap(0))
        } catch (_: WriterException) {
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(activeTicket: OrderTicket): ActiveTicketFragment {
            return ActiveTicketFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ACTIVE_TICKET, activeTicket)
                }
            }
        }

        const val ACTIVE_TICKET = "activeTicket"
    }
}
