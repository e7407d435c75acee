// Stand-in for the Android SDK's androidx.annotation.RecentlyNullable (in the SDK's android.jar only; no served package has it).
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNullable {
}
