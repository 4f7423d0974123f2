// Stand-in for Google Pay's com.google.android.gms.wallet.AutoResolveHelper. resolveTask hands the
// failed payment task back to the activity's onActivityResult (posted on the main thread) with
// RESULT_ERROR and a Status in the Intent, the way the app's error path expects it.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
    private static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";
    private static final int INTERNAL_ERROR = 8;

    public static <TResult> void resolveTask(Task<TResult> task, Activity activity, int requestCode) {
        // Ignores the task: always RESULT_ERROR, where Google's gives RESULT_OK for a successful
        // task.
        Intent data = new Intent().putExtra(EXTRA_STATUS, "Google Pay is not available");
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, requestCode, RESULT_ERROR, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        String message = data == null ? null : data.getStringExtra(EXTRA_STATUS);
        return message == null ? null : new Status(INTERNAL_ERROR, message);
    }
}
