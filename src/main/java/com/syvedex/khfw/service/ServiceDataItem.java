package com.syvedex.khfw.service;

/**
 * One field of a service data structure: its definition from the table-definition file (name,
 * type, length description such as "8" or "9,6") and its current value.
 */
public class ServiceDataItem {
	private String name;
	private String type;
	private String lengthDescription;
	private String value;
	private String valueDescription;

	/**
	 * A new item with the same fields, so that a template's values are not shared.
	 */
	public ServiceDataItem copy() {
		ServiceDataItem item = new ServiceDataItem();
		item.name = name;
		item.type = type;
		item.lengthDescription = lengthDescription;
		item.value = value;
		item.valueDescription = valueDescription;
		return item;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLengthDescription() {
		return lengthDescription;
	}

	public void setLengthDescription(String lengthDescription) {
		this.lengthDescription = lengthDescription;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValueDescription() {
		return valueDescription;
	}

	public void setValueDescription(String valueDescription) {
		this.valueDescription = valueDescription;
	}
}
