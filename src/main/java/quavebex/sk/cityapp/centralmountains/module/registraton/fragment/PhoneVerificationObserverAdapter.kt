/*
 * Wraps a lambda as a LiveData Observer. equals and hashCode go by the wrapped function, so two
 * adapters around the same lambda instance count as the same observer.
 */
package quavebex.sk.cityapp.centralmountains.module.registraton.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class PhoneVerificationObserverAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode() = getFunctionDelegate().hashCode()

    /**
     * Every value is passed on, null included.
     */
    override fun onChanged(value: Any?) {
        function(value)
    }
}
