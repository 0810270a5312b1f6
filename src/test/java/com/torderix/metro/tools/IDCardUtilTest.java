/*
 * Checks IDCardUtil.verify on eighteen- and fifteen-digit numbers through the shared instance from
 * getmInstance. It expects true only for well-formed numbers with a real date and, for eighteen
 * digits, the matching check character. Empty, null and wrong-length input must all give false.
 */
package com.torderix.metro.tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The ID-number check the real-name and pay-password pages rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class IDCardUtilTest {

    private final IDCardUtil util = IDCardUtil.getmInstance();

    @Test
    public void eighteenDigitNumbersNeedTheRightCheckCharacterAndARealDate() {
        // Lower-case x is accepted as well as X in the check position.
        assertTrue(util.verify("11010519491231002X"));
        assertTrue(util.verify("11010519491231002x"));
        assertTrue(util.verify("440524188001010014"));
        // wrong check character
        assertFalse(util.verify("110105194912310021"));
        // 31 February
        assertFalse(util.verify("110105194902310026"));
        // letters inside
        assertFalse(util.verify("1101051949A231002X"));
    }

    @Test
    public void legacyFifteenDigitNumbersAndEmptyInput() {
        // The fifteen-digit form carries a two-digit year; month 13 in the next case makes that
        // number invalid.
        assertTrue(util.verify("110105491231002"));
        assertFalse(util.verify("110105491331002"));
        assertFalse(util.verify(""));
        assertFalse(util.verify(null));
        assertFalse(util.verify("12345"));
    }
}
