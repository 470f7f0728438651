package com.belvetec.ang.service

import android.net.VpnService

/** The VPN service class, named by the child process's stats page; the core runs through V2RayServiceManager. */
class XpnV2RayVpnService : VpnService()
