/*
 * Shows the wizard pages of a ServiceV2 in a pager and hides the host activity's toolbar while
 * attached. Either button then restores the toolbar and routes to whatever the service's action
 * key selects: another app, the map, the TV player, a web view, or back. The service reaches the
 * fragment only through the arguments set by newInstance and read back in onCreate. onViewCreated
 * needs that service and its wizard list to be non-null.
 */
package quavebex.sk.cityapp.centralmountains.module.wizard.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.dashboard.fragment.WebViewFragment
import quavebex.sk.cityapp.centralmountains.module.dashboard.model.Action
import quavebex.sk.cityapp.centralmountains.module.map.MapViewModel
import quavebex.sk.cityapp.centralmountains.module.map.fragment.MapsFragment
import quavebex.sk.cityapp.centralmountains.module.services.model.Service
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import quavebex.sk.cityapp.centralmountains.module.wizard.adapter.ViewPagerAdapter

import kotlin.jvm.JvmStatic
import quavebex.sk.cityapp.centralmountains.util.openStoreListing

/**
 * Bundle key shared by newInstance, which writes it, and onCreate, which reads it.
 */
private const val ARG_SERVICE = "service"

class MainFragment : Fragment() {
    private val viewModel: MapViewModel by activityViewModels()
    private var service: ServiceV2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Stays null when the fragment was created without newInstance, and that null then
            // makes onViewCreated throw.
            service = getParcelable(ARG_SERVICE)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wizard_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager = view.findViewById<ViewPager2>(R.id.viewPager)
        val endButton = view.findViewById<Button>(R.id.endButton)
        val dismissButton = view.findViewById<Button>(R.id.dismissButton)
        // Labels are set in code, so they replace any text given in the layout.
        endButton.text = "Pokračovať"
        dismissButton.text = "Preskočiť"
        // The !! throws NullPointerException if the service or its wizard list is missing.
        viewPager.adapter = ViewPagerAdapter(this, service!!.wizard!!)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Only the last page shows the end button. Example: with 3 pages, position 2 gives
                // 2 + 1 == 3, so end is visible and dismiss is gone, while positions 0 and 1 show
                // dismiss. A null wizard list always shows dismiss.
                if (service?.wizard == null || position + 1 != service?.wizard?.size) {
                    endButton.visibility = View.GONE
                    dismissButton.visibility = View.VISIBLE
                } else {
                    endButton.visibility = View.VISIBLE
                    dismissButton.visibility = View.GONE
                }
            }
        })
        // Both buttons run the same exit, so skipping early and finishing lead to the same
        // destination.
        endButton.setOnClickListener { exitWizard() }
        dismissButton.setOnClickListener { exitWizard() }
    }

    /**
     * Casts the host to MainActivity, which throws ClassCastException under any other activity.
     * exitWizard makes the toolbar visible again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as MainActivity).mToolbar.visibility = View.GONE
    }

    // Restores the toolbar and opens the service's action, or goes back if there is none
    private fun exitWizard() {
        (activity as MainActivity).mToolbar.visibility = View.VISIBLE
        when (service?.action?.key) {
            "RedirectToApp" -> {
                // Falls back to the first package unless the action value is exactly "SmartWay".
                var packagename = "sk.quavebex.antikgo"
                if(service!!.action.value == "SmartWay"){
                    packagename = "quavebex.sk.smartcity"
                }
                // Open the store listing when the app is not installed
                try {
                    // getLaunchIntentForPackage returns null when the package has no launch
                    // intent, and context is null when detached. The !! turns either case into a
                    // null-pointer exception. Both exception types are caught because the class
                    // thrown by !! differs between Kotlin versions.
                    startActivity(context?.packageManager?.getLaunchIntentForPackage(packagename)!!)
                } catch (e: ActivityNotFoundException) {
                    openStoreListing(packagename)
                } catch (e2: java.lang.NullPointerException) {
                    openStoreListing(packagename)
                } catch (e3: KotlinNullPointerException) {
                    openStoreListing(packagename)
                }
            }
            "SmartWay" -> {
                if (service != null) {
                    // MapsFragment takes a list of Service, so the ServiceV2's action, settings,
                    // icon and title are copied into a one-item list.
                    val item = Service(
                        service!!.action,
                        service!!.actionSettings,
                        "",
                        service!!.icon,
                        service!!.title
                    )
                    // The activity-scoped view model makes the selection visible to other
                    // fragments of the same activity, including the map opened next.
                    viewModel.setSelectedServiceItem(service!!)
                    val mapList = arrayListOf<Service>()
                    mapList.add(item)
                    (activity as? MainActivity)?.replaceFragment(MapsFragment.newInstance(mapList), "mapFragment",
                        R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                }
            }
            "QuavebexTv" -> {
                (activity as MainActivity).replaceFragment(
                    quavebex.sk.cityapp.centralmountains.module.tvplayer.fragment.MainFragment.newInstance(),
                    "TvPlayer"
                )
            }
            "WebView" -> {
                (activity as MainActivity).replaceFragment(
                    WebViewFragment.newInstance(
                        Action(
                            service!!.action.key,
                            service!!.action.value,
                            null,
                            null,
                            null
                        )
                    ),
                    "dashboardWebViewFragment"
                )
            }
            else -> {
                // Reached for a null service, a null action key or any key not listed above.
                activity?.onBackPressed()
            }
        }
    }

    companion object {
        /**
         * Tag other code can use to identify this fragment.
         */
        const val TAG = "WizardMainFragment"

        /**
         * Storing the service in arguments lets the framework restore it when it recreates the
         * fragment; onCreate reads it back.
         */
        @JvmStatic
        fun newInstance(service: ServiceV2) =
            MainFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_SERVICE, service)
                }
            }
    }
}
