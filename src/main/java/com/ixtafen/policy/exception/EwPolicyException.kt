package com.ixtafen.policy.exception

/** Thrown when the policy SDK is used without the settings it needs. */
class EwPolicyException(message: String) : RuntimeException(message)
