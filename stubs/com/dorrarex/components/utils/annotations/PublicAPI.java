// Stand-in for the SDK's @PublicAPI marker annotation (not in this code base).
package com.dorrarex.components.utils.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface PublicAPI {
}
