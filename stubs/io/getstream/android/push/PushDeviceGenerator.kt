// Plain stand-in for the chat SDK's push device source type (push needs Firebase's servers, absent here).
package io.getstream.android.push

interface PushDeviceGenerator
