// Stand-in for the SDK's bases index (not in this code base): the file "bases_index_file.dat" in a bases folder,
// one "name<TAB>size" line per bases file.
package com.norsavia.shared;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

public final class BasesIndexFile {
    private static final String NAME = "bases_index_file.dat";
    private final File folder;

    public BasesIndexFile(File folder) {
        this.folder = folder;
    }

    // The sizes by file name; empty when there is no index.
    public HashMap<String, Long> readFileSizes() throws IOException {
        HashMap<String, Long> sizes = new HashMap<>();
        File index = new File(folder, NAME);
        if (!index.isFile())
            return sizes;
        try (BufferedReader in = new BufferedReader(new FileReader(index))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                int tab = line.lastIndexOf('\t');
                if (tab > 0)
                    sizes.put(line.substring(0, tab), Long.parseLong(line.substring(tab + 1)));
            }
        }
        return sizes;
    }

    // Lists the files now in the folder.
    public void write() throws IOException {
        File[] files = folder.listFiles();
        try (Writer out = new FileWriter(new File(folder, NAME))) {
            if (files != null)
                for (File f : files)
                    if (f.isFile() && !f.getName().equals(NAME))
                        out.write(f.getName() + "\t" + f.length() + "\n");
        }
    }
}
