package com.ixnorix.android.phone.adyen.clientencryption;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The card data that CardEncrypter encrypts. toString gives it as JSON, with the time the card was
 * entered as generationtime (ISO 8601, UTC); a field that was not set is left out.
 */
public class EncryptedCard {

	private final Date generationTime;
	private String number;
	private String cvc;
	private String expiryMonth;
	private String expiryYear;
	private String holderName;

	private EncryptedCard(Date generationTime) {
		this.generationTime = generationTime;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("number", number);
			json.put("cvc", cvc);
			json.put("expiryMonth", expiryMonth);
			json.put("expiryYear", expiryYear);
			json.put("holderName", holderName);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			json.put("generationtime", format.format(generationTime));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static class EncryptedCardBuilder {
		private final EncryptedCard card;

		public EncryptedCardBuilder(Date generationTime) {
			card = new EncryptedCard(generationTime);
		}

		public EncryptedCardBuilder number(String number) {
			card.number = number;
			return this;
		}

		public EncryptedCardBuilder cvc(String cvc) {
			card.cvc = cvc;
			return this;
		}

		public EncryptedCardBuilder expiryMonth(String expiryMonth) {
			card.expiryMonth = expiryMonth;
			return this;
		}

		public EncryptedCardBuilder expiryYear(String expiryYear) {
			card.expiryYear = expiryYear;
			return this;
		}

		public EncryptedCardBuilder holderName(String holderName) {
			card.holderName = holderName;
			return this;
		}

		public EncryptedCard build() {
			return card;
		}
	}
}
