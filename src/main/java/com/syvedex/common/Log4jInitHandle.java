/*
 * Configures log4j from the classpath file log4jForDebug.properties by loading it into a
 * Properties object and passing that to PropertyConfigurator. A missing file throws, while a
 * failure to load or configure is only printed.
 */
package com.syvedex.common;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class Log4jInitHandle {
	public static void log4jInit() throws Exception {
		Resource res = new ClassPathResource("log4jForDebug.properties");
		if (!res.exists())
			throw new Exception("不能找到log4j配置文件log4jForDebug.properties");

		InputStream input = res.getInputStream();

		Properties p = new Properties();

		try {
			p.load(input);
			PropertyConfigurator.configure(p);
			input.close();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
