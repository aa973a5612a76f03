package com.syvedex.pms.service.tools.entity;

import java.util.List;

/**
 * [输入项] (ID 0) or [输出项] (ID 1) under a service. It is not persisted: its children are the
 * service's input or output parameters.
 */
public class ServiceParamGroup implements ITreeEntry<ITreeEntry>{
	private int id;
	private String name;
	private String description;
	private ServiceItem parent;

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id=id;
	}

	/**
	 * The parameter goes to the service, as an input for ID 0 and an output otherwise.
	 */
	public void addChildren(ITreeEntry children) {
		if(id==0){
			parent.addInputParam((ParamItem) children);
		}else{
			parent.addOutputParam((ParamItem) children);
		}
	}

	public List<ITreeEntry> getCollectionAsChildren() {
		return id==0 ? parent.getInputParam() : parent.getOutputParam();
	}

	public void setCollectionAsChildren(List<ITreeEntry> children) {
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description=description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name=name;
	}

	public ITreeEntry getParent() {
		return parent;
	}

	public void setParent(ITreeEntry parent) {
		this.parent=(ServiceItem) parent;
	}
}
