// Stand-in do SDK de certificados: repositório de certificados e chaves privadas.
package br.com.bry.x509.repositorios.interfaces;

import br.com.bry.x509.certificado.X509Certificado;
import br.com.bry.x509.repositorios.excecoes.ExcecaoX509Repositorio;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.List;

public interface IRepositorio {

    /** Toda entrada que tem certificado, cada um com o seu alias. */
    List<X509Certificado> getTodosCertificados() throws ExcecaoX509Repositorio;

    KeyStore getKeyStore();

    /** Chave privada da entrada; senha null usa a senha do próprio repositório. */
    PrivateKey getChavePrivada(String alias, char[] senha) throws ExcecaoX509Repositorio;
}
