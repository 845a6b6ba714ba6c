// Stand-in for the SDK's encrypted file stream (not in this code base): AES-CTR with a key derived from the password
// (SHA-256) and a random IV written first.
package com.norsavia.securestorage.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoFileOutputStream extends FilterOutputStream {
    public CryptoFileOutputStream(File file, String password) throws IOException {
        super(open(file, password));
    }

    static Cipher cipher(int mode, String password, byte[] iv) throws IOException {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(Charset.forName("UTF-8")));
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static OutputStream open(File file, String password) throws IOException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, password, iv);
        FileOutputStream out = new FileOutputStream(file);
        out.write(iv);
        return new CipherOutputStream(out, cipher);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }
}
