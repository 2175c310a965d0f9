// Stand-in do SDK de certificados: verifica assinaturas CMS destacadas contra o hash SHA-1 do
// documento: integridade, certificado do signatário na data da assinatura e cadeia até as raízes
// confiáveis.
package br.com.bry.signersdk.signer;

import br.com.bry.x509.cadeia.StatusCadeia;
import br.com.bry.x509.cadeia.VerificadorCadeia;
import br.com.bry.x509.certificado.StatusCertificadoEnum;
import br.com.bry.x509.certificado.X509Certificado;
import br.com.bry.x509.lcr.BaixadorDeLCR;
import br.com.bry.x509.lcr.estrategias.CacheX509LCREmArquivo;

import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.util.Store;

public class Verificador {

    private static final int VALIDO = 1;
    private static final int ASSINATURA_INVALIDA = -1;
    private static final int ASSINATURA_MALFORMADA = -2;
    private static final int SIGNATARIO_NAO_ENCONTRADO = -3;
    private static final int SEM_CADEIA_CONFIAVEL = -809;
    private static final int REVOGACAO_INDETERMINADA = -900;
    private static final int CERTIFICADO_EXPIRADO = -903;
    private static final int CERTIFICADO_AINDA_NAO_VALIDO = -904;
    private static final int CERTIFICADO_REVOGADO = -905;
    private static final int CERTIFICADO_INVALIDO = -906;

    private record Resultado(X509Certificado certificado, Date data, int assinatura, int certificadoStatus, int cadeia) {
    }

    private int formatoDadosMemoria = 2;
    private boolean baixarLCRs;
    private List<X509Certificado> confiaveis = new ArrayList<>();
    private final List<Resultado> resultados = new ArrayList<>();

    /** 1 = assinatura em texto Base64, 2 = DER binário. */
    public void setFormatoDadosMemoria(int formatoDadosMemoria) {
        this.formatoDadosMemoria = formatoDadosMemoria;
    }

    /** Verifica a revogação pelas LCRs, obtidas pelo cache padrão. */
    public void setBaixarLCRs(boolean baixarLCRs) {
        this.baixarLCRs = baixarLCRs;
    }

    public void setConfiaveis(List<X509Certificado> confiaveis) {
        this.confiaveis = confiaveis;
    }

    /**
     * Verifica cada signatário da assinatura contra o hash (hexadecimal) do documento. Retorna 1
     * se tudo é válido; senão o primeiro problema: -809 sem cadeia até raiz confiável, -900
     * revogação indeterminada, -903 certificado expirado na data da assinatura, ou outro negativo.
     */
    public int verifiqueAssinaturaMemDetached(String hashHex, byte[] assinatura) {
        resultados.clear();
        CMSSignedData dados;
        try {
            byte[] hash = HexFormat.of().parseHex(hashHex.trim());
            byte[] der = formatoDadosMemoria == 1 ? Base64.getMimeDecoder().decode(assinatura) : assinatura;
            dados = new CMSSignedData(Map.of(OIWObjectIdentifiers.idSHA1, hash), der);
        } catch (RuntimeException | CMSException e) {
            return ASSINATURA_MALFORMADA;
        }

        VerificadorCadeia verificadorCadeia = new VerificadorCadeia();
        verificadorCadeia.setConfiaveis(confiaveis);
        verificadorCadeia.setObterCertificadosPorAIA(true);
        if (baixarLCRs)
            verificadorCadeia.setBaixador(new BaixadorDeLCR(new CacheX509LCREmArquivo(CacheX509LCREmArquivo.URL_REPOSITORIO_LCR)));

        Store<X509CertificateHolder> certificados = dados.getCertificates();
        int retorno = VALIDO;
        for (SignerInformation signatario : dados.getSignerInfos().getSigners()) {
            Resultado resultado = verificar(signatario, certificados, verificadorCadeia);
            resultados.add(resultado);
            for (int status : new int[] {resultado.assinatura(), resultado.certificadoStatus(), resultado.cadeia()})
                if (retorno == VALIDO && status != VALIDO)
                    retorno = status;
        }
        return resultados.isEmpty() ? ASSINATURA_MALFORMADA : retorno;
    }

    @SuppressWarnings("unchecked")
    private static Resultado verificar(SignerInformation signatario, Store<X509CertificateHolder> certificados, VerificadorCadeia verificadorCadeia) {
        Date data = dataAssinatura(signatario);
        Collection<X509CertificateHolder> achados = certificados.getMatches(signatario.getSID());
        X509Certificate x509;
        try {
            if (achados.isEmpty())
                throw new CertificateException("Certificado do signatário ausente.");
            x509 = new JcaX509CertificateConverter().getCertificate(achados.iterator().next());
        } catch (CertificateException e) {
            return new Resultado(null, data, SIGNATARIO_NAO_ENCONTRADO, SIGNATARIO_NAO_ENCONTRADO, SIGNATARIO_NAO_ENCONTRADO);
        }

        // Verificador só com a chave pública: a validade do certificado é apurada à parte.
        int statusAssinatura;
        try {
            statusAssinatura = signatario.verify(new JcaSimpleSignerInfoVerifierBuilder().build(x509.getPublicKey())) ? VALIDO : ASSINATURA_INVALIDA;
        } catch (Exception e) {
            statusAssinatura = ASSINATURA_INVALIDA;
        }

        Date quando = data != null ? data : new Date();
        X509Certificado certificado = new X509Certificado(x509);
        StatusCadeia statusCadeia = verificadorCadeia.verificarCadeiaICPBrasil(certificado, quando);
        StatusCertificadoEnum entidadeFinal = statusCadeia.getStatusEntidadeFinal().getStatusCertificado();
        int cadeia = entidadeFinal == StatusCertificadoEnum.EMISSOR_DESCONHECIDO ? SEM_CADEIA_CONFIAVEL : VALIDO;
        List<X509Certificado> elos = statusCadeia.getCertificados();
        for (X509Certificado emissor : elos.subList(1, elos.size()))
            if (!statusCadeia.getStatusCertificado(emissor).isValido())
                cadeia = codigo(statusCadeia.getStatusCertificado(emissor).getStatusCertificado());
        // Falha num emissor fica na cadeia; o certificado em si é julgado só pela validade.
        int statusCertificado = cadeia == VALIDO ? codigo(entidadeFinal) : codigoValidade(x509, quando);
        return new Resultado(certificado, data, statusAssinatura, statusCertificado, cadeia);
    }

    private static Date dataAssinatura(SignerInformation signatario) {
        AttributeTable atributos = signatario.getSignedAttributes();
        Attribute horario = atributos == null ? null : atributos.get(CMSAttributes.signingTime);
        return horario == null ? null : Time.getInstance(horario.getAttrValues().getObjectAt(0)).getDate();
    }

    private static int codigoValidade(X509Certificate certificado, Date data) {
        try {
            certificado.checkValidity(data);
            return VALIDO;
        } catch (CertificateExpiredException e) {
            return CERTIFICADO_EXPIRADO;
        } catch (CertificateNotYetValidException e) {
            return CERTIFICADO_AINDA_NAO_VALIDO;
        }
    }

    private static int codigo(StatusCertificadoEnum status) {
        return switch (status) {
            case CERTIFICADO_VALIDO -> VALIDO;
            case CERTIFICADO_EXPIRADO -> CERTIFICADO_EXPIRADO;
            case CERTIFICADO_AINDA_NAO_VALIDO -> CERTIFICADO_AINDA_NAO_VALIDO;
            case CERTIFICADO_REVOGADO -> CERTIFICADO_REVOGADO;
            case REVOGACAO_INDETERMINADA -> REVOGACAO_INDETERMINADA;
            case EMISSOR_DESCONHECIDO -> SEM_CADEIA_CONFIAVEL;
            default -> CERTIFICADO_INVALIDO;
        };
    }

    public X509Certificado getCertificado(int indice) {
        return resultados.get(indice).certificado();
    }

    public Date getDataAssinatura(int indice) {
        return resultados.get(indice).data();
    }

    public int getStatusAssinatura(int indice) {
        return resultados.get(indice).assinatura();
    }

    public int getStatusCertificado(int indice) {
        return resultados.get(indice).certificadoStatus();
    }

    public int getStatusCadeia(int indice) {
        return resultados.get(indice).cadeia();
    }
}
