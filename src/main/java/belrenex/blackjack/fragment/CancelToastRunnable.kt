/*
 * Runnable that cancels the given Toast when run, hiding it early.
 */
package belrenex.blackjack.fragment

import android.widget.Toast

internal class CancelToastRunnable(private val myToast: Toast) : Runnable {
    override fun run() {
        myToast.cancel()
    }
}
