/*
 * Lays out the service test perspective with the editor area hidden. ItemsView sits fixed on the
 * left, the parameter view above and the console view below, and none of them can be closed. The
 * shared result console is opened while the layout is built.
 */
package com.syvedex.pms.service.tools;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.console.IConsoleConstants;

public class ServiceTestPerspective implements IPerspectiveFactory {

	/**
	 * ID 该类的全称名称，用于作为插件扩展中的indentify
	 */
	public static final String ID = ServiceTestPerspective.class.getName();

	/**
	 * 定义面板布局
	 * 
	 * @param layout
	 *            IPageLayout,面板布局
	 */
	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();

		// 设置不显示编辑框
		layout.setEditorAreaVisible(false);
		// The standalone view, shown with its title, takes 25% of the width left of the hidden
		// editor area. The two folders split the rest in half, top and bottom.
		layout.addStandaloneView(ItemsView.ID, true, IPageLayout.LEFT, 0.25f,
				editorArea);// 左侧必须的单一窗口

		// 中间部分
		IFolderLayout folder = layout.createFolder("config", IPageLayout.TOP,
				0.5f, editorArea);
		// The ":*" placeholder lets further instances of the parameter view with any secondary id
		// open in this folder.
		folder.addPlaceholder(ParamConfigView.ID + ":*");
		folder.addView(ParamConfigView.ID); //放在上部中间部分
		
		// 下部中间部分
		folder = layout.createFolder("result", IPageLayout.BOTTOM,
				0.5f, editorArea);
		folder.addView(IConsoleConstants.ID_CONSOLE_VIEW); //放在下部中间部分

		// Registers the result console if needed and shows it, so the console view placed below
		// already holds it.
		ResultConsoleFactory rf = new ResultConsoleFactory();
		rf.openConsole();
		
		//细节设置，禁止关闭窗口
		layout.getViewLayout(ParamConfigView.ID).setCloseable(false);
		layout.getViewLayout(ItemsView.ID).setCloseable(false);
		layout.getViewLayout(IConsoleConstants.ID_CONSOLE_VIEW).setCloseable(false);

	}

}
