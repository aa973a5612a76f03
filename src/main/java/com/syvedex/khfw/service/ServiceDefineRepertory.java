/*
 * Calls named remote services through Service.callService, checks the returned code against
 * Service.OK and turns the text into lists of ServiceData with Service.parseServiceResult. The
 * code lookups first make sure the list for a code category is in a static cache, where the
 * refresh methods call the service only when the category has no entry, then scan that list for a
 * matching DMBH and return its DMNR. Character codes and tree codes use two separate caches filled
 * by two separate services, and nothing in this class removes an entry once stored.
 */
package com.syvedex.khfw.service;

import com.syvedex.common.Log4jInitHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 此类封装了通过服务名称，调用服务并返回一个ServiceData类型结果集的相关操作
 *
 */
public class ServiceDefineRepertory {

	private static Logger logger = Logger.getLogger(ServiceDefineRepertory.class.getName());	
	public ServiceDefineRepertory() {
		
	}
	
	/**
	 * 获取指定用户的总账信息
	 * @param serviceData
	 * @return
	 */
	 public static List getUserBillList(ServiceData serviceData) throws Exception{
		// 通过服务名称和ServiceData类型参数调用服务，并获得服务执行后返回的字符串
		String result = Service.callService("DA_DFZW_CXYHZD", serviceData);
		logger.debug("服务返回的值为：" + result);
		// 取服务返回的结果是否成功的信息
		String code = Service.getServiceResultCode(result);
		// A failing code here yields an empty list rather than an exception, unlike
		// getUserArrearageList.
		if (!Service.OK.equals(code)) {
			logger.debug("服务执行发生错误，返回的错误码为" + code + " 可能是没有该年的电费帐务记录");
			return new ArrayList();
		}
		// 用于存放本方法的返回结果
		List allResultList = new ArrayList();
		
		// 解析服务返回的字符串
		List parseResult = Service.parseServiceResult(result, "YH_JBXX", "ZW_YHZDXX", 
				"ZW_YHZDXX_YD", "ZW_YHZDXX");
		
		// 取解析后的第1个结果信息中取ZW_YHZDXX_List里的值信息
		List ZW_YHZDXX_List = (List) parseResult.get(1);
		// 将ZW_YHZDXX_List的值全部加入allResultList中
		for (Object object : ZW_YHZDXX_List) {
			allResultList.add(object);
		}
		// 取解析后的第2个结果信息中取ZW_YHZDXX_YD_List里的值信息
		List ZW_YHZDXX_YD_List = (List) parseResult.get(2);
		// 将ZW_YHZDXX_YD_List的值全部加入allResultList中
		for (Object object : ZW_YHZDXX_YD_List) {
			allResultList.add(object);
		}
		// 取解析后的第3个结果信息中取ZW_YHZDXX_List里的值信息
		List ZW_YHZDXX_List2 = (List) parseResult.get(3);
		// 将ZW_YHZDXX_List2的值全部加入allResultList中
		for (Object object : ZW_YHZDXX_List2) {
			allResultList.add(object);
		}
		// The result holds list 1, then list 2, then list 3 of the parse, in that order; list 0
		// (YH_JBXX) is not included.
		return allResultList;
	}
	
	 /**
	  * Throws on any code other than Service.OK, and returns list 1 of the parse, the ZW_YHZDXX
	  * entries, through an unchecked cast.
	  */
	 public static List<ServiceData> getUserArrearageList(ServiceData serviceData) throws Exception {
		 String result = Service.callService("DA_DFZW_CXQF", serviceData);
		 logger.debug("服务返回的值为：" + result);
		 String code = Service.getServiceResultCode(result);
		 if (!Service.OK.equals(code)) {
			 logger.debug("服务执行发生错误，返回的错误码为" + code);
			 throw new Exception("服务执行发生错误，返回的错误码为" + code);
		 }
		 List parseResult = Service.parseServiceResult(result, "YH_JBXX", "ZW_YHZDXX");
		 return (List<ServiceData>) parseResult.get(1);
	 }
	
	
	/**
	 * 通过树形字段的编码ID取得对应编码值
	 * @param DMZL:树形字段的编码种类
	 * @param DMBH:树形字段的编码ID
	 * @return 返回编码ID对应的编码值
	 * @throws Exception
	 */
	public static String getTreeCodeMapping(String DMZL,String DMBH) throws Exception{
		// A null DMZL is allowed and leads to null below, but DMBH must be non-null or trim throws
		// NullPointerException.
		DMZL = DMZL == null ? null : DMZL.trim();
		DMBH = DMBH.trim();
		
		// A null or blank category returns null before any service call or cache access.
		if(DMZL == null || DMZL.length() == 0)//没有编码种类的话，直接返回null
			return null;
		refreshTreeCodeMapRepertory(DMZL);
		// 从内部缓存集合里面取对应编码种类的集合数据
		List parseResult = treeCodeMapRepertory.get(DMZL);
		if(parseResult == null)
			throw new Exception("得不到树形代码种类为：" + DMZL + "的字符代码，请检查！");
		for(int i=0;i<parseResult.size();i++){
			ServiceData resultData = (ServiceData)parseResult.get(i);				
			// Both sides are trimmed, so stored "6 " matches argument " 6"; the first matching
			// entry wins.
			if(resultData.getValue("DMBH").toString().trim().equals(DMBH.trim()))
				return (String)resultData.getValue("DMNR");
		}		
		// No matching code returns the empty string, which callers can tell apart from the null
		// given for a missing category.
		logger.warn("得不到 SXDM 字符代码 DMZL=" + DMZL + "  DMBH="+ DMBH + " 的树形代码内容，请检查！");
		return "";
		
		
	}
	
	
	
	/**
	 * 通过字段的编码ID取得对应编码值
	 * @param DMZL:字段的编码种类
	 * @param DMBH:字段的编码ID
	 * @return 返回编码ID对应的编码值
	 * @throws Exception
	 */
	
	public static String getCodeMapping(String DMZL,String DMBH) throws Exception{		
		DMZL = DMZL == null ? null : DMZL.trim();
		// Same precondition as in the tree-code lookup: DMBH must not be null.
		DMBH = DMBH.trim();
		
		if(DMZL == null || DMZL.length() == 0)//没有编码种类的话，直接返回null
			return null;
		refreshCodeMapRepertory(DMZL);
		// 从内部缓存集合里面取对应编码种类的集合数据
		List parseResult = codeMapRepertory.get(DMZL);
		if(parseResult == null)
			throw new Exception("得不到字符代码种类为：" + DMZL + "的字符代码，请检查！");
		for(int i=0;i<parseResult.size();i++){
			ServiceData resultData = (ServiceData)parseResult.get(i);
			if(resultData.getValue("DMBH").toString().trim().equals(DMBH.trim()))
				return (String)resultData.getValue("DMNR");
		}		
		logger.warn("得不到 ZFDM 字符代码 DMZL=" + DMZL + "  DMBH="+ DMBH + " 的字符代码内容，请检查！");
		return "";
		
	}
	
	
	/**
	 * 刷新指定的字符代码种类编码
	 * @param DMZL
	 * @throws Exception
	 */
	private static void refreshCodeMapRepertory(String DMZL) throws Exception{
		// Any stored list counts as cached, including an empty one, so a category is fetched from
		// the service at most once.
		if(codeMapRepertory.get(DMZL) != null)
			return;		
		ServiceData data = new ServiceData("SYS_ZFDM");		
		// Defaults are set before DMZL so that they do not overwrite the category being queried.
		data.setDefaultValue();
		data.setValue("DMZL", DMZL);
		logger.debug("服务的参数为:" + data.formatForService());
		// 通过服务名称和参数调用服务，并获得返回的结果字符串
		String result = Service.callService("DA_KHFW_CXZFDM", data);
		logger.debug("服务返回的值为：" + result);
		// 获得服务执行是否正确的返回码字符串
		String code = Service.getServiceResultCode(result);
		// 如果返回码不是0
		if (!Service.OK.equals(code)) {
			throw new Exception("服务执行发生错误，返回的错误码为：" + code);
		}
		
		// 解析服务返回的字符串
		List<ServiceData> parseResult = Service.parseServiceResult(result, "SYS_ZFDM");
		//加入内部缓存集合里
		codeMapRepertory.put(DMZL, parseResult);
		
	}
	
	
	/**
	 * 刷新指定的树形代码种类编码
	 * @param DMZL
	 * @throws Exception
	 */
	private static void refreshTreeCodeMapRepertory(String DMZL) throws Exception{
		// Same rule as the character-code cache: any stored list, even an empty one, stops a
		// second fetch.
		if(treeCodeMapRepertory.get(DMZL) != null)
			return;		
		ServiceData data = new ServiceData("SYS_SXDM");		
		data.setDefaultValue();
		data.setValue("DMZL", DMZL);
		logger.debug("服务的参数为:" + data.formatForService());
		// 通过服务名称和参数调用服务，并获得返回的结果字符串
		String result = Service.callService("DA_KHFW_CXSXDM", data);
		logger.debug("服务返回的值为：" + result);
		// 获得服务执行是否正确的返回码字符串
		String code = Service.getServiceResultCode(result);
		// 如果返回码不是0
		if (!Service.OK.equals(code)) {			
			throw new Exception("服务执行发生错误，返回的错误码为：" + code);
		}
		
		// 解析服务返回的字符串
		List<ServiceData> parseResult = Service.parseServiceResult(result, "SYS_SXDM");
		//加入内部缓存集合里
		treeCodeMapRepertory.put(DMZL, parseResult);
		
	}
	
	/**
	 * log4j is initialized first so the debug and warn output of the lookup is configured.
	 */
	public static void main(String[] args) throws Exception{
		Log4jInitHandle.log4jInit();
		
		
		String DMNR = getCodeMapping("ZWYWLX","6");		
		System.out.print("DMNR="+DMNR);
		
		
	}
	
	/**
	 * 字符代码缓存仓库
	 */
	private static final Map<String,List<ServiceData>> codeMapRepertory =new HashMap<String,List<ServiceData>>();
	
	/**
	 * 树形代码缓存仓库
	 */
	private static final Map<String,List<ServiceData>> treeCodeMapRepertory =new HashMap<String,List<ServiceData>>();
	

}
