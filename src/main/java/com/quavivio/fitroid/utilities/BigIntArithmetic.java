package com.quavivio.fitroid.utilities;

import java.math.BigInteger;

/**
 * Purpose: Arithmetic on non-negative whole numbers written as decimal strings, as
 * DecodeRegCode needs for numbers too long for a long.
 */
public class BigIntArithmetic {

	private BigIntArithmetic() {}

	public static String pow(String base, int exponent) {
		return new BigInteger(base).pow(exponent).toString();
	}

	public static String multiply(String a, String b) {
		return new BigInteger(a).multiply(new BigInteger(b)).toString();
	}

	public static String add(String a, String b) {
		return new BigInteger(a).add(new BigInteger(b)).toString();
	}
}
