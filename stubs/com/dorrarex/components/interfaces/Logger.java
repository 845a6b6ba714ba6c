// Stand-in for the SDK's com.dorrarex.components.interfaces.Logger (not in this code base): a log of the SDK.
package com.dorrarex.components.interfaces;

public interface Logger {
}
