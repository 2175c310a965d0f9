// Stand-in do SDK de certificados: estado de um certificado apurado na verificação da cadeia.
package br.com.bry.x509.certificado;

public class StatusCertificado {

    private final StatusCertificadoEnum status;

    public StatusCertificado(StatusCertificadoEnum status) {
        this.status = status;
    }

    public StatusCertificadoEnum getStatusCertificado() {
        return status;
    }

    public boolean isValido() {
        return status == StatusCertificadoEnum.CERTIFICADO_VALIDO;
    }

    public String getDescricao() {
        return status.getDescricao();
    }
}
