/*
 * Runnable that calls the game's customhouses with only the second flag true.
 */
package belrenex.blackjack.fragment

internal class DrawToastRunnable(private val listener: GameDataListener) : Runnable {
    override fun run() {
        listener.game.customhouses(false, true, false, false)
    }
}
