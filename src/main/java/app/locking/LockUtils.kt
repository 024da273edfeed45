/*
 * Inline helpers run a block while holding a lock and unlock in finally, so a block that throws
 * still releases it. withWriteLockFromReadLock drops this thread's read holds before taking the
 * write lock, because a read holder cannot upgrade, and takes them back afterwards.
 */
package app.locking

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
internal inline fun <T> withLock(lock: Lock, block: () -> T): T {
  contract { callsInPlace(block, InvocationKind.EXACTLY_ONCE) }

  lock.lock()
  try {
    return block()
  } finally {
    lock.unlock()
  }
}

@OptIn(ExperimentalContracts::class)
internal inline fun <T> ReentrantReadWriteLock.withWriteLockFromReadLock(block: () -> T): T {
  contract { callsInPlace(block, InvocationKind.EXACTLY_ONCE) }

  // Track the number of times we own the read lock.
  val readLock = readLock()
  // If the write lock is already held, the read holds stay and the count is 0; with 2 read holds
  // and no write hold, there are 2 unlocks here.
  val readHoldCount = if (writeHoldCount == 0) readHoldCount else 0
  repeat(readHoldCount) { readLock.unlock() }

  val writeLock = writeLock()
  writeLock.lock()
  try {
    return block()
  } finally {
    // The read holds are taken back before the write unlock, so no other writer can get in
    // between.
    repeat(readHoldCount) { readLock.lock() }
    writeLock.unlock()
  }
}

@OptIn(ExperimentalContracts::class)
internal inline fun <T> ReentrantReadWriteLock.withReadLock(block: () -> T): T {
  contract { callsInPlace(block, InvocationKind.EXACTLY_ONCE) }

  val readLock = readLock()
  readLock.lock()
  try {
    return block()
  } finally {
    readLock.unlock()
  }
}
