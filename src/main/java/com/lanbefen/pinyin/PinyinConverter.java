/*
 * Builds one shared ICU transliterator on first use and feeds it the text one code point at a
 * time. The results are joined with no separators. Any failure, including a missing ICU class on
 * an older platform, is rethrown as the checked PinyinException.
 */
package com.lanbefen.pinyin;

import android.icu.text.Transliterator;

/**
 * Chinese characters to toneless pinyin, one syllable after another with nothing between them,
 * by the platform's ICU transliterator (API 29 and up); other characters stay as they are.
 */
public class PinyinConverter {
    /**
     * Created lazily and reused across calls; the synchronized method guards both its creation and
     * its use.
     */
    private static Transliterator transliterator;

    public static synchronized String toPinyin(String text) throws PinyinException {
        // NoClassDefFoundError is a LinkageError, so a platform without
        // android.icu.text.Transliterator ends up here. A null text throws NullPointerException
        // inside the try, so it also becomes a PinyinException.
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            StringBuilder pinyin = new StringBuilder();
            // Stepping by code point keeps a surrogate pair together, so a character outside the
            // basic plane reaches the transliterator whole.
            for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
                // One character at a time, so the transliterator puts no spaces between syllables.
                pinyin.append(transliterator.transliterate(new String(Character.toChars(text.codePointAt(i)))));
            }
            return pinyin.toString();
        } catch (RuntimeException | LinkageError e) {
            throw new PinyinException(e);
        }
    }
}
