/*
 * Reads a table definition text file and extracts one named struct's columns into an ordered map
 * of items. The file is read once as GBK, from tabDefFilePath on disk or else from pms_Table.txt
 * on the classpath, and is cached as one string for all later lookups. A struct is the text
 * between a line "B" and a line "D" whose body starts with T and the struct name. Each C line in
 * that text gives a column name, a type and a parenthesised length.
 */
package com.syvedex.khfw.service;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;

public class ParserTabStruct {

	private static String tabDefFilePath = "pms_Table.txt";
	private static Resource res;

	static Logger logger = Logger.getLogger(ParserTabStruct.class.getName());
	private static String tableFileDefine = null;

	private static String getFileStr() throws Exception {
		// Once the file is cached, changing tabDefFilePath has no effect on later lookups.
		if (tableFileDefine != null && tableFileDefine.trim().length() > 0) {
			return tableFileDefine;
		}

		res = new FileSystemResource(tabDefFilePath);

		if (!res.exists()) {
			res = new ClassPathResource("pms_Table.txt");

			if (!res.exists()) {
				throw new Exception("不能找到表定义文件 " + tabDefFilePath);
			}
		}
		BufferedReader read = new BufferedReader(new InputStreamReader(res
				.getInputStream(), "GBK"));
		StringBuffer str = new StringBuffer();
		String s;
		while ((s = read.readLine()) != null) {
			str.append(s).append('\n');
		}
		read.close();
		tableFileDefine = str.toString();
		return tableFileDefine;
	}

	private static String getStructDefine(String structName) throws Exception {
		String file = getFileStr();
		Pattern p = null;
		Matcher m = null;
		String regex = "(?m)^B$(\\s*T\\s+" + structName + "\\s+[\\w\\W]*?)^D$";

		p = Pattern.compile(regex);
		m = p.matcher(file);
		int findCount = 0;
		String define = null;
		// Every match is counted, so a missing or duplicated definition is rejected rather than
		// one match being picked silently.
		while (m.find()) {
			findCount++;
			define = m.group(1);
		}
		if (findCount == 0) {
			throw new Exception("没有发现匹配的表结构体定义");
		}

		if (findCount > 1) {
			throw new Exception("发现匹配的表结构体定义多于一个，正常情况下，应该只有一个");
		}
		return define;
	}

	public static Map<String, ServiceDataItem> getStructMap(String tabStructName)
			throws Exception {
		String define = getStructDefine(tabStructName);
		Pattern p = null;
		Matcher m = null;
		// For example, "C YHBH varchar2(10)" gives the name YHBH, the type varchar2 and the length
		// "10", and "number(9,6)" gives the length "9,6".
		String regex = "\\W*C\\s+(\\w+)\\s+(\\w+)[\\(]([^\\)]+)[\\W]+";

		p = Pattern.compile(regex);
		m = p.matcher(define);

		// LinkedHashMap keeps the columns in file order. A repeated column name replaces the
		// earlier item but keeps its position.
		Map<String, ServiceDataItem> serviceDataMap = new LinkedHashMap<String, ServiceDataItem>();
		while (m.find()) {
			ServiceDataItem item = new ServiceDataItem();
			item.setName(m.group(1));
			item.setType(m.group(2));
			item.setLengthDescription(m.group(3));
			serviceDataMap.put(m.group(1), item);
		}

		return serviceDataMap;
	}

	public static void main(String[] args) throws Exception {
		Map map = ParserTabStruct.getStructMap("YW_YHJLDZZBD");

		System.out.println("大小为：" + map.size());
	}

	public static String getTabDefFilePath() {
		return tabDefFilePath;
	}

	public static void setTabDefFilePath(String path) {
		tabDefFilePath = path;
	}

}
