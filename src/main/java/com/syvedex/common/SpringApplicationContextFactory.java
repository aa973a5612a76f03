/*
 * Creates one Spring context from springBeanConfig.xml on the first call and reuses it after that.
 * If creation fails, the error is printed, null is returned and the next call tries again.
 */
package com.syvedex.common;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class SpringApplicationContextFactory {
	private static ApplicationContext context;

	public static ApplicationContext getApplicationContext() {
		try {
			if (context == null) {
				context = new ClassPathXmlApplicationContext(
						"springBeanConfig.xml");
			}
		} catch (Exception e) {
			System.out.println("得到Spring ApplicationContext 出错！");
			e.printStackTrace();
		}
		return context;
	}
}
