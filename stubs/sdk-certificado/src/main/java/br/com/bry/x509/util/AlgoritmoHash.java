// Stand-in do SDK de certificados: algoritmos de resumo aceitos por X509Util.
package br.com.bry.x509.util;

public enum AlgoritmoHash {
    SHA1("SHA-1");

    final String nomeJca;

    AlgoritmoHash(String nomeJca) {
        this.nomeJca = nomeJca;
    }
}
