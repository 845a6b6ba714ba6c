// Stand-in for the SDK's com.norsavia.plugins.PluginManager (not in this code base): the SDK's plug-in registry.
package com.norsavia.plugins;

public interface PluginManager {
}
