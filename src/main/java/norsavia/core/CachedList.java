package norsavia.core;

import com.dorrarex.components.io.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

// A list of at most cacheSize elements, the oldest dropped first, read from and saved as a JSON array
// (CryptoListStorage); modified tells whether it has to be saved.
public class CachedList<T> {
    public static final ElementSerializer<String> DEFAULT_TYPE = new ElementSerializer<String>() {
        @Override
        public Object serialize(String element) {
            return element;
        }

        @Override
        public String deserialize(Object value) {
            return String.valueOf(value);
        }
    };

    final List<T> items = new ArrayList<>();
    final ElementSerializer<T> serializer;
    private final int cacheSize;
    boolean modified;

    public CachedList(int cacheSize, ElementSerializer<T> serializer) {
        this.cacheSize = cacheSize;
        this.serializer = serializer;
    }

    public CachedList(InputStream in, int cacheSize, ElementSerializer<T> serializer) throws IOException {
        this(cacheSize, serializer);
        try {
            JSONArray array = new JSONArray(FileUtils2.readStreamToString(in));
            for (int i = 0; i < array.length(); i++) {
                items.add(serializer.deserialize(array.get(i)));
            }
        } catch (JSONException e) {
            throw new IOException("Broken list", e);
        }
        trim();
    }

    // An unreadable file gives an empty list that is to be saved.
    public CachedList(File file, int cacheSize, ElementSerializer<T> serializer) {
        this(cacheSize, serializer);
        try (FileInputStream in = new FileInputStream(file)) {
            items.addAll(new CachedList<T>(in, cacheSize, serializer).items);
        } catch (IOException ignored) {
        }
        modified = true;
    }

    private void trim() {
        while (items.size() > cacheSize) {
            items.remove(0);
            modified = true;
        }
    }

    public synchronized void add(T element) {
        items.add(element);
        modified = true;
        trim();
    }

    // Keeps the latest of equal elements.
    public synchronized void compact() {
        List<T> reversed = new ArrayList<>(items);
        Collections.reverse(reversed);
        List<T> unique = new ArrayList<>(new LinkedHashSet<>(reversed));
        Collections.reverse(unique);
        if (unique.size() != items.size()) {
            items.clear();
            items.addAll(unique);
            modified = true;
        }
    }

    public synchronized Collection<? extends T> getItems() {
        return new ArrayList<>(items);
    }
}
