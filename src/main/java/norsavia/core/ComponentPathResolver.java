package norsavia.core;

import com.norsavia.updater.impl.ComponentType;

import java.io.File;

/**
 * Where each SDK component keeps its files: a folder named after the component in the SDK folder.
 */
public final class ComponentPathResolver {
    private static final ComponentPathResolver INSTANCE = new ComponentPathResolver();

    public static ComponentPathResolver getInstance() {
        return INSTANCE;
    }

    public File resolveComponentDir(String root, ComponentType type) {
        return getComponentDir(new File(root), type);
    }

    /** The component's folder, created if missing. */
    public File getComponentDir(File root, ComponentType type) {
        File dir = new File(root, type.name().toLowerCase());
        dir.mkdirs();
        return dir;
    }
}
