// Stand-in do SDK de certificados: monta a cadeia de certificação até uma raiz confiável e a valida
// com o PKIX do JDK (assinaturas, validade na data e revogação pelas LCRs).
package br.com.bry.x509.cadeia;

import br.com.bry.x509.cadeia.excecoes.ExcecaoCadeia;
import br.com.bry.x509.certificado.StatusCertificadoEnum;
import br.com.bry.x509.certificado.X509Certificado;
import br.com.bry.x509.lcr.BaixadorDeLCR;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertPathValidatorException.BasicReason;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXParameters;
import java.security.cert.PKIXReason;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;

public class VerificadorCadeia {

    private static final int MAXIMO_ELOS = 10;
    private static final int TEMPO_LIMITE_MS = 15000;

    private static final Map<CertPathValidatorException.Reason, StatusCertificadoEnum> MOTIVOS = Map.of(
            BasicReason.EXPIRED, StatusCertificadoEnum.CERTIFICADO_EXPIRADO,
            BasicReason.NOT_YET_VALID, StatusCertificadoEnum.CERTIFICADO_AINDA_NAO_VALIDO,
            BasicReason.REVOKED, StatusCertificadoEnum.CERTIFICADO_REVOGADO,
            BasicReason.INVALID_SIGNATURE, StatusCertificadoEnum.ASSINATURA_INVALIDA,
            BasicReason.UNDETERMINED_REVOCATION_STATUS, StatusCertificadoEnum.REVOGACAO_INDETERMINADA,
            PKIXReason.NO_TRUST_ANCHOR, StatusCertificadoEnum.EMISSOR_DESCONHECIDO);

    private List<X509Certificado> confiaveis = new ArrayList<>();
    private boolean obterCertificadosPorAIA;
    private BaixadorDeLCR baixador;

    public void setConfiaveis(List<X509Certificado> confiaveis) {
        this.confiaveis = confiaveis;
    }

    public void setObterCertificadosPorAIA(boolean obterCertificadosPorAIA) {
        this.obterCertificadosPorAIA = obterCertificadosPorAIA;
    }

    /** Com baixador a revogação é verificada pelas LCRs; sem ele, não. */
    public void setBaixador(BaixadorDeLCR baixador) {
        this.baixador = baixador;
    }

    /**
     * Emissores do certificado, do emissor direto até uma raiz confiável ou autoassinada. Um
     * certificado autoassinado dá lista vazia.
     */
    public List<X509Certificado> getCadeiaCertificacao(X509Certificado certificado) throws ExcecaoCadeia {
        List<X509Certificado> cadeia = new ArrayList<>();
        X509Certificate atual = certificado.getX509Certificate();
        while (!autoAssinado(atual)) {
            if (cadeia.size() >= MAXIMO_ELOS)
                throw new ExcecaoCadeia("Cadeia de certificação longa demais.");
            X509Certificate emissor = buscarEmissor(atual);
            if (emissor == null)
                throw new ExcecaoCadeia("Emissor não encontrado: " + atual.getIssuerX500Principal().getName());
            cadeia.add(new X509Certificado(emissor));
            if (confiavel(emissor))
                break;
            atual = emissor;
        }
        return cadeia;
    }

    public StatusCadeia verificarCadeiaICPBrasil(X509Certificado certificado, Date data) {
        Date quando = data != null ? data : new Date();
        List<X509Certificado> certificados = new ArrayList<>();
        certificados.add(certificado);
        try {
            certificados.addAll(getCadeiaCertificacao(certificado));
        } catch (ExcecaoCadeia e) {
            return new StatusCadeia(certificados, StatusCertificadoEnum.EMISSOR_DESCONHECIDO, 0);
        }
        int ultimo = certificados.size() - 1;
        X509Certificate raiz = certificados.get(ultimo).getX509Certificate();
        if (!confiavel(raiz))
            return new StatusCadeia(certificados, StatusCertificadoEnum.EMISSOR_DESCONHECIDO, ultimo);
        try {
            raiz.checkValidity(quando);
        } catch (CertificateExpiredException e) {
            return new StatusCadeia(certificados, StatusCertificadoEnum.CERTIFICADO_EXPIRADO, ultimo);
        } catch (CertificateNotYetValidException e) {
            return new StatusCadeia(certificados, StatusCertificadoEnum.CERTIFICADO_AINDA_NAO_VALIDO, ultimo);
        }

        // O caminho validado vai da entidade final até o certificado abaixo da âncora.
        List<X509Certificate> caminho = certificados.subList(0, ultimo).stream().map(X509Certificado::getX509Certificate).toList();
        try {
            if (!caminho.isEmpty()) {
                Set<TrustAnchor> ancoras = new HashSet<>();
                for (X509Certificado c : confiaveis)
                    ancoras.add(new TrustAnchor(c.getX509Certificate(), null));
                PKIXParameters parametros = new PKIXParameters(ancoras);
                parametros.setDate(quando);
                parametros.setRevocationEnabled(baixador != null);
                if (baixador != null) {
                    List<X509CRL> lcrs = new ArrayList<>();
                    for (X509Certificate c : caminho) {
                        try {
                            lcrs.add(baixador.obterLCR(c));
                        } catch (IOException e) {
                            // Sem LCR o PKIX acusa revogação indeterminada.
                        }
                    }
                    parametros.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(lcrs)));
                }
                CertPathValidator.getInstance("PKIX").validate(CertificateFactory.getInstance("X.509").generateCertPath(caminho), parametros);
            }
            return new StatusCadeia(certificados, StatusCertificadoEnum.CERTIFICADO_VALIDO, 0);
        } catch (CertPathValidatorException e) {
            StatusCertificadoEnum motivo = MOTIVOS.getOrDefault(e.getReason(), StatusCertificadoEnum.CERTIFICADO_INVALIDO);
            return new StatusCadeia(certificados, motivo, Math.max(e.getIndex(), 0));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Falha na validação PKIX: " + e.getMessage(), e);
        }
    }

    private boolean confiavel(X509Certificate certificado) {
        return confiaveis.stream().anyMatch(c -> c.getX509Certificate().equals(certificado));
    }

    private X509Certificate buscarEmissor(X509Certificate certificado) {
        X509Certificate emissor = escolherEmissor(certificado, confiaveis.stream().map(X509Certificado::getX509Certificate).toList());
        if (emissor == null && obterCertificadosPorAIA)
            emissor = escolherEmissor(certificado, baixarPorAIA(certificado));
        return emissor;
    }

    /** Prefere o candidato cuja chave confere a assinatura; senão o primeiro com o nome do emissor. */
    private static X509Certificate escolherEmissor(X509Certificate certificado, List<X509Certificate> candidatos) {
        X509Certificate porNome = null;
        for (X509Certificate candidato : candidatos) {
            if (!candidato.getSubjectX500Principal().equals(certificado.getIssuerX500Principal()))
                continue;
            if (assinadoPor(certificado, candidato))
                return candidato;
            if (porNome == null)
                porNome = candidato;
        }
        return porNome;
    }

    private static boolean autoAssinado(X509Certificate certificado) {
        return certificado.getSubjectX500Principal().equals(certificado.getIssuerX500Principal()) && assinadoPor(certificado, certificado);
    }

    private static boolean assinadoPor(X509Certificate certificado, X509Certificate emissor) {
        try {
            certificado.verify(emissor.getPublicKey());
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /** Certificados publicados nas URLs caIssuers do AIA; falhas de rede são ignoradas. */
    private static List<X509Certificate> baixarPorAIA(X509Certificate certificado) {
        List<X509Certificate> baixados = new ArrayList<>();
        byte[] extensao = certificado.getExtensionValue(Extension.authorityInfoAccess.getId());
        if (extensao == null)
            return baixados;
        AuthorityInformationAccess aia = AuthorityInformationAccess.getInstance(ASN1OctetString.getInstance(extensao).getOctets());
        for (AccessDescription acesso : aia.getAccessDescriptions()) {
            GeneralName local = acesso.getAccessLocation();
            if (!AccessDescription.id_ad_caIssuers.equals(acesso.getAccessMethod()) || local.getTagNo() != GeneralName.uniformResourceIdentifier)
                continue;
            try {
                URLConnection conexao = new URL(((ASN1String) local.getName()).getString()).openConnection();
                conexao.setConnectTimeout(TEMPO_LIMITE_MS);
                conexao.setReadTimeout(TEMPO_LIMITE_MS);
                try (InputStream entrada = conexao.getInputStream()) {
                    for (Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(entrada))
                        baixados.add((X509Certificate) c);
                }
            } catch (IOException | GeneralSecurityException e) {
                // Tenta a próxima URL.
            }
        }
        return baixados;
    }
}
