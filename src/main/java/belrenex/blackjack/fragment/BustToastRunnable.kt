/*
 * Runnable that calls the game's customhouses with only the fourth flag true.
 */
package belrenex.blackjack.fragment

internal class BustToastRunnable(private val listener: GameDataListener) : Runnable {
    override fun run() {
        listener.game.customhouses(false, false, false, true)
    }
}
