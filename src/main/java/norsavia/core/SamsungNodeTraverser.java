package norsavia.core;

import java.util.StringTokenizer;

/**
 * Returns the first whitespace-separated token that looks like a url. Otherwise returns the whole
 * untrimmed input. Null stays null.
 */
public final class SamsungNodeTraverser implements NodeTraverser {
    @Override
    public final String traverse(String node) {
        if (node == null)
            return null;

        StringTokenizer tokenizer = new StringTokenizer(node.trim());
        String current;

        while (tokenizer.hasMoreTokens()) {
            current = tokenizer.nextToken();
            if (NodeUtils.isUrl(current))
                return current;
        }

        return node;
    }
}
