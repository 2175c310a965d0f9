package br.com.soldador.assinador.util;

/**
 * Helpers for numeric identifiers such as the CPF.
 */
public final class NumberUtil {

    /**
     * Formats eleven digits as 000.000.000-00; anything else (null, other lengths) is returned
     * unchanged.
     */
    public static String formatCpf(String cpf) {
        // Input that is already punctuated, such as "529.982.247-25", fails the eleven-digit match
        // and is returned as is.
        if (cpf == null || !cpf.matches("\\d{11}")) {
            return cpf;
        }
        // For example, "52998224725" becomes "529.982.247-25".
        return cpf.substring(0, 3) + "." + cpf.substring(3, 6) + "." + cpf.substring(6, 9) + "-" + cpf.substring(9);
    }

    /**
     * Keeps only the digits of the text, for example "123.456.789-09" becomes "12345678909".
     * Null stays null.
     */
    public static String onlyNumbers(String text) {
        return text == null ? null : text.replaceAll("\\D", "");
    }

    private NumberUtil() {
    }
}
