// Stand-in do SDK de certificados: certificado do signatário, com os campos ICP-Brasil.
package br.com.bry.signersdk.cert;

import br.com.bry.x509.certificado.X509Certificado;
import br.com.bry.x509.certificado.X509CertificadoICPBrasil;

public class Certificado extends X509CertificadoICPBrasil {

    public Certificado(X509Certificado certificado) {
        super(certificado);
    }
}
