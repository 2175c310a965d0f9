package br.com.soldador.assinador.util;

import java.text.Normalizer;

/**
 * Text helpers.
 */
public final class StringUtil {

    /**
     * Removes the accents of the text, for example "Certidão" becomes "Certidao". Null stays null.
     */
    public static String removeAccent(String text) {
        if (text == null) {
            return null;
        }
        // NFD splits each accented letter into its base letter plus combining marks, and \p{M}
        // drops the marks.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    private StringUtil() {
    }
}
