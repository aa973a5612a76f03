/*
 * Shows a user name and password form and, when OK is pressed, checks that both fields are filled
 * and then verifies them through the login service before the dialog may close. userLogin builds a
 * request from a SYS_HEAD header and a SYS_CZYB operator record and calls the service. On a single
 * operator row it stores the operator number and organisation code, which the getters return after
 * the dialog closes. An Ignore button, added when bounds are initialised, closes the dialog with
 * IGNORE_ID so the caller of open() can tell it apart from OK and Cancel.
 */
package com.syvedex.pms.service.tools.dialog;

import com.syvedex.khfw.service.Service;
import com.syvedex.khfw.service.ServiceData;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class LogonDialog extends Dialog {
	private Text userIdText;
	private Text passwordText;
	private String operatorID = null; // 操作员号
	private String companyCode = null; // 机构编码
	/**
	 * Sent unchanged as the WKDZ value of the request header on every login, and returned as is by
	 * its getter.
	 */
	private String networkCardAddress ="00-15-58-31-39-6C"; // 网卡物理地址
	public LogonDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		getShell().setText("用户登录");
		Composite topComp = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.verticalSpacing = 15;
		gridLayout.marginBottom = 5;
		gridLayout.marginTop = 5;
		gridLayout.marginRight = 30;
		gridLayout.marginLeft = 40;
		gridLayout.marginHeight = 10;
		topComp.setLayout(gridLayout);

		Label label = new Label(topComp, SWT.NONE);
		label.setLayoutData(new GridData(SWT.RIGHT,
				SWT.CENTER, false, false, 1, 1));
		label.setText("用户名：");
		userIdText = new Text(topComp, SWT.BORDER);
		userIdText.setTextLimit(16);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 150;
		userIdText.setLayoutData(gridData);

		Label passwordLabel = new Label(topComp, SWT.NONE);
		passwordLabel.setLayoutData(new GridData(
				SWT.RIGHT, SWT.CENTER,
				false, false, 1, 1));
		passwordLabel.setText("密    码：");
		passwordText = new Text(topComp, SWT.BORDER | SWT.PASSWORD);
		passwordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		passwordText.setTextLimit(20);
		return topComp;
	}

	/**
	 * 当用户按下对话框中的按钮时，调用此方法
	 * 
	 * @param buttonId
	 *            按钮的编号
	 */
	@Override
	protected void buttonPressed(int buttonId) {

		// Both fields are trimmed before checking, so input of only spaces counts as empty; each
		// failed check warns, focuses that field and returns with the dialog still open.
		if (buttonId == IDialogConstants.OK_ID) {
			String userId = userIdText.getText().trim(); // 得到用户名的值
			String password = passwordText.getText().trim(); // 得到密码的值

			if (userId == null || userId.equals("")) {
				MessageDialog.openWarning(getShell(), "", "用户名不能为空");
				userIdText.setFocus();
				return;
			}

			if (password == null || password.equals("")) {
				MessageDialog.openWarning(getShell(), "", "密码不能为空");
				passwordText.setFocus();
				return;
			}
			// A rejected login returns without calling super, so the dialog stays open for another
			// try; an exception from the service is shown with its message and also leaves the
			// dialog open.
			try {
				// 校验用户信息
				if (!userLogin(userId, password)){
					return;
				}
				super.buttonPressed(buttonId);
			} catch (Exception e1) {
				e1.printStackTrace();
				MessageDialog.openError(null, "登录异常", "登录服务执行发生异常，异常信息为：\n\n"
						+ e1.getMessage());
				return;
			}
		}

		// Setting the return code before close makes open() return IGNORE_ID; the base handler
		// does nothing more for this ID.
		if (buttonId == IDialogConstants.IGNORE_ID) {
			this.setReturnCode(IDialogConstants.IGNORE_ID);
			this.close();
		}

		super.buttonPressed(buttonId);
	}

	/**
	 * @param userId
	 *            用户号
	 * @param password
	 *            密码
	 * 
	 */
	private boolean userLogin(String userId, String password) throws Exception {
		// 对用户进行登录校验
		ServiceData head = new ServiceData("SYS_HEAD"); // 获得登录服务的服务数据头
		head.setDefaultValue();
		// 设置网卡物理地址
		head.setValue("WKDZ", networkCardAddress);
		ServiceData czy = new ServiceData("SYS_CZYB"); // 获得登录服务的服务数据体
		czy.setDefaultValue();
		czy.setValue("WBID", userId); // 设置WBID 的值即系统用户登录ID
		czy.setValue("CZYMM", password);
		 
		// The request is the formatted header, then the number 1 as six zero-padded digits
		// ("000001"), then the formatted operator record.
		String serviceSendString = head.formatForService()
				+ String.format("%1$06d", 1) + czy.formatForService();
		
		String result = Service.callService("DA_QXGL_CZYDL", // 调用登录服务
				serviceSendString);
		System.out.println("服务返回的值为：" + result);
		 
		// A null or empty reply is thrown as an exception and reaches the error branch in
		// buttonPressed.
		if (result == null || result.length() == 0){
			throw new Exception("登录服务执行没有返回结果");
		}
		
		
		// Any result code other than Service.OK is shown together with the full reply and counts
		// as a failed login.
		String code = Service.getServiceResultCode(result);
		if (!Service.OK.equals(code)) { // 登录失败
			MessageDialog.openInformation(null, "登录错误", "服务执行发生错误，返回的错误码为："
					+ code + "\n\n详细:" + result);
			return false;
		} else {
			// 解析服务返回的结果
			List parseResult = Service.parseServiceResult(result,
					"SYS_JGXX",   // 机构信息
					"SYS_BMXX",   // 部门信息
					"SYS_GWXX", // 岗位信息
					"SYS_CZYB",   // 操作员变表
					"SYS_GNJD", // 菜单信息
					"SYS_GWGN",  // 岗位功能信息
					"SYS_HSDYXX"); // 货市对应信息
			// 获得登录用户的信息参数
			List SYS_CZYB_List = (List) parseResult.get(3);
			// 登录成功
			if (SYS_CZYB_List.size() == 1) {
				// The parsed lists follow the order of the requested tables, so index 3 is
				// SYS_CZYB; exactly one operator row is success, while zero or several rows fail
				// with no message.
				ServiceData resultData = (ServiceData) SYS_CZYB_List.get(0);
				// 操作员号
				operatorID = (String) resultData.getValue("CZYH");
				// 机构编码
				companyCode = (String) resultData.getValue("JGBM");
				return true;
			} else {
				return false;
			}

		}

	}

	/**
	 * 对对话框的边界和位置进行初始化，在open方法内调用
	 */
	@Override
	protected void initializeBounds() {
		// The Ignore button is added to the finished button bar before super computes the initial
		// size, so the dialog is sized with it included.
		Composite comp = (Composite) getButtonBar();
		super.createButton(comp, IDialogConstants.IGNORE_ID,
				IDialogConstants.IGNORE_LABEL, false); // 添加忽略按钮
		super.initializeBounds();
	}



	/**
	 * Null until a login succeeds, so read these only after open() returns OK.
	 */
	public String getOperatorID() {
		return operatorID;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public String getNetworkCardAddress() {
		return networkCardAddress;
	}

}
