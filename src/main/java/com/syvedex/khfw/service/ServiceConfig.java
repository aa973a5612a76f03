/*
 * Plain bean holding the three values that Service copies into every request header: the network
 * card address, the company code and the operator ID. Service fetches it from Spring as the
 * serviceConfig bean.
 */
package com.syvedex.khfw.service;

public class ServiceConfig {
	private String networkCardAddress; // 网卡地址
	private String companyCode; // 机构编码
	private String operatorID; // 操作员
	
	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getNetworkCardAddress() {
		return networkCardAddress;
	}

	public void setNetworkCardAddress(String networkCardAddress) {
		this.networkCardAddress = networkCardAddress;
	}

	public String getOperatorID() {
		return operatorID;
	}

	public void setOperatorID(String operatorID) {
		this.operatorID = operatorID;
	}
}
