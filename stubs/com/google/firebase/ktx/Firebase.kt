// Stand-in for com.google.firebase.ktx.Firebase: the object the KTX entry points extend.
package com.google.firebase.ktx

object Firebase
