/*
 * Persists one service parameter as a leaf node under a ServiceItem and stores its field values as
 * a serialized name-to-value map. getAttributes loads the parameter structure named by name on
 * first use, then fills it from the stored map through initAttributes. refreshProperty works the
 * other way, rebuilding the map from the non-empty structure values so they can be saved. The
 * structure map itself is never persisted.
 */
package com.syvedex.pms.service.tools.entity;

import com.syvedex.khfw.service.ParserTabStruct;
import com.syvedex.khfw.service.ServiceDataItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 参数项是 一个 树中的最末节点
 */
@Entity
@Table(name = "PARAM_ITEM")
public class ParamItem implements ITreeEntry{
	private Long id; //参数项的ID
	private String name; //参数名称，即服务参数值结构名
	private String description; //描述
	/**  对应服务参数值结构*/
	private Map<String,ServiceDataItem>  attributes;
	private HashMap<String,String>  property=new HashMap<String,String>(); // 项的属性键值对
	private ITreeEntry parent;
	
	/**
	 * ServiceItem sets this to 0 for input and 1 for output, and filters parameters on it.
	 */
	private int type;  //参数类型
	public ParamItem(){
		
	}
	public ParamItem(String name){
		this.name=name;
	}
	/**
	 * A leaf refuses children by throwing, and getCollectionAsChildren returns null.
	 */
	public void addChildren(Object children) {
		throw new RuntimeException(new Exception("该类 是 最末节点，不支持 addChildren( children) 方法"));
		
	}

	@Transient
	public Map getAttributes() throws Exception {
		// Built only once, so a later name change does not reload it; a blank name returns null
		// and leaves the map unset, so the next call tries again.
		if(attributes==null){
			if(name==null||name.trim().length()==0){
				attributes=null;
			}else{
				attributes=ParserTabStruct.getStructMap(name);
				initAttributes();
			}
		}
		return attributes;
	}

	@Transient
	public List getCollectionAsChildren() {
		 
		return null;
	}

	public String getDescription() {
		 
		return description;
	}

	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	public Long getId() {
		 
		return id;
	}

	public String getName() {
		 
		return name;
	}

	@ManyToOne(targetEntity=ServiceItem.class)
	@JoinColumn(name="serviceItem_id")
	public ITreeEntry getParent() {
		 
		return parent;
	}

	@Lob
	public HashMap<String,String> getProperty() {
		 
		return property;
	}

	public int getType() {
		 
		return type;
	}

	public void initAttributes() throws Exception{
		//	从属性集中 初始数据到 属性数据项中
		if(property!=null&&property.size()>0){
			Set<Entry<String,String>> prop=property.entrySet();
			ServiceDataItem item;
			for (Entry<String,String> p : prop) {
				
				// Stored keys with no matching structure item are skipped.
				item=attributes.get(p.getKey());
				if(item!=null){
					item.setValue(p.getValue());
				}
				
			}
		}
		
	}
 
	/**
	 * Example: items A="1" and B="" leave the map holding only A="1"; keys come from each item's
	 * name, not from the attribute map's keys.
	 */
	public void refreshProperty(){
		property.clear();
		if(attributes!=null){
			Set<Entry<String,ServiceDataItem>> attSet =attributes.entrySet();
			for (Entry<String,ServiceDataItem> att:attSet) {
				ServiceDataItem item=att.getValue();
				if(item.getValue()!=null&&item.getValue().length()!=0){
					property.put(item.getName(), item.getValue());
				}
			}
		}
	}

	public void setCollectionAsChildren(List children) {
		 
		
	}

	public void setDescription(String description) {
		this.description = description;
		
	}

	public void setId(Long id) {
		this.id = id;
		
	}

	public void setName(String name) {
		 this.name=name;
		
	}

	public void setParent(ITreeEntry parent) {
		 
	   this.parent=parent;
	}

	/**
	 * Private, but Hibernate's property access can still use it to set the loaded map.
	 */
	private void setProperty(HashMap<String,String> property) {
		 this.property=property;
		
	}
	 

	public void setType(int type) {
		this.type=type;
		
	}

}
