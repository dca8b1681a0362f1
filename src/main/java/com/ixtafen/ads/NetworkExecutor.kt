package com.ixtafen.ads

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/**
 * Runs commands at once while online. Otherwise it queues them until the next callback reporting a
 * connection.
 */
class NetworkExecutor : Executor {

    private val pendingTasks = CopyOnWriteArrayList<Runnable>()

    init {
        addNetworkCallback {
            if (it && pendingTasks.isNotEmpty()) {
                // Queued tasks run on the thread that delivers the network callback, each removed
                // once run, so a task queued meanwhile waits for the next connection.
                pendingTasks.forEach {
                    it.run()
                    pendingTasks.remove(it)
                }
            }
        }
    }

    override fun execute(command: Runnable) {
        if (isNetworkConnected) {
            command.run()
        } else {
            pendingTasks.add(command)
        }
    }
}
