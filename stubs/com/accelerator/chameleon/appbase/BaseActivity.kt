// Stand-in for the maker's app-base library's activity base: an AppCompat activity.
package com.accelerator.chameleon.appbase

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
