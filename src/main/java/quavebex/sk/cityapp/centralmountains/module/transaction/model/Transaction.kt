package quavebex.sk.cityapp.centralmountains.module.transaction.model

/**
 * Common type of the transaction list rows: a day title or a transaction. Both carry the date
 * they are sorted and grouped by.
 */
open class Transaction(val date: String)
