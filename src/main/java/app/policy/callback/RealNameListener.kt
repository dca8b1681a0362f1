package app.policy.callback

/** The skip provider of the real-name dialog, handed on to its exit confirmation. */
interface RealNameListener
