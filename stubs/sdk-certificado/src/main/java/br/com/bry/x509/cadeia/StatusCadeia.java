// Stand-in do SDK de certificados: resultado da verificação de uma cadeia de certificação.
package br.com.bry.x509.cadeia;

import br.com.bry.x509.certificado.StatusCertificado;
import br.com.bry.x509.certificado.StatusCertificadoEnum;
import br.com.bry.x509.certificado.X509Certificado;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusCadeia {

    private final List<X509Certificado> certificados;
    private final Map<X509Certificado, StatusCertificado> status = new HashMap<>();

    /**
     * certificados vai da entidade final até a raiz; o motivo vale para o certificado em indice e
     * também para a entidade final, cuja cadeia fica comprometida. Os demais ficam válidos.
     */
    StatusCadeia(List<X509Certificado> certificados, StatusCertificadoEnum motivo, int indice) {
        this.certificados = certificados;
        for (int i = 0; i < certificados.size(); i++) {
            boolean afetado = i == 0 || i == indice;
            status.put(certificados.get(i), new StatusCertificado(afetado ? motivo : StatusCertificadoEnum.CERTIFICADO_VALIDO));
        }
    }

    public StatusCertificado getStatusEntidadeFinal() {
        return status.get(certificados.get(0));
    }

    public List<X509Certificado> getCertificados() {
        return certificados;
    }

    public StatusCertificado getStatusCertificado(X509Certificado certificado) {
        return status.get(certificado);
    }
}
