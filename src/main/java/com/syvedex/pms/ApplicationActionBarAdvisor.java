/*
 * Builds the main window's menus and toolbar. makeActions creates and registers the quit, about,
 * preferences, service-test and service-run actions for the window. fillMenuBar places them in the
 * Function, Tools and Help menus, and fillCoolBar puts only the run action on one flat toolbar.
 * Both fill methods read the fields set in makeActions, so they need it to have run first, or they
 * add null actions.
 */
package com.syvedex.pms;

import com.syvedex.pms.service.tools.ServiceRunAction;
import com.syvedex.pms.service.tools.ServiceTestAction;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

    // Actions - important to allocate these only in makeActions, and then use them in the fill methods.
    // This ensures that the actions aren't recreated when fillActionBars is called with FILL_PROXY.
    private ActionFactory.IWorkbenchAction exitAction;
    private ActionFactory.IWorkbenchAction aboutAction;

    private ActionFactory.IWorkbenchAction preferencesAction;
    /**
     * Appears only in the Function menu.
     */
    private ServiceTestAction serviceTestAction;
    /**
     * Appears only on the toolbar, not in any menu.
     */
    private ServiceRunAction serviceRunAction;

    public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
        super(configurer);
    }

    protected void makeActions(final IWorkbenchWindow window) {
        exitAction = ActionFactory.QUIT.create(window);
        // register hands the action to the action bar configurer, which hooks its key binding and
        // disposes it with the window.
        register(exitAction);

        aboutAction = ActionFactory.ABOUT.create(window);
        register(aboutAction);

        preferencesAction = ActionFactory.PREFERENCES.create(window);
        register(preferencesAction);

        serviceTestAction = new ServiceTestAction();
        register(serviceTestAction);

        serviceRunAction = new ServiceRunAction();
        register(serviceRunAction);
    }

    protected void fillMenuBar(IMenuManager menuBar) {
        // The menus reuse the standard workbench IDs M_NAVIGATE, M_WINDOW and M_HELP, so
        // contributions aimed at those IDs land here under these labels. &F makes Alt+F the
        // mnemonic.
        MenuManager functionMenu = new MenuManager("功能(&F)", IWorkbenchActionConstants.M_NAVIGATE);
        MenuManager toolMenu = new MenuManager("工具(&T)", IWorkbenchActionConstants.M_WINDOW);
        MenuManager helpMenu = new MenuManager("帮助(&H)", IWorkbenchActionConstants.M_HELP);


        menuBar.add(functionMenu);
        // Menus contributed by other plug-ins are inserted at this marker, between Function and
        // Tools.
        menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        menuBar.add(toolMenu);
        menuBar.add(helpMenu);
        // Add the actions to the menus
        functionMenu.add(serviceTestAction);
        // Keeps Exit visually apart from the service-test entry.
        functionMenu.add(new Separator());
        functionMenu.add(exitAction);
        toolMenu.add(preferencesAction);
        helpMenu.add(aboutAction);
    }

    protected void fillCoolBar(ICoolBarManager coolBar) {
        IToolBarManager toolbar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
        // "main" is the ID of this toolbar inside the cool bar.
        coolBar.add(new ToolBarContributionItem(toolbar, "main"));
        toolbar.add(serviceRunAction);
    }
}
