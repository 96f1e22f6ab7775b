package belrenex.blackjack.fragment

/**
 * Posted by RtListener6 to run the game's back-press handling after a delay.
 */
internal class RtListener6Runnable1(private val listener: RtListener6) : Runnable {

    override fun run() {
        listener.outer.backPressedFunc()
    }
}
