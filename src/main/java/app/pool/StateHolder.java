/*
 * Abstract base for pooled state; the default subclass holds one released flag.
 */
package app.pool;

/** The pooled state of a Poolable, which FactoryPool marks on acquire and release. */
public abstract class StateHolder {

    public static final class DefaultStateHolder extends StateHolder {
        /**
         * Volatile, so a release on one thread is seen by an acquire on another.
         */
        public volatile boolean released;
    }
}
