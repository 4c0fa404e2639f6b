package bounds;

/**
 * One end of an app.filter.Span: a value, equal to another bound of an equal value.
 */
public final class Bound {
    private final Object value;

    public Bound(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Bound && java.util.Objects.equals(value, ((Bound) obj).value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
