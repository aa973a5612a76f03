/*
 * Checks how ParamItem builds its attribute map from the table-definition file, and how values
 * move between that map and the property map of strings.
 */
package com.syvedex.pms.service.tools.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syvedex.khfw.service.ServiceDataItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class ParamItemTest {

	@Test
	public void attributesComeFromTheTableFile() throws Exception {
		Map<String, ServiceDataItem> attributes = new ParamItem("KF_DHBD").getAttributes();

		assertEquals(Arrays.asList("YHBH", "DHLX", "DHHM", "BDZT", "YWRQ"),
				new ArrayList<String>(attributes.keySet()));
		assertEquals("20", attributes.get("DHHM").getLengthDescription());
		// A blank table name gives no attributes.
		assertNull(new ParamItem(" ").getAttributes());
	}

	@Test
	public void refreshKeepsOnlyNonEmptyValues() throws Exception {
		ParamItem item = new ParamItem("KF_DHBD");
		Map<String, ServiceDataItem> attributes = item.getAttributes();
		// BDZT is put straight into the property map and DHLX is set to empty. After refresh only
		// YHBH remains, so the property map is rebuilt from the non-empty attribute values alone.
		item.getProperty().put("BDZT", "1");
		attributes.get("YHBH").setValue("1000000186");
		attributes.get("DHLX").setValue("");
		item.refreshProperty();

		assertEquals(Collections.singletonMap("YHBH", "1000000186"), item.getProperty());
	}

	@Test
	public void savedValuesAreCopiedOntoFreshAttributes() throws Exception {
		ParamItem saved = new ParamItem("KF_DHBD");
		((ServiceDataItem) saved.getAttributes().get("DHHM")).setValue("138");
		saved.refreshProperty();
		ParamItem item = new ParamItem("KF_DHBD");
		// The properties are filled before the attributes are first read, and their values land on
		// the matching attributes. The unknown NOPE is passed over without an error, and the unset
		// YHBH stays null.
		item.getProperty().putAll(saved.getProperty());
		item.getProperty().put("NOPE", "1");
		Map<String, ServiceDataItem> attributes = item.getAttributes();

		assertEquals("138", attributes.get("DHHM").getValue());
		assertNull(attributes.get("YHBH").getValue());
	}
}
