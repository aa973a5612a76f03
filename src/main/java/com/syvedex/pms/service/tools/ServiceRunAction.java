/*
 * Runs the service chosen in ItemsView and reports the result. run checks that the view exists and
 * that a ServiceItem is selected, saves the parameter view, flushes DataDAO, checks the operator
 * when the logon mode asks for it, and then calls runService. runService builds one ServiceData
 * per input parameter, calls the service by name and checks the result code, after which
 * printResult lists each output parameter's records. Console text goes through the shared
 * ResultConsoleHandler queue, whose thread this class starts. Errors are queued in red and also
 * thrown, so run shows them in a dialog.
 */
package com.syvedex.pms.service.tools;

import com.syvedex.common.SysConfig;
import com.syvedex.khfw.service.Service;
import com.syvedex.khfw.service.ServiceData;
import com.syvedex.khfw.service.ServiceDataItem;
import com.syvedex.pms.Activator;
import com.syvedex.pms.service.tools.entity.ITreeEntry;
import com.syvedex.pms.service.tools.entity.ParamItem;
import com.syvedex.pms.service.tools.entity.ServiceItem;
import com.syvedex.pms.service.tools.entity.data.DataDAO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;

/**
 * 执行选择的服务操作
 * 
 */
public class ServiceRunAction extends Action {

	/**
	 * ID 该类的全称名称，用于作为插件扩展中的indentify
	 */
	public static final String ID = ServiceRunAction.class.getName();
	// 控制台输出对象句柄
	public final ResultConsoleHandler console = ResultConsoleHandler.getInstance();
	
	public ServiceRunAction() {
		setText("执行服务");
		setId(ID);
		setActionDefinitionId(ID);
		setImageDescriptor(Activator.getImageDescriptor("/icons/launch_run.gif"));
	}

	/**
	 * 执行服务
	 */
	public void run() {
		// 得到工作台视图
		IWorkbenchPage workBenchPage = Activator.getDefault().getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		// The selection lives in ItemsView, so without that view there is nothing to run and the
		// user gets an error box instead.
		IViewPart view = workBenchPage.findView(ItemsView.ID);
		if (view == null) {
			MessageBox mb = new MessageBox(workBenchPage.getWorkbenchWindow().getShell(),
					SWT.OK | SWT.ICON_ERROR); // 提示错误信息框
			mb.setMessage("不能得到服务项视图，程序出错");
			mb.setText("错误");
			mb.open();
			return;
		}
		// 得到选择树列表项
		ITreeEntry entry = ((ItemsView) view).getSelTreeEntry();
		// Only a ServiceItem can be run; any other tree entry, or none, gets the prompt instead.
		if (entry == null || !(entry instanceof ServiceItem)) {
			MessageBox mb = new MessageBox(view.getSite().getShell(),
					SWT.OK | SWT.ICON_INFORMATION); // 提示信息框
			mb.setMessage("请选择一个要执行的服务");
			mb.setText("未选择");
			mb.open();
			return;
        } else {
        	// 将配置参数视图中的数据提交到Table中
        	ParamConfigView pView = (ParamConfigView)workBenchPage.findView(ParamConfigView.ID);
        	// Pending edits in the parameter view are saved and flushed before inputs are read. Only
        	// an open view has edits to save.
        	if(pView!=null){
        		pView.doSave();
        	}
        	// 并刷新Table中的数据到缓存
        	DataDAO.flush();
        	// Any exception from the operator check, the parameter conversion or the service call
        	// ends here in one error dialog showing its message.
        	try{
            	
            	// 如果采用操作员登录的方式，则应该在已经登录的情况下执行操作
        		if(SysConfig.getLogonMode() == SysConfig.LOGON_MODE_IGNORE){
        			SysConfig config = SysConfig.getSysConfig();
        		   	if(config.isDefaultOperator() == false){
                    	throw new Exception("\n\n\t没有得到操作员信息，请检查配置或重新登录");
                	}
        		}

            	runService((ServiceItem)entry);
        	}catch(Exception e){
        		MessageDialog.openError(null, "出错", "服务执行出错，请检查参数配置 \n" + e.getMessage());
        		e.printStackTrace();
        	}
        	
        	return;
        }
	}
	
	/**
	 * 执行指定的服务
	 * @param entry 要执行的服务项
	 * 
	 */
	private void runService(ServiceItem entry) throws Exception{
		// 设定错误消息的颜色
		Color errColor = Display.getDefault().getSystemColor(SWT.COLOR_RED);
		// The handler is one shared thread, so the first run starts it and later runs reuse it
		// while it is alive. The print calls only queue text, so output may appear after this
		// method has already returned.
		if(console.isAlive() == false){
			console.start();
		}
		
		String serviceName = entry.getName();
		
		if(serviceName == null || serviceName.trim().length() == 0){
			String mesg = "发生错误，不能得到要执行的服务名";
			console.printlnMsg(mesg, errColor);
			throw new Exception(mesg);
		}
		
		// 准备要传递的参数
		List[] input = createInput(entry);
		// createInput returns null when the service has no input parameters. Such a service
		// returns here without being called and without any console line.
		if(input == null || input.length == 0){
			return; // 没有输入参数时直接返回
		}
		
		// 执行操作,并得到返回值
		Color serColor = Display.getDefault().getSystemColor(SWT.COLOR_BLUE);
		console.printlnMsg("执行服务 :" + serviceName + " ...", serColor);
		// Only this line and the raw reply below go out as detailed messages; the other console
		// lines are normal ones.
		console.printlnDetailedMsg("发送给服务的参数为：[" + Service.getServiceSendString(input) + "]");
		
		String result = Service.callService(serviceName, input);
		console.printlnDetailedMsg("服务返回的值为：[" + result + "]");
		
		// 解析返回值和返回码
		if(result != null && result.trim().length() != 0){
			String code = Service.getServiceResultCode(result);
			// Only Service.OK leads to printing. Any other code is written in red and also thrown,
			// so run shows it in a dialog as well.
			if(Service.OK.equals(code)){ // 服务执行成功
				printResult(entry, result);
			}else{
				console.printlnMsg("服务执行发生错误，返回的错误码为" + code, errColor);
				throw new Exception("服务执行发生错误，返回的错误码为" + code);
			}
		}else{
			console.printlnMsg("服务执行没有返回值", errColor);
		}
		
		return;
		
	}
	// 用于测试的代码
	private void test(){
		ResultConsoleHandler consoleHand = ResultConsoleHandler.getInstance();
		if(consoleHand.isAlive() == false){
			consoleHand.start();
		}

		try {
			for(int i=0; i< 5;i++){
				consoleHand.printlnMsg(String.valueOf(i),null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 将参数按参数树结构进行解析并打印
	 * @param entry ServiceItem, 服务对象项目
	 * @param result String, 服务返回值
	 */
		
	private void printResult(ServiceItem entry, String result) throws Exception{
		// Output parameter names go to the parser in tree order, and the parsed list is read by
		// the same index. Entry i is therefore taken as the record list for serviceDataNames[i].
		List<ITreeEntry> outputParams = entry.getOutputParam();
		int size = outputParams.size();
		if(size == 0){
			return;
		}else{
			String[] serviceDataNames = new String[size];
			for(int i=0;i<size;i++){
				serviceDataNames[i] = outputParams.get(i).getName();
			}
			
			List parseResult = Service.parseServiceResult(result, serviceDataNames);
			for(int i=0;i<size;i++){
				List resultList = (List)parseResult.get(i);
				console.printlnMsg("返回参数 "+serviceDataNames[i]+" 共有 记录数： " + resultList.size());
				// Records are numbered from 1, so a record with attributes a=x and b=y prints as
				// "[1]  a[x]  b[y]". Record lines are detailed messages, while the count line
				// above is a normal message.
				int index = 1;
				for (Iterator iterator = resultList.iterator(); iterator
                .hasNext();) {
	                StringBuffer line = new StringBuffer();
					line.append("[" + index++ +"]");
					ServiceData serviceData = (ServiceData)iterator.next();
					Map<String,ServiceDataItem> map = serviceData.getServiceStructDataMap();
					Set<Map.Entry<String, ServiceDataItem>> attSet = map.entrySet();
					for (Map.Entry<String, ServiceDataItem> attribute : attSet) {
						ServiceDataItem item = attribute.getValue();
						line.append("  " + item.getName() + "[" + item.getValue() +"]");
                    }
					
					console.printlnDetailedMsg(line.toString());
                }
				
				
				
			}
		}
	}
	
	/**
	 * 根据服务项，生成输入参数
	 * @param entry ServiceItem
	 * @return 输入参数List[]
	 */
	private List<ServiceData>[] createInput(ServiceItem entry) throws Exception{
		// With no input parameters this returns null rather than an empty array, which runService
		// treats as nothing to send.
		if(entry == null || entry.getInputParam().size() == 0){
			return null;
		}
		
		List<ITreeEntry> inputParams = entry.getInputParam();
		int size = inputParams.size();
		// One slot per input parameter, each holding a one-element list; a slot is null for an
		// unnamed parameter. A failed conversion ends the run before the service is called.
		List<ServiceData>[] input = new List[size];
		for(int i = 0; i < size; i++){
			input[i] = convertServiceData((ParamItem)inputParams.get(i));
		}
		
		return input;
	}
	
	@SuppressWarnings("unchecked")
	private List<ServiceData> convertServiceData(ParamItem paramItem) throws Exception{
		List<ServiceData> serviceDataList = new ArrayList<ServiceData>();
		if(paramItem.getName() == null || paramItem.getName().length() == 0){
			return null;
		}else{
			try {
                // setDefaultValue runs first so that attributes left empty keep their defaults.
                // Only non-empty entered values overwrite them below.
                ServiceData data = new ServiceData(paramItem.getName());
                
				// 首先使用默认值，然后在设置
				data.setDefaultValue();
				Map<String,ServiceDataItem> attributes = paramItem.getAttributes();
				Set<Map.Entry<String, ServiceDataItem>> attSet = attributes.entrySet();
				for(Map.Entry<String, ServiceDataItem> attribute : attSet){
					ServiceDataItem item = attribute.getValue();
					// 如果什么也没有输入，则采用默认值
					if(!(item.getValue() == null || item.getValue().length() == 0)){
						data.setValue(item.getName(), item.getValue());
					}
                }
                serviceDataList.add(data);
                
                return serviceDataList;
            } catch (Exception e) {
            	e.printStackTrace();
	            // The error goes up to run, whose error dialog shows it; the service is not called.
	            throw new Exception("设置服务参数时出错 \n " + e.getMessage(), e);
            }
		}
		
	}
	
}
