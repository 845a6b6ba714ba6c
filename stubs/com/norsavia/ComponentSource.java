// Stand-in for the SDK's com.norsavia.ComponentSource (not in this code base): what tells the list of the SDK's
// components, a comma-separated string of component names.
package com.norsavia;

public interface ComponentSource {
    String getComponentsString();
}
