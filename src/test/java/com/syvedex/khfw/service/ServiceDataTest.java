/*
 * Checks that ServiceData rejects field names its structure lacks, and that build hands out
 * independent copies of a structure's template.
 */
package com.syvedex.khfw.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class ServiceDataTest {

	@Test
	public void unknownFieldIsAnError() throws Exception {
		ServiceData data = new ServiceData("YH_JBXX_LS");

		assertThrows(Exception.class, () -> data.setValue("NOPE", "1"));
		assertThrows(Exception.class, () -> data.getValue("NOPE"));
	}

	/**
	 * YWLX set on the first copy must not show in the second, and the second's later value must
	 * not reach the first. The loop also checks that no item object is shared while names and
	 * lengths match.
	 */
	@Test
	public void buildCopiesTheTemplate() throws Exception {
		ServiceData first = ServiceData.build("YW_YHJBXX");
		first.setValue("YWLX", "90");
		ServiceData second = ServiceData.build("YW_YHJBXX");
		Map<String, ServiceDataItem> a = first.getServiceStructDataMap();
		Map<String, ServiceDataItem> b = second.getServiceStructDataMap();

		assertNotSame(first, second);
		assertEquals(Arrays.asList("YHBH", "YWLX"), new ArrayList<String>(b.keySet()));
		for (String name : b.keySet()) {
			assertNotSame(a.get(name), b.get(name));
			assertEquals(name, b.get(name).getName());
			assertEquals(a.get(name).getLengthDescription(), b.get(name).getLengthDescription());
		}
		assertNull(second.getValue("YWLX"));
		second.setValue("YWLX", "10");
		assertEquals("90", first.getValue("YWLX"));
	}
}
