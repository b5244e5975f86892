package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class VehicleEntity extends BaseEntity {

	private String id;
	private String name;
	private String img;
	private List<String> label;
	private String num;
	private String price;
	private String symbol;
	private String unit;
	private String remark;
	private String transferCode;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public List<String> getLabel() {
		return label;
	}

	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getUnit() {
		return unit;
	}

	public String getRemark() {
		return remark;
	}

	public String getTransferCode() {
		return transferCode;
	}
}
