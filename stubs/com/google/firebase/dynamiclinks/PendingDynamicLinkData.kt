// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData: the deep link an opening intent
// carried, or null.
package com.google.firebase.dynamiclinks

import android.net.Uri

class PendingDynamicLinkData(val link: Uri?)
