package com.ixtafen.remote_config.exception

/** Thrown when the SDK of a chosen remote-config or analytics platform is not in the app. */
class EwAnalyticsException(message: String) : RuntimeException(message)
