/*
 * Fills a view with fixed content. A banner grid pairs bold captions with their values, and one
 * value is a link that opens an information dialog. A multi-line text below the banner takes the
 * remaining space. Apart from the link, nothing here reads data or reacts to other parts, and
 * setFocus does nothing.
 */
package com.syvedex.pms.service.tools;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class ResultView extends ViewPart {

	
	/**
	 * ID 该类的全称名称，用于作为插件扩展中的indentify
	 */
	public static final String ID = ResultView.class.getName();

	public ResultView() {
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
	    Composite top = new Composite(parent, SWT.NONE);
	    // The outer grid has zero margins so the banner and text sit flush to the view edges. Its
	    // single column stacks the banner above the text.
	    GridLayout layout = new GridLayout();
	    layout.marginHeight = 0;
	    layout.marginWidth = 0;
	    top.setLayout(layout);

	    // Banner
	    Composite banner = new Composite(top, SWT.NONE);
	    // The banner fills the width but keeps its natural height, so the text below gets all
	    // extra vertical space.
	    banner.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL, GridData.VERTICAL_ALIGN_BEGINNING, true, false));
	    layout = new GridLayout();
	    layout.marginHeight = 5;
	    layout.marginWidth = 10;
	    // Two columns pair each bold caption with the widget created right after it, so widgets
	    // must keep being added in caption, value order.
	    layout.numColumns = 2;
	    banner.setLayout(layout);

	    Font boldFont = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);

	    Label l = new Label(banner, SWT.WRAP);
	    l.setText("Subject:");
	    l.setFont(boldFont);

	    l = new Label(banner, SWT.WRAP);
	    l.setText("This is a message about the cool Eclipse RCP!");

	    l = new Label(banner, SWT.WRAP);
	    l.setText("From:");
	    l.setFont(boldFont);

	    Link link = new Link(banner, SWT.NONE);
	    link.setText("<a>user@mail.example</a>");
	    // Selecting the link only opens an information dialog on the view's shell; nothing else is
	    // opened or sent.
	    link.addSelectionListener(new SelectionAdapter() {
	      public void widgetSelected(final SelectionEvent e) {
	        MessageDialog.openInformation(getSite().getShell(), "Not Implemented",
	            "Imagine the address book or a new message being created now.");
	      }
	    });

	    l = new Label(banner, SWT.WRAP);
	    l.setText("Date:");
	    l.setFont(boldFont);

	    l = new Label(banner, SWT.WRAP);
	    l.setText("10:34 am");

	    Text text = new Text(top, SWT.MULTI | SWT.WRAP);
	    text.setText("This RCP Application was generated from the PDE Plug-in Project wizard. " + 
	        "This sample shows how to:\n" +
	        "- add a top-level menu and toolbar with actions\n" + 
	        "- add keybindings to actions\n" +
	        "- create views that can't be closed and\n" +
	        "  multiple instances of the same view\n" +
	        "- perspectives with placeholders for new views\n" +
	        "- use the default about dialog\n" +
          "- create a product definition\n");
	    // FILL_BOTH lets the text take whatever width and height the banner leaves.
	    text.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	public void setFocus() {
	}
}
