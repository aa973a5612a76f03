package com.syvedex.khfw.service;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestTest {

	@Test
	public void mainFindsTheBlock() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "GBK"));
		try {
			com.syvedex.khfw.service.Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = bytes.toString("GBK");
		assertTrue(printed, printed.contains("找到的匹配结构体定义为：T CB_TQXX\nC TQBH varchar2(10)\n"));
	}
}
