package events

/** Supplies the online JSON config of the Ixtafen source. */
interface OnlineJsonProvider
