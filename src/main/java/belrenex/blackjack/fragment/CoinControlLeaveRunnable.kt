package belrenex.blackjack.fragment

/**
 * Posted by CoinControlListener; runs the game's back-press handling when the delay ends.
 */
internal class CoinControlLeaveRunnable(private val listener: CoinControlListener) : Runnable {

    override fun run() {
        listener.game.backPressedFunc()
    }
}
