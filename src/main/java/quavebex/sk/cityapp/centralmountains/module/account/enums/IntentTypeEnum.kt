/*
 * Pairs each image source, camera or gallery, with a fixed integer value.
 */
package quavebex.sk.cityapp.centralmountains.module.account.enums

enum class IntentTypeEnum(val value: Int)
{
    CAMERA(1),
    GALLERY(2),
}
