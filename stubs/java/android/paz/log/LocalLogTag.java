// Stand-in for android.paz.log.LocalLogTag (a logging library not served here).
package android.paz.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the log tag a class logs under.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LocalLogTag {
    String value();
}
