/*
 * Async result, read by polling isComplete and then getResult, or by calling await.
 */
package mapapi

import java.util.concurrent.ExecutionException

/**
 * Represents an asynchronous operation.
 */
public interface Task2<T> {
  @Throws(InterruptedException::class, ExecutionException::class)
  public fun await(): T

  public fun getResult(): T

  public fun isComplete(): Boolean
}
