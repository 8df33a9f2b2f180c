package c7;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

/**
 * Both calls return Play services Tasks, so results arrive asynchronously.
 */
public interface b_2 {
    @NonNull
    Task<ReviewInfo> a();

    @NonNull
    Task<Void> b(@NonNull Activity activity, @NonNull ReviewInfo reviewInfo);
}
