package quavebex.sk.cityapp.centralmountains.model
