package com.syvedex.pms.service.tools;

import java.io.IOException;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.console.IConsoleView;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;
import org.eclipse.ui.internal.console.IOConsolePage;
import org.eclipse.ui.part.IPageBookViewPage;

/**
 * 服务执行结果控制台
 * 
 */
public class ResultConsole extends MessageConsole {

	public static final String DETAILED_OUTPUT = "detailedOutput";//$NON-NLS-1$
	public static final String SIMPLE_OUTPUT = "simpleOutput";//$NON-NLS-1$

	/**
	 * Holds the output-mode actions. getOutputMode reads its checked state.
	 */
	private ResultConsoleActionGroup actionGroup;

	public ResultConsole(String name, ImageDescriptor imageDescriptor) {
		// Uses an automatic lifecycle by default.
		this(name, imageDescriptor, true);
	}

	public ResultConsole(String name, ImageDescriptor imageDescriptor,
			boolean autoLifecycle) {
		super(name, imageDescriptor, autoLifecycle);
		actionGroup = new ResultConsoleActionGroup();
	}

	/**
	 * Creates the page for the console, adds the output mode actions to the
	 * view's action bars and makes the page read-only.
	 * 
	 * @param view
	 *            the console view in which the page should be displayed
	 * @return page the page to be displayed for this console in the console
	 *         view
	 * @see org.eclipse.ui.part.IPageBookViewPage
	 */
	public IPageBookViewPage createPage(IConsoleView view) {
		// The output-mode actions are added to the view's action bars each time a page is created.
		// The page is made read-only so users cannot type into the console.
		IActionBars bars = view.getViewSite().getActionBars();
		actionGroup.fillActionBars(bars);
		IOConsolePage page = (IOConsolePage) super.createPage(view);
		page.setReadOnly();
		return page;
	}

	/**
	 * 获得输出模式
	 */
	public String getOutputMode() {
		return actionGroup.getCheckedState();
	}

	/**
	 * 决定是否打印详细信息
	 * 
	 * @param message
	 * @throws IOException
	 */
	public void printlnDetailedMsg(String message) throws IOException {
		if (DETAILED_OUTPUT == getOutputMode()) {
			// Prints only in detailed mode. Each message gets its own stream, which is closed
			// after flushing.
			MessageConsoleStream stream = newMessageStream();
			stream.println(message);
			stream.flush();
			stream.close();
		}
	}

	/**
	 * 打印一般信息
	 * 
	 * @param stream
	 * @param message
	 * @throws IOException
	 */
	private void printlnMsg(MessageConsoleStream stream,String message)throws IOException {
		stream.println(message);
		stream.flush();
		stream.close();
	}

	/**
	 * 打印一般信息,color为null时采用默认颜色
	 * 
	 * @param message
	 * @param color
	 * @throws IOException
	 */
	public void printlnMsg(String message, Color color) throws IOException {
		MessageConsoleStream stream = newMessageStream();
		// With a null color the stream keeps the console's default color. The color must be set
		// before printing for the line to use it.
		if(color!=null){
			// The color change redraws the console page, which only the UI thread may do.
			Display.getDefault().syncExec(() -> stream.setColor(color));
		}
		printlnMsg(stream,message);
	}
	
	public void testPrintlnMsg(String message) throws IOException {
		MessageConsoleStream stream = newMessageStream();
		stream.println(message);
		stream.flush();
		stream.close();
	}
}
