/*
 * Checks how ArrayUtils turns delimited text into Integers and arrays back into text.
 */
package com.jd.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ArrayUtilsTest {
    @Test
    public void splitsSkippingTokensThatAreNoNumbers() {
        // Tokens are trimmed, and empty or non-numeric tokens are dropped. The default delimiter
        // is a comma. Empty or null input gives null, not an empty array.
        assertArrayEquals(new Integer[]{4, 7, 36}, ArrayUtils.splitInt(" 4, 7,x,,36 "));
        assertArrayEquals(new Integer[]{1, 2}, ArrayUtils.splitInt("1;2", ";"));
        assertNull(ArrayUtils.splitInt(""));
        assertNull(ArrayUtils.splitInt(null));
    }

    @Test
    public void joinsWithTheDelimiter() {
        assertEquals("4,7,13", ArrayUtils.join(new Integer[]{4, 7, 13}));
        assertEquals("a|b", ArrayUtils.join(new Object[]{"a", "b"}, "|"));
        // An empty array joins to an empty string, while a null array gives null.
        assertEquals("", ArrayUtils.join(new Integer[0]));
        assertNull(ArrayUtils.join((Object[]) null));
    }
}
