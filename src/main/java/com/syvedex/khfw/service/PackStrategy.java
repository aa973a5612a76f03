/*
 * Converts values to and from the fixed-width fields exchanged with the service, based on each
 * item's type and length description. A varchar type is text whose length counts GBK bytes. A
 * number type is a float when its length reads "width,precision" and an int otherwise.
 * formatForService pads one value out to its field width. parseServiceResultData walks a record's
 * items in map order, cuts each field's width off the byte array, stores the trimmed text and
 * returns the number of bytes consumed.
 */
package com.syvedex.khfw.service;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

public class PackStrategy {
	public static final int SUB_ENTRY_NUM_STRING_LEN = 6;

	public void setDefaultValue(ServiceDataItem item) {
		if (isVarcharType(item)) {
			item.setValue("");
		}
		if (isIntType(item)) {
			item.setValue("0");
		}
		if (isFloatType(item)) {
			item.setValue("0.0");
		}

	}

	public String formatForService(ServiceDataItem item) {

		if (isVarcharType(item)) {
			return formatForVarchar(item);
		} else if (isIntType(item)) {
			return formatForInt(item);
		} else if (isFloatType(item)) {
			return formatForFloat(item);
		}

		return null;
	}

	public int parseServiceResultData(byte[] resultBytes, int offset,
			ServiceData serviceData) throws Exception {

		Map<String, ServiceDataItem> serviceStructDataMap = serviceData.getServiceStructDataMap();
		Set<Map.Entry<String, ServiceDataItem>> set = serviceStructDataMap.entrySet();
		int index = offset;

		// Fields are cut one after another, so the map's iteration order must match the record's
		// byte layout. An item of any other type consumes no bytes.
		for (Map.Entry<String, ServiceDataItem> entry : set) {
			ServiceDataItem item = entry.getValue();
			if (isVarcharType(item)) {
				int length = getFormatForVarcharByteLength(item);
				byte[] readArray = new byte[length];
				for (int i = 0; i < readArray.length; i++) {
					readArray[i] = resultBytes[index++];
				}
				serviceData.setValue(item.getName(), new String(readArray,
						"GBK"));
			}

			if (isIntType(item)) {
				int length = getFormatForIntByteLength(item);
				byte[] readArray = new byte[length];
				for (int i = 0; i < readArray.length; i++) {
					readArray[i] = resultBytes[index++];
				}

				// Int and float slices are decoded with the platform default charset and trimmed
				// to drop their padding. Varchar text is decoded as GBK and keeps its trailing
				// spaces.
				serviceData.setValue(item.getName(), new String(readArray)
						.trim());
			}

			if (isFloatType(item)) {
				int length = getFormatForFloatByteLength(item);
				byte[] readArray = new byte[length];
				for (int i = 0; i < readArray.length; i++) {
					readArray[i] = resultBytes[index++];
				}
				serviceData.setValue(item.getName(), new String(readArray)
						.trim());
			}
		}
		// Callers use this count to move to the next record. For example, a varchar of length 5
		// plus a number of length 8 consume 5 + 9 = 14 bytes.
		return index - offset;
	}

	private String formatForFloat(ServiceDataItem item) {
		int width = getFormatForFloatByteLength(item);
		int precision = getFormatForFloatPrecision(item);

		// For "9,6" this gives "%1$-11.6f", so 1.2 becomes "1.200000" followed by three spaces,
		// filling 11 characters.
		String format = "%1$-" + width + "." + precision + "f";

		return String.format(format, Double.parseDouble(item.getValue()));
	}

	/**
	 * "8" gives "%1$-9d", so 123 becomes "123" plus six spaces. A null value gives a blank field
	 * of the same width.
	 */
	private String formatForInt(ServiceDataItem item) {
		int length = getFormatForIntByteLength(item);

		String format = "%1$-" + length + "d";
		if (item.getValue() == null) {
			return String.format("%1$-" + length + "s", "");
		}
		return String.format(format, Integer.parseInt(item.getValue()));
	}

	/**
	 * Space-padded to the defined length. The length counts GBK bytes, as the service reads them,
	 * not characters. A value with more bytes than the length makes the copy throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private String formatForVarchar(ServiceDataItem item) {
		int length = getFormatForVarcharByteLength(item);
		byte[] allByte = new byte[length];
		// 全部用space初始化
		for (int i = 0; i < allByte.length; i++) {
			allByte[i] = 0x20;// space
		}

		byte[] b = null;

		if (item.getValue() != null)
			b = item.getValue().getBytes(Charset.forName("GBK"));
		else
			b = "".getBytes();

		for (int i = 0; i < b.length; i++) {
			allByte[i] = b[i];
		}

		// In main, "张a三" takes 2 + 1 + 2 = 5 GBK bytes, so it fills a length of 5 with no spaces
		// even though the string has only 3 characters.
		return new String(allByte, Charset.forName("GBK"));
	}

	private int getFormatForVarcharByteLength(ServiceDataItem item) {
		return Integer.parseInt(item.getLengthDescription());
	}

	private int getFormatForIntByteLength(ServiceDataItem item) {
		// +1是考虑到负数的符号存储空间
		return Integer.parseInt(item.getLengthDescription()) + 1;
	}

	private int getFormatForFloatByteLength(ServiceDataItem item) {
		// 宽度为定义的位数加2
		String[] p = item.getLengthDescription().split(",");

		// Only the part before the comma counts toward the width, so "9,6" gives 11 bytes for both
		// formatting and parsing.
		return Integer.parseInt(p[0]) + 2;
	}

	private int getFormatForFloatPrecision(ServiceDataItem item) {
		String[] p = item.getLengthDescription().split(",");

		return Integer.parseInt(p[1]);
	}

	public boolean isVarcharType(ServiceDataItem item) {
		return item.getType().startsWith("varchar");
	}

	public boolean isFloatType(ServiceDataItem item) {
		// Float and int are told apart only by the comma: "number" with "9,6" is a float, and
		// "number" with "8" is an int.
		return item.getType().startsWith("number")
				&& item.getLengthDescription().indexOf(',') != -1;
	}

	public boolean isIntType(ServiceDataItem item) {
		return item.getType().startsWith("number")
				&& item.getLengthDescription().indexOf(',') == -1;
	}

	/**
	 * Prints each of the three formatted kinds under a digit ruler, so the padding and lengths can
	 * be checked by eye.
	 */
	public static void main(String[] args) {
		PackStrategy ps = new PackStrategy();

		ServiceDataItem item = new ServiceDataItem();
		item.setName("YDLB");
		item.setValue("张a三");
		item.setType("varchar2");
		item.setLengthDescription("5");

		String s = ps.formatForService(item);
		System.out.println("123456789");
		System.out.println(s + "#");
		System.out.println("长度：" + s.length());

		item.setName("YDLB");
		item.setValue("123");
		item.setType("number");
		item.setLengthDescription("8");

		s = ps.formatForService(item);
		System.out.println("123456789");
		System.out.println(s + "#");
		System.out.println("长度：" + s.length());

		item.setName("YDLB");
		item.setValue("1.2");
		item.setType("number");
		item.setLengthDescription("9,6");

		s = ps.formatForService(item);
		System.out.println("123456789");
		System.out.println(s + "#");
		System.out.println("长度：" + s.length());
	}
}
