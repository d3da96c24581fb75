// Replacement for the rxpromise library (not served here): a promise of one value over RxJava 1.
package com.q42.rxpromise

import rx.Observable

class Promise<T> private constructor(observable: Observable<T>) {

    private val value: Observable<T> = observable.take(1).cache()

    /** Runs the action with the value once it has come, at once when it already has. */
    fun then(action: (T) -> Unit): Promise<T> {
        value.subscribe { action(it) }
        return this
    }

    fun <R> map(f: (T) -> R): Promise<R> = Promise(value.map(f))

    companion object {
        fun <T> from(observable: Observable<T>) = Promise(observable)
    }
}
