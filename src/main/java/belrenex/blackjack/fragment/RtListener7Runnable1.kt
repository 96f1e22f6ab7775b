package belrenex.blackjack.fragment

/**
 * Posted by RtListener7; runs the game's back-press handling when the delay ends.
 */
internal class RtListener7Runnable1(private val listener: RtListener7) : Runnable {

    override fun run() {
        listener.outer.backPressedFunc()
    }
}
