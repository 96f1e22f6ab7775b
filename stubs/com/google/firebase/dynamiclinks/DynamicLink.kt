// Stand-in for Firebase Dynamic Links' DynamicLink and its builders: a long link is the domain
// prefix with the deep link as "link" plus "apn" (Android package), "ibi" (iOS bundle) and "isi"
// (App Store id) parameters.
package com.google.firebase.dynamiclinks

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DynamicLink internal constructor(val uri: Uri) {

    class Builder internal constructor(private val links: FirebaseDynamicLinks) {
        var link: Uri? = null
        var domainUriPrefix: String? = null
        var longLink: Uri? = null
        private var androidParameters: AndroidParameters? = null
        private var iosParameters: IosParameters? = null

        fun setAndroidParameters(parameters: AndroidParameters): Builder {
            androidParameters = parameters
            return this
        }

        fun setIosParameters(parameters: IosParameters): Builder {
            iosParameters = parameters
            return this
        }

        fun buildDynamicLink(): DynamicLink {
            val prefix = checkNotNull(domainUriPrefix) { "domainUriPrefix is not set" }
            val target = checkNotNull(link) { "link is not set" }
            val builder = Uri.parse(prefix).buildUpon().appendQueryParameter("link", target.toString())
            androidParameters?.let { builder.appendQueryParameter("apn", it.packageName) }
            iosParameters?.let { ios ->
                builder.appendQueryParameter("ibi", ios.bundleId)
                ios.appStoreId?.let { builder.appendQueryParameter("isi", it) }
            }
            return DynamicLink(builder.build())
        }

        // Shortens longLink, or else the link built from the other settings.
        fun buildShortDynamicLink(): Task<ShortDynamicLink> {
            val long = try {
                longLink ?: buildDynamicLink().uri
            } catch (e: IllegalStateException) {
                return Tasks.forException(e)
            }
            // Firebase sends the long link to the Dynamic Links service, and its task completes
            // later. Here the short link is made in this process, so the task is already complete
            // when returned.
            val shortLink = links.shorten(long)
            return Tasks.forResult(ShortDynamicLink(shortLink, shortLink.buildUpon().appendQueryParameter("d", "1").build()))
        }
    }

    class AndroidParameters internal constructor(val packageName: String) {
        class Builder(private val packageName: String) {
            fun build() = AndroidParameters(packageName)
        }
    }

    class IosParameters internal constructor(val bundleId: String, val appStoreId: String?) {
        class Builder(private val bundleId: String) {
            var appStoreId: String? = null

            fun build() = IosParameters(bundleId, appStoreId)
        }
    }
}
