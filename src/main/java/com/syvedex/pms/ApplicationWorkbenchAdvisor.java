/*
 * Configures the workbench so each window gets ApplicationWorkbenchWindowAdvisor and opens in the
 * service-test perspective. On close, preShutdown asks the user to confirm. A yes answer saves the
 * parameter configuration view if it is open, persists all data through DataDAO, then lets
 * shutdown proceed; a no answer vetoes it.
 */
package com.syvedex.pms;

import com.syvedex.pms.service.tools.ParamConfigView;
import com.syvedex.pms.service.tools.ServiceTestPerspective;
import com.syvedex.pms.service.tools.entity.data.DataDAO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

    private static final String PERSPECTIVE_ID = ServiceTestPerspective.ID;

    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
        return new ApplicationWorkbenchWindowAdvisor(configurer);
    }

    public String getInitialWindowPerspectiveId() {
        return PERSPECTIVE_ID;
    }

    public void postShutdown() {
        super.postShutdown();
    }

    //关闭主窗口时要执行的
    public boolean preShutdown() {
        // A throwaway shell parents the message box and is disposed right after the answer is
        // read.
        Shell shell = new Shell();
        MessageBox msgBox = new MessageBox(shell, SWT.YES | SWT.NO | SWT.ICON_QUESTION);
        msgBox.setText("退出系统");   //$NON-NLS-1$ NON-NLS-1
        msgBox.setMessage("确定退出系统?"); //$NON-NLS-1$ NON-NLS-1
        int answer = msgBox.open();
        shell.dispose();
        if (answer == SWT.YES) {
        	
        	// Relies on an active window and page still existing when shutdown is requested.
        	IWorkbenchPage workBenchPage = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage();
			ParamConfigView  pView =(ParamConfigView)workBenchPage.findView(ParamConfigView.ID);
			if(pView!=null){
				// Saves the view's edits before DataDAO persists everything.
				pView.doSave();
			}
			
			//持久化数据
			DataDAO.persistentAllData();
        	
            return true;
        }else{
        	// Returning false cancels the shutdown and keeps the window open.
        	return false;
        }
    }
}
