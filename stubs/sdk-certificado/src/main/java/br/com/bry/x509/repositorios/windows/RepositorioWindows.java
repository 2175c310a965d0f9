// Stand-in do SDK de certificados: o repositório do Windows não existe aqui; este lê um arquivo
// PKCS#12 indicado pelas propriedades de sistema repositorio.arquivo e repositorio.senha.
package br.com.bry.x509.repositorios.windows;

import br.com.bry.x509.certificado.X509Certificado;
import br.com.bry.x509.repositorios.excecoes.ExcecaoX509Repositorio;
import br.com.bry.x509.repositorios.interfaces.IRepositorio;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RepositorioWindows implements IRepositorio {

    private static RepositorioWindows instancia;

    private final KeyStore keyStore;
    private final char[] senha;

    private RepositorioWindows(String arquivo, char[] senha) throws ExcecaoX509Repositorio {
        this.senha = senha;
        try (InputStream entrada = Files.newInputStream(Paths.get(arquivo))) {
            keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(entrada, senha);
        } catch (Exception e) {
            throw new ExcecaoX509Repositorio("Não foi possível abrir o repositório de certificados " + arquivo + ": " + e.getMessage(), e);
        }
    }

    public static synchronized RepositorioWindows getInstance() throws ExcecaoX509Repositorio {
        if (instancia == null) {
            String arquivo = System.getProperty("repositorio.arquivo");
            if (arquivo == null || arquivo.isBlank())
                throw new ExcecaoX509Repositorio("Repositório de certificados não configurado (propriedade repositorio.arquivo).");
            instancia = new RepositorioWindows(arquivo, System.getProperty("repositorio.senha", "").toCharArray());
        }
        return instancia;
    }

    @Override
    public List<X509Certificado> getTodosCertificados() throws ExcecaoX509Repositorio {
        List<X509Certificado> certificados = new ArrayList<>();
        try {
            for (String alias : Collections.list(keyStore.aliases())) {
                Certificate certificado = keyStore.getCertificate(alias);
                if (certificado != null)
                    certificados.add(new X509Certificado(certificado, alias));
            }
        } catch (GeneralSecurityException e) {
            throw new ExcecaoX509Repositorio("Falha ao ler o repositório de certificados: " + e.getMessage(), e);
        }
        return certificados;
    }

    @Override
    public KeyStore getKeyStore() {
        return keyStore;
    }

    @Override
    public PrivateKey getChavePrivada(String alias, char[] senhaChave) throws ExcecaoX509Repositorio {
        try {
            Key chave = keyStore.getKey(alias, senhaChave != null ? senhaChave : senha);
            if (chave instanceof PrivateKey)
                return (PrivateKey) chave;
        } catch (GeneralSecurityException e) {
            throw new ExcecaoX509Repositorio("Chave privada inacessível [" + alias + "]: " + e.getMessage(), e);
        }
        throw new ExcecaoX509Repositorio("Entrada sem chave privada [" + alias + "].");
    }
}
