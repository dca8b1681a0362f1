/*
 * Both calls send state 1; for model 3, archive 7 and param x the data is 3|7, or 3|7|x with the
 * param.
 */
package app.game

import com.ew.unity.android.UnityMessage

/** Tells Unity to start a model with one of its archives (message 20, data "model|archive[|param]"). */
object GameLauncher {
    const val MSG_GAME_LAUNCH = 20

    @JvmStatic
    fun launch(modelId: Long, archiveId: Long) = UnityMessage.sendMessage(MSG_GAME_LAUNCH, 1, "$modelId|$archiveId")

    @JvmStatic
    fun launchWithParam(modelId: Long, archiveId: Long, param: String) =
        UnityMessage.sendMessage(MSG_GAME_LAUNCH, 1, "$modelId|$archiveId|$param")
}
