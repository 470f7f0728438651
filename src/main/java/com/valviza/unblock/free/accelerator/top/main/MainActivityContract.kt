package com.valviza.unblock.free.accelerator.top.main

/** The main screen's type as the rest of the app knows it (AcceleratorApplication.mainActivity). */
interface MainActivityContract
