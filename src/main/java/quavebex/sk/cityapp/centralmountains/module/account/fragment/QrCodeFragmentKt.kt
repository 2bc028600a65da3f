package quavebex.sk.cityapp.centralmountains.module.account.fragment
