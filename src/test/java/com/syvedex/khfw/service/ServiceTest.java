/*
 * Checks the text Service builds to send a call, and how it splits a reply into one list of
 * records per structure. It also covers replies too short for their counts, result codes and the
 * main's output. Replies come from real calls through Service.callService. The send-string test
 * changes the shared service configuration only inside a try block that restores it.
 */
package com.syvedex.khfw.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.syvedex.common.SysConfig;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import test.MainOutput;

public class ServiceTest {

	/**
	 * A KF_DHBD record with default values, a fixed user number and date, and the given phone
	 * number.
	 */
	private static ServiceData phone(String number) throws Exception {
		ServiceData data = new ServiceData("KF_DHBD");
		data.setDefaultValue();
		data.setValue("YHBH", "1000000186");
		data.setValue("DHHM", number);
		data.setValue("YWRQ", "2007929");
		return data;
	}

	@Test
	public void sendStringIsTheHeaderThenCountedLists() throws Exception {
		// The configuration object is shared, so its three header values are saved here and put
		// back in the finally block to leave other tests unaffected.
		ServiceConfig config = SysConfig.getServiceConfig();
		String[] saved = { config.getNetworkCardAddress(), config.getCompanyCode(),
				config.getOperatorID() };
		config.setNetworkCardAddress("AA-BB");
		config.setCompanyCode("194");
		config.setOperatorID("OP01");
		try {
			ServiceData a = phone("138");
			ServiceData b = phone("139");
			// The header fields are 17, 10, 10 and 7 characters wide, left-justified. After the
			// header, each list follows as a six-digit count and its records, and the null middle
			// list is sent as the count 000000.
			String head = String.format("%-17s%-10s%-10s%-7s", "AA-BB", "194", "OP01", "0");

			assertEquals(head + "000002" + a.formatForService() + b.formatForService() + "000000"
					+ "000001" + a.formatForService(),
					Service.getServiceSendString(Arrays.asList(a, b), null, Arrays.asList(a)));
		} finally {
			config.setNetworkCardAddress(saved[0]);
			config.setCompanyCode(saved[1]);
			config.setOperatorID(saved[2]);
		}
	}

	@Test
	public void replyIsParsedBackOverSeveralGroups() throws Exception {
		ServiceData user = new ServiceData("YH_JBXX_LS");
		user.setDefaultValue();
		user.setValue("YHMC", "张三");
		String result = Service.callService("DA_KHFW_CXDHBD",
				Arrays.asList(phone("电话号码"), phone("139")), null, Arrays.asList(user));

		// One list comes back per structure name, in the order named: two phones, none for the
		// null list and one user.
		List groups = Service.parseServiceResult(result, "KF_DHBD", "YH_JBXX", "YH_JBXX_LS");
		List<ServiceData> phones = (List<ServiceData>) groups.get(0);
		List<ServiceData> users = (List<ServiceData>) groups.get(2);
		assertEquals(3, groups.size());
		assertEquals(2, phones.size());
		assertEquals(0, ((List) groups.get(1)).size());
		assertEquals(1, users.size());
		// Varchar values keep their padding, so they are trimmed before comparison; the number
		// YWRQ needs no trim.
		assertEquals("电话号码", ((String) phones.get(0).getValue("DHHM")).trim());
		assertEquals("139", ((String) phones.get(1).getValue("DHHM")).trim());
		assertEquals("2007929", phones.get(1).getValue("YWRQ"));
		assertEquals("张三", ((String) users.get(0).getValue("YHMC")).trim());
	}

	@Test
	public void replyTooShortForItsCountIsAnError() throws Exception {
		// oneRecord is a send string whose count says two but that holds one record, and cutRecord
		// also lacks the final character. Both must fail with a plain Exception naming KF_DHBD
		// rather than an index error.
		ServiceData data = phone("138");
		String record = data.formatForService();
		String two = Service.getServiceSendString(Arrays.asList(data, data));
		String oneRecord = two.substring(0, two.length() - record.length());
		String cutRecord = oneRecord.substring(0, oneRecord.length() - 1);

		for (String result : new String[] { oneRecord, cutRecord }) {
			Exception e = assertThrows(Exception.class,
					() -> Service.parseServiceResult(result, "KF_DHBD"));
			assertEquals(Exception.class, e.getClass());
			assertTrue(e.getMessage(), e.getMessage().contains("KF_DHBD"));
		}
	}

	@Test
	public void resultCodeIsMinusOneOrTheHeadersCode() throws Exception {
		// A bare -1 reply gives -1; a reply from a real call gives the code from its header, 0
		// here.
		assertEquals("-1", Service.getServiceResultCode("-1"));
		assertEquals("0", Service.getServiceResultCode(Service.callService("DA_KHFW_CXDHBD",
				phone("138"))));
	}

	@Test
	public void mainPrintsTheValuesSent() throws Exception {
		// The main prints a heading for the first record, then that record's values one per line.
		String printed = MainOutput.of(() -> Service.main(new String[0]));
		String n = System.lineSeparator();
		assertTrue(printed, printed.contains("第1条 " + n + "1000000186" + n + "1 " + n + "138"));
		assertTrue(printed, printed.contains(n + "0" + n + "2007929" + n));
	}
}
