/*
 * Times one level at a time and reports how it ended through Analytics.logProgress. start records
 * the level code and the wall-clock start time. stop, given the same code, turns the elapsed time
 * into whole seconds and maps the result code to an event name and flag. It then clears the state,
 * so a second stop for that level is ignored.
 */
package app.core.util

class LevelTimer {

    private var levelCode : String? = null
    private var startTime = 0L
    private var elapsedTime = 0L

    fun start(gameName: String?, mode: String?, levelCode: String, dif: Int) {
        this.levelCode = levelCode
        startTime = System.currentTimeMillis()
        elapsedTime = 0L
    }

    fun stop(levelCode: String, result: Int, score: Int, dif: Int) {
        // A stop for a different level, or one without a start, is dropped, because the stored
        // code is null or does not match.
        if (this.levelCode != levelCode) return
        val endTime = System.currentTimeMillis()
        elapsedTime += endTime - startTime
        startTime = 0

        // Integer division floors the time, so 65400 ms gives 65; a result code outside 1 to 6
        // logs nothing but still resets the state.
        val beginTime = elapsedTime.toInt() / 1000
        // result: 1 completed, 2 exited, 3 completed with ad, 4 completed with tools, 5 failed with tools, 6 failed
        when (result) {
            1 -> Analytics.logProgress("progre_completed", beginTime, null, score)
            2 -> Analytics.logProgress("progre_exit", beginTime, null, score)
            3 -> Analytics.logProgress("progre_completed", beginTime, "ad", score)
            4 -> Analytics.logProgress("progre_completed", beginTime, "tools", score)
            5 -> Analytics.logProgress("progre_failed", beginTime, "tools", score)
            6 -> Analytics.logProgress("progre_failed", beginTime, null, score)
        }
        this.levelCode = null
        elapsedTime = 0
    }

    companion object {
        @JvmStatic
        val instance = LevelTimer()
    }
}
