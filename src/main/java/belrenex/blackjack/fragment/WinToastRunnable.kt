/*
 * Runnable that calls the game's customhouses with only the first flag true.
 */
package belrenex.blackjack.fragment

internal class WinToastRunnable(private val listener: GameDataListener) : Runnable {
    override fun run() {
        listener.game.customhouses(true, false, false, false)
    }
}
