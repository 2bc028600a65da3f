/*
 * Holds one file-private constant naming the SHA-256 algorithm.
 */
package quavebex.sk.cityapp.centralmountains.io

private const val ALGORITHM = "SHA-256"
