/*
 * Empty final class implementing AppControlApplicationInfo with no members.
 */
package norsavia.core;

import com.norsavia.appcontrol.AppControlApplicationInfo;

public final class AppControlApplicationInfoImpl implements AppControlApplicationInfo {
}
