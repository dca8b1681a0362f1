package app.param

/** What a game screen hands its host when Unity asks to go back. */
open class GoBackParam
