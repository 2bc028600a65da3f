// Plain stand-in for the chat SDK's Firebase push device source: it only names the push provider configuration.
package io.getstream.android.push.firebase

import io.getstream.android.push.PushDeviceGenerator

class FirebasePushDeviceGenerator(val providerName: String? = null) : PushDeviceGenerator
