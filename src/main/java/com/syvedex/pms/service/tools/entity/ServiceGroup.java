package com.syvedex.pms.service.tools.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * 服务组，服务树的顶层节点
 */
@Entity
@Table(name="SERVICE_GROUP")
public class ServiceGroup implements ITreeEntry<ServiceItem>{
	private Long id;  //服务组的ID
	private String name;  //名称
	private String description; //描述
	private List<ServiceItem> serviceItems=new ArrayList<ServiceItem>(); // 组内的服务

	public ServiceGroup(){
		
	}
	
	public ServiceGroup(String name){
		this.name=name;
	}

	public void addChildren(ServiceItem children) {
		serviceItems.add(children);
	}

	/**
	 * The mapped list itself, so a service removed from it is deleted at the next flush.
	 */
	@Transient
	public List<ServiceItem> getCollectionAsChildren() {
		return serviceItems;
	}

	public void setCollectionAsChildren(List<ServiceItem> children) {
		serviceItems=children;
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

	/**
	 * A group is a top-level node.
	 */
	@Transient
	public ITreeEntry getParent() {
		return null;
	}

	/**
	 * The group owns its services: save and delete cascade, and services removed from the list
	 * are deleted.
	 */
	@OneToMany(mappedBy="parent")
	@Cascade({CascadeType.DELETE_ORPHAN,CascadeType.ALL})
	public List<ServiceItem> getServiceItems() {
		return serviceItems;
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
	}

	public void setServiceItems(List<ServiceItem> serviceItems) {
		this.serviceItems=serviceItems;
	}
}
