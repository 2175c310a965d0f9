/*
 * Checks CertificadoUtil against the demo certificate repository. The listing keeps only the
 * entries that have a private key, in repository order. The ICP-Brasil check and the chain lookup
 * accept the maria certificate and reject externo.
 */
package br.com.soldador.assinador.util;

import static org.junit.Assert.*;

import br.com.bry.x509.certificado.X509Certificado;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** A lista de certificados do repositório e as regras da raiz ICP-Brasil em que a verificação do certificado se apoia. */
public class CertificadoUtilTest {

    @Test
    public void listaSoOsCertificadosDoRepositorioComChavePrivada() throws Exception {
        List<String> nomes = new ArrayList<>();
        for (X509Certificado certificado : CertificadoUtil.listarCertificadosWindows()) {
            nomes.add(certificado.getAlias());
        }
        // The five aliases must appear in exactly this order.
        assertEquals(List.of("maria", "joao", "empresa", "carlos", "externo"), nomes);
    }

    @Test
    public void icpBrasilSoParaCertificadosDaRaizConfiavel() throws Exception {
        X509Certificado maria = null;
        X509Certificado externo = null;
        // maria and externo stay null if the listing lacks them.
        for (X509Certificado certificado : CertificadoUtil.listarCertificadosWindows()) {
            if ("maria".equals(certificado.getAlias())) {
                maria = certificado;
            } else if ("externo".equals(certificado.getAlias())) {
                externo = certificado;
            }
        }
        assertTrue(CertificadoUtil.isICPBR(maria, new Date()));
        assertFalse(CertificadoUtil.isICPBR(externo, new Date()));
        // The chain for maria holds only its root, not maria itself, and a certificate outside the
        // trusted root gets an empty list rather than an exception.
        List<X509Certificado> cadeia = CertificadoUtil.getCadeiaCertificacao(maria);
        assertEquals(1, cadeia.size());
        assertEquals("AC Raiz Demonstracao", cadeia.get(0).getAssuntoCN());
        assertTrue(CertificadoUtil.getCadeiaCertificacao(externo).isEmpty());
    }
}
