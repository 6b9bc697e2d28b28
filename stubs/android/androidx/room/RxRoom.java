/*
 * Stand-in for androidx.room.RxRoom (room-rxjava2): no served room-rxjava2 fits Room 2.3 with
 * Kotlin 1.9. Only the member the app's DAOs call.
 */
package androidx.room;

import androidx.annotation.NonNull;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;
import java.util.concurrent.Callable;

public final class RxRoom {
    private RxRoom() {
    }

    /**
     * Runs the query on subscribe and again each time the invalidation tracker reports a change to
     * one of the tables. A query that finds nothing (null) emits nothing.
     */
    public static <T> Flowable<T> createFlowable(final RoomDatabase database, final boolean inTransaction,
                                                 final String[] tableNames, final Callable<T> callable) {
        // Unlike Room's RxRoom, which runs the query on the database's query or transaction
        // executor, this one runs it on the io scheduler at subscribe and then on the tracker's
        // notifying thread.
        return Flowable.<T>create(emitter -> {
            final Runnable query = () -> {
                try {
                    final T value;
                    if (inTransaction) {
                        value = database.runInTransaction(callable);
                    } else {
                        value = callable.call();
                    }
                    if (value != null && !emitter.isCancelled()) {
                        emitter.onNext(value);
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            };
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    query.run();
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            query.run();
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io());
    }
}
