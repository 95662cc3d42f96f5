/*
 * Checks IdCardUtils.validateCard on 18-digit numbers, with the final X in either case and 29
 * February 2000, and on the 15-digit form.
 */
package cn.com.welnetro.merchant.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardUtilsTest {

	@Test
	public void acceptsValidNumbers() {
		assertTrue(IdCardUtils.validateCard("11010519491231002X"));
		assertTrue(IdCardUtils.validateCard("11010519491231002x"));
		assertTrue(IdCardUtils.validateCard("110101200002290018"));
		assertTrue(IdCardUtils.validateCard("440304900307123"));
	}

	@Test
	public void refusesWrongCheckProvinceDateOrForm() {
		// Refused in turn: a wrong check character, province 99, 29 February 1900, a 2099 birth
		// date, month 13, 17 characters, a misplaced X, and null, without an exception.
		assertFalse(IdCardUtils.validateCard("110105194912310021"));
		assertFalse(IdCardUtils.validateCard("99010519491231002X"));
		assertFalse(IdCardUtils.validateCard("110101190002290011"));
		assertFalse(IdCardUtils.validateCard("110101209901010017"));
		assertFalse(IdCardUtils.validateCard("440304901307123"));
		assertFalse(IdCardUtils.validateCard("11010519491231002"));
		assertFalse(IdCardUtils.validateCard("1101051949123100X2"));
		assertFalse(IdCardUtils.validateCard(null));
	}
}
