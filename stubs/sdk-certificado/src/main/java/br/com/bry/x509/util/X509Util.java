// Stand-in do SDK de certificados: cálculo de resumos (hash).
package br.com.bry.x509.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public final class X509Util {

    private X509Util() {
    }

    public static byte[] calcularHash(AlgoritmoHash algoritmo, byte[] dados) {
        try {
            return MessageDigest.getInstance(algoritmo.nomeJca).digest(dados);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("Algoritmo de hash indisponível: " + algoritmo, e);
        }
    }

    /** O mesmo resumo em hexadecimal minúsculo. */
    public static String calcularHashString(AlgoritmoHash algoritmo, byte[] dados) {
        return HexFormat.of().formatHex(calcularHash(algoritmo, dados));
    }
}
