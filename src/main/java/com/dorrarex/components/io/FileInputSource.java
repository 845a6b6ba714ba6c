package com.dorrarex.components.io;

import java.io.File;

public class FileInputSource extends InputSource {
    public final File file;

    public FileInputSource(File file) {
        this.file = file;
    }
}
