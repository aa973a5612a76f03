/*
 * Opens LogonDialog without blocking and fills its private user and password fields by reflection.
 * It then presses OK and checks that the dialog closed with OK and holds an operator ID and a
 * company code.
 */
package com.syvedex.pms.service.tools.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class LogonDialogTest {

	private static void type(LogonDialog dialog, String field, String value) throws Exception {
		Field f = LogonDialog.class.getDeclaredField(field);
		f.setAccessible(true);
		((Text) f.get(dialog)).setText(value);
	}

	/**
	 * The timeout ends the test if the dialog waits instead of returning.
	 */
	@Test(timeout = 60000)
	public void okThroughTheStandInLogsOn() throws Exception {
		// Creates the display that the dialog's shell needs before open is called.
		Display.getDefault();
		LogonDialog dialog = new LogonDialog(null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			type(dialog, "userIdText", "admin");
			type(dialog, "passwordText", "secret");
			dialog.buttonPressed(IDialogConstants.OK_ID);

			assertNull(dialog.getShell());
			assertEquals(Window.OK, dialog.getReturnCode());
			assertNotNull(dialog.getOperatorID());
			assertNotNull(dialog.getCompanyCode());
		} finally {
			dialog.close();
		}
	}
}
