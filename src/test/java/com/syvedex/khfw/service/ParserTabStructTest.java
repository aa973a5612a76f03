/*
 * Checks lookups of table structures in the table-definition file. It covers field order and
 * definitions, the errors for no match and for more than one match, and the size printed by the
 * main.
 */
package com.syvedex.khfw.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import test.MainOutput;

public class ParserTabStructTest {

	@Test
	public void structGivesItsFieldsInFileOrder() throws Exception {
		Map<String, ServiceDataItem> map = ParserTabStruct.getStructMap("ZW_YHZDXX");

		assertEquals(Arrays.asList("YHBH", "JGBM", "YWRQ", "YWLX", "YSDF"),
				new ArrayList<String>(map.keySet()));
		// Types and length descriptions come back as written: a plain length for varchar2, and
		// total,decimals for number.
		assertEquals("varchar2", map.get("YHBH").getType());
		assertEquals("10", map.get("YHBH").getLengthDescription());
		assertEquals("number", map.get("YSDF").getType());
		assertEquals("12,2", map.get("YSDF").getLengthDescription());
	}

	@Test
	public void unknownStructIsAnError() {
		Exception e = assertThrows(Exception.class,
				() -> ParserTabStruct.getStructMap("NO_SUCH_TABLE"));
		assertEquals("没有发现匹配的表结构体定义", e.getMessage());
	}

	/**
	 * The name is used as a pattern. With \w* appended it matches ZW_YHZDXX and at least one
	 * longer name, and the lookup then fails.
	 */
	@Test
	public void twoMatchingBlocksAreAnError() {
		Exception e = assertThrows(Exception.class,
				() -> ParserTabStruct.getStructMap("ZW_YHZDXX\\w*"));
		assertTrue(e.getMessage(), e.getMessage().startsWith("发现匹配的表结构体定义多于一个"));
	}

	@Test
	public void mainPrintsTheFieldCount() throws Exception {
		String printed = MainOutput.of(() -> ParserTabStruct.main(new String[0]));
		assertEquals("大小为：2" + System.lineSeparator(), printed);
	}
}
