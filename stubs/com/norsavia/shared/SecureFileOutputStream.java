// Stand-in for the SDK's secure file stream (not in this code base): writes the file readable by this app alone and
// syncs it to the disk on close.
package com.norsavia.shared;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SecureFileOutputStream extends FileOutputStream {
    public SecureFileOutputStream(File file) throws FileNotFoundException {
        super(file);
        file.setReadable(false, false);
        file.setReadable(true, true);
    }

    @Override
    public void close() throws IOException {
        getFD().sync();
        super.close();
    }
}
