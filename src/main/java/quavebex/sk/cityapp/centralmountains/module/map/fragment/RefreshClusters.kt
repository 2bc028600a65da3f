/*
 * Resets map clustering: calls clearClusters, then clusterClusters.
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

internal fun MapsFragment.refreshClusters() {
    clearClusters()
    clusterClusters()
}
