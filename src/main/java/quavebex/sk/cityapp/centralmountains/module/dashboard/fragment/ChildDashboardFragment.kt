package quavebex.sk.cityapp.centralmountains.module.dashboard.fragment

private const val ARG_KEY = "key"
