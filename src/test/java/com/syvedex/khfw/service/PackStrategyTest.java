/*
 * Checks how PackStrategy pads field values into fixed-width text and how it reads them back from
 * GBK bytes. It also runs PackStrategy's main twice: once in this JVM, and once in a child JVM
 * whose default charset is UTF-8.
 */
package com.syvedex.khfw.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Paths;

import org.junit.Test;
import test.MainOutput;

public class PackStrategyTest {
	private final PackStrategy ps = new PackStrategy();

	private static ServiceDataItem item(String type, String length, String value) {
		ServiceDataItem item = new ServiceDataItem();
		item.setName("F");
		item.setType(type);
		item.setLengthDescription(length);
		item.setValue(value);
		return item;
	}

	/**
	 * The width is counted in GBK bytes. 张 takes two bytes and a takes one, so three spaces bring
	 * the field to six bytes.
	 */
	@Test
	public void varcharIsSpacePaddedToItsByteLength() throws Exception {
		String s = ps.formatForService(item("varchar2", "6", "张a"));
		assertEquals("张a   ", s);
		assertEquals(6, s.getBytes("GBK").length);
	}

	/**
	 * A number of length 8 fills 9 characters. The value -12 is followed by six spaces, and a null
	 * value becomes nine spaces.
	 */
	@Test
	public void intTakesOneMoreThanItsLengthLeftJustified() {
		assertEquals("-12      ", ps.formatForService(item("number", "8", "-12")));
		assertEquals("         ", ps.formatForService(item("number", "8", null)));
	}

	/**
	 * For 9,6 the width is 9 + 2 = 11 and the value gets six decimals. 1.200000 is eight
	 * characters, followed by three spaces.
	 */
	@Test
	public void floatWidthIsLengthPlusTwoWithItsPrecision() {
		assertEquals("1.200000   ", ps.formatForService(item("number", "9,6", "1.2")));
	}

	/**
	 * The record starts two bytes in and spans 10 + 2 + 20 + 1 + 9 = 42 bytes, which is the count
	 * the parse returns. The 20-byte phone field keeps its padding, while the number YWRQ comes
	 * back trimmed.
	 */
	@Test
	public void parseReadsGbkVarcharsAndTrimmedNumbers() throws Exception {
		String record = "1000000186" + "1 " + "电话号码" + "            " + "0" + "2007929  ";
		byte[] bytes = ("##" + record + "tail").getBytes("GBK");
		ServiceData data = new ServiceData("KF_DHBD");

		assertEquals(42, ps.parseServiceResultData(bytes, 2, data));
		assertEquals("1000000186", data.getValue("YHBH"));
		assertEquals("电话号码            ", data.getValue("DHHM"));
		assertEquals("0", data.getValue("BDZT"));
		assertEquals("2007929", data.getValue("YWRQ"));
	}

	@Test
	public void varcharIsMeasuredInGbkWhateverThePlatformCharset() throws Exception {
		// The child JVM gets this JVM's class path, and its error stream is merged into its
		// output. The output is decoded as UTF-8, and exit code 0 plus the padded field show that
		// the padding holds under that charset.
		Process java = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"),
				PackStrategy.class.getName()).redirectErrorStream(true).start();
		String printed = new String(java.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(printed, 0, java.waitFor());
		assertTrue(printed, printed.contains("张a三#"));
	}

	/**
	 * The count printed after each field equals the field's length in characters: 3, 9 and 11.
	 */
	@Test
	public void mainPrintsTheThreePaddedFields() throws Exception {
		String printed = MainOutput.of(() -> PackStrategy.main(new String[0]));
		String n = System.lineSeparator();
		assertTrue(printed, printed.contains("张a三#" + n + "长度：3" + n));
		assertTrue(printed, printed.contains("123      #" + n + "长度：9" + n));
		assertTrue(printed, printed.contains("1.200000   #" + n + "长度：11" + n));
	}
}
