/*
 * Checks what CashierInputFilter accepts when one piece of text is typed at the end of an amount:
 * an accepted piece comes back unchanged, a refused one as an empty string.
 */
package com.example.datamodesetting;

import static org.junit.Assert.assertEquals;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CashierInputFilterTest {

    /** What the filter lets through when source is typed at the end of dest. */
    private String type(String dest, String source) {
        // Start and end both at dest's length mean a pure insertion that replaces nothing.
        return new CashierInputFilter().filter(source, 0, source.length(),
                new SpannedString(dest), dest.length(), dest.length()).toString();
    }

    @Test
    public void amountRules() {
        assertEquals("3", type("12", "3"));
        assertEquals(".", type("12", "."));
        assertEquals(".", type("0", "."));
        assertEquals("5", type("1.5", "5"));

        // Refused below: a second dot, a third decimal, a digit after a lone 0, a leading dot, a
        // letter, another digit after 2147483647, and pastes holding an extra dot.
        assertEquals("", type("1.5", "."));
        assertEquals("", type("1.55", "5"));
        assertEquals("", type("0", "5"));
        assertEquals("", type("", "."));
        assertEquals("", type("12", "a"));
        assertEquals("", type("2147483647", "0"));
        assertEquals("", type("1.5", ".5"));
        assertEquals("", type("12", "3.4.5"));
    }
}
