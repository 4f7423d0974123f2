// Stand-in for durdinapps.rxfirebase2.RxFirebaseDatabase (RxFirebase2), on the in-memory Firebase
// database stand-in. Values arrive synchronously on the subscribing (or writing) thread. A single read
// of an absent path completes the Maybe empty.
package durdinapps.rxfirebase2;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Maybe;
import io.reactivex.functions.Function;

public final class RxFirebaseDatabase {
    private RxFirebaseDatabase() {
    }

    public static Maybe<DataSnapshot> observeSingleValueEvent(Query query) {
        return Maybe.create(emitter -> query.addListenerForSingleValueEvent(snapshot -> {
            if (snapshot.exists()) emitter.onSuccess(snapshot); else emitter.onComplete();
        }));
    }

    public static <T> Maybe<T> observeSingleValueEvent(Query query, Function<? super DataSnapshot, ? extends T> mapper) {
        return observeSingleValueEvent(query).map(mapper);
    }

    public static <T> Maybe<T> observeSingleValueEvent(Query query, Class<T> clazz) {
        return observeSingleValueEvent(query, snapshot -> snapshot.getValue(clazz));
    }

    /** Emits the current snapshot (also of an absent path), then one per change, until disposed. */
    public static Flowable<DataSnapshot> observeValueEvent(Query query) {
        return Flowable.create(emitter -> {
            FlowableEmitter<DataSnapshot> serial = emitter.serialize();
            ValueEventListener listener = query.addValueEventListener(serial::onNext);
            emitter.setCancellable(() -> query.removeEventListener(listener));
        }, BackpressureStrategy.BUFFER);
    }

    public static <T> Flowable<T> observeValueEvent(Query query, Function<? super DataSnapshot, ? extends T> mapper) {
        return observeValueEvent(query).map(mapper);
    }

    /** Snapshots of an absent path are skipped. */
    public static <T> Flowable<T> observeValueEvent(Query query, Class<T> clazz) {
        return observeValueEvent(query).filter(DataSnapshot::exists).map(snapshot -> snapshot.getValue(clazz));
    }

    /**
     * Completes as soon as the in-memory write returns; RxFirebase2 completes on the database's
     * acknowledgement and errors when the write fails.
     */
    public static <T> Completable setValue(DatabaseReference ref, T value) {
        return Completable.fromAction(() -> ref.setValue(value));
    }
}
