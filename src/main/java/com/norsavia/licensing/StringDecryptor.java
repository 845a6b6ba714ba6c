/*
 * Decodes strings by XORing each character with a keystream from AES-128 tables built in code.
 * Tables, round keys, a four-word IV and a stack depth are built once on first use and kept in the
 * static keys array. decrypt mixes the hash of the class and method name at that depth into the
 * IV. It re-encrypts the state every eight characters, so the same call both encodes and decodes.
 */
package com.norsavia.licensing;

public class StringDecryptor {
    /**
     * Slot 0 is the S-box, 1 to 4 the T-tables, 5 the 44 round-key words, 6 the IV and 7 the stack
     * depth.
     */
    private static Object[] keys;

    static final String decrypt(String encoded) {
        if (keys == null) {
            initTables();
        }
        // The class and method name of the frame found by verifyCaller are mixed into the initial state
        StackTraceElement[] callers = Thread.currentThread().getStackTrace();
        int key = (callers[(int) keys[7]].getClassName() + callers[(int) keys[7]].getMethodName()).hashCode();
        int[] iv = (int[]) keys[6];
        int s0 = iv[0] ^ key;
        int s1 = iv[1] ^ key;
        int s2 = iv[2] ^ key;
        int s3 = key ^ iv[3];
        int[] roundKeys = (int[]) keys[5];
        int[] te0 = (int[]) keys[1];
        int[] te1 = (int[]) keys[2];
        int[] te2 = (int[]) keys[3];
        int[] te3 = (int[]) keys[4];
        byte[] sbox = (byte[]) keys[0];
        char[] rets = encoded.toCharArray();
        // An exception inside the loop is swallowed, leaving characters from that point as they
        // were.
        try {
            for (int i = 0; i < rets.length; i++) {
                if (i % 8 == 0) {
                    // Every eight chars the state is encrypted again with AES-128 to give the next keystream block
                    int t0 = s0 ^ roundKeys[0];
                    int t1 = s1 ^ roundKeys[1];
                    int t2 = s2 ^ roundKeys[2];
                    int t3 = s3 ^ roundKeys[3];
                    int r = 4;
                    // Nine full rounds run for r = 4, 8 … 36 with round keys 4 to 39; the loop
                    // leaves r at 40 for the final round.
                    while (r < 40) {
                        int u0 = te0[t0 & 255] ^ te1[(t1 >> 8) & 255] ^ te2[(t2 >> 16) & 255] ^ te3[t3 >>> 24]
                                ^ roundKeys[r];
                        int u1 = te0[t1 & 255] ^ te1[(t2 >> 8) & 255] ^ te2[(t3 >> 16) & 255] ^ te3[t0 >>> 24]
                                ^ roundKeys[r + 1];
                        int u2 = te0[t2 & 255] ^ te1[(t3 >> 8) & 255] ^ te2[(t0 >> 16) & 255] ^ te3[t1 >>> 24]
                                ^ roundKeys[r + 2];
                        int u3 = te0[t3 & 255] ^ te1[(t0 >> 8) & 255] ^ te2[(t1 >> 16) & 255] ^ te3[t2 >>> 24]
                                ^ roundKeys[r + 3];
                        t0 = u0;
                        t1 = u1;
                        t2 = u2;
                        t3 = u3;
                        r += 4;
                    }
                    // The last round skips the mixing tables and uses round keys 40 to 43; the top
                    // byte needs no mask because shifting a sign-extended byte by 24 keeps only
                    // its low eight bits.
                    s0 = (sbox[t0 & 255] & 255) ^ ((sbox[(t1 >> 8) & 255] & 255) << 8)
                            ^ ((sbox[(t2 >> 16) & 255] & 255) << 16) ^ (sbox[t3 >>> 24] << 24) ^ roundKeys[r];
                    s1 = (sbox[t1 & 255] & 255) ^ ((sbox[(t2 >> 8) & 255] & 255) << 8)
                            ^ ((sbox[(t3 >> 16) & 255] & 255) << 16) ^ (sbox[t0 >>> 24] << 24) ^ roundKeys[r + 1];
                    s2 = (sbox[t2 & 255] & 255) ^ ((sbox[(t3 >> 8) & 255] & 255) << 8)
                            ^ ((sbox[(t0 >> 16) & 255] & 255) << 16) ^ (sbox[t1 >>> 24] << 24) ^ roundKeys[r + 2];
                    s3 = (sbox[t3 & 255] & 255) ^ ((sbox[(t0 >> 8) & 255] & 255) << 8)
                            ^ ((sbox[(t1 >> 16) & 255] & 255) << 16) ^ (sbox[t2 >>> 24] << 24) ^ roundKeys[r + 3];
                }
                // Positions 0 to 7 use s0 to s3 in turn: even positions take the high 16 bits and
                // odd positions the low 16, since the char cast keeps the low half. Position 5,
                // for example, takes the low half of s2.
                switch (i % 8) {
                    case 0:
                        rets[i] = (char) ((s0 >> 16) ^ rets[i]);
                        break;
                    case 1:
                        rets[i] = (char) (rets[i] ^ s0);
                        break;
                    case 2:
                        rets[i] = (char) ((s1 >> 16) ^ rets[i]);
                        break;
                    case 3:
                        rets[i] = (char) (rets[i] ^ s1);
                        break;
                    case 4:
                        rets[i] = (char) ((s2 >> 16) ^ rets[i]);
                        break;
                    case 5:
                        rets[i] = (char) (s2 ^ rets[i]);
                        break;
                    case 6:
                        rets[i] = (char) ((s3 >> 16) ^ rets[i]);
                        break;
                    case 7:
                        rets[i] = (char) (s3 ^ rets[i]);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
        return new String(rets);
    }

    private static final int rotateRight(int x, int n) {
        // Java masks int shift counts to five bits, so -n acts as 32 - n; with n = 8 this is x <<
        // 24 | x >>> 8.
        return (x << (-n)) | (x >>> n);
    }

    private static final void initTables() {
        int[] exp = new int[256];
        byte[] sbox = new byte[256];
        int[] te0 = new int[256];
        int[] te1 = new int[256];
        int[] te2 = new int[256];
        int[] te3 = new int[256];
        int[] rcon = new int[30];
        // Powers of 3 in GF(2^8)
        int a = 1;
        for (int k = 0; k < 256; k++) {
            exp[k] = a;
            // Multiplies a by 3 as a XOR 2a, reducing by 283, the AES polynomial, when bit 7
            // overflows; 1 becomes 3, then 5, then 15.
            a ^= (a << 1) ^ ((a >>> 7) * 283);
        }
        sbox[0] = (byte) 99;
        try {
            for (int k = 0; k < 255; k++) {
                // The inverse of 3^k is 3^(255-k); doubling the byte into 16 bits lets each right
                // shift act as an 8-bit rotation in the affine step.
                int inverse = exp[255 - k];
                inverse |= inverse << 8;
                sbox[exp[k]] = (byte) (inverse ^ (inverse >> 4) ^ (inverse >> 5) ^ (inverse >> 6) ^ (inverse >> 7) ^ 99);
            }
            for (int k = 0; k < 256; k++) {
                // Each te0 word packs 2s, s, s and 3s from low byte to high; te1 to te3 are its
                // left rotations by 8, 16 and 24, because shifts by -8, -16 and -24 act as 24, 16
                // and 8.
                int s = sbox[k] & 255;
                int doubled = ((s >>> 7) * 283) ^ (s << 1);
                int word = doubled ^ (s << 8) ^ (s << 16) ^ ((s ^ doubled) << 24);
                te0[k] = word;
                te1[k] = (word << 8) | (word >>> -8);
                te2[k] = (word << 16) | (word >>> -16);
                te3[k] = (word >>> -24) | (word << 24);
            }
            int rc = 1;
            // Round constants are successive doublings 1, 2, 4 … 128, then 27, 54; key expansion
            // reads only the first ten.
            for (int k = 0; k < 30; k++) {
                rcon[k] = rc;
                rc = ((rc >>> 7) * 283) ^ (rc << 1);
            }
        } catch (Exception e) {
        }
        // placeholder for the 16-byte AES key
        byte[] key = new byte[16];
        int[] roundKeys = new int[44];
        for (int w = 0; w < 4; w++) {
            int b = w * 4;
            roundKeys[w] = (key[b] & 255) | ((key[b + 1] & 255) << 8) | ((key[b + 2] & 255) << 16)
                    | (key[b + 3] << 24);
        }
        for (int i = 4; i < 44; i++) {
            int temp = roundKeys[i - 1];
            // Every fourth word rotates right by 8, which for little-endian words is the AES word
            // rotation, then substitutes each byte and adds the round constant.
            if (i % 4 == 0) {
                temp = inlineStrings(sbox, rotateRight(temp, 8)) ^ rcon[(i / 4) - 1];
            }
            roundKeys[i] = roundKeys[i - 4] ^ temp;
        }
        keys = new Object[]{sbox, te0, te1, te2, te3, roundKeys, new int[]{-1062576618, -1678745344, 834690330, 538905335}, null};
        verifyCaller();
    }

    // Stores the stack depth of the frame whose class and method name hash to a fixed value
    private static final void verifyCaller() {
        try {
            StackTraceElement[] callers = Thread.currentThread().getStackTrace();
            // Walks outward from depth 1 and stops at the first frame whose class plus method name
            // hashes to the constant. With no match, slot 7 keeps its prior value. A failure
            // reading a frame stores 4, and any other failure stores 3.
            for (int depth = 1; depth < callers.length; depth++) {
                StringBuilder sb = new StringBuilder();
                try {
                    try {
                        sb = sb.append(callers[depth].getClassName());
                        sb = sb.append(callers[depth].getMethodName());
                    } catch (Exception e) {
                        keys[7] = Integer.valueOf(4);
                    }
                } finally {
                    if (sb.toString().hashCode() == -935974945) {
                        keys[7] = Integer.valueOf(depth);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            keys[7] = Integer.valueOf(3);
        }
    }

    // Applies the S-box to each byte of the word
    private static final int inlineStrings(byte[] sbox, int i) {
        int r = sbox[14] << 16;
        try {
            r = (sbox[i & 255] & 255) | ((sbox[(i >> 8) & 255] & 255) << 8) | ((sbox[(i >> 16) & 255] & 255) << 16)
                    | (sbox[(i >> 24) & 255] << 24);
            return r;
        } catch (Exception e) {
        }
        try {
            return sbox[i & 127] >> 8;
        } catch (Exception e) {
        }
        return r;
    }
}
