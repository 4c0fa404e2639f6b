/*
 * Checks three things about spans and selections. Span equality and hash codes ignore the last
 * constructor flag but depend on both bounds and the count. Selection equality ignores the limit
 * but not its own flag. It also checks how each prints, where a missing bound or count prints as
 * "null".
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import bounds.Bound;
import bounds.Count;

/** Spans and selections of spans: what they are equal by, and how they print. */
public class SelectionTest {
    @Test
    public void spansAndSelectionsCompareByTheirContent() {
        Span open = new Span(new Bound("a"), null, new Count(3), true);
        Span sameButClosed = new Span(new Bound("a"), null, new Count(3), false);
        Span bounded = new Span(new Bound("a"), new Bound("b"), new Count(3), false);
        // Only the last constructor argument differs here, so equality does not depend on it.
        assertEquals(open, sameButClosed);
        assertEquals(open.hashCode(), sameButClosed.hashCode());
        assertNotEquals(open, bounded);
        // Same bounds with count 4 instead of 3 are unequal, so the count takes part in equality.
        assertNotEquals(bounded, new Span(new Bound("a"), new Bound("b"), new Count(4), false));
        assertTrue(open.isUnbounded());
        assertFalse(bounded.isUnbounded());
        assertEquals("[ a , null : 3 ]", open.toString());
        assertEquals("[ a , b : null ]", new Span(new Bound("a"), new Bound("b"), null, false).toString());

        List<Span> spans = new ArrayList<>(Arrays.asList(open, bounded));
        Selection selection = new Selection(spans, 10, true);
        // Clearing the source list leaves the selection with its two items, so the selection does
        // not share that list.
        spans.clear();
        assertEquals(2, selection.getItems().size());
        assertEquals(10, selection.getLimit());
        Selection otherLimit = new Selection(Arrays.asList(sameButClosed, bounded), 5, true);
        // The limits are 10 and 5, yet the selections are equal, and the first span of each
        // differs only in the flag.
        assertEquals(selection, otherLimit);
        assertEquals(selection.hashCode(), otherLimit.hashCode());
        assertNotEquals(selection, new Selection(Arrays.asList(open, bounded), 10, false));
        assertTrue(selection.matchesItems(Arrays.asList(sameButClosed, bounded)));
        // The same spans in reverse order do not match, so matching depends on order.
        assertFalse(selection.matchesItems(Arrays.asList(bounded, open)));
        assertEquals("{ [[ a , null : 3 ], [ a , b : 3 ]] }", selection.toString());
    }
}
