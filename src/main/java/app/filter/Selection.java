package app.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of spans with a limit and a sorted flag.
 */
final class Selection {
	private final List<Span> items;
	private final int limit;
	private final boolean sorted;

	Selection (final List<Span> items, final int limit, final boolean sorted) {
		// Copies the list, so later changes to the caller's list do not reach this selection; a
		// null list throws.
		this.items = new ArrayList<>(items);
		this.limit = limit;
		this.sorted = sorted;
	}

	/**
	 * @return The list of filter items.
	 */
	List<Span> getItems() {
		// Returns the internal copy itself, not another copy.
		return items;
	}

	/**
	 * @return The result limit.
	 */
	int getLimit() {
		return limit;
	}

	/**
	 * True if the given count entries are equal to this count entries, ignoring limits.
	 * @param entries The count entries.
	 * @return True if the parameter spans are logically equal to the set of items.
	 */
	boolean matchesItems(final List<Span> entries) {
		// Order-sensitive list comparison; limit and the sorted flag are not considered.
		return items.equals(entries);
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof Selection)) {
			return false;
		}
		final Selection s = (Selection) obj;
		// Limit is left out of both equality and hashCode.
		return (items.equals(s.getItems()) && (sorted == s.sorted));
	}

	@Override
	public int hashCode() {
		return items.hashCode() ^ Boolean.valueOf(sorted).hashCode();
	}

	@Override
	public String toString() {
		return "{ " + items + " }";
	}
}
