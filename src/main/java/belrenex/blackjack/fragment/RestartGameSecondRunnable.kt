/*
 * Runnable that calls the game's Restartgame when run.
 */
package belrenex.blackjack.fragment

internal class RestartGameSecondRunnable(private val listener: GameDataListener) : Runnable {
    override fun run() {
        listener.game.Restartgame()
    }
}
