/*
 * Holds process-wide settings in static fields and looks up the sysConfig and serviceConfig beans
 * from the shared Spring context. The defaultOperator flag is static, though its accessors are
 * instance methods, so every instance, the bean included, reads and writes the same value. The
 * logon mode is a plain static int that is set and read directly.
 */
package com.syvedex.common;

import com.syvedex.khfw.service.ServiceConfig;

import org.springframework.context.ApplicationContext;

public class SysConfig {
	
	public static final int LOGON_MODE_NORMAL=0;
	
	public static final int LOGON_MODE_IGNORE=1;
	

	private static boolean defaultOperator;

	private SysConfig() {

	}

	public boolean isDefaultOperator() {
		return defaultOperator;
	}

	public void setDefaultOperator(boolean defaultOperator) {
		SysConfig.defaultOperator = defaultOperator;
	}

	public static SysConfig getSysConfig() {
		ApplicationContext context = SpringApplicationContextFactory.getApplicationContext();
		return (SysConfig) context.getBean("sysConfig");
	}

	public static ServiceConfig getServiceConfig() {
		ApplicationContext context = SpringApplicationContextFactory.getApplicationContext();
		return (ServiceConfig) context.getBean("serviceConfig");
	}

	/**
	 * Stays LOGON_MODE_NORMAL until setLogonMode is called; any int is accepted.
	 */
	private static int logonMode=LOGON_MODE_NORMAL;

	public static void setLogonMode(int mode) {
		logonMode=mode;
	}
	
	public static int getLogonMode(){
		return logonMode;
	}
}
