/*
 * Persists a service as a tree node under a ServiceGroup and keeps all its ParamItem parameters in
 * one list, marked by type 0 for input and 1 for output. For display it exposes two fixed group
 * nodes that are not persisted, input with ID 0 and output with ID 1, which both constructors
 * create. getInputParam and getOutputParam filter the single parameter list by type. Parameters
 * are saved and deleted together with the service through the cascading one-to-many mapping.
 */
package com.syvedex.pms.service.tools.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * 服务项
 */
@Entity
@Table(name="SERVICE_ITEM")
public class ServiceItem implements ITreeEntry{
	private Long id;  //服务的ID
	private String name;  //名称
	private String description; //描述
	private List<ServiceParamGroup> itemGroups=new ArrayList<ServiceParamGroup>();  //服务参数组合   0  输入项  1 输出项
	private ServiceGroup parent;  //父分组
	private List<ParamItem>  serviceParams =new ArrayList<ParamItem>(); // 服务参数
	public ServiceItem(){
		
		super();
		
		// Group IDs 0 and 1 equal the parameter type values that getInputParam and getOutputParam
		// filter on.
		ServiceParamGroup inputItemGroup=new ServiceParamGroup();
		inputItemGroup.setID(0);
		inputItemGroup.setParent(this);
		inputItemGroup.setName("[输入项]");
		ServiceParamGroup outputItemGroup=new ServiceParamGroup();
		outputItemGroup.setID(1);
		outputItemGroup.setParent(this);
		outputItemGroup.setName("[输出项]");
		
		itemGroups.add(inputItemGroup);
		itemGroups.add(outputItemGroup) ;
	}
	
	public ServiceItem(String name,ITreeEntry parent){
		this();
		this.name=name;
		// The parent must be a ServiceGroup, since any other ITreeEntry fails here with
		// ClassCastException, just as in setParent.
		this.parent=(ServiceGroup) parent;
	}
	/**
	 * Adds the item without setting its type, so it counts as input or output by its current type,
	 * which is 0 by default.
	 */
	public void addChildren(Object children) {
		 
		serviceParams.add((ParamItem) children);
		
	}
	/**
	 * 添加一个输入参数
	 * @param paramItem
	 */
	public void addInputParam(ParamItem paramItem){
		
		// Because the mapping is mappedBy parent, the link is stored from the ParamItem's own
		// parent, which the caller must also set.
		paramItem.setType(0);
		serviceParams.add(paramItem);
	}
	/**
	 * 添加一个输出参数
	 * @param paramItem
	 */
	public void addOutputParam(ParamItem paramItem){
		paramItem.setType(1);
		serviceParams.add(paramItem);
	}
	
	@Transient
	public List<ServiceParamGroup> getCollectionAsChildren() {
		 
		return itemGroups ;
	}

	public String getDescription() {
		 
		return description;
	}

	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
	public Long getId() {
		 
		return id;
	}
	
	/**
	 * 获得所有的输入参数
	 * @return
	 */
	@Transient
	public List<ITreeEntry> getInputParam(){
		// Returns a new list on each call, so adding to it does not change the service.
		List<ITreeEntry> inputList=new ArrayList<ITreeEntry>();
		for (ParamItem paramItem : serviceParams) {
			if(paramItem.getType()==0){
				inputList.add(paramItem);
			}
		}
		return inputList;
	}
	public String getName() {
		 
		return name;
	}

	/**
	 * 获得所有的输出参数
	 * @return
	 */
	@Transient
	public List<ITreeEntry> getOutputParam(){
		List<ITreeEntry> outputList=new ArrayList<ITreeEntry>();
		for (ParamItem paramItem: serviceParams) {
			if(1==paramItem.getType()){
				outputList.add(paramItem);
			}
		}
		return  outputList;
	}
	
	@ManyToOne
	@JoinColumn(name="serviceGroup_id")
	public ServiceGroup getParent() {
		 
		return  parent;
	}

	/**
	 * Cascade ALL with DELETE_ORPHAN saves and deletes parameters together with the service, and
	 * deletes any that are dropped from this list.
	 */
	@OneToMany(mappedBy="parent")
	 @Cascade({CascadeType.DELETE_ORPHAN,CascadeType.ALL})
	public List<ParamItem> getServiceParams() {
		 
		return serviceParams;
	}

	
	/**
	 * Replaces only the display groups and leaves the parameter list unchanged.
	 */
	public void setCollectionAsChildren(List children) {
		itemGroups=children;
		
	}

	public void setDescription(String description) {
		this.description=description;
		
	}

	public void setId(Long id) {
		this.id=id;
		
	}

	public void setName(String name) {
		this.name=name;
		
	}

	public void setParent(ITreeEntry parent) {
		 this.parent=(ServiceGroup) parent;
		
	}

	public void setServiceParams(List<ParamItem> serviceParams) {
		this.serviceParams=serviceParams;
		
	}

}
