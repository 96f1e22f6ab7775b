package belrenex.blackjack.fragment

import android.widget.Toast

import kotlin.jvm.internal.Ref

/**
 * Throws if the element is null or is not a Toast.
 */
internal class CancelToastRunnable(private val myToast: Ref.ObjectRef<*>) : Runnable {
    override fun run() {
        (myToast.element as Toast).cancel()
    }
}
