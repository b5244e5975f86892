/*
 * Holds one payment option: id, name, label, int pay type, default flag, discount amount text, a
 * PaymentPromotionEntity and an int order, each with a getter and setter.
 */
package com.ixnorix.android.phone.provider.entity;

/**
 * One payment channel of the cash desk. The server names the default flag "default", which
 * setDefault takes; the app itself calls setIsDefault.
 */
public class PaymentWay extends BaseEntity {

	private int id;
	private String name;
	private String label;
	private int payType;
	private boolean isDefault;
	/**
	 * The discount is a string, so any arithmetic on it must parse it first.
	 */
	private String discountAmount;
	private PaymentPromotionEntity paymentPromotion;
	/**
	 * order is a plain int that defaults to 0, so entries never given an order all share the value
	 * 0.
	 */
	private int order;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}

	public PaymentPromotionEntity getPaymentPromotion() {
		return paymentPromotion;
	}

	public void setPaymentPromotion(PaymentPromotionEntity paymentPromotion) {
		this.paymentPromotion = paymentPromotion;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Writes the same isDefault field as setIsDefault, so whichever of the two runs last decides
	 * what isDefault returns.
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
