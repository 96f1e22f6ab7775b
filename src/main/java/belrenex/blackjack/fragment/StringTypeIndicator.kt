/*
 * A concrete subclass that keeps String as the type argument, for Firebase's generic value reads.
 */
package belrenex.blackjack.fragment

import com.google.firebase.database.GenericTypeIndicator

class StringTypeIndicator : GenericTypeIndicator<String>()
