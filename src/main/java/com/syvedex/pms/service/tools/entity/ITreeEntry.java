/*
 * Defines a tree node with a name, a description, a parent link and children of type T, which
 * addChildren adds one at a time. Each implementation decides whether children are stored, derived
 * or refused.
 */
package com.syvedex.pms.service.tools.entity;

import java.util.List;

/**
 * 树节点的接口
 */
public interface ITreeEntry<T> {
	 
	public abstract String getName();
	public abstract void setName(String name);
	 
	public abstract String getDescription();
	public abstract void setDescription(String description);
	
	public abstract void setCollectionAsChildren(List<T> children);
	public abstract List<T> getCollectionAsChildren();
	
	public abstract ITreeEntry getParent() ;
	public abstract void setParent(ITreeEntry parent) ;
	 
	public abstract void addChildren(T children);
}
