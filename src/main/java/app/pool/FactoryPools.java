/*
 * Object pool on top of androidx SynchronizedPool that creates objects on demand and flags them as
 * acquired or released. acquire takes a pooled instance, or calls the factory when the pool is
 * empty. release sets the flag, runs the resetter and reports whether the pool took the object
 * back. The flag lives on the object's state holder, which must be a
 * StateHolder.DefaultStateHolder or the cast throws ClassCastException.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

public final class FactoryPools {
    /**
     * Shared across all types through an unchecked cast, which is harmless because reset ignores
     * its argument.
     */
    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // Do nothing.
        }
    };

    @SuppressWarnings("unchecked")
    @NonNull
    public static <T extends Poolable> Pool<T> build(
            int size,
            @NonNull Factory<T> factory) {
        // size is the most idle objects kept; SynchronizedPool throws IllegalArgumentException for
        // a size of zero or less.
        Pool<T> pool = new SynchronizedPool<>(size);
        return new FactoryPool<>(pool, factory, (Resetter<T>) (Resetter<?>) FactoryPools.noOpResetter);
    }

    public static final class FactoryPool<T> implements Pool<T> {
        public final Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(@NonNull Pool<T> pool, @NonNull Factory<T> factory,
                    @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // An empty pool does not give the caller null; a new object is built instead.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Objects that are not Poolable are handed out without any flag.
            if (result instanceof Poolable) {
                ((StateHolder.DefaultStateHolder) ((Poolable) result).getStateHolder()).released = false;
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((StateHolder.DefaultStateHolder) ((Poolable) instance).getStateHolder()).released = true;
            }
            resetter.reset(instance);
            // Returns false when the pool is already full; the object is then dropped, though its
            // flag and reset have already been applied.
            return pool.release(instance);
        }
    }

    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {

        @NonNull
        StateHolder getStateHolder();
    }
}
