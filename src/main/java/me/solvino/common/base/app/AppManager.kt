/*
 * Keeps one lazily created registry that stacks activities as they are added and removes them on
 * request. Each change takes the write lock of a shared read-write lock, so concurrent callers
 * never modify the stack at the same moment.
 */
package me.solvino.common.base.app

import android.app.Activity
import java.util.concurrent.locks.ReentrantReadWriteLock
import me.solvino.common.function.algorithm.util.ArrayStack

/**
 * 管理全部的活动的Activity
 */
class AppManager private constructor() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first reads still build only one
         * AppManager.
         */
        @JvmStatic
        val inst: AppManager by lazy { AppManager() }
    }

    private val activityStack: ArrayStack<Activity> = ArrayStack()
    private val lock = ReentrantReadWriteLock()

    fun addActivity(activity: Activity) {
        try {
            lock.writeLock().lock()
            activityStack.push(activity)
        } finally {
            lock.writeLock().unlock()
        }
    }

    /**
     * Returns whatever the stack's remove reports, and the write lock is released inside the also
     * block only after that result exists.
     */
    fun removeActivity(activity: Activity): Boolean {
        lock.writeLock().lock()
        return activityStack.remove(activity).also {
            lock.writeLock().unlock()
        }
    }

}
