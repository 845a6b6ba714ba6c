// Stand-in for the SDK's @SdkModule annotation (not in this code base): marks the class that implements an SDK
// module's base class.
package kaspersky.com.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SdkModule {
    Class<?> baseClass();
}
