/*
 * Supplies a Random through a per-instance RandomHolder, failing with a Kotlin null check if the
 * holder returns null.
 */
package app.math;

import java.util.Random;

import q4.Intrinsics;

public final class ThreadLocalRandomSource extends RandomSource {
    private final RandomHolder randomHolder;

    public ThreadLocalRandomSource() {
        this.randomHolder = new RandomHolder();
    }

    @Override
    public Random getRandom() {
        Object object = this.randomHolder.get();
        Intrinsics.checkNotNullExpressionValue(object, "get(...)");
        return (Random)object;
    }
}
