/*
 * Preference page that edits the table-structure definition file path stored as "pmsTableFilePath"
 * in the plug-in's preference store. The page lays fields out in a grid. Its description warns
 * that properties marked with * need a restart, and the file field's label carries that mark.
 * ParserTabStruct is kept in step with the editor, and performCancel restores it from the store.
 */
package com.syvedex.pms.preferences;

import com.syvedex.khfw.service.ParserTabStruct;
import com.syvedex.pms.Activator;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class GeneralPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public GeneralPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("注意：带 * 号的属性修改后需重新启动\n\n");
	}

	/**
	 * Creates the field editors. 
	 */
	public void createFieldEditors() {

		FileFieldEditor tableFile = new FileFieldEditor("pmsTableFilePath", "表结构定义文件：*", getFieldEditorParent());
		// The file dialog only offers .txt files.
		tableFile.setFileExtensions(new String[]{"*.txt"});
		addField(tableFile);
	}

	public void init(IWorkbench workbench) {
	}
	
	public void propertyChange(PropertyChangeEvent event) {
		Object source = event.getSource();
		// The new path reaches ParserTabStruct whenever this editor fires an event, before OK is
		// pressed; Cancel puts the stored one back.
		if(source instanceof FileFieldEditor && "pmsTableFilePath".equals(((FileFieldEditor) source).getPreferenceName())){
			//更新处理
			ParserTabStruct.setTabDefFilePath(((FileFieldEditor) source).getStringValue());
		}
		// The superclass still handles validity changes reported by field editors.
		super.propertyChange(event);
	}

	public boolean performCancel() {
		// Cancel leaves the store unsaved, so it still holds the path from before the edit.
		ParserTabStruct.setTabDefFilePath(getPreferenceStore().getString("pmsTableFilePath"));
		return super.performCancel();
	}
	

}
