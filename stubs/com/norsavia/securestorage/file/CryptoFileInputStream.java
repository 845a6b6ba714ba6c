// Stand-in for the SDK's encrypted file stream (not in this code base): reads what CryptoFileOutputStream wrote.
package com.norsavia.securestorage.file;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class CryptoFileInputStream extends FilterInputStream {
    public CryptoFileInputStream(File file, String password) throws IOException {
        super(open(file, password));
    }

    private static InputStream open(File file, String password) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] iv = new byte[16];
            new DataInputStream(in).readFully(iv);
            return new CipherInputStream(in, CryptoFileOutputStream.cipher(Cipher.DECRYPT_MODE, password, iv));
        } catch (IOException e) {
            in.close();
            throw e;
        }
    }
}
