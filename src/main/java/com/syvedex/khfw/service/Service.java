/*
 * Packs ServiceData records into a fixed-width string, passes it to the native callService, and
 * parses the fixed-width reply back into lists of ServiceData. A request is a SYS_HEAD header
 * filled from the serviceConfig bean, followed, for each group, by a six-digit zero-padded count
 * and then that many formatted records. A reply starts with a SYS_HEAD header, whose CZDM value is
 * the result code, followed by groups, each a six-character count plus its records. Groups are
 * parsed in the order the struct names are given, and each one advances a shared byte offset. The
 * native library is loaded when the class initializes.
 */
package com.syvedex.khfw.service;

import com.syvedex.common.Log4jInitHandle;
import com.syvedex.common.SpringApplicationContextFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

public class Service {
	static Logger logger = Logger.getLogger(Service.class.getName());

	public static final String OK = "0";
	static {
		System.loadLibrary("JniDll");
	}

	static PackStrategy packStrategy = new PackStrategy();

	/**
	 * 调用本地服务。
	 * 
	 * @param serviceName
	 * @param serviceData
	 * 
	 * @return
	 */
	public static String callService(String serviceName, ServiceData serviceData) {
		String serviceSendString = getServiceSendString(serviceData);
		logger.debug("传给服务的字符串为：" + serviceSendString);
		return callService(serviceName, serviceSendString);
	}

	/**
	 * 获得传递给service的参数，字符串形式。
	 * 
	 * @param serviceData
	 *            单个ServiceData。
	 * @return
	 */
	public static String getServiceSendString(ServiceData serviceData) {
		// The single record is sent as one group with the count 000001, the same as the list form
		// with a one-element list.
		String dataHead = buildDataHead();
		// 主要用于普通的增删改查，只有一个数组
		return dataHead + String.format("%1$06d", 1) + serviceData.formatForService();
	}

	/**
	 * 调用本地服务。
	 * 
	 * @param serviceName
	 * @param serviceDataListCol
	 *            一个可变的参数。容纳所有ServiceData的List
	 * @return
	 */
	public static String callService(String serviceName,
			List<ServiceData>... serviceDataListCol) {
		String serviceSendString = getServiceSendString(serviceDataListCol);
		logger.debug("传给服务的字符串为：" + serviceSendString);
		return callService(serviceName, serviceSendString);
	}

	/**
	 * 获得传递给service的参数，字符串形式。
	 * 
	 * @param serviceDataListCol
	 *            可变参数。接受所有的ServiceData的List。 注：List也可以是null。
	 * @return
	 */
	public static String getServiceSendString(
			List<ServiceData>... serviceDataListCol) {
		String dataHead = buildDataHead();

		StringBuffer serviceStrBuff = new StringBuffer();
		serviceStrBuff.append(dataHead);
		// A null list still writes the count 000000, so the service sees an empty group in that
		// position rather than a missing one.
		for (List<ServiceData> serviceDataList : serviceDataListCol) {
			int size = 0;
			if (serviceDataList != null)
				size = serviceDataList.size();
			serviceStrBuff.append(String.format("%1$06d", size));
			for (int i = 0; i < size; i++) {
				ServiceData serviceData = serviceDataList.get(i);
				serviceStrBuff.append(serviceData.formatForService());
			}
		}

		return serviceStrBuff.toString();
	}

	/**
	 * 
	 * 调用本地服务。 供 callService()使用。
	 * 
	 * @param serviceName
	 * @param serviceSendString
	 * @return
	 */
	public static native String callService(String serviceName,
			String serviceSendString);

	private static String buildDataHead() {
		ServiceData data = null;
		try {
			data = new ServiceData("SYS_HEAD");
			data.setDefaultValue();

			ApplicationContext context = SpringApplicationContextFactory
					.getApplicationContext();
			ServiceConfig config = (ServiceConfig) context
					.getBean("serviceConfig");
			// WKDZ, JGBM and CZYH take the network card address, company code and operator ID from
			// the serviceConfig bean.
			data.setValue("WKDZ", config.getNetworkCardAddress());
			data.setValue("JGBM", config.getCompanyCode());
			data.setValue("CZYH", config.getOperatorID());
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("得到服务数据字符串的包头字符串出错!");
		}

		return data.formatForService();
	}

	/**
	 * 解析服务返回的数据。
	 * 
	 * @param result
	 * @param serviceStructDataName
	 * @return
	 * @throws Exception
	 */
	public static List parseServiceResult(String result,
			String serviceStructDataName) throws Exception {
		byte[] resultBytes = result.getBytes("GBK");

		// An empty reply gives an empty list without trying to read a header.
		if (resultBytes.length == 0) {
			return new ArrayList();
		}

		// Parsing a throwaway SYS_HEAD record gives the header's byte length, which is where the
		// first group count begins.
		int offset = getServiceResultHeadLength(resultBytes);
		List<ServiceData> list = new ArrayList<ServiceData>();
		parseResult(resultBytes, serviceStructDataName, offset, list);
		return list;
	}

	/**
	 * 解析服务返回的数据。
	 * 
	 * @param result
	 * @param serviceStructDataNames
	 * @return
	 * @throws Exception
	 */
	public static List parseServiceResult(String result,
			String... serviceStructDataNames) throws Exception {
		List<List> resultList = new ArrayList<List>();

		byte[] resultBytes = result.getBytes("GBK");
		if (resultBytes.length == 0) {
			return resultList;
		}

		int offset = getServiceResultHeadLength(resultBytes);

		for (String serviceStructDataName : serviceStructDataNames) {
			List<ServiceData> list = new ArrayList<ServiceData>();
			// Each group returns the bytes it consumed, so the next name's count is read right
			// after the previous group's last record.
			offset += parseResult(resultBytes, serviceStructDataName, offset,
					list);
			resultList.add(list);
		}

		return resultList;
	}

	private static int parseResult(byte[] resultBytes,
			String serviceStructDataName, int offset,
			List<ServiceData> serviceDataList) throws Exception {

		int start = offset;
		int subEntryNum = getSubPackageNum(resultBytes, offset);
		offset += PackStrategy.SUB_ENTRY_NUM_STRING_LEN;

		try {
			for (int i = 0; i < subEntryNum; i++) {
				// This check runs before each record, so a count larger than the remaining data
				// gives a descriptive error. A record cut short partway instead surfaces as the
				// wrapped ArrayIndexOutOfBoundsException.
				if (offset >= resultBytes.length) {
					throw new Exception(serviceStructDataName + "的子包数目为" + subEntryNum
							+ "但服务结果的字符串长度却不够");
				}

				// A new ServiceData is built for each record, so every list entry holds its own
				// values.
				ServiceData serviceData = ServiceData.build(serviceStructDataName);
				int readByteLength = packStrategy.parseServiceResultData(
						resultBytes, offset, serviceData);
				serviceDataList.add(serviceData);
				offset += readByteLength;
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			throw new Exception("解析服务返回的字符串中的" + serviceStructDataName + "失败", e);
		}
		// The result includes the six count bytes. For example, a count of 2 with 14-byte records
		// returns 6 + 28 = 34.
		return offset - start;
	}

	private static int getSubPackageNum(byte[] resultBytes, int offset) {
		byte[] readArray = new byte[PackStrategy.SUB_ENTRY_NUM_STRING_LEN];
		for (int i = 0; i < readArray.length; i++) {
			readArray[i] = resultBytes[offset++];
		}
		// Both "     3" and "000003" give 3. A count that is not numeric throws
		// NumberFormatException.
		return Integer.parseInt(new String(readArray).trim());
	}

	private static int getServiceResultHeadLength(byte[] resultBytes)
			throws Exception {
		int offset = 0;
		ServiceData serviceData = new ServiceData("SYS_HEAD");
		return packStrategy.parseServiceResultData(resultBytes, offset,
				serviceData);
	}

	public static ServiceData getServiceResultHeadData(String result)
			throws Exception {
		int offset = 0;
		byte[] resultBytes = result.getBytes("GBK");

		ServiceData serviceData = new ServiceData("SYS_HEAD");

		packStrategy.parseServiceResultData(resultBytes, offset, serviceData);
		return serviceData;
	}

	public static String getServiceResultCode(String result) throws Exception {
		// A reply that is "-1" after trimming is taken as the result code itself, without parsing
		// a header.
		if ("-1".equals(result.trim()))
			return "-1";
		return (String) getServiceResultHeadData(result).getValue("CZDM");
	}

	/**
	 * Sample run that configures logging, queries with one KF_DHBD record, checks the result code
	 * against OK and prints each returned record's fields.
	 */
	public static void main(String[] args) throws Exception {
		Log4jInitHandle.log4jInit();

		ServiceData data = new ServiceData("KF_DHBD");
		data.setDefaultValue();
		data.setValue("YHBH", "1000000186");
		data.setValue("DHLX", "1");
		data.setValue("DHHM", "138");
		data.setValue("BDZT", "0");
		data.setValue("YWRQ", "2007929");

		System.out.println("服务的参数为:" + data.formatForService());
		List<ServiceData> serviceList = new ArrayList<ServiceData>();
		serviceList.add(data);

		String result = Service.callService("DA_KHFW_CXDHBD", serviceList);
		logger.debug("服务返回的值为：" + result);
		String code = Service.getServiceResultCode(result);
		if (!OK.equals(code)) {
			throw new Exception("服务执行发生错误，返回的错误码为" + code);
		}
		List parseResult = parseServiceResult(result, "KF_DHBD");
		for (int i = 0; i < parseResult.size(); i++) {
			System.out.println("第" + (i + 1) + "条 ");
			ServiceData resultData = (ServiceData) parseResult.get(i);
			System.out.println(resultData.getValue("YHBH"));
			System.out.println(resultData.getValue("DHLX"));
			System.out.println(resultData.getValue("DHHM"));
			System.out.println(resultData.getValue("BDZT"));
			System.out.println(resultData.getValue("YWRQ"));
		}
	}
}
