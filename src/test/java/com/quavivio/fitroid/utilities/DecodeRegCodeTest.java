/*
 * Runs DecodeRegCode.main with no arguments while System.out points at a buffer, then checks that
 * the captured text holds the sample seed line.
 */
package com.quavivio.fitroid.utilities;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.quavivio.fitroid.LaunchTest;

@RunWith(RobolectricTestRunner.class)
public class DecodeRegCodeTest {

	@Test
	public void decoderMainPrintsTheSampleSeed() throws Exception {
		LaunchTest.launchHome();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			DecodeRegCode.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// contains() lets main print other lines around the seed.
		assertTrue(printed.toString().contains("The User seed is :JANEDOEEMA"));
	}
}
