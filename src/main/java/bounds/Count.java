/*
 * Wraps a span's element count in a value compared by its long.
 */
package bounds;

/**
 * The number of elements in an app.filter.Span.
 */
public final class Count {
    private final long value;

    public Count(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hash both use the raw long, so two Counts of 5 match as map keys.
        return obj instanceof Count && value == ((Count) obj).value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }
}
