/*
 * Shorthands creating a FunctionSubscriber and wrapping a Subscriber in SerializedSubscriber.
 */
package rx.lang.kotlin

import rx.Subscriber
import rx.observers.SerializedSubscriber

inline fun <T> subscriber(): FunctionSubscriber<T> = FunctionSubscriber()

inline fun <T> Subscriber<T>.synchronized(): Subscriber<T> = SerializedSubscriber(this)
