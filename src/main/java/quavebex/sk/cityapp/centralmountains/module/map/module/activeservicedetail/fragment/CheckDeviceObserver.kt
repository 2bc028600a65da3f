/*
 * Adapts a one-argument function into a LiveData Observer. Each change is passed to the function,
 * and equality and hash code follow the wrapped function, so two wrappers of the same function are
 * equal.
 */
package quavebex.sk.cityapp.centralmountains.module.map.module.activeservicedetail.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class CheckDeviceObserver(private val function: Function1<Any?, Any?>) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else false
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
