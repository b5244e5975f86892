/*
 * Holds one poster: an image, two text lines, a symbol and three bonus amounts, all strings with
 * plain getters and setters.
 */
package com.ixnorix.android.phone.provider.entity;

public class PosterEntity extends BaseEntity {

	private String image;
	private String text1;
	private String text2;
	private String symbol;
	/**
	 * unitBonus, maxBonus and acumBonus are strings, so comparing or adding them (for example,
	 * checking a running total against maxBonus) needs parsing first; no setter checks their
	 * format.
	 */
	private String unitBonus;
	private String maxBonus;
	private String acumBonus;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getUnitBonus() {
		return unitBonus;
	}

	public void setUnitBonus(String unitBonus) {
		this.unitBonus = unitBonus;
	}

	public String getMaxBonus() {
		return maxBonus;
	}

	public void setMaxBonus(String maxBonus) {
		this.maxBonus = maxBonus;
	}

	public String getAcumBonus() {
		return acumBonus;
	}

	public void setAcumBonus(String acumBonus) {
		this.acumBonus = acumBonus;
	}
}
