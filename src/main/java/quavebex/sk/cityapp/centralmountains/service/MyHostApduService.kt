package quavebex.sk.cityapp.centralmountains.service

import android.nfc.cardemulation.HostApduService
import android.os.Bundle

class MyHostApduService : HostApduService() {

    // No APDU commands are handled; no response is sent
    override fun processCommandApdu(commandApdu: ByteArray?, extras: Bundle?): ByteArray? {
        return null
    }

    /**
     * Nothing is held between commands, so there is nothing to release.
     */
    override fun onDeactivated(reason: Int) {
    }
}
