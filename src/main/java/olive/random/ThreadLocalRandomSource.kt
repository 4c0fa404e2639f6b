/*
 * Adapts ThreadLocalRandom to Kotlin's Random through the internal AbstractPlatformRandom, which
 * the file suppressions make reachable. impl and nextInt both resolve the calling thread's
 * generator on each call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package olive.random

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

/**
 * [ThreadLocalRandom] wrapper.
 */
class ThreadLocalRandomSource : AbstractPlatformRandom() {
    override fun nextInt(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)

    override val impl: java.util.Random
        get() = ThreadLocalRandom.current()
}
