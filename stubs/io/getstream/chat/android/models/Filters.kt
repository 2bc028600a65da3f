// Small working replacement for the chat SDK's query filters: built with Filters and evaluated against channels.
package io.getstream.chat.android.models

sealed class FilterObject {
    internal abstract fun matches(channel: Channel): Boolean
}

class AndFilterObject(val filterObjects: List<FilterObject>) : FilterObject() {
    override fun matches(channel: Channel) = filterObjects.all { it.matches(channel) }
}

class EqualsFilterObject(val fieldName: String, val value: Any) : FilterObject() {
    override fun matches(channel: Channel) = when (val field = channel.field(fieldName)) {
        is Collection<*> -> value in field
        else -> field == value
    }
}

class InFilterObject(val fieldName: String, val values: List<Any>) : FilterObject() {
    override fun matches(channel: Channel) = when (val field = channel.field(fieldName)) {
        is Collection<*> -> field.any { it in values }
        else -> field in values
    }
}

object Filters {
    @JvmStatic
    fun and(vararg filterObjects: FilterObject): FilterObject = AndFilterObject(filterObjects.toList())

    @JvmStatic
    fun eq(fieldName: String, value: Any): FilterObject = EqualsFilterObject(fieldName, value)

    @JvmStatic
    fun `in`(fieldName: String, values: List<Any>): FilterObject = InFilterObject(fieldName, values)
}

/** A channel's value for a filter field: "members" gives the member ids, unknown names look in extraData. */
private fun Channel.field(fieldName: String): Any? = when (fieldName) {
    "type" -> type
    "id" -> id
    "cid" -> cid
    "name" -> name
    "image" -> image
    "members" -> members.map { it.user.id }
    else -> extraData[fieldName]
}
