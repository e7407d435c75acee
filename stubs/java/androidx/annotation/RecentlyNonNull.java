// Stand-in for the Android SDK's androidx.annotation.RecentlyNonNull (in the SDK's android.jar only; no served package has it).
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
