package app.filter;

import bounds.Bound;
import bounds.Count;

/**
 * A span from one bound to another, together with a count.
 */
final class Span {
	private final Bound start;
	private final Bound end;
	private final Count count;
	private final boolean open;

	/**
	 * Creates a new span.
	 * @param start The start bound.
	 * @param end The end bound. Should be {@code null} for open-ended.
	 * @param count The count of elements.
	 * @param open Whether this span is open.
	 */
	Span (final Bound start, final Bound end, final Count count, final boolean open) {
		this.start = start;
		this.end = end;
		this.count = count;
		this.open = open;
	}

	/**
	 * Null-tolerant equality: two nulls are equal, and null never equals a non-null value.
	 */
	private static boolean safeEquals(final Object o1, final Object o2) {
		if (o1 == null) {
			return (o2 == null);
		} else {
			return o1.equals(o2);
		}
	}

	private static int safeHash(final Object o1) {
		if (o1 == null) {
			return 0;
		} else {
			return o1.hashCode();
		}
	}

	/**
	 * @return The count of elements in this span.
	 */
	Count getCount() {
		return count;
	}

	/**
	 * @return The start bound.
	 */
	Bound getStart() {
		return start;
	}

	/**
	 * @return The end bound or {@code null} if open-ended.
	 */
	Bound getEnd() {
		return end;
	}

	/**
	 * Equality compares start, end and count only; the open flag is ignored.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof Span)) {
			return false;
		}
		final Span s = (Span) obj;
		return (safeEquals(start, s.start) &&
				safeEquals(end, s.end) &&
				safeEquals(count, s.count));
	}

	/**
	 * @return {@code true} if this span is open-ended.
	 */
	public boolean isUnbounded() {
		return (end == null);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares. XOR cancels equal start and end
		// hashes, leaving only the count's hash.
		return (safeHash(start) ^ safeHash(end) ^ safeHash(count));
	}

	@Override
	public String toString() {
		// A null end prints as "null", e.g. "[ a , null : 3 ]".
		return new StringBuilder("[ ").append(start)
				.append(" , ").append(end).append(" : ")
				.append(count == null ? "null" : count.getValue())
				.append(" ]").toString();
	}
}
