// Stand-in for durdinapps.rxfirebase2.DataSnapshotMapper (RxFirebase2): listOf maps each child of a
// snapshot to the class, in key order.
package durdinapps.rxfirebase2;

import com.google.firebase.database.DataSnapshot;
import io.reactivex.functions.Function;
import java.util.ArrayList;
import java.util.List;

public final class DataSnapshotMapper {
    private DataSnapshotMapper() {
    }

    public static <U> Function<DataSnapshot, List<U>> listOf(Class<U> clazz) {
        return snapshot -> {
            List<U> list = new ArrayList<>();
            for (DataSnapshot child : snapshot.getChildren()) list.add(child.getValue(clazz));
            return list;
        };
    }
}
