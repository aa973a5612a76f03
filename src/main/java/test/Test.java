/*
 * Runs external service calls by hand. Each test method fills a ServiceData with field values,
 * calls a service by its code, checks the returned result code, and parses the result string into
 * lists of ServiceData whose fields are printed. main first sets up log4j and the table definition
 * file path for ParserTabStruct. It then runs only the test that parses a result read from a local
 * file instead of calling a service.
 */
package test;

import com.syvedex.common.Log4jInitHandle;
import com.syvedex.khfw.service.ParserTabStruct;
import com.syvedex.khfw.service.Service;
import com.syvedex.khfw.service.ServiceData;
import com.syvedex.khfw.service.ServiceDefineRepertory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

import org.apache.log4j.Logger;

public class Test {
	
	/**
	 * Logs under the Service class name, so this output follows that logger's configuration.
	 */
	Logger logger = Logger.getLogger(Service.class.getName()); 
	
	public void test_call_DFZW_CXYHZD() throws Exception{
		ServiceData inputData = new ServiceData("ZW_YHZDXX");
		inputData.setDefaultValue();
		inputData.setValue("YHBH", "1900002465");
		inputData.setValue("JGBM", "194");	
		inputData.setValue("YWRQ", "20070101");
		inputData.setValue("YWLX", "90");

		ServiceDefineRepertory.getUserBillList(inputData);	
	}	
	
	public void test_call_ZHCX_YHHH() throws Exception{
		ServiceData inputData = new ServiceData("YH_JBXX");
		inputData.setDefaultValue();
		inputData.setValue("YHBH", "1900002465");
		inputData.setValue("JGBM", "194");	

		String resultStr = Service.callService("DA_ZHCX_YHHH", inputData);
		logger.debug("服务返回的值为："+resultStr);
		String retCode = Service.getServiceResultCode(resultStr);
		// Any code other than Service.OK is logged and thrown as an Exception before parsing, so
		// the code below only handles successful results.
		if (!Service.OK.equals(retCode)){
			logger.debug("服务执行发生错误，返回的错误码为"+retCode);
			throw new Exception("服务执行发生错误，返回的错误码为"+retCode);
		}
		// The code reads the result as one list per named table, in the order the names are
		// passed.
		List resultList = Service.parseServiceResult(resultStr,"YH_JBXX","YH_JBXX_LS","YW_YHJBXX");
		List resultYH_JBXXList = (List)resultList.get(0);//对业务特性了解的话，可以只检查用户基本信息表(YH_JBXX)对应的List即可
		
		
		for(Object listObj : resultYH_JBXXList){
			ServiceData data = (ServiceData)listObj;
			System.out.println(data.getValue("QDRQ"));
			System.out.println(data.getValue("YHBH"));
			System.out.println(data.getValue("YHMC"));
			System.out.println(data.getValue("YHDZ"));	
			System.out.println(data.getValue("YWSJ"));
			System.out.println("\n");
		}
		
		
	}	
	
	public void test_call_DA_KHFW_CXDHBD() throws Exception{
		ServiceData inputData = new ServiceData("KF_DHBD");
		inputData.setDefaultValue();
		inputData.setValue("YHBH", "1000000186");
		inputData.setValue("DHLX", "1");
		inputData.setValue("DHHM", "电话号码电话号码电话");
		inputData.setValue("BDZT", "0");
		inputData.setValue("YWRQ", "2007929");
		
		System.out.println("服务的参数为:"+inputData.formatForService());
		String resultStr = Service.callService("DA_KHFW_CXDHBD", inputData);
		logger.debug("服务返回的值为："+resultStr);
		String retCode = Service.getServiceResultCode(resultStr);
		if (!Service.OK.equals(retCode)){
			throw new Exception("服务执行发生错误，返回的错误码为"+retCode);
		}
		// With a single table name, the code reads the returned list directly as ServiceData rows
		// and not as a list of per-table lists.
		List resultList = Service.parseServiceResult(resultStr,"KF_DHBD");
		for (int i=0;i<resultList.size();i++){
			ServiceData data = (ServiceData)resultList.get(i);
			System.out.println(data.getValue("YHBH"));
			System.out.println(data.getValue("DHLX"));
			System.out.println(data.getValue("DHHM"));
			System.out.println(data.getValue("BDZT"));
			System.out.println(data.getValue("YWRQ"));			
		}
	}
	
	public void test_NumFormat(){
		// "%1$04d" pads the first argument to four digits with leading zeros, so 1 becomes "0001"
		// and the printed length is 4.
		String s = String.format("%1$04d", 1);
		System.out.println("格式字符为："+s);
		System.out.println("格式字符长度为："+s.length());
	}
	
	private void test_call_QXGL_CZYDL()throws Exception{

	    //读入待转换的文件
	    FileReader fr = new FileReader("d:\\test.properties");
	    BufferedReader br = new BufferedReader(fr);

		// Only the first line of the file is read, and it is taken as a complete service result
		// string.
		String retStr =  br.readLine();
		fr.close();
		System.out.println(retStr);//此时打印出的retStr即为报文
	    //解析接口的返回值
	    List srcList = Service.parseServiceResult(retStr,"SYS_JGXX","SYS_BMXX","SYS_GWXX","SYS_CZYB","SYS_GNJD","SYS_GWGN","SYS_HSDYXX");
	    // Index 3 is the fourth table name passed above, SYS_CZYB. Only its first row is read, so
	    // the file must hold at least one such row.
	    List SYS_CZYB_List = (List)srcList.get(3);
		ServiceData SYS_CZYB_Data = (ServiceData)SYS_CZYB_List.get(0);
		String CZYH =(String) SYS_CZYB_Data.getValue("CZYH");
		String JGBM = (String)SYS_CZYB_Data.getValue("JGBM");
		String WKDZ = (String)SYS_CZYB_Data.getValue("WKDZ");
		System.out.println(CZYH);
		System.out.println(JGBM);
		System.out.println(WKDZ);
    }
    	
	
	public static void main(String[] args) throws Exception{
		Log4jInitHandle.log4jInit();
		
		//文件是写死的。注意
		String fName = "D:\\PMS\\20PMS\\2030设计\\03数据库设计\\pms_Table.txt";
        // The path is set before the test call that parses service results.
        ParserTabStruct.setTabDefFilePath(fName);
		
		
		Test test = new Test();
        test.test_call_QXGL_CZYDL();
	}

}
