// Stand-in for a Material button-package listener type under its shrunk name: the code implements it and calls none of its members.
@file:Suppress("ClassName")

package com.google.android.material.button

interface a_2
