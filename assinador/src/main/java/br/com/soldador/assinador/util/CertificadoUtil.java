/*
 * Builds trust checks for signing certificates from a trust store bundled on the classpath.
 * getCertificadosConfiaveis reads its entries, getCadeiaCertificacao passes them to the chain
 * builder, and isICPBR tests whether any certificate of the built chain matches one of them by
 * hash. listarCertificadosWindows separately lists Windows store certificates that have a private
 * key. No state is kept between calls.
 */
package br.com.soldador.assinador.util;

import br.com.bry.x509.cadeia.VerificadorCadeia;
import br.com.bry.x509.cadeia.excecoes.ExcecaoCadeia;
import br.com.bry.x509.certificado.X509Certificado;
import br.com.bry.x509.repositorios.excecoes.ExcecaoX509Repositorio;
import br.com.bry.x509.repositorios.interfaces.IRepositorio;
import br.com.bry.x509.repositorios.windows.RepositorioWindows;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

public class CertificadoUtil {

    public static List<X509Certificado> getCertificadosConfiaveis() throws Exception {
        List<X509Certificado> confiaveis = new ArrayList<>();

        KeyStore keyStore = KeyStore.getInstance("JKS");
        // The store is reopened from the context class loader on every call, since nothing is
        // cached; isICPBR reads it twice, once directly and once through getCadeiaCertificacao.
        try (InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream("truststore.jks")) {
            keyStore.load(is, "jk775n1".toCharArray());
        }

        Enumeration<String> aliases = keyStore.aliases();
        while (aliases.hasMoreElements()) {
            // Every alias is taken; for a key entry, KeyStore returns the first certificate of its
            // chain.
            Certificate cert = keyStore.getCertificate(aliases.nextElement());
            X509Certificado x509Certificado = new X509Certificado(cert);
            confiaveis.add(x509Certificado);
        }

        return confiaveis;
    }

    public static boolean isICPBR(X509Certificado certificado, Date data) throws ExcecaoCadeia, Exception {
        List<X509Certificado> confiaveis = getCertificadosConfiaveis();
        List<X509Certificado> certificadosCadeia = getCadeiaCertificacao(certificado);

        for (X509Certificado certCadeia : certificadosCadeia) {
            for (X509Certificado certConfiavel : confiaveis) {
                // Byte contents are compared, so equal hashes held in distinct arrays match; an
                // empty chain or an empty store gives false.
                if (Arrays.equals(certCadeia.getHashCertificado(), certConfiavel.getHashCertificado()))
                    return true;
            }
        }

        return false;
    }

    public static List<X509Certificado> listarCertificadosWindows() throws ExcecaoX509Repositorio, KeyStoreException {
        IRepositorio repositorioWindows = RepositorioWindows.getInstance();
        List<X509Certificado> certificados = new ArrayList<>();

        KeyStore keyStore = repositorioWindows.getKeyStore();
        for (X509Certificado certificado : repositorioWindows.getTodosCertificados()) {
            // Keeps only aliases backed by a key entry, that is, certificates whose private key is
            // available for signing.
            if (keyStore.isKeyEntry(certificado.getAlias()))
                certificados.add(certificado);
        }

        return certificados;
    }

    public static List<X509Certificado> getCadeiaCertificacao(X509Certificado certificado) throws Exception {
        VerificadorCadeia verificador = new VerificadorCadeia();
        verificador.setConfiaveis(getCertificadosConfiaveis());
        // The trusted list must be set before getCadeiaCertificacao is called, because the
        // verifier builds the chain against it.
        verificador.setObterCertificadosPorAIA(true);

        return verificador.getCadeiaCertificacao(certificado);
    }
}
