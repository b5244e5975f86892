/*
 * Checks a card number with the Luhn checksum after removing spaces: digits are taken from the
 * right, every second one is doubled, and the total must divide by 10.
 */
package com.adyen.utils;

import android.support.annotation.NonNull;

public final class CardValidator {
    private CardValidator() {
    }

    public static boolean check(@NonNull String cardNumberString) {
        cardNumberString = cardNumberString.replaceAll(" ", "");
        StringBuffer cardNumberBuffer = new StringBuffer(cardNumberString);
        cardNumberBuffer = cardNumberBuffer.reverse();
        String reversedCardNumberString = cardNumberBuffer.toString();
        int oddSum = 0;
        int evenSum = 0;
        int i = 0;

        while(i < reversedCardNumberString.length()) {
            int digit = Character.digit(reversedCardNumberString.charAt(i), 10);
            if (i % 2 == 0) {
                oddSum += digit;
            } else {
                evenSum += 2 * digit;
                // A doubled digit of 5 or more is over 9, so subtracting 9 adds its digit sum
                // instead: 7 doubles to 14, then becomes 5.
                if (digit >= 5) {
                    evenSum -= 9;
                }
            }

            ++i;
        }

        // An empty or all-space string sums to 0 and so passes.
        return (oddSum + evenSum) % 10 == 0;
    }
}
