/*
 * Calls the fragment's clearClusters and then clusterClusters, in that order, suspending until
 * both finish.
 */
package quavebex.sk.cityapp.centralmountains.module.map.fragment

class PowerBankClusterRefresh(private val fragment: MapsFragment) {
    suspend operator fun invoke()
    {
        fragment.clearClusters()
        fragment.clusterClusters()
    }
}
