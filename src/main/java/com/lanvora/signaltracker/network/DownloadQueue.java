/*
 * Tracks objects being downloaded so that other threads can wait for them. enqueue claims an
 * object, waitForObject blocks until that object's ConditionVariable opens, and remove opens it
 * and drops the entry. enqueue and remove are synchronized, so a claim and a release never
 * interleave.
 */
package com.lanvora.signaltracker.network;

import android.os.ConditionVariable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadQueue<T> {
  private final Map<T, ConditionVariable> queue = new ConcurrentHashMap<>();

  public boolean contains(T object) {
    return queue.containsKey(object);
  }

  /**
   * Returns at once if the object is not queued, or was removed before the lookup.
   */
  public void waitForObject(T object) {
    ConditionVariable conditionVariable = queue.get(object);
    if (conditionVariable != null) {
      conditionVariable.block();
    }
  }

  public synchronized void remove(T object) {
    ConditionVariable conditionVariable = queue.get(object);
    if (conditionVariable != null) {
      conditionVariable.open();
      queue.remove(object);
    }
  }

  /**
   * Only the first caller gets true; duplicate claims get false until the object is removed.
   */
  public synchronized boolean enqueue(T object) {
    if (!queue.containsKey(object)) {
      queue.put(object, new ConditionVariable());
      return true;
    }
    return false;
  }
}
