/*
 * Menu action with mnemonic S that switches the window to ServiceTestPerspective through
 * Activator.showPerspective.
 */
package com.syvedex.pms.service.tools;

import com.syvedex.pms.Activator;

import org.eclipse.jface.action.Action;

/**
 * 用于启动服务测试界面的action
 * 
 */
public class ServiceTestAction extends Action {
	/**
	 * ID 该类的全称名称，用于作为插件扩展中的indentify
	 */
	public static final String ID = ServiceTestAction.class.getName();

	public ServiceTestAction() {
		setText("服务调用测试(&S)");
		setId(ID);
		setActionDefinitionId(ID);
		setImageDescriptor(Activator.getImageDescriptor("/icons/serviceTest.gif"));
	}

	public void run() {
		Activator.showPerspective(ServiceTestPerspective.ID);
	}
}
