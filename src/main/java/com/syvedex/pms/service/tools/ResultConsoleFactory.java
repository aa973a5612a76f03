package com.syvedex.pms.service.tools;

import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleFactory;
import org.eclipse.ui.console.IConsoleManager;

/**
 * Creates the "运行结果" console lazily and shares it through a static field. openConsole also brings
 * the console to the front of the console view.
 */
public class ResultConsoleFactory implements IConsoleFactory {

    private static ResultConsole console;

    /**
     * 打开控制台
     */
    public void openConsole() {
        getConsole();
        ConsolePlugin.getDefault().getConsoleManager().showConsoleView(console);
    }

    /**
     * 获取控制台
     */
    public static ResultConsole getConsole() {
        // Only the first call builds the console and registers it, so the manager receives it
        // once.
        if (console == null) {
            console = new ResultConsole("运行结果", null);
            IConsoleManager mgr = ConsolePlugin.getDefault()
                    .getConsoleManager();
            mgr.addConsoles(new IConsole[] { console });
        }
        return console;
    }
}
