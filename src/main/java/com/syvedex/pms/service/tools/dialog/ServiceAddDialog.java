/*
 * Collects a name and a description for a service, an input parameter or an output parameter. A
 * NULL-value check box is shown only for input parameters. The type given to the constructor picks
 * the window title and the check box visibility once the controls exist. While the user types a
 * name, the description copies it until the description itself is typed into. okPressed validates
 * the name and copies the widget values into plain fields, which the getters return after the
 * dialog has closed.
 */
package com.syvedex.pms.service.tools.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ServiceAddDialog extends Dialog {
	private Text txtName;
	private String name;  //名称
	private Text txtDescription;
	private String description; //描述
	private Button butNul;
	private boolean nullValue;  //是否是null值
	/**
	 * Set by the first key press in the description and never reset, which stops the name from
	 * overwriting it; text set by the NULL check box does not set it.
	 */
	private boolean descriptionModified=false;  //描述是否修改过
	private String dialogType;   //主要对描述中的”<null>"值是否使用
	
	//该对话框暂分为三种类型
	public final static String SERVICE_INPUT_PARAM_TYPE="inputParamType";
	public final static String SERVICE_OUTPUT_PARAM_TYPE="outputParamType";
	public final static String SERVICE_TYPE="serviceType";
	public ServiceAddDialog(Shell parentShell,String type) {
		super(parentShell);
	    dialogType=type;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite topComp = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.verticalSpacing = 15;
		gridLayout.marginBottom = 5;
		gridLayout.marginTop = 5;
		gridLayout.marginRight = 30;
		gridLayout.marginLeft = 40;
		gridLayout.marginHeight = 10;
		topComp.setLayout(gridLayout);

		// The empty label fills the first column so the check box sits in the input column.
		new Label(topComp, SWT.NONE);
		butNul=new Button(topComp,SWT.CHECK);
		butNul.addSelectionListener(new SelectionAdapter() {
			/**
			 * 控制描述和名称的显示  当null为选中状态
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Checking NULL disables the name field and puts "<NULL>" in the description;
				// unchecking enables the name again and clears the description.
				if (butNul.getSelection()) {
					txtName.setEnabled(false);
					txtDescription.setText("<NULL>");
				}else{
					txtName.setEnabled(true);
					txtDescription.setText("");
				}
			}
		});
		butNul.setText("NULL 值");
		
		Label label = new Label(topComp, SWT.NONE);
		label.setLayoutData(new GridData(SWT.RIGHT,
				SWT.CENTER, false, false, 1, 1));
		label.setText("* 名称：");
		
		txtName = new Text(topComp, SWT.BORDER);
		txtName.addKeyListener(new KeyAdapter() {
			/**
			 * 描述随着名称的变化而变化
			 */
			@Override
			public void keyReleased(KeyEvent e) {
				if(!descriptionModified){
					txtDescription.setText(txtName.getText());
				}
				 
			}
		});
		GridData gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
		gridData.widthHint = 150;
		txtName.setLayoutData(gridData);
		
		Label descriptionLabel = new Label(topComp, SWT.NONE);
		descriptionLabel.setLayoutData(new GridData(
				SWT.RIGHT, SWT.CENTER,
				false, false, 1, 1));
		descriptionLabel.setText("描述：");
		
		txtDescription = new Text(topComp, SWT.BORDER);
		txtDescription.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				descriptionModified=true;
			}
		});
		txtDescription.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,true,1,1));
		
		// Runs only after the controls exist, because it changes the check box's visibility.
		initDiagAsType();
		return topComp;
	}
	
	/**
	 * 根据不同的类型对对话框的样式和标题进行设置
	 */
	private void initDiagAsType(){
		// A type that matches none of the three constants leaves the check box visible and the
		// title unset.
		if(SERVICE_TYPE==dialogType){
			 butNul.setVisible(false);
			 getShell().setText("设置调用服务名称");
		}else if(SERVICE_INPUT_PARAM_TYPE==dialogType){
			 butNul.setVisible(true);
			 getShell().setText("设置输入服务参数名称");
		}else if(SERVICE_OUTPUT_PARAM_TYPE==dialogType){
			 butNul.setVisible(false);
			 getShell().setText("设置输出服务参数名称");
		}
	}
	
	/**
	 * Each getter returns null or false until OK has completed.
	 */
	public String getDescription() {
		 
		return description;
	}
	
	public String getName() {
		 
		return name;
	}
	
	public boolean isNullValue() {
		 
		return nullValue;
	}
	
	/**
	 * A blank name is accepted only when NULL is checked, and the stored name is not trimmed;
	 * values are copied before super.okPressed because the widgets are disposed when the dialog
	 * closes.
	 */
	@Override
	protected void okPressed() {
		//对输入名称进行验证
		if(txtName.getText().trim().length()==0&&!butNul.getSelection()){
			MessageDialog.openError(null, "输入有误", "     请输入值名称");
			return;
		}
		name=txtName.getText();
		description=txtDescription.getText();
		nullValue=butNul.getSelection();
		super.okPressed();
	}
	
}
