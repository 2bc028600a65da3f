// Small working replacement for the chat SDK's sort specification: an order for query results.
package io.getstream.chat.android.models.querysort

interface QuerySorter<T> {
    val comparator: Comparator<in T>
}
