package norsavia.core;

/**
 * Keeps only the package and class name of the wrapped entry. The other fields become null, 0 and
 * "".
 */
final class SyntheticPageEntry extends PageEntry {
    SyntheticPageEntry(PageEntry wrapped) {
        super(wrapped.packageName, wrapped.className, null, 0, "");
    }
}
