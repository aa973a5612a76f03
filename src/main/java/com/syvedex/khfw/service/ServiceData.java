/*
 * Holds the values for one named data structure as an ordered map from item name to item, and
 * packs them into the string a service call takes. build(name) parses the structure once with
 * ParserTabStruct.getStructMap, keeps that instance as the template for the name in a static map,
 * and returns a new instance whose items are copies of the template's items. Callers then fill
 * values with setDefaultValue or setValue and call formatForService. All four name-based accessors
 * throw an Exception when the name is not a key of the map.
 */
package com.syvedex.khfw.service;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 此类描述了一个业务普通数据结构对应的实例值
 */
public class ServiceData{

    /**
     * Item name to item; the order this map iterates in is the order in which formatForService
     * packs the items.
     */
    private Map<String,ServiceDataItem> serviceStructDataMap;
    private String serviceDataName;

    //打包的策略
    private final static PackStrategy packStrategy = new PackStrategy();

    /**
     * Leaves the map null, so every instance method except setServiceStructDataMap throws
     * NullPointerException until a map is set; build relies on this constructor and sets the map
     * right after.
     */
    public ServiceData(){
    }


    /**
     * 根据一个服务数据结构的名称获取一个对应结构定义的实例
     * @param serviceDataName
     * @throws Exception
     */
    public ServiceData (String serviceDataName) throws Exception{
        this.serviceDataName = serviceDataName;
        // Uses whatever map getStructMap returns for the name and does not copy it.
        serviceStructDataMap =  ParserTabStruct.getStructMap(serviceDataName);
    }


    /**
     *设置所有服务数据项的值为默认值
     */
    public void setDefaultValue(){
        // Each item is given its default by the one static PackStrategy that all instances share.
        Set<Entry<String, ServiceDataItem>> set = serviceStructDataMap.entrySet();
        for (Entry<String, ServiceDataItem> entry : set){
            ServiceDataItem item = entry.getValue();
            packStrategy.setDefaultValue(item);
        }
    }

    /**
     * 返回能够给服务使用的字符串结果
     * @return
     */
    public String formatForService(){
        // The packed pieces are joined with no separator, so items A then B give A's packed text
        // directly followed by B's.
        StringBuffer result = new StringBuffer();
        Set<Entry<String, ServiceDataItem>> set = serviceStructDataMap.entrySet();
        for (Entry<String, ServiceDataItem> entry : set)
        {
            ServiceDataItem item = entry.getValue();
            result.append(packStrategy.formatForService(item));
        }
        return result.toString();
    }

    /**
     * 根据数据项名称设置数据项的值
     * @param name
     * @throws Exception
     */
    public void setValue(String name,String value) throws Exception{
        // Checking containsKey first turns an unknown name into an Exception naming the item,
        // instead of a NullPointerException from get(name).
        if(!serviceStructDataMap.containsKey(name))
        {
            throw new Exception("在服务数据定义中没有找到数据项 " + name +"的定义");
        }
        serviceStructDataMap.get(name).setValue(value);
    }


    /**
     * 根据数据项名称获取数据项的值
     * @param name
     * @return
     * @throws Exception
     */
    public Object getValue(String name) throws Exception{
        if(!serviceStructDataMap.containsKey(name))
        {
            throw new Exception("在服务数据定义中没有找到数据项 " + name +"的定义");
        }
        return serviceStructDataMap.get(name).getValue();
    }

    /**
     * 根据数据项名称对数据值进行描述
     * @param name
     * @param description
     * @throws Exception
     */
    public void setValueDescription(String name,String description) throws Exception{
        if(!serviceStructDataMap.containsKey(name))
        {
            throw new Exception("在服务数据定义中没有找到数据项 " + name +"的定义");
        }
        serviceStructDataMap.get(name).setValueDescription(description);
    }


    /**
     * 根据数据项名称获取描述
     * @param name
     * @return
     * @throws Exception
     */
    public String getValueDescription(String name) throws Exception{
        if(!serviceStructDataMap.containsKey(name))
        {
            throw new Exception("在服务数据定义中没有找到数据项 " + name +"的定义");
        }

        return serviceStructDataMap.get(name).getValueDescription();
    }


    /**
     * 获得当前服务数据模板结构定义的MAP
     * @return 返回当前服务数据模板结构定义的MAP
     */
    public Map<String, ServiceDataItem> getServiceStructDataMap()
    {
        // Returns the field itself, so changes made through the returned map change this instance.
        return serviceStructDataMap;
    }


    public void setServiceStructDataMap(Map<String,ServiceDataItem> serviceStructDataMap){
        this.serviceStructDataMap = serviceStructDataMap;
    };

    /**
     *建立ServiceData模板，每创建一个ServiceData时都来源于模板
     */
    private final static Map<String,ServiceData> serviceDataTemplateMap = new HashMap<String,ServiceData>();
    public static ServiceData build(String serviceDataName) throws Exception{
        // Template already parsed: each item is copied so the returned instance shares no item
        // objects with the template.
        if(serviceDataTemplateMap.containsKey(serviceDataName)){//如果模板中有对应的结构数据,则直接拷贝并返回
            Map<String, ServiceDataItem> dataMap = serviceDataTemplateMap.get(serviceDataName).getServiceStructDataMap();
            Set<String> keys = dataMap.keySet();
            // A LinkedHashMap keeps the copies in the order the template's map gives them, which
            // fixes the packing order.
            Map<String,ServiceDataItem> cloneDataMap = new LinkedHashMap<String,ServiceDataItem>();
            for(String itemName : keys){
                ServiceDataItem item = dataMap.get(itemName);
                ServiceDataItem cloneItem = item.copy();
                // The key is the copy's getName(), not the template key, so two items that report
                // the same name leave only the later one.
                cloneDataMap.put(cloneItem.getName(),cloneItem);
            }
            ServiceData cloneServiceData = new ServiceData();
            cloneServiceData.serviceDataName = serviceDataName;
            cloneServiceData.setServiceStructDataMap(cloneDataMap);
            return cloneServiceData;
        }else{
            // The first build stores the parsed instance as the template and returns a copy of it,
            // so values set on what build returns never reach the template.
            ServiceData newServiceData = new ServiceData(serviceDataName);
            serviceDataTemplateMap.put(serviceDataName, newServiceData);
            // The recursion is one level deep: the template was just stored, so the second call
            // takes the copying branch.
            return build(serviceDataName);
        }
    }


    public static void main(String[] args){
    }
}
