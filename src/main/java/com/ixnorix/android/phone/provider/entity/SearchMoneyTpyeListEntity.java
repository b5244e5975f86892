/*
 * Holds a list of SearchMoneyList rows, each with an int currency id, a symbol, a currency name
 * and a country name. Only getters exist, so no method here fills these fields.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class SearchMoneyTpyeListEntity extends BaseEntity {

	private List<SearchMoneyList> moneyList;

	public List<SearchMoneyList> getMoneyList() {
		return moneyList;
	}

	public static class SearchMoneyList extends BaseEntity {

		private int currencyId;
		private String symbol;
		private String currencyName;
		private String countryNameZh;

		public int getCurrencyId() {
			return currencyId;
		}

		public String getSymbol() {
			return symbol;
		}

		public String getCurrencyName() {
			return currencyName;
		}

		public String getCountryNameZh() {
			return countryNameZh;
		}
	}
}
