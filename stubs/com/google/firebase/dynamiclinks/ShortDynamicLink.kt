// Stand-in for Firebase Dynamic Links' ShortDynamicLink: a short link made in this process and its
// preview link (the short link with d=1).
package com.google.firebase.dynamiclinks

import android.net.Uri

class ShortDynamicLink(val shortLink: Uri, val previewLink: Uri)
