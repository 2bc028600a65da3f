/*
 * Result of a token upload, where a null error means success.
 */
package quavebex.sk.cityapp.centralmountains.module.notification.response

import quavebex.sk.cityapp.centralmountains.model.Error

class TokenResponse(val error: Error?)
