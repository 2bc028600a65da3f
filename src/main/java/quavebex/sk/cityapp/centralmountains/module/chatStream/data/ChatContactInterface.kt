/*
 * Marker interface with no members, implemented by ChatContact and ChatContactHeader.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.data

interface ChatContactInterface
