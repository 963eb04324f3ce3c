/*
 * Adapts a Play Services Task to Task2 by delegating waiting, result access and completion checks.
 */
package map.bounds

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import mapapi.Task2

/**
 * [Task2] implementation for Google Play Services
 */
class TaskResult<T>(private val task: Task<T>) : Task2<T> {

    /**
     * Blocks, and throws if called on the main thread.
     */
    override fun await(): T = Tasks.await(task)
    override fun getResult(): T = task.result
    override fun isComplete(): Boolean = task.isComplete
}
