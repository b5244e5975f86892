/*
 * Keeps one shared instance whose get scans the input char by char, gathering ASCII chars into a
 * pending run that is flushed as one token when a non-ASCII char or the end is reached. Pinyin
 * comes from an ICU transliterator created on first use and guarded by the instance lock, so
 * concurrent callers share it.
 */
package com.ixnorix.android.utils;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits a name into tokens: runs of Latin text stay as they are (LATIN), each Chinese character
 * becomes its pinyin in upper case (PINYIN), anything else is kept (UNKNOWN).
 */
class HanziToPinyin {
    private static final HanziToPinyin instance = new HanziToPinyin();

    /**
     * Null until the first pinyin lookup; only toPinyin touches it, under synchronization.
     */
    private Transliterator transliterator;

    static HanziToPinyin getInstance() {
        return instance;
    }

    static class Token {
        static final int LATIN = 1;
        static final int PINYIN = 2;
        static final int UNKNOWN = 3;

        int type;
        String source;
        String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private synchronized String toPinyin(String hanzi) {
        if (transliterator == null) {
            // "Han-Latin; Latin-ASCII" gives pinyin without tone marks, e.g. "张" becomes "zhang",
            // then "ZHANG" after upper-casing.
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(hanzi).trim().toUpperCase(Locale.US);
    }

    ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Digits, spaces and punctuation below 0x80 join the Latin run too, e.g. "ab 张" gives
            // LATIN "ab " then PINYIN "ZHANG".
            if (c < 0x80) {
                latin.append(c);
                continue;
            }
            if (latin.length() > 0) {
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            String source = String.valueOf(c);
            if (c >= 0x4e00 && c <= 0x9fa5) {
                tokens.add(new Token(Token.PINYIN, source, toPinyin(source)));
            } else {
                tokens.add(new Token(Token.UNKNOWN, source, source));
            }
        }
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }
}
