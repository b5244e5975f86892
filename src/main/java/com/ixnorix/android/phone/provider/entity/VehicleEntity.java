/*
 * Holds one vehicle option: a string id, a name, an image, a list of label strings, and num,
 * price, symbol, unit, remark and transferCode strings. Each value passes through its accessors
 * unchanged.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class VehicleEntity extends BaseEntity {

	private String id;
	private String name;
	private String img;
	/**
	 * setLabel keeps the caller's list reference, so later changes to that list show through
	 * getLabel.
	 */
	private List<String> label;
	/**
	 * num and price are Strings, so no arithmetic happens here, and callers have to parse them
	 * before any math.
	 */
	private String num;
	private String price;
	private String symbol;
	private String unit;
	private String remark;
	private String transferCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<String> getLabel() {
		return label;
	}

	public void setLabel(List<String> label) {
		this.label = label;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTransferCode() {
		return transferCode;
	}

	public void setTransferCode(String transferCode) {
		this.transferCode = transferCode;
	}
}
