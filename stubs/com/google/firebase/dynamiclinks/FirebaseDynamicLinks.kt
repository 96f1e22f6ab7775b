// Stand-in for Firebase Dynamic Links: no link service here. Links are built and shortened in this
// process (short link -> long link kept in memory); the link an intent carries is read back from
// its data: a known short link is expanded, and a long link's "link" parameter is the deep link.
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Random

class FirebaseDynamicLinks private constructor() {

    private val shortLinks = HashMap<String, Uri>()
    private val random = Random()

    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData> {
        var link = intent.data?.let { synchronized(shortLinks) { shortLinks[it.toString()] } ?: it }
        if (link != null && link.isHierarchical) {
            link.getQueryParameter("link")?.let { link = Uri.parse(it) }
        }
        return Tasks.forResult(PendingDynamicLinkData(link))
    }

    fun createDynamicLink(): DynamicLink.Builder = DynamicLink.Builder(this)

    internal fun shorten(longLink: Uri): Uri = synchronized(shortLinks) {
        shortLinks.entries.firstOrNull { it.value == longLink }?.let { return Uri.parse(it.key) }
        var shortLink: Uri
        do {
            val suffix = (1..6).map { CODE_CHARS[random.nextInt(CODE_CHARS.length)] }.joinToString("")
            shortLink = longLink.buildUpon().clearQuery().fragment(null).appendPath(suffix).build()
        } while (shortLinks.containsKey(shortLink.toString()))
        shortLinks[shortLink.toString()] = longLink
        shortLink
    }

    companion object {
        private const val CODE_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}
