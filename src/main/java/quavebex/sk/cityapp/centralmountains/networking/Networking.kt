/*
 * Gives screens one entry point per SmartWay request by exposing suspend functions on a companion
 * object. Each function builds a new task object from the calling fragment and its arguments, then
 * awaits that task's single method. No task instance is kept, so calls share no state here. Only
 * the parking station, bus, stop and active ticket lookups hand a value back to the caller. The
 * others return nothing, so their outcome is not passed back through this class. All of them must
 * be called from a coroutine.
 */
package quavebex.sk.cityapp.centralmountains.networking

import androidx.fragment.app.Fragment

import quavebex.sk.cityapp.centralmountains.module.map.model.device.model.StationDetail
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.BusDetail
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.OrderTicket
import quavebex.sk.cityapp.centralmountains.module.map.model.publictransport.model.StopDetail
import quavebex.sk.cityapp.centralmountains.module.services.model.ServiceV2
import quavebex.sk.cityapp.centralmountains.networking.task.get.SmartWayActiveServiceDetailTask
import quavebex.sk.cityapp.centralmountains.networking.task.get.SmartWayActiveServicesTask
import quavebex.sk.cityapp.centralmountains.networking.task.get.SmartWayBusDetailTask
import quavebex.sk.cityapp.centralmountains.networking.task.get.SmartWayDeviceByIdTask
import quavebex.sk.cityapp.centralmountains.networking.task.get.SmartWayDeviceByQRTask
import quavebex.sk.cityapp.centralmountains.networking.task.get.SmartWayParkingStationDetailTask
import quavebex.sk.cityapp.centralmountains.networking.task.get.SmartWayPublicTransportActiveTicketByIdTask
import quavebex.sk.cityapp.centralmountains.networking.task.get.SmartWayPublicTransportActiveTicketsTask
import quavebex.sk.cityapp.centralmountains.networking.task.get.SmartWayPublicTransportTicketsTask
import quavebex.sk.cityapp.centralmountains.networking.task.get.SmartWayStopDetailTask
import quavebex.sk.cityapp.centralmountains.networking.task.post.SmartWayDeviceLockTask
import quavebex.sk.cityapp.centralmountains.networking.task.post.SmartWayDeviceMediaTask
import quavebex.sk.cityapp.centralmountains.networking.task.post.SmartWayDevicePauseTask
import quavebex.sk.cityapp.centralmountains.networking.task.post.SmartWayDeviceResumeTask
import quavebex.sk.cityapp.centralmountains.networking.task.post.SmartWayDeviceUnlockTask
import quavebex.sk.cityapp.centralmountains.networking.task.post.SmartWayDevicesTask
import quavebex.sk.cityapp.centralmountains.networking.task.post.SmartWayPublicTransportBuyTicketTask

import com.google.android.gms.maps.model.LatLngBounds

/**
 * Only holds the companion object; its functions are called on the class name, with no instance
 * needed.
 */
class Networking {
    companion object {
        /**
         * Passes the map bounds through unchanged; the device type string is not checked here.
         */
        suspend fun smartwayDevices(fragment: Fragment, deviceType: String, bounds: LatLngBounds) {
            SmartWayDevicesTask(fragment, deviceType, bounds).getDevices()
        }

        /**
         * Takes the device id as a String, while the unlock call below takes an Int id. Callers
         * must convert between the two forms themselves.
         */
        suspend fun smartwayDeviceById(
            fragment: Fragment,
            deviceId: String,
            selectedServiceItem: ServiceV2?,
            loginState: Boolean?
        ) {
            // The nullable service item and login state are forwarded as given; null is not
            // replaced with a default here.
            SmartWayDeviceByIdTask(
                fragment,
                deviceId,
                selectedServiceItem,
                loginState
            ).getDeviceById()
        }

        /**
         * Looks a device up by its scanned QR value instead of by id, with the same nullable login
         * state as the id lookup.
         */
        suspend fun smartwayDeviceByQR(fragment: Fragment, deviceQR: String, loginState: Boolean?) {
            SmartWayDeviceByQRTask(fragment, deviceQR, loginState).getDevice()
        }

        /**
         * Works on a device id, while pause, resume, media and lock below take an active service
         * id.
         */
        suspend fun smartwayDeviceUnlock(
            fragment: Fragment,
            deviceId: Int,
            selectedServiceItem: ServiceV2?
        ) {
            SmartWayDeviceUnlockTask(fragment, deviceId, selectedServiceItem).unlockDevice()
        }

        /**
         * Pause, resume and lock share this shape: the fragment plus one active service id, with
         * nothing returned.
         */
        suspend fun smartwayDevicePause(fragment: Fragment, activeServiceId: Int) {
            SmartWayDevicePauseTask(fragment, activeServiceId).pauseDevice()
        }

        suspend fun smartwayDeviceResume(fragment: Fragment, activeServiceId: Int) {
            SmartWayDeviceResumeTask(fragment, activeServiceId).resumeDevice()
        }

        /**
         * Takes the photo as a path string, which is handed to the task without any check that the
         * file exists.
         */
        suspend fun smartwayDeviceMedia(fragment: Fragment, activeServiceId: Int, photoPath: String) {
            SmartWayDeviceMediaTask(fragment, activeServiceId, photoPath).sendDeviceMedia()
        }

        suspend fun smartwayDeviceLock(fragment: Fragment, activeServiceId: Int) {
            SmartWayDeviceLockTask(fragment, activeServiceId).lockDevice()
        }

        /**
         * Both the tag and the service type may be null and are forwarded as they are.
         */
        suspend fun smartwayActiveServices(fragment: Fragment, tag: String?, serviceType: String?) {
            SmartWayActiveServicesTask(fragment, tag, serviceType).getActiveServices()
        }

        /**
         * Takes the same nullable service type as the list call, plus the id of one active
         * service.
         */
        suspend fun smartwayActiveServiceDetail(fragment: Fragment, activeServiceId: Int, serviceType: String?) {
            SmartWayActiveServiceDetailTask(fragment, activeServiceId, serviceType).getActiveServiceDetail()
        }

        /**
         * One of the few calls that returns its result. It yields whatever nullable StationDetail
         * the task produces.
         */
        suspend fun smartwayParkingStationDetail(
            fragment: Fragment,
            stationId: Int,
            selectedServiceItem: ServiceV2?,
            loginState: Boolean?,
            service: String?
        ): StationDetail? {
            return SmartWayParkingStationDetailTask(
                fragment,
                stationId,
                selectedServiceItem,
                loginState,
                service
            ).getParkingStationDetail()
        }

        /**
         * Returns the task's nullable BusDetail directly, so callers must handle null.
         */
        suspend fun smartwayBusDetail(fragment: Fragment, busId: Int, loginState: Boolean?): BusDetail? {
            return SmartWayBusDetailTask(fragment, busId, loginState).getBusDetail()
        }

        /**
         * Returns the task's nullable StopDetail directly; as with the bus call, null reaches the
         * caller unchanged.
         */
        suspend fun smartwayStopDetail(
            fragment: Fragment,
            stopId: Int,
            loginState: Boolean?
        ): StopDetail? {
            return SmartWayStopDetailTask(fragment, stopId, loginState).getStopDetail()
        }

        /**
         * Takes the ticket id as a Long and the quantity as an Int. Neither value is range-checked
         * here. The tag, unlike the tags in other calls here, is non-null.
         */
        suspend fun smartwayPublicTransportBuyTicket(
            fragment: Fragment,
            id: Long,
            quantity: Int,
            source: String?,
            loginState: Boolean?,
            tag: String
        ) {
            SmartWayPublicTransportBuyTicketTask(fragment, id, quantity, source, loginState, tag).buyTicket()
        }

        suspend fun smartwayPublicTransportBuyTicketViaQR(
            fragment: Fragment,
        ) {
        }

        /**
         * Forwards only the fragment and login state; nothing is returned to the caller.
         */
        suspend fun smartwayPublicTransportTickets(
            fragment: Fragment,
            loginState: Boolean?
        ) {
            SmartWayPublicTransportTicketsTask(fragment, loginState).getTickets()
        }

        suspend fun smartwayPublicTransportActiveTickets(
            fragment: Fragment,
            loginState: Boolean?
        ) {
            SmartWayPublicTransportActiveTicketsTask(fragment, loginState).getActiveTickets()
        }

        /**
         * Returns the task's nullable OrderTicket, so a ticket that cannot be loaded shows up to
         * the caller as null.
         */
        suspend fun smartwayPublicTransportActiveTicketById(
            fragment: Fragment,
            id: Long,
            loginState: Boolean?
        ) : OrderTicket? {
            return SmartWayPublicTransportActiveTicketByIdTask(fragment, id, loginState).getActiveTicket()
        }
    }
}
