// Stand-in for the SDK's @SdkHandler annotation (not in this code base): marks a handler interface and the SDK class
// an implementation is injected into.
package kaspersky.com.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SdkHandler {
    Class<?> baseInterface();

    Class<?> classToInject();
}
