/*
 * Holds the list of dial codes and the index of the preselected one. downloadDialCodes fetches the
 * list and parses it with createFromJson. It then hides the progress layout on the main thread and
 * appends the result, or a one-entry fallback, to the activity's shared dialCodes. Last, it asks
 * whichever phone or password fragment is showing to refresh.
 */
package quavebex.sk.cityapp.centralmountains.module.forgotpassword.model

import android.os.Parcel
import android.os.Parcelable

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.io.RequestHandler
import quavebex.sk.cityapp.centralmountains.model.TaskResponse
import quavebex.sk.cityapp.centralmountains.module.forgotpassword.fragment.ForgotPasswordFragment
import quavebex.sk.cityapp.centralmountains.module.registraton.fragment.PhoneVerificationFragment
import quavebex.sk.cityapp.centralmountains.module.registraton.model.DialCodesResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class DialCodes(var selection: Int, val dialCodes: MutableList<DialCode>) : Parcelable {

    /**
     * Restores the selection first and then the list, matching the order writeToParcel uses.
     */
    constructor(source: Parcel) : this(source.readInt(), ArrayList<DialCode>().also { list ->
        source.readList(list as List<out DialCode>, DialCode::class.java.classLoader)
    })

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(selection)
        dest.writeList(dialCodes)
    }

    /**
     * Must be called from a coroutine, and only the UI step is switched to the main dispatcher. A
     * non-200 code or a null body gives a TaskResponse with that code. JSON that fails to parse
     * gives 410, and either case falls through to the default list.
     */
    suspend fun downloadDialCodes(activity: MainActivity) {
        val dialCodesRequest = RequestHandler.handleRequestV2(
            activity, "/v1/customer/register/dial_codes", RequestHandler.TOKEN_NOT_USE, "GET", null
        )

        val dialCodesJson = dialCodesRequest.body

        val dialCodesResponse = if (dialCodesRequest.responseCode == 200 && dialCodesJson != null) {
            try {
                DialCodesResponse(200, DialCodes.createFromJson(JSONObject(dialCodesJson)))
            } catch (e: JSONException) {
                TaskResponse(410)
            }
        } else {
            TaskResponse(dialCodesRequest.responseCode)
        }

        withContext(Dispatchers.Main) {
            activity.setProgressLayout(false, null)

            if (dialCodesResponse is DialCodesResponse) {
                (activity.dialCodes.dialCodes as? ArrayList)?.addAll(dialCodesResponse.dialCodes.dialCodes)
                activity.dialCodes.selection = dialCodesResponse.dialCodes.selection
            } else {
                // Download failed: use the built-in default list
                val emptyDialCodes = DialCodes.createFromJson(null)
                (activity.dialCodes.dialCodes as? ArrayList)?.addAll(emptyDialCodes.dialCodes)
                // The fallback selection is 0, which points at the single default entry.
                activity.dialCodes.selection = emptyDialCodes.selection
            }

            // Only the fragment currently in contentLayout is refreshed, and only if it is one of
            // the two types that show dial codes.
            val fragment =
                activity.supportFragmentManager.findFragmentById(R.id.contentLayout)
            if (fragment is PhoneVerificationFragment) {
                fragment.setDialCodes()
            }
            if (fragment is ForgotPasswordFragment) {
                fragment.setDialCodes()
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DialCodes> {
        override fun createFromParcel(parcel: Parcel): DialCodes {
            return DialCodes(parcel)
        }

        override fun newArray(size: Int): Array<DialCodes?> {
            return arrayOfNulls(size)
        }

        /**
         * With null JSON it returns one default entry with selection 0. Otherwise it skips
         * attributes items that DialCode.createFromJson rejects. Selection is the index of the
         * first entry whose id equals meta.selected_id. For example, ids 5, 7, 9 with selected_id
         * 7 give selection 1. A missing selected_id reads as 0, so selection stays 0 unless an
         * entry has id 0. A missing attributes array or meta object throws JSONException.
         */
        fun createFromJson(json: JSONObject?): DialCodes {
            var selection = 0
            var codes = ArrayList<DialCode>()
            if (json != null) {
                val jsonCodes = json.getJSONArray("attributes")
                for (i in 0 until jsonCodes.length()) {
                    val jsonCode = jsonCodes.getJSONObject(i)
                    DialCode.createFromJson(jsonCode)?.let { code ->
                        codes.add(code)
                    }
                }

                val meta = json.getJSONObject("meta")
                val selectedId = meta.optLong("selected_id")

                for (i in codes.indices) {
                    if (selectedId == codes[i].id) {
                        selection = i
                        break
                    }
                }
            } else {
                codes.add(DialCode(194, "Slovakia", "SVK", "+421"))
            }

            return DialCodes(selection, codes)
        }
    }
}
