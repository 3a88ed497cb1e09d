package com.obbevel.mygold.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules that the bind-phone, real-name (J14-J16) and update-progress (J07) jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ValidationRulesTest {

    @Test
    public void phoneMustHaveElevenDigits() {
        assertTrue(PhoneNumberValidator.isValidPhone("13800138000"));
        assertFalse(PhoneNumberValidator.isValidPhone("1380013800"));
        assertFalse(PhoneNumberValidator.isValidPhone(""));
        assertFalse(PhoneNumberValidator.isValidPhone(null));
    }

    @Test
    public void progressRatioRoundsAndSurvivesUnknownTotal() {
        assertEquals(0.33, DecimalUtils.divideWithScale(1, 3, 2), 0);
        assertEquals(1, DecimalUtils.divideWithScale(5, 0, 2), 0);
    }
}
