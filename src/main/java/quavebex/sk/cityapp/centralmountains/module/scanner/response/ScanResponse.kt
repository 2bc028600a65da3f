/*
 * Holds either a parsed Scan or an Error; the repository never sets both.
 */
package quavebex.sk.cityapp.centralmountains.module.scanner.response

import quavebex.sk.cityapp.centralmountains.model.Error
import quavebex.sk.cityapp.centralmountains.module.scanner.model.Scan

class ScanResponse(val scan: Scan?, val error: Error?)
