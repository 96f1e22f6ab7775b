package belrenex.blackjack.fragment

/**
 * Posted by RivalExitListener to run the game's back-press handling after a delay.
 */
internal class RivalExitLeaveRunnable(private val listener: RivalExitListener) : Runnable {

    override fun run() {
        listener.game.backPressedFunc()
    }
}
