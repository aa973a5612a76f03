/*
 * Runs the khfw Test main and checks that it prints the matched block: a T line naming the table,
 * then a C line giving a column and its type.
 */
package com.syvedex.khfw.service;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import test.MainOutput;

public class TestTest {

	@Test
	public void mainFindsTheBlock() throws Exception {
		String printed = MainOutput.of(() -> com.syvedex.khfw.service.Test.main(new String[0]));
		assertTrue(printed, printed.contains("找到的匹配结构体定义为：T CB_TQXX\nC TQBH varchar2(10)\n"));
	}
}
