/*
 * Turns the HTTP status of a failed request into a localized message string. For some requests it
 * also uses the numeric error code from the response body. Each public function in the companion
 * covers one kind of device, service or ticket request and picks a string resource with a when on
 * the status. Statuses shared across requests go to the private globalRequestError, while
 * request-specific codes get their own strings. Any status or body code that is not listed falls
 * back to the same generic failed message.
 */
package quavebex.sk.cityapp.centralmountains.module.map.model

import android.content.Context
import quavebex.sk.cityapp.centralmountains.R

class ErrorMessage {

    /**
     * Every function lives in the companion, so callers use ErrorMessage.name(context, ...)
     * without an instance. Nothing is kept between calls, and the only input besides the arguments
     * is the Context's resources.
     */
    companion object {
        /**
         * Maps four statuses shared by many requests to general strings: 401 unauthorized, 404 not
         * found, 409 conflict and 500 internal server error. Any other status returns the generic
         * failed message, the same fallback the public functions use.
         */
        private fun globalRequestError(context: Context, serverCode: Int): String {
            return when (serverCode) {
                401 -> context.getString(R.string.toast_request_error_unauthorized_global) // unauthorized
                404 -> context.getString(R.string.toast_request_error_not_found_global) // not found
                409 -> context.getString(R.string.toast_request_error_conflict_global) // conflict
                500 -> context.getString(R.string.toast_request_error_internal_server_error_global) // internal server error
                else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
            }
        }

        /**
         * Message for a failed unlock. For 409, 500 and 405 the status alone is not enough, so a
         * nested when reads error.code, a numeric string parsed with toInt, and picks a specific
         * reason. A null error makes the safe calls yield null, which matches no branch and gives
         * the generic failed message.
         */
        fun smartWayDeviceUnlockRequestError(context: Context, serverCode: Int, error: Error?): String {
            return when (serverCode) {
                401 -> globalRequestError(context, serverCode)
                // Conflict reasons, for example: status 409 with code "29" gives the in-use
                // message, while 409 with code "7" matches nothing here and returns the generic
                // failure. Unlike some other requests, a 409 here never reaches
                // globalRequestError.
                409 -> when (error?.code?.toInt()) {
                    9 -> context.getString(R.string.active_service_detail_error_toast_already_unlocked_map) // already unlocked
                    29 -> context.getString(R.string.active_service_detail_error_toast_in_use_map) // IN USE
                    30 -> context.getString(R.string.active_service_detail_error_toast_maintenance_map) // in maintenance
                    35 -> context.getString(R.string.active_service_detail_error_toast_reserved_map) // reserved
                    else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
                }
                404 -> globalRequestError(context, serverCode)
                // Only code 1 has its own text for a server error. Any other code, or a missing
                // body, gives the generic failure rather than the global internal-server-error
                // string.
                500 -> when (error?.code?.toInt()) {
                    1 -> context.getString(R.string.active_service_detail_error_toast_failed_unlock_map) // failed to unlock
                    else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
                }
                // Status 405 carries the condition that blocks unlocking, such as credit, deposit,
                // unlock count or unverified documents. Code 12 here means a missing lock, while
                // the lock, pause, resume and detail requests read the same code 12 as a missing
                // module.
                405 -> when (error?.code?.toInt()) {
                    10 -> context.getString(R.string.active_service_detail_error_toast_insufficient_credit_map) // insufficient credit
                    11 -> context.getString(R.string.active_service_detail_error_toast_unlocked_count_map) // unlocked count
                    12 -> context.getString(R.string.active_service_detail_error_toast_missing_lock_map) // missing lock
                    14 -> context.getString(R.string.active_service_detail_error_toast_insufficient_deposit_map) // insufficient deposit
                    34 -> context.getString(R.string.active_service_detail_error_toast_unverified_documents_map) // documents are not verified
                    else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
                }
                else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
            }

        }

        /**
         * Message for the device list request, which takes no error body. A 204 counts as a
         * failure with a no-data message, and 404 gets a service-not-supported string instead of
         * the global not-found one. 401 and 500 use the global strings.
         */
        fun smartWayDevicesRequestError(context: Context, serverCode: Int): String {
            return when (serverCode) {
                204 -> context.getString(R.string.toast_request_error_no_data_global) // no content
                422 -> context.getString(R.string.toast_request_error_post_data_error_global) // post data error
                401 -> globalRequestError(context, serverCode)
                404 -> context.getString(R.string.toast_request_error_service_not_supported_global) // service not supported
                500 -> globalRequestError(context, serverCode)
                else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
            }
        }

        /**
         * For a device fetched by id, only 401 and 404 get global strings. Every other status, 409
         * and 500 included, gives the generic failure.
         */
        fun smartWayDeviceByIdRequestError(context: Context, serverCode: Int): String {
            return when (serverCode) {
                401 -> globalRequestError(context, serverCode)
                404 -> globalRequestError(context, serverCode)
                else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
            }
        }

        /**
         * A device looked up by QR code has one specific case: 404 returns the global not-found
         * text, and even 401 falls to the generic failure.
         */
        fun smartWayDeviceByQrRequestError(context: Context, serverCode: Int): String {
            return when (serverCode) {
                404 -> globalRequestError(context, serverCode)
                else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
            }
        }

        /**
         * Message for ending a service by locking the device. Status 500 with code 1 reports
         * failure to end the service, and 405 with code 12 reports a missing module. 409 is not
         * listed, so a conflict gives the generic failure.
         */
        fun smartWayDeviceLockRequestError(context: Context, serverCode: Int, error: Error?): String {
            return when (serverCode) {
                401 -> globalRequestError(context, serverCode)
                500 -> when (error?.code?.toInt()) {
                    1 -> context.getString(R.string.check_device_error_toast_failed_end_service_map) // failed to end service
                    else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
                }
                405 -> when (error?.code?.toInt()) {
                    12 -> context.getString(R.string.check_device_error_toast_missing_module_map) // missing module
                    else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
                }
                404 -> globalRequestError(context, serverCode)
                else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
            }
        }

        /**
         * Same mapping as the by-id request: 401 and 404 go to the global strings, and everything
         * else is generic.
         */
        fun smartWayDeviceMediaRequestError(context: Context, serverCode: Int): String {
            return when (serverCode) {
                401 -> globalRequestError(context, serverCode)
                404 -> globalRequestError(context, serverCode)
                else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
            }
        }

        /**
         * Pause sends 409 to the global conflict string and reads error.code only for 500 and 405,
         * where a null error again gives the generic failure.
         */
        fun smartWayDevicePauseRequestError(context: Context, serverCode: Int, error: Error?): String {
            return when (serverCode) {
                401 -> globalRequestError(context, serverCode)
                409 -> globalRequestError(context, serverCode)
                500 -> when (error?.code?.toInt()) {
                    1 -> context.getString(R.string.active_service_detail_error_toast_failed_to_paused_map) // failed to pause
                    else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
                }
                404 -> globalRequestError(context, serverCode)
                // Code 7 means pausing is not allowed. Code 12 reuses the missing-module string
                // shared with lock and resume.
                405 -> when (error?.code?.toInt()) {
                    7 -> context.getString(R.string.active_service_detail_error_toast_pausing_not_allowed_map) // pausing not allowed
                    12 -> context.getString(R.string.check_device_error_toast_missing_module_map) // missing module
                    else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
                }
                else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
            }
        }

        /**
         * Resume mirrors pause, except that 500 with code 1 has its own failed-to-resume text and
         * 405 knows only code 12, so a code 7 here falls to the generic failure.
         */
        fun smartWayDeviceResumeRequestError(context: Context, serverCode: Int, error: Error?): String {
            return when (serverCode) {
                401 -> globalRequestError(context, serverCode)
                409 -> globalRequestError(context, serverCode)
                500 -> when (error?.code?.toInt()) {
                    1 -> context.getString(R.string.active_service_detail_error_toast_failed_to_resumed_map) // failed to resume
                    else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
                }
                404 -> globalRequestError(context, serverCode)
                405 -> when (error?.code?.toInt()) {
                    12 -> context.getString(R.string.check_device_error_toast_missing_module_map) // missing module
                    else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
                }
                else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
            }
        }

        /**
         * Only 401 is special-cased here; every other status returns the generic failure.
         */
        fun smartWayActiveServicesRequestError(context: Context, serverCode: Int): String {
            return when (serverCode) {
                401 -> globalRequestError(context, serverCode)
                else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
            }
        }

        /**
         * Service detail has no branch for 500, so a server error gives the generic failure
         * instead of the global one. A 405 with code 12 means a missing module.
         */
        fun smartWayActiveServiceDetailRequestError(context: Context, serverCode: Int, error: Error?): String {
            return when (serverCode) {
                401 -> globalRequestError(context, serverCode)
                409 -> globalRequestError(context, serverCode)

                405 -> when (error?.code?.toInt()) {
                    12 -> context.getString(R.string.check_device_error_toast_missing_module_map) // missing module
                    else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
                }
                404 -> globalRequestError(context, serverCode)
                else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
            }
        }

        /**
         * The three public transport ticket functions share one mapping: 401, 409 and 404 go to
         * the global strings, and every other status, 500 included, gives the generic failure.
         */
        fun smartWayPublicTransportTicketsRequestError(context: Context, serverCode: Int): String {
            return when (serverCode) {
                401 -> globalRequestError(context, serverCode)
                409 -> globalRequestError(context, serverCode)
                404 -> globalRequestError(context, serverCode)
                else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
            }
        }

        fun smartWayPublicTransportActiveTicketsRequestError(context: Context, serverCode: Int): String {
            return when (serverCode) {
                401 -> globalRequestError(context, serverCode)
                409 -> globalRequestError(context, serverCode)
                404 -> globalRequestError(context, serverCode)
                else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
            }
        }

        fun smartWayPublicTransportBuyTicketRequestError(context: Context, serverCode: Int): String {
            return when (serverCode) {
                401 -> globalRequestError(context, serverCode)
                409 -> globalRequestError(context, serverCode)
                404 -> globalRequestError(context, serverCode)
                else -> context.getString(R.string.active_service_detail_error_toast_failed_map) // default
            }
        }
    }
}
