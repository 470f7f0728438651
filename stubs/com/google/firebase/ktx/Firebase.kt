// Stand-in for the Firebase KTX entry object (extensions hang on it).
package com.google.firebase.ktx

object Firebase
