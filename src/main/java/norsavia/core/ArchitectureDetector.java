package norsavia.core;

import android.os.Build;
import android.telephony.PhoneNumberUtils;

import com.norsavia.antispam.CallFilterEvent;
import com.norsavia.antispam.CallFilterItem;
import com.norsavia.shared.Architecture;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Set;

// Static helpers of the SDK: the processor ABI, the engine protocol's value encoding, phone numbers.
public final class ArchitectureDetector {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private ArchitectureDetector() {
    }

    public static Architecture.ArchAbi getArchAbi() {
        String abi = getCpuInfo().getName();
        if (abi == null) {
            return null;
        }
        if (abi.startsWith("arm64") || abi.equals("aarch64")) {
            return Architecture.ArchAbi.Arm64;
        }
        if (abi.equals("armeabi-v7a")) {
            return Architecture.ArchAbi.Armv7;
        }
        if (abi.startsWith("arm")) {
            return Architecture.ArchAbi.Arm;
        }
        if (abi.equals("x86_64") || abi.equals("amd64")) {
            return Architecture.ArchAbi.X64;
        }
        if (abi.equals("x86") || abi.matches("i[3-6]86")) {
            return Architecture.ArchAbi.X86;
        }
        return null;
    }

    public static CpuInfo getCpuInfo() {
        return new CpuInfo(Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : System.getProperty("os.arch"));
    }

    /** The processor's primary ABI name. */
    public static final class CpuInfo {
        private final String name;

        CpuInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    static void release(Releasable releasable) {
        if (releasable != null) {
            releasable.close();
        }
    }

    // Protocol encoding (read back by BufferMessageReader): each value is its type, the size of its payload and
    // the payload; a list or array payload is the count and then the values.
    static void write(ByteBuffer buffer, int value) {
        buffer.putInt(4).putInt(4).putInt(value);
    }

    static void write(ByteBuffer buffer, long value) {
        buffer.putInt(5).putInt(8).putLong(value);
    }

    static void write(ByteBuffer buffer, short value) {
        buffer.putInt(3).putInt(2).putShort(value);
    }

    static void write(ByteBuffer buffer, boolean value) {
        buffer.putInt(0).putInt(4).putInt(value ? 1 : 0);
    }

    static void write(ByteBuffer buffer, String value) {
        byte[] bytes = value.getBytes(UTF8);
        buffer.putInt(8).putInt(bytes.length).put(bytes);
    }

    static void write(ByteBuffer buffer, Subscription value, SubscriptionKeys keys) {
        CallKey key = keys.findKey(value);
        buffer.putInt(9).putInt(8).putInt(key.id).putInt(key.oneWay ? 1 : 0);
    }

    static void write(ByteBuffer buffer, List<?> values, SubscriptionKeys keys) {
        writeItems(buffer, 10, values, keys);
    }

    static void write(ByteBuffer buffer, ObjectArray array, SubscriptionKeys keys) {
        writeItems(buffer, 11, java.util.Arrays.asList(array.items), keys);
    }

    private static void writeItems(ByteBuffer buffer, int type, List<?> values, SubscriptionKeys keys) {
        buffer.putInt(type).putInt(sizeOf(values)).putInt(values.size());
        for (Object value : values) {
            writeValue(buffer, value, keys);
        }
    }

    private static void writeValue(ByteBuffer buffer, Object value, SubscriptionKeys keys) {
        if (value instanceof Integer) {
            write(buffer, (int) (Integer) value);
        } else if (value instanceof Long) {
            write(buffer, (long) (Long) value);
        } else if (value instanceof Float) {
            buffer.putInt(6).putInt(4).putFloat((Float) value);
        } else if (value instanceof Double) {
            buffer.putInt(7).putInt(8).putDouble((Double) value);
        } else if (value instanceof Boolean) {
            write(buffer, (boolean) (Boolean) value);
        } else if (value instanceof Byte) {
            buffer.putInt(2).putInt(1).put((Byte) value);
        } else if (value instanceof Short) {
            write(buffer, (short) (Short) value);
        } else if (value instanceof Character) {
            buffer.putInt(1).putInt(2).putChar((Character) value);
        } else if (value instanceof String) {
            write(buffer, (String) value);
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            buffer.putInt(12).putInt(bytes.length).put(bytes);
        } else if (value instanceof Subscription) {
            write(buffer, (Subscription) value, keys);
        } else if (value instanceof ObjectArray) {
            write(buffer, (ObjectArray) value, keys);
        } else if (value instanceof List) {
            write(buffer, (List<?>) value, keys);
        } else {
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    // Size of a list's payload: the count and each value with its type and size.
    static int sizeOf(List<?> values) {
        int size = 4;
        for (Object value : values) {
            size += 8 + payloadSize(value);
        }
        return size;
    }

    private static int payloadSize(Object value) {
        if (value instanceof Long || value instanceof Double || value instanceof Subscription) {
            return 8;
        } else if (value instanceof Short || value instanceof Character) {
            return 2;
        } else if (value instanceof Byte) {
            return 1;
        } else if (value instanceof String) {
            return ((String) value).getBytes(UTF8).length;
        } else if (value instanceof byte[]) {
            return ((byte[]) value).length;
        } else if (value instanceof ObjectArray) {
            return ((ObjectArray) value).size();
        } else if (value instanceof List) {
            return sizeOf((List<?>) value);
        }
        return 4;
    }

    static String normalizeNumber(String phone) {
        return phone == null ? null : PhoneNumberUtils.normalizeNumber(phone);
    }

    // "column IN (?,?)": one parameter for each value, which the query passes as its selection arguments.
    static StringBuffer buildInSelection(String column, Set<String> values) {
        StringBuffer selection = new StringBuffer(column).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        return selection.append(')');
    }

    static CallFilterEvent toCallFilterEvent(FilterEvent event) {
        return new CallFilterEvent(event.origin, event.text);
    }

    // The list filter's rules are already the SDK's list entries.
    static CallFilterItem toCallFilterItem(CallFilterItem rule) {
        return rule;
    }

    // The scan flag bits the engine knows: cloud (UDS) allowed 0x200, cloud only 0x400, riskware 0x80000.
    private static final int KNOWN_SCAN_FLAGS = 0x200 | 0x400 | 0x80000;

    public static void checkScanFlags(int scanFlags) {
        if ((scanFlags & ~KNOWN_SCAN_FLAGS) != 0) {
            throw new IllegalArgumentException("Unknown scan flags: " + Integer.toHexString(scanFlags));
        }
    }

    private static final DetectionCache detectionCache = new DetectionCache();

    public static DetectionCache getDetectionCache() {
        return detectionCache;
    }

    /** The excluded folders that lie inside one of the scanned paths. */
    public static String[] collectFolders(java.util.List<String> paths, java.util.List<String> excludes) {
        java.util.List<String> inside = new java.util.ArrayList<>();
        if (excludes != null) {
            for (String exclude : excludes) {
                for (String path : paths) {
                    if (exclude.equals(path) || exclude.startsWith(path.endsWith("/") ? path : path + "/")) {
                        inside.add(exclude);
                        break;
                    }
                }
            }
        }
        return inside.toArray(new String[0]);
    }
}
