// Stand-in do SDK de certificados: falha ao abrir ou ler o repositório de certificados.
package br.com.bry.x509.repositorios.excecoes;

public class ExcecaoX509Repositorio extends Exception {

    public ExcecaoX509Repositorio(String mensagem) {
        super(mensagem);
    }

    public ExcecaoX509Repositorio(String mensagem, Throwable causa) {
        super(mensagem, causa);
    }
}
