package com.ixnorix.android.phone.provider.entity;

public class PosterEntity extends BaseEntity {

	private String image;
	private String text1;
	private String text2;
	private String symbol;
	private String unitBonus;
	private String maxBonus;
	private String acumBonus;

	public String getImage() {
		return image;
	}

	public String getText1() {
		return text1;
	}

	public String getText2() {
		return text2;
	}

	public String getSymbol() {
		return symbol;
	}

	public String getUnitBonus() {
		return unitBonus;
	}

	public String getMaxBonus() {
		return maxBonus;
	}

	public String getAcumBonus() {
		return acumBonus;
	}
}
