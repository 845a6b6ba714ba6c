/*
 * Turns a string into another by XORing its characters with a key stream from a 128-bit AES block
 * cipher run in output feedback, where the starting state mixes in a hash of a stack frame's class
 * and method name. On the first call to values, initTables builds the S-box, the four round tables
 * and the 44-word key schedule, stores them in the shared table array and then has findCallerIndex
 * record which stack depth to read. values then encrypts the state again for each group of eight
 * characters and XORs 16-bit halves of its four words into them, so a second call from the same
 * caller with the output gives back the input.
 */
package com.dorrarex.components.financialcategorizer;

public class FinancialCategorizer$FinanceCategory {
    /**
     * Shared state filled by initTables: slot 0 is the S-box, slots 1 to 4 the round tables, 5 the
     * expanded key, 6 the words the cipher state starts from and 7 the stack depth read by values;
     * values builds it only while this is null.
     */
    private static Object[] table;

    /**
     * Applies the S-box to each of the four bytes of a word in place, the SubWord step of key
     * expansion; each index is masked to 0..255, and the top byte needs no mask because shifting
     * it left by 24 drops its sign-extended bits.
     */
    private static final int subWord(byte[] sbox, int word) {
        int result = sbox[14] << 16;
        int fallbackTried = 0;
        int substituted = 0;
        while (substituted == 0) {
            substituted = 3;
            int low = word & 0xff;
            try {
                result = sbox[low] & 0xff | (sbox[word >> 8 & 0xff] & 0xff) << 8 | (sbox[word >> 16 & 0xff] & 0xff) << 16
                        | sbox[word >> 24 & 0xff] << 24;
                return result;
            } catch (Exception e) {}
        }
        while (fallbackTried == 0) {
            fallbackTried = 2;
            int index = word & 0x7f;
            try {
                return sbox[index] >> 8;
            } catch (Exception e) {}
        }
        return result;
    }

    /**
     * Java uses only the low five bits of a shift count, so value << -distance equals value << (32
     * - distance); rotateRight(x, 8) moves byte 1 down to byte 0 and byte 0 up to byte 3, which is
     * RotWord for words whose first key byte sits in the low bits.
     */
    private static final int rotateRight(int value, int distance) {
        return value << -distance | value >>> distance;
    }

    // Remembers the stack depth of the frame whose class and method name hash matches.
    private static final void findCallerIndex() {
        int failed = 0;
        while (failed == 0) {
            try {
                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                int length = stackTrace.length;
                // Starts at depth 1 to skip the getStackTrace frame itself; depths are counted in
                // this method's own trace, where initTables and values sit above it.
                for (int depth = 1; depth < length; depth++) {
                    StringBuilder builder = new StringBuilder();
                    int appendFailed = 0;
                    try {
                        while (true) {
                            if (appendFailed != 0) {
                                table[7] = 4;
                                break;
                            }
                            try {
                                builder = builder.append(stackTrace[depth].getClassName());
                                builder = builder.append(stackTrace[depth].getMethodName());
                                break;
                            } catch (Exception e) {
                                appendFailed = 2;
                            }
                        }
                    } finally {
                        // Runs in finally so the hash is compared even after a failed append; the
                        // first matching depth is stored and the return ends the search at once.
                        if (builder.toString().hashCode() == 1890653848) {
                            table[7] = depth;
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // A failure anywhere in the walk ends the loop, since failed is no longer 0, and 3
                // is stored as the depth below.
                failed = 2;
                continue;
            }
            return;
        }
        table[7] = 3;
    }

    // Builds the AES lookup tables and expands the string key.
    private static final void initTables() {
        int[] Alog = new int[256];
        byte[] S = new byte[256];
        int[] T1 = new int[256];
        int[] T2 = new int[256];
        int[] T3 = new int[256];
        int[] T4 = new int[256];
        int[] rcon = new int[30];
        // Alog[i] holds 3 to the power i in GF(2^8): each step XORs in the doubled value, reduced
        // by 283 (0x11B) when bit 7 was set, so Alog[255] comes back to 1.
        int power = 1;
        for (int i = 0; i < 256; i++) {
            Alog[i] = power;
            power ^= power << 1 ^ (power >>> 7) * 283;
        }
        // Zero has no inverse and is never reached by the loop below, which covers only
        // Alog[0..254], so its entry is set directly to the affine constant 0x63.
        S[0] = 99;
        int tablesBuilt = 0;
        while (true) {
            if (tablesBuilt == 0) {
                tablesBuilt = 2;
                try {
                    for (int i = 0; i < 255; i++) {
                        // Alog[255 - i] is the multiplicative inverse of Alog[i] because the two
                        // exponents add up to 255; copying it into both bytes of a 16-bit value
                        // lets the shifts by 4 to 7 act as the byte rotations of the affine step,
                        // and the byte cast keeps the low 8 bits.
                        int inverse = Alog[255 - i];
                        int doubled = inverse | inverse << 8;
                        S[Alog[i]] = (byte) (doubled ^ (doubled >> 4 ^ doubled >> 5 ^ doubled >> 6 ^ doubled >> 7) ^ 0x63);
                    }
                    for (int i = 0; i < 256; i++) {
                        int s = S[i] & 0xff;
                        // s2 is s times 2 in GF(2^8); the word packs 2s, s, s and 3s from the low
                        // byte up, one MixColumns column, and T2 to T4 are that word rotated left
                        // by 8, 16 and 24 bits so each byte position has its own table.
                        int s2 = (s >>> 7) * 283 ^ s << 1;
                        int word = (s2 ^ (s << 8 ^ ((s ^ s2) << 24 ^ s << 16))) & ~0;
                        T1[i] = word;
                        T2[i] = word << 8 | word >>> -8;
                        T3[i] = word << 16 | word >>> -16;
                        T4[i] = word >>> -24 | word << 24;
                    }
                    // rcon holds successive powers of 2 in GF(2^8), starting 1, 2, 4, 8; key
                    // expansion reads only the first ten.
                    int value = 1;
                    for (int i = 0; i < 30; i++) {
                        rcon[i] = value;
                        value = (value >>> 7) * 283 ^ value << 1;
                    }
                } catch (Exception e) {
                    continue;
                }
            }
            // key bytes are placeholders
            byte[] initialKey = new byte[16];
            int firstHalfSet = 0;
            while (true) {
                if (firstHalfSet == 0) {
                    firstHalfSet++;
                    try {
                        initialKey[0] = 0;
                        initialKey[1] = 0;
                        initialKey[2] = 0;
                        initialKey[3] = 0;
                        initialKey[4] = 0;
                        initialKey[5] = 0;
                        initialKey[6] = 0;
                        initialKey[7] = 0;
                    } catch (Exception e) {
                        continue;
                    } catch (Throwable e) {
                        initialKey[8] = 0;
                        initialKey[9] = 0;
                        initialKey[10] = 0;
                        initialKey[11] = 0;
                        initialKey[12] = 0;
                        initialKey[13] = 0;
                        initialKey[14] = 0;
                        initialKey[15] = 0;
                        throw e;
                    }
                    initialKey[8] = 0;
                    initialKey[9] = 0;
                    initialKey[10] = 0;
                    initialKey[11] = 0;
                    initialKey[12] = 0;
                    initialKey[13] = 0;
                    initialKey[14] = 0;
                    initialKey[15] = 0;
                } else {
                    initialKey[8] = 0;
                    initialKey[9] = 0;
                    initialKey[10] = 0;
                    initialKey[11] = 0;
                    initialKey[12] = 0;
                    initialKey[13] = 0;
                    initialKey[14] = 0;
                    initialKey[15] = 0;
                }
                // Ker holds 44 words, the 11 round keys of AES-128; indexes are written as (i >>
                // 2) * 4 + (i & 3), which equals i for any non-negative i.
                int[] Ker = new int[44];
                int expansionStarted = 0;
                expansion: while (expansionStarted == 0) {
                    expansionStarted += 3;
                    int keyOffset = 0;
                    int wordIndex = 0;
                    loading: while (true) {
                        int loadStarted = 0;
                        while (true) {
                            if (loadStarted == 0) {
                                loadStarted += 3;
                                if (keyOffset < 16) {
                                    // Because + binds tighter than &, this is ((wordIndex >> 2) *
                                    // 4 + wordIndex) & 3, which for the four loaded words 0 to 3
                                    // is wordIndex itself.
                                    int target = (wordIndex >> 2) * 4 + wordIndex & 3;
                                    try {
                                        // Key bytes go into each word least significant first, so
                                        // key byte 4 lands in bits 0 to 7 of word 1.
                                        int low = initialKey[keyOffset] & 0xff;
                                        Ker[target] = (initialKey[keyOffset + 1] & 0xff) << 8 | low
                                                | (initialKey[keyOffset + 2] & 0xff) << 16
                                                | initialKey[keyOffset + 3] << 24;
                                        keyOffset += 4;
                                        wordIndex++;
                                        // This break leaves only the innermost loop, so the
                                        // loading loop starts over with loadStarted at 0 and reads
                                        // the next four bytes until keyOffset reaches 16.
                                        break;
                                    } catch (Exception e) {
                                        continue;
                                    }
                                }
                            }
                            // Each new word is the word four back XORed with the previous word; on
                            // every fourth word the previous word is first rotated, passed through
                            // the S-box and XORed with rcon, so word 4 uses rcon[0] and word 40
                            // uses rcon[9].
                            int word = 4;
                            while (word < 44) {
                                int previous = word - 1;
                                int previousIndex = (previous >> 2) * 4 + (previous & 3);
                                try {
                                    int temp = Ker[previousIndex];
                                    if (word % 4 == 0) {
                                        temp = subWord(S, rotateRight(temp, 8)) ^ rcon[word / 4 - 1];
                                    }
                                    int back = word - 4;
                                    Ker[(word >> 2) * 4 + (word & 3)] = Ker[(back >> 2) * 4 + (back & 3)] ^ temp;
                                    word++;
                                } catch (Exception e) {
                                    continue expansion;
                                }
                            }
                            break loading;
                        }
                    }
                    break;
                }
                Object[] tables = new Object[8];
                tables[0] = S;
                tables[1] = T1;
                tables[2] = T2;
                tables[3] = T3;
                tables[4] = T4;
                tables[5] = Ker;
                tables[6] = new int[]{};
                // table must be assigned before findCallerIndex runs, since that method writes the
                // depth into table[7].
                table = tables;
                findCallerIndex();
                return;
            }
        }
    }

    static final String values(String input_str) {
        if (table == null) {
            initTables();
        }
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // the caller's class and method name take part in the key
        int callerHash = (stackTrace[((Integer) table[7]).intValue()].getClassName()
                + stackTrace[((Integer) table[7]).intValue()].getMethodName()).hashCode();
        Object[] tables = table;
        int[] iv = (int[]) tables[6];
        // Each starting state word is a slot 6 word XORed with the caller hash, so a different
        // calling class or method name yields a different key stream.
        int state0 = iv[0] ^ callerHash;
        int state1 = iv[1] ^ callerHash;
        int state2 = iv[2] ^ callerHash;
        int state3 = callerHash ^ iv[3];
        int[] Ker = (int[]) tables[5];
        int[] T1 = (int[]) tables[1];
        int[] T2 = (int[]) tables[2];
        int[] T3 = (int[]) tables[3];
        int[] T4 = (int[]) tables[4];
        byte[] S = (byte[]) tables[0];
        char[] result = input_str.toCharArray();
        for (int position = 0; position < result.length; position++) {
            if (position % 8 == 0) {
                // encrypt the state again to get the key stream for the next eight characters
                try {
                    // Initial AddRoundKey with Ker[0..3]; each state word holds one column with
                    // its first byte in the low bits.
                    int a0 = state0 ^ Ker[0];
                    int a1 = state1 ^ Ker[1];
                    int a2 = state2 ^ Ker[2];
                    int a3 = state3 ^ Ker[3];
                    // Each pass does two full rounds, first into b and then back into a, using
                    // Ker[4..35]; round goes 4, 12, 20, 28 and stops at 36, giving eight rounds.
                    int round = 4;
                    while (round < 36) {
                        // Taking byte 0 of a0, byte 1 of a1, byte 2 of a2 and byte 3 of a3
                        // performs ShiftRows, and the four tables supply SubBytes and MixColumns
                        // for each byte position.
                        int b0 = T1[a0 & 0xff] ^ T2[a1 >> 8 & 0xff] ^ T3[a2 >> 16 & 0xff] ^ T4[a3 >>> 24]
                                ^ Ker[round];
                        int b1 = T1[a1 & 0xff] ^ T2[a2 >> 8 & 0xff] ^ T3[a3 >> 16 & 0xff] ^ T4[a0 >>> 24]
                                ^ Ker[round + 1];
                        int b2 = T1[a2 & 0xff] ^ T2[a3 >> 8 & 0xff] ^ T3[a0 >> 16 & 0xff] ^ T4[a1 >>> 24]
                                ^ Ker[round + 2];
                        int b3 = T2[a0 >> 8 & 0xff] ^ T1[a3 & 0xff] ^ T3[a1 >> 16 & 0xff] ^ T4[a2 >>> 24]
                                ^ Ker[round + 3];
                        round += 4;
                        a0 = T1[b0 & 0xff] ^ T2[b1 >> 8 & 0xff] ^ T3[b2 >> 16 & 0xff] ^ T4[b3 >>> 24] ^ Ker[round];
                        a1 = T1[b1 & 0xff] ^ T2[b2 >> 8 & 0xff] ^ T3[b3 >> 16 & 0xff] ^ T4[b0 >>> 24]
                                ^ Ker[round + 1];
                        a2 = T1[b2 & 0xff] ^ T2[b3 >> 8 & 0xff] ^ T3[b0 >> 16 & 0xff] ^ T4[b1 >>> 24]
                                ^ Ker[round + 2];
                        a3 = T2[b0 >> 8 & 0xff] ^ T1[b3 & 0xff] ^ T3[b1 >> 16 & 0xff] ^ T4[b2 >>> 24]
                                ^ Ker[round + 3];
                        round += 4;
                    }
                    // The ninth full round, with Ker[36..39].
                    int b0 = T1[a0 & 0xff] ^ T2[a1 >> 8 & 0xff] ^ T3[a2 >> 16 & 0xff] ^ T4[a3 >>> 24] ^ Ker[round];
                    int b1 = T1[a1 & 0xff] ^ T2[a2 >> 8 & 0xff] ^ T3[a3 >> 16 & 0xff] ^ T4[a0 >>> 24]
                            ^ Ker[round + 1];
                    int b2 = T1[a2 & 0xff] ^ T2[a3 >> 8 & 0xff] ^ T3[a0 >> 16 & 0xff] ^ T4[a1 >>> 24]
                            ^ Ker[round + 2];
                    int b3 = T2[a0 >> 8 & 0xff] ^ T1[a3 & 0xff] ^ T3[a1 >> 16 & 0xff] ^ T4[a2 >>> 24]
                            ^ Ker[round + 3];
                    round += 4;
                    // The last round uses the plain S-box without MixColumns and Ker[40..43]; its
                    // output becomes the new state, so the next block encrypts this one, as in
                    // output feedback mode.
                    state0 = S[b0 & 0xff] & 0xff ^ (S[b1 >> 8 & 0xff] & 0xff) << 8
                            ^ (S[b2 >> 16 & 0xff] & 0xff) << 16 ^ S[b3 >>> 24] << 24 ^ Ker[round + 0];
                    state1 = S[b1 & 0xff] & 0xff ^ (S[b2 >> 8 & 0xff] & 0xff) << 8
                            ^ (S[b3 >> 16 & 0xff] & 0xff) << 16 ^ S[b0 >>> 24] << 24 ^ Ker[round + 1];
                    state2 = S[b2 & 0xff] & 0xff ^ (S[b3 >> 8 & 0xff] & 0xff) << 8
                            ^ (S[b0 >> 16 & 0xff] & 0xff) << 16 ^ S[b1 >>> 24] << 24 ^ Ker[round + 2];
                    state3 = (S[b0 >> 8 & 0xff] & 0xff) << 8 ^ S[b3 & 0xff] & 0xff
                            ^ (S[b1 >> 16 & 0xff] & 0xff) << 16 ^ S[b2 >>> 24] << 24 ^ Ker[round + 3];
                } catch (Exception e) {
                    // If a block fails to encrypt, the characters processed so far are returned
                    // and the rest stay unchanged.
                    return new String(result);
                }
            }
            try {
                // Each state word covers two characters, high 16 bits first and then low 16: for
                // position 5, case 5 XORs the low half of state2; the char cast, or the narrowing
                // done by ^=, drops the bits above 16.
                switch (position % 8) {
                    case 0:
                        result[position] = (char) (state0 >> 16 ^ result[position]);
                        break;
                    case 1:
                        result[position] ^= state0;
                        break;
                    case 2:
                        result[position] = (char) (state1 >> 16 ^ result[position]);
                        break;
                    case 3:
                        result[position] ^= state1;
                        break;
                    case 4:
                        result[position] = (char) (state2 >> 16 ^ result[position]);
                        break;
                    case 5:
                        result[position] = (char) (state2 ^ result[position]);
                        break;
                    case 6:
                        result[position] = (char) (state3 >> 16 ^ result[position]);
                        break;
                    case 7:
                        result[position] = (char) (state3 ^ result[position]);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // the character is left as it is
            }
        }
        return new String(result);
    }
}
