package app.levels

import androidx.lifecycle.Observer

/** An Observer that hands each value to function. */
class LambdaObserver<T>(val kind: Int, val function: (T) -> Any?) : Observer<T> {
    constructor(function: (T) -> Any?) : this(0, function)

    override fun onChanged(value: T) {
        function(value)
    }
}
