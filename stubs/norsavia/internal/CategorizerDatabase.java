// Stand-in for the SDK's categorizer database (not in this code base): the data file the native financial
// categorizer loads, the native store handle and the state of the last load.
package norsavia.internal;

import java.io.File;

public interface CategorizerDatabase {
    File getDataFile();

    long getNativeHandle();

    boolean isOriginalTextOnly();

    void setValid(boolean valid);

    void onLoaded();

    void recover();
}
