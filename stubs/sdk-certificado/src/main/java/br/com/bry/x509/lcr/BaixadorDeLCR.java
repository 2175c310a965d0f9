// Stand-in do SDK de certificados: obtém a LCR de um certificado pelo seu ponto de distribuição,
// passando pelo cache.
package br.com.bry.x509.lcr;

import br.com.bry.x509.lcr.estrategias.CacheX509LCREmArquivo;

import java.io.IOException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;

public class BaixadorDeLCR {

    private final CacheX509LCREmArquivo cache;

    public BaixadorDeLCR(CacheX509LCREmArquivo cache) {
        this.cache = cache;
    }

    /** LCR do primeiro ponto de distribuição que responder. */
    public X509CRL obterLCR(X509Certificate certificado) throws IOException {
        byte[] extensao = certificado.getExtensionValue(Extension.cRLDistributionPoints.getId());
        if (extensao == null)
            throw new IOException("Certificado sem ponto de distribuição de LCR: " + certificado.getSubjectX500Principal());
        IOException falha = null;
        for (DistributionPoint ponto : CRLDistPoint.getInstance(ASN1OctetString.getInstance(extensao).getOctets()).getDistributionPoints()) {
            DistributionPointName nome = ponto.getDistributionPoint();
            if (nome == null || nome.getType() != DistributionPointName.FULL_NAME)
                continue;
            for (GeneralName geral : GeneralNames.getInstance(nome.getName()).getNames()) {
                if (geral.getTagNo() != GeneralName.uniformResourceIdentifier)
                    continue;
                String url = ((ASN1String) geral.getName()).getString();
                if (!url.startsWith("http"))
                    continue;
                try {
                    return cache.obterLCR(url);
                } catch (IOException e) {
                    falha = e;
                }
            }
        }
        throw falha != null ? falha : new IOException("Nenhuma URL HTTP de LCR no certificado: " + certificado.getSubjectX500Principal());
    }
}
