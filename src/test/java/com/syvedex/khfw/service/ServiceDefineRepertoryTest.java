/*
 * Checks ServiceDefineRepertory's code lookups, including that a kind is fetched once, and the
 * bill and arrearage lists built from a user's bill record.
 */
package com.syvedex.khfw.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import test.MainOutput;

public class ServiceDefineRepertoryTest {
	/**
	 * Sixty spaces, the mapping expected for the empty code of TKIND1.
	 */
	private static final String DMNR = String.format("%-60s", "");

	/**
	 * A bill record with default values and a fixed user number; both list tests send it.
	 */
	private static ServiceData bill() throws Exception {
		ServiceData data = new ServiceData("ZW_YHZDXX");
		data.setDefaultValue();
		data.setValue("YHBH", "1900002465");
		return data;
	}

	@Test
	public void codeIsFoundOrEmpty() throws Exception {
		// An unmatched code gives an empty string, unlike a blank or null kind, which gives null.
		assertEquals(DMNR, ServiceDefineRepertory.getCodeMapping("TKIND1", ""));
		assertEquals("", ServiceDefineRepertory.getCodeMapping("TKIND1", "6"));
	}

	@Test
	public void blankKindGivesNull() throws Exception {
		assertNull(ServiceDefineRepertory.getCodeMapping(" ", "6"));
		assertNull(ServiceDefineRepertory.getCodeMapping(null, "6"));
	}

	@Test
	public void kindIsFetchedOnce() throws Exception {
		String first = ServiceDefineRepertory.getCodeMapping("TKIND2", "");
		assertSame(first, ServiceDefineRepertory.getCodeMapping("TKIND2", ""));
	}

	@Test
	public void billListHoldsBothBillGroups() throws Exception {
		List<ServiceData> bills = ServiceDefineRepertory.getUserBillList(bill());

		// There are two result groups. The second holds the user's number and a YSDF of 0.00.
		assertEquals(2, bills.size());
		assertEquals("1900002465", bills.get(1).getValue("YHBH"));
		assertEquals("0.00", bills.get(1).getValue("YSDF"));
	}

	@Test
	public void arrearageListHoldsTheBillGroup() throws Exception {
		List<ServiceData> bills = ServiceDefineRepertory.getUserArrearageList(bill());

		assertEquals(1, bills.size());
		assertEquals("1900002465", bills.get(0).getValue("YHBH"));
	}

	@Test
	public void mainPrintsTheMissingCodeAsEmpty() throws Exception {
		// For the main, the output ends with DMNR= and nothing after it.
		String printed = MainOutput.of(() -> ServiceDefineRepertory.main(new String[0]));
		assertTrue(printed.endsWith("DMNR="));
	}
}
