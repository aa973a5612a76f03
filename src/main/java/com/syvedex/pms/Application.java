/*
 * Starts the RCP application. It points ParserTabStruct at the table-definition file path saved in
 * the plug-in preferences, then opens LogonDialog. OK copies operator, company and network-card
 * details into the shared ServiceConfig, Cancel quits before any window opens, and Ignore switches
 * SysConfig to ignore-logon mode. It then runs the workbench and maps a restart result to
 * EXIT_RESTART. The finally block disposes the display on every path, including the early cancel.
 * stop closes a running workbench from its UI thread.
 */
package com.syvedex.pms;

import com.syvedex.common.SysConfig;
import com.syvedex.khfw.service.ParserTabStruct;
import com.syvedex.khfw.service.ServiceConfig;
import com.syvedex.pms.service.tools.dialog.LogonDialog;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication {

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			// No window has opened yet, so getActiveShell may return null and the logon dialog may
			// have no parent shell.
			Shell shell=Display.getCurrent().getActiveShell();

			IPreferenceStore store =Activator.getDefault().getPreferenceStore();
			//读取表结构定义文件路径
			String tabFilePath = store.getString("pmsTableFilePath");
			// The path is set before logon and before the workbench starts. GeneralPreferencePage
			// changes the same static value later.
			ParserTabStruct.setTabDefFilePath(tabFilePath);

			//添加登录处理
			LogonDialog logonDialog = new LogonDialog(shell);
			int retCode = logonDialog.open();


			if(retCode==Window.OK)
			{
				//把注册信息赋值给配置Bean

				ServiceConfig serviceConfig=SysConfig.getServiceConfig();
				// Without a ServiceConfig, the logon details are dropped, but the workbench still
				// starts.
				if(serviceConfig!=null)
				{
					serviceConfig.setOperatorID(logonDialog.getOperatorID());
					serviceConfig.setCompanyCode(logonDialog.getCompanyCode());
					serviceConfig.setNetworkCardAddress(logonDialog.getNetworkCardAddress());
				}
			}
			else if(retCode==Window.CANCEL)
			{
				// Returning here skips the workbench; the finally block still disposes the
				// display.
				return IApplication.EXIT_OK;
			}
			else if(retCode==IDialogConstants.IGNORE_ID)
			{
				// Any other return code falls through to start the workbench without changing any
				// configuration.
				SysConfig.setLogonMode(SysConfig.LOGON_MODE_IGNORE);
			}

			// Blocks until the last workbench window closes.
			int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
			if (returnCode == PlatformUI.RETURN_RESTART) {
				return IApplication.EXIT_RESTART;
			}
			return IApplication.EXIT_OK;
		} finally {
			display.dispose();
		}
	}

	public void stop() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null)
			return;
		final Display display = workbench.getDisplay();
		// syncExec runs the close on the display thread. The isDisposed check skips the close once
		// the display is gone.
		display.syncExec(new Runnable() {
			public void run() {
				if (!display.isDisposed())
					workbench.close();
			}
		});
	}
}
