/*
 * Checks isMobileNo on valid eleven-digit numbers starting 13 and 19. It then rejects null, empty,
 * a wrong first or second digit, too short, too long, a letter and a leading space.
 */
package com.seldeno.mallfm.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ValidformUtilTest {

    @Test
    public void acceptsElevenDigitMainlandMobilesOnly() {
        assertTrue(ValidformUtil.isMobileNo("13812345678"));
        assertTrue(ValidformUtil.isMobileNo("19900000000"));
        String[] refused = { null, "", "12812345678", "23812345678", "1381234567", "138123456789",
                "1381234567a", " 13812345678" };
        for (String number : refused) {
            assertFalse(number, ValidformUtil.isMobileNo(number));
        }
    }
}
