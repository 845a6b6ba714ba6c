package norsavia.core;

// Turns a list element into a JSON value and back.
public interface ElementSerializer<T> {
    Object serialize(T element);

    T deserialize(Object value);
}
