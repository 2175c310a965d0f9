// Stand-in do SDK de certificados: falha ao montar a cadeia de certificação.
package br.com.bry.x509.cadeia.excecoes;

public class ExcecaoCadeia extends Exception {

    public ExcecaoCadeia(String mensagem) {
        super(mensagem);
    }
}
