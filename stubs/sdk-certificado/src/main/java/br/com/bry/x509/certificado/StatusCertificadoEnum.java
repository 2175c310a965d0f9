// Stand-in do SDK de certificados: resultados possíveis da verificação de um certificado.
package br.com.bry.x509.certificado;

public enum StatusCertificadoEnum {
    CERTIFICADO_VALIDO("Certificado válido."),
    CERTIFICADO_EXPIRADO("Certificado expirado."),
    CERTIFICADO_AINDA_NAO_VALIDO("Certificado ainda não é válido."),
    CERTIFICADO_REVOGADO("Certificado revogado."),
    ASSINATURA_INVALIDA("Assinatura do certificado inválida."),
    EMISSOR_DESCONHECIDO("Emissor desconhecido: a cadeia não chega a uma raiz confiável."),
    REVOGACAO_INDETERMINADA("Não foi possível determinar o estado de revogação do certificado."),
    CERTIFICADO_INVALIDO("Certificado inválido para a cadeia de certificação.");

    private final String descricao;

    StatusCertificadoEnum(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }
}
