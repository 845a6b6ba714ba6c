/*
 * Builds static lookup tables on the first decrypt call and caches them in state. It builds a byte
 * S-box from powers in GF(2^8) reduced by 283, four 32-bit round tables and a 44-word expanded
 * key, and findCallerIndex adds a stack depth. If the seed in state[6] is non-empty, decrypt mixes
 * the seed with the hash of the caller's class and method name. It then runs the table rounds on
 * that 4-word block every eight characters and XORs each character with 16 bits of the block, so
 * the output depends on both the input and the calling method.
 */
package com.evvania.ksn.locator;

public class StringCipher {
	/**
	 * Layout: [0] S-box, [1..4] round tables, [5] expanded key, [6] seed words, [7] caller stack
	 * depth as an Integer.
	 */
	private static Object[] state;

	/**
	 * Java masks shift counts to five bits, so << -distance is << (32 - distance) and this rotates
	 * right: rotateLeft(0x12345678, 8) gives 0x78123456.
	 */
	private static final int rotateLeft(int value, int distance) {
		return value << -distance | value >>> distance;
	}

	// Builds the S-box, the round tables and the expanded key, then stores them in state.
	private static final void initTables() {
		int[] powerTable = new int[256];
		byte[] sBox = new byte[256];
		int[] te0Table = new int[256];
		int[] te1Table = new int[256];
		int[] te2Table = new int[256];
		int[] te3Table = new int[256];
		int[] roundConstants = new int[30];
		int power = 1;
		for (int index = 0; index < 256; index++) {
			powerTable[index] = power;
			// Multiplies by 3 in the field: power ^ (power * 2), where (power >>> 7) * 283 clears
			// bit 8 after the left shift; the sequence runs 1, 3, 5, 15, and so on.
			power ^= power << 1 ^ (power >>> 7) * 283;
		}
		// Zero has no inverse, and the loop below fills only the other 255 entries.
		sBox[0] = 99;
		int tablesState = 0;
		while (true) {
			if (tablesState == 0) {
				tablesState = 2;
				try {
					for (int index = 0; index < 255; index++) {
						// Since powerTable[255] wraps back to 1, powerTable[255 - i] is the
						// inverse of powerTable[i].
						int inverse = powerTable[255 - index];
						// Doubling the byte into 16 bits lets plain right shifts act as 8-bit
						// rotations; the byte cast then keeps only the low 8 bits.
						int spread = inverse | inverse << 8;
						sBox[powerTable[index]] = (byte) (spread ^ (spread >> 4 ^ spread >> 5 ^ spread >> 6 ^ spread >> 7) ^ 0x63);
					}
					for (int index = 0; index < 256; index++) {
						int substituted = sBox[index] & 0xff;
						// Field doubling: 0x80 gives 0x100 ^ 0x11B = 0x1B, which stays within a
						// byte.
						int doubled = (substituted >>> 7) * 283 ^ substituted << 1;
						// Packs 2·s, s, s and 3·s (s ^ 2·s) into bytes 0 to 3; the other three
						// tables are this word rotated left by 8, 16 and 24 bits.
						int entry = (doubled ^ (substituted << 8 ^ ((substituted ^ doubled) << 24 ^ substituted << 16))) & ~0;
						te0Table[index] = entry;
						te1Table[index] = entry << 8 | entry >>> -8;
						te2Table[index] = entry << 16 | entry >>> -16;
						te3Table[index] = entry >>> -24 | entry << 24;
					}
					int constant = 1;
					for (int index = 0; index < 30; index++) {
						roundConstants[index] = constant;
						// Successive doublings 1, 2, 4, …, 0x80, 0x1B, 0x36; key expansion uses
						// only the first ten.
						constant = (constant >>> 7) * 283 ^ constant << 1;
					}
				} catch (Exception e) {
					continue;
				}
			}
			byte[] keyBytes = new byte[16];
			int keyState = 0;
			while (true) {
				if (keyState == 0) {
					keyState++;
					try {
						keyBytes[0] = 0;
						keyBytes[1] = 0;
						keyBytes[2] = 0;
						keyBytes[3] = 0;
						keyBytes[4] = 0;
						keyBytes[5] = 0;
						keyBytes[6] = 0;
						keyBytes[7] = 0;
					} catch (Exception e) {
						continue;
					} catch (Throwable e) {
						keyBytes[8] = 0;
						keyBytes[9] = 0;
						keyBytes[10] = 0;
						keyBytes[11] = 0;
						keyBytes[12] = 0;
						keyBytes[13] = 0;
						keyBytes[14] = 0;
						keyBytes[15] = 0;
						throw e;
					}
					keyBytes[8] = 0;
					keyBytes[9] = 0;
					keyBytes[10] = 0;
					keyBytes[11] = 0;
					keyBytes[12] = 0;
					keyBytes[13] = 0;
					keyBytes[14] = 0;
					keyBytes[15] = 0;
				} else {
					keyBytes[8] = 0;
					keyBytes[9] = 0;
					keyBytes[10] = 0;
					keyBytes[11] = 0;
					keyBytes[12] = 0;
					keyBytes[13] = 0;
					keyBytes[14] = 0;
					keyBytes[15] = 0;
				}
				// Four words for each of eleven round keys.
				int[] expandedKey = new int[44];
				int expandState = 0;
				expand: while (expandState == 0) {
					expandState += 3;
					int offset = 0;
					int wordIndex = 0;
					load: while (true) {
						int loadState = 0;
						while (true) {
							if (loadState == 0) {
								loadState += 3;
								if (offset < 16) {
									int slot = (wordIndex >> 2) * 4 + wordIndex & 3;
									try {
										// Each group of four key bytes becomes one word with the
										// byte at offset in the lowest position.
										int lowByte = keyBytes[offset] & 0xff;
										expandedKey[slot] = (keyBytes[offset + 1] & 0xff) << 8 | lowByte | (keyBytes[offset + 2] & 0xff) << 16
												| keyBytes[offset + 3] << 24;
										offset += 4;
										wordIndex++;
										break;
									} catch (Exception e) {
										continue;
									}
								}
							}
							int index = 4;
							// Word i is word i-4 XOR word i-1; every fourth word first rotates,
							// passes each byte through the S-box and XORs roundConstants[i/4 - 1],
							// so i = 4 uses constant 1.
							while (index < 44) {
								int previous = index - 1;
								int previousSlot = (previous >> 2) * 4 + (previous & 3);
								try {
									int temp = expandedKey[previousSlot];
									if (index % 4 == 0) {
										temp = substituteWord(sBox, rotateLeft(temp, 8)) ^ roundConstants[index / 4 - 1];
									}
									int back = index - 4;
									expandedKey[(index >> 2) * 4 + (index & 3)] = expandedKey[(back >> 2) * 4 + (back & 3)] ^ temp;
									index++;
								} catch (Exception e) {
									continue expand;
								}
							}
							break load;
						}
					}
					break;
				}
				// Slot 6 is an empty seed, so decrypt returns its input unchanged; slot 7 is left
				// for findCallerIndex to fill.
				Object[] tables = new Object[8];
				tables[0] = sBox;
				tables[1] = te0Table;
				tables[2] = te1Table;
				tables[3] = te2Table;
				tables[4] = te3Table;
				tables[5] = expandedKey;
				tables[6] = new int[]{};
				state = tables;
				// Runs only after state is assigned, because it writes state[7].
				findCallerIndex();
				return;
			}
		}
	}

	// Applies the S-box to each byte of the word.
	private static final int substituteWord(byte[] sBox, int word) {
		// This initial value is returned only if both lookups below throw.
		int result = sBox[14] << 16;
		int fallbackState = 0;
		int substituteState = 0;
		while (substituteState == 0) {
			substituteState = 3;
			int lowByte = word & 0xff;
			try {
				// The top byte needs no mask because << 24 drops its sign-extended bits.
				result = sBox[lowByte] & 0xff | (sBox[word >> 8 & 0xff] & 0xff) << 8 | (sBox[word >> 16 & 0xff] & 0xff) << 16
						| sBox[word >> 24 & 0xff] << 24;
				return result;
			} catch (Exception e) {
			}
		}
		while (fallbackState == 0) {
			fallbackState = 2;
			int lowBits = word & 0x7f;
			try {
				return sBox[lowBits] >> 8;
			} catch (Exception e) {
			}
		}
		return result;
	}

	// Stores in state[7] the stack depth whose frame matches the expected class and method hash.
	private static final void findCallerIndex() {
		int failed = 0;
		while (failed == 0) {
			try {
				StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
				int length = stackTrace.length;
				// Depth 0 is skipped; the first frame whose class plus method name hashes to the
				// constant has its depth stored, and the return inside finally ends the search.
				for (int depth = 1; depth < length; depth++) {
					StringBuilder builder = new StringBuilder();
					int appendFailed = 0;
					try {
						while (true) {
							if (appendFailed != 0) {
								// A failed append stores 4, but the hash check in finally still
								// runs for this frame.
								state[7] = 4;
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
						if (builder.toString().hashCode() == -499124628) {
							state[7] = depth;
							return;
						}
					}
				}
			} catch (Exception e) {
				failed = 2;
				continue;
			}
			// If no frame matches, state[7] is left unset.
			return;
		}
		// Reached only when getStackTrace itself throws.
		state[7] = 3;
	}

	static final String decrypt(String str) {
		if (state == null) {
			initTables();
		}
		// The key is blank in this code base, so nothing is decoded.
		if (((int[]) state[6]).length == 0) {
			return str;
		}
		StackTraceElement[] tempStackTraceElement = Thread.currentThread().getStackTrace();
		// Reads the frame at the depth stored by findCallerIndex, so the same input can decrypt
		// differently depending on the calling method.
		int callerHash = (tempStackTraceElement[((Integer) state[7]).intValue()].getClassName()
				+ tempStackTraceElement[((Integer) state[7]).intValue()].getMethodName()).hashCode();
		Object[] tables = state;
		int[] seed = (int[]) tables[6];
		// The seed XOR the caller hash forms the first 4-word block.
		int k0 = seed[0] ^ callerHash;
		int k1 = seed[1] ^ callerHash;
		int k2 = seed[2] ^ callerHash;
		int k3 = callerHash ^ seed[3];
		int[] roundKeyBuffer = (int[]) tables[5];
		int[] te0ByteTable = (int[]) tables[1];
		int[] te1ByteTable = (int[]) tables[2];
		int[] te2ByteTable = (int[]) tables[3];
		int[] te3ByteTable = (int[]) tables[4];
		byte[] sBoxTable = (byte[]) tables[0];
		// toCharArray gives a fresh array, so str itself is never modified.
		char[] chars = str.toCharArray();
		int finished = 0;
		outer: while (finished == 0) {
			body: {
				int position;
				int length;
				try {
					length = chars.length;
					position = 0;
				} catch (Exception e) {
					break body;
				}
				while (true) {
					if (position >= length) {
						break outer;
					}
					// Every eight characters the block k0..k3 is encrypted again to give new keystream.
					keystream: {
						int s0;
						int s1;
						int s2;
						int s3;
						int round;
						try {
							// At positions 1 to 7 of each group the block from the last refill is
							// reused.
							if (position % 8 != 0) {
								break keystream;
							}
							// The first four expanded-key words are XORed in before any round.
							s0 = k0 ^ roundKeyBuffer[0];
							s1 = k1 ^ roundKeyBuffer[1];
							s2 = k2 ^ roundKeyBuffer[2];
							s3 = k3 ^ roundKeyBuffer[3];
							round = 4;
						} catch (Exception e) {
							break;
						}
						while (true) {
							rounds: {
								// Each pass does two rounds with words round to round+7; passes
								// start at 4, 12, 20 and 28, covering words 4 through 35.
								if (round < 36) {
									int low0 = s0 & 0xff;
									partial: {
										int t0;
										int t1Low;
										int s2Byte;
										try {
											t0 = te0ByteTable[low0] ^ te1ByteTable[s1 >> 8 & 0xff] ^ te2ByteTable[s2 >> 16 & 0xff] ^ te3ByteTable[s3 >>> 24]
													^ roundKeyBuffer[round];
											t1Low = te0ByteTable[s1 & 0xff];
											s2Byte = s2 >> 8 & 0xff;
										} catch (Exception e) {
											break partial;
										}
										int t1;
										int t2Low;
										int s3Byte;
										try {
											t1 = t1Low ^ te1ByteTable[s2Byte] ^ te2ByteTable[s3 >> 16 & 0xff] ^ te3ByteTable[s0 >>> 24] ^ roundKeyBuffer[round + 1];
											t2Low = te0ByteTable[s2 & 0xff];
											s3Byte = s3 >> 8 & 0xff;
										} catch (Exception e) {
											break partial;
										}
										try {
											int t2 = t2Low ^ te1ByteTable[s3Byte] ^ te2ByteTable[s0 >> 16 & 0xff] ^ te3ByteTable[s1 >>> 24]
													^ roundKeyBuffer[round + 2];
											int t3Low = te0ByteTable[s3 & 0xff];
											int t3 = te1ByteTable[s0 >> 8 & 0xff] ^ t3Low ^ te2ByteTable[s1 >> 16 & 0xff] ^ te3ByteTable[s2 >>> 24]
													^ roundKeyBuffer[round + 3];
											round += 4;
											s0 = te0ByteTable[t0 & 0xff] ^ te1ByteTable[t1 >> 8 & 0xff] ^ te2ByteTable[t2 >> 16 & 0xff]
													^ te3ByteTable[t3 >>> 24] ^ roundKeyBuffer[round];
											s1 = te0ByteTable[t1 & 0xff] ^ te1ByteTable[t2 >> 8 & 0xff] ^ te2ByteTable[t3 >> 16 & 0xff]
													^ te3ByteTable[t0 >>> 24] ^ roundKeyBuffer[round + 1];
											s2 = te0ByteTable[t2 & 0xff] ^ te1ByteTable[t3 >> 8 & 0xff] ^ te2ByteTable[t0 >> 16 & 0xff]
													^ te3ByteTable[t1 >>> 24] ^ roundKeyBuffer[round + 2];
											int s3Low = te0ByteTable[t3 & 0xff];
											int s3High = te1ByteTable[t0 >> 8 & 0xff] ^ s3Low ^ te2ByteTable[t1 >> 16 & 0xff]
													^ te3ByteTable[t2 >>> 24];
											int s3Key = roundKeyBuffer[round + 3];
											round += 4;
											s3 = s3High ^ s3Key;
											continue;
										} catch (Exception e) {
										}
									}
								} else {
									// At round 36, one more full round uses words 36 to 39, then a
									// final S-box-only round uses words 40 to 43 and overwrites k0
									// to k3. Each block of keystream therefore comes from
									// encrypting the previous block.
									int low0 = s0 & 0xff;
									int t0;
									int t1;
									int t2;
									int t3;
									int t2Byte;
									try {
										t0 = te0ByteTable[low0] ^ te1ByteTable[s1 >> 8 & 0xff] ^ te2ByteTable[s2 >> 16 & 0xff] ^ te3ByteTable[s3 >>> 24]
												^ roundKeyBuffer[round];
										t1 = te0ByteTable[s1 & 0xff] ^ te1ByteTable[s2 >> 8 & 0xff] ^ te2ByteTable[s3 >> 16 & 0xff]
												^ te3ByteTable[s0 >>> 24] ^ roundKeyBuffer[round + 1];
										t2 = te0ByteTable[s2 & 0xff] ^ te1ByteTable[s3 >> 8 & 0xff] ^ te2ByteTable[s0 >> 16 & 0xff]
												^ te3ByteTable[s1 >>> 24] ^ roundKeyBuffer[round + 2];
										int t3Low = te0ByteTable[s3 & 0xff];
										t3 = te1ByteTable[s0 >> 8 & 0xff] ^ t3Low ^ te2ByteTable[s1 >> 16 & 0xff] ^ te3ByteTable[s2 >>> 24]
												^ roundKeyBuffer[round + 3];
										round += 4;
										k0 = sBoxTable[t0 & 0xff] & 0xff ^ (sBoxTable[t1 >> 8 & 0xff] & 0xff) << 8
												^ (sBoxTable[t2 >> 16 & 0xff] & 0xff) << 16 ^ sBoxTable[t3 >>> 24] << 24
												^ roundKeyBuffer[round + 0];
										k1 = sBoxTable[t1 & 0xff] & 0xff ^ (sBoxTable[t2 >> 8 & 0xff] & 0xff) << 8
												^ (sBoxTable[t3 >> 16 & 0xff] & 0xff) << 16 ^ sBoxTable[t0 >>> 24] << 24
												^ roundKeyBuffer[round + 1];
										t2Byte = t2 & 0xff;
									} catch (Exception e) {
										break rounds;
									}
									try {
										k2 = sBoxTable[t2Byte] & 0xff ^ (sBoxTable[t3 >> 8 & 0xff] & 0xff) << 8
												^ (sBoxTable[t0 >> 16 & 0xff] & 0xff) << 16 ^ sBoxTable[t1 >>> 24] << 24
												^ roundKeyBuffer[round + 2];
										int lastByte = sBoxTable[t3 & 0xff] & 0xff;
										k3 = (sBoxTable[t0 >> 8 & 0xff] & 0xff) << 8 ^ lastByte
												^ (sBoxTable[t1 >> 16 & 0xff] & 0xff) << 16 ^ sBoxTable[t2 >>> 24] << 24
												^ roundKeyBuffer[round + 3];
										break;
									} catch (Exception e) {
									}
								}
							}
							// Reached only when a lookup throws; the loop stops and the characters
							// processed so far are returned.
							finished = 1;
							continue outer;
						}
					}
					// Each character is XORed with one half of a word of the current block.
					int xorState = 0;
					while (xorState == 0) {
						try {
							// Even positions take the high 16 bits of a block word and odd
							// positions the low 16 bits: position 3 uses the low half of k1, and
							// the char cast keeps 16 bits.
							switch (position % 8) {
							case 0:
								chars[position] = (char) (k0 >> 16 ^ chars[position]);
								break;
							case 1:
								chars[position] ^= k0;
								break;
							case 2:
								chars[position] = (char) (k1 >> 16 ^ chars[position]);
								break;
							case 3:
								chars[position] ^= k1;
								break;
							case 4:
								chars[position] = (char) (k2 >> 16 ^ chars[position]);
								break;
							case 5:
								chars[position] = (char) (k2 ^ chars[position]);
								break;
							case 6:
								chars[position] = (char) (k3 >> 16 ^ chars[position]);
								break;
							case 7:
								chars[position] = (char) (k3 ^ chars[position]);
								break;
							default:
								break;
							}
						} catch (Exception e) {
							xorState = 3;
							continue;
						}
						break;
					}
					position++;
				}
			}
			finished = 1;
		}
		return new String(chars);
	}
}
