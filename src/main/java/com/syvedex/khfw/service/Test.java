/*
 * Reads test.txt from the classpath into one string and searches it with a regular expression for
 * a structure definition that starts with "T CB_TQXX", printing what it finds. main runs that
 * search.
 */
package com.syvedex.khfw.service;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class Test {

	private static Resource res;

	/**
	 * Each line is re-terminated with "\n", so the text always ends in a newline; the reader uses
	 * the platform default charset.
	 */
	private static String getFileStr() throws Exception{
		res = new ClassPathResource("test.txt");
		if(!res.exists())
		{
			// A missing file raises an Exception whose message is only the file name.
			throw new Exception("test.txt");
		}
        BufferedReader read = new BufferedReader(
                new InputStreamReader(res.getInputStream()));
		StringBuffer str = new StringBuffer();
		String s;
		while ((s = read.readLine()) != null)
		{
			str.append(s).append("\n");
		}
		read.close();
		return str.toString();
	}

	private static String getStructDefine(String structName) throws Exception
	{
		String file = getFileStr();
		Pattern p = null;
		Matcher m = null;
		// [\w\W]+ matches any character including newlines, so the match runs from the first "T
		// CB_TQXX" to the end of the file and find succeeds at most once.
		String regex = "T CB_TQXX[\\w\\W]+";
		System.out.println(regex);
		p = Pattern.compile(regex);
		m = p.matcher(file);
		String define = null;
		while (m.find())
		{
			System.out.println("找到的结构体定义为："+m.group(0));
			define = m.group();
			String regex1 = "T CB_TQXX[\\w\\W]+";
			// The group starts with the same text and matches the same pattern, so this test
			// passes whenever find has matched.
			if(m.group(0).matches(regex1))
			{
				System.out.println("找到的拉--------------------------");
				define = m.group(0);
				System.out.println("找到的匹配结构体定义为："+define);
				break;
			}
		}
		if(define == null)
		{
			throw new Exception("没有发现匹配的结构体定义");
		}
		return define;
	}

	/**
	 * Maps "int" to "0" and "char" to "<null>"; any other type name, including null, also gives
	 * "0".
	 */
	private static String getDefaultValue(String value)
	{
		if("int".equals(value))
		{
			return "0";
		}
		if("char".equals(value))
		{
			return "<null>";
		}
		return "0";
	}




	public static void main(String[] args) throws Exception {
		Test.getStructDefine("TKF_ZXJL");
	}

}
