/*
 * Checks small runtime helpers on their own: a lazy value, rounding and sign functions, and the
 * variance switch maps. It also checks a reflective handle that reaches a getter and setter taking
 * an extra argument. Last, it checks a helper that takes a write lock while the caller holds the
 * read lock. None of it needs Android, so the class runs as plain JUnit.
 */
package reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.locking.LockUtilsKt;
import kotlin.Lazy;
import kotlin.b0_2;
import kotlin.reflect.KVariance;
import math.MathKt;
import org.junit.Test;
import variance.VarianceSwitchMap;
import variance.VarianceSwitchMapFull;

public class KotlinRuntimePiecesTest {

    /** A member extension property: label keyed by a prefix. */
    static class Labels {
        private final Map<String, String> labels = new HashMap<>();

        public String getLabel(String prefix) {
            return labels.get(prefix);
        }

        public void setLabel(String prefix, String value) {
            // The stored value is prefix plus value, so setting b under a- reads back as a-b.
            labels.put(prefix, prefix + value);
        }
    }

    @Test
    public void lazyRunsItsInitializerOnce() {
        AtomicInteger runs = new AtomicInteger();
        // The supplier counts its runs, so the count shows how often the initializer ran.
        Lazy<String> lazy = b0_2.a(() -> "v" + runs.incrementAndGet());
        assertFalse(lazy.isInitialized());
        assertEquals("v1", lazy.getValue());
        assertEquals("v1", lazy.getValue());
        assertEquals(1, runs.get());
    }

    @Test
    public void mathRoundsAndSigns() {
        // 2.5 rounds up to 3, and 1e12 is clamped to Integer.MAX_VALUE instead of wrapping.
        assertEquals(3, MathKt.roundToInt(2.5));
        assertEquals(Integer.MAX_VALUE, MathKt.roundToInt(1e12));
        assertEquals(-2L, MathKt.roundToLong(-2.4));
        assertEquals(-1, MathKt.sign(-7));
        assertEquals(0, MathKt.sign(0L));
    }

    @Test(expected = IllegalArgumentException.class)
    public void mathRefusesToRoundNaN() {
        MathKt.roundToInt(Double.NaN);
    }

    @Test
    public void switchMapsNumberTheVariances() {
        // The two maps number KVariance.IN differently: 2 in one, 1 in the other.
        assertEquals(2, VarianceSwitchMap.$SwitchMap$kotlin$reflect$KVariance[KVariance.IN.ordinal()]);
        assertEquals(1, VarianceSwitchMapFull.$SwitchMap$kotlin$reflect$KVariance[KVariance.IN.ordinal()]);
        assertEquals(3, VarianceSwitchMapFull.$SwitchMap$kotlin$reflect$KVariance$[KVariance.OUT.ordinal()]);
    }

    @Test
    public void handleReadsAndWritesThroughItsAccessors() {
        // The handle gets the owner class, the property name and a JVM method signature. doSet
        // reaches setLabel with the extra prefix argument, and invoke reaches getLabel.
        InvocationHandle handle = new InvocationHandle((ClassOwner) () -> Labels.class, "label",
                "getLabel(Ljava/lang/String;)Ljava/lang/String;");
        Labels labels = new Labels();
        handle.doSet(labels, "a-", "b");
        assertEquals("a-b", handle.invoke(labels, "a-"));
        assertEquals("a-b", labels.getLabel("a-"));
    }

    @Test
    public void writeLockFromReadLockDropsAndRetakesTheReadHolds() {
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        lock.readLock().lock();
        // A read hold cannot be upgraded, so the helper must release the caller's read hold before
        // taking the write lock; afterwards the hold is restored and the write lock is free.
        int readHoldsInside = LockUtilsKt.withWriteLockFromReadLock(lock, () -> lock.getReadHoldCount());
        assertEquals(0, readHoldsInside);
        assertEquals(1, lock.getReadHoldCount());
        assertFalse(lock.isWriteLocked());
    }
}
