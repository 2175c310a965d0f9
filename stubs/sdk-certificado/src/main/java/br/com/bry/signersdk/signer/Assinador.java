// Stand-in do SDK de certificados: gera assinatura CMS destacada (PKCS#7) sobre um hash SHA-1 já
// calculado, com a chave privada do repositório.
package br.com.bry.signersdk.signer;

import br.com.bry.x509.certificado.X509Certificado;
import br.com.bry.x509.lcr.BaixadorDeLCR;
import br.com.bry.x509.lcr.estrategias.CacheX509LCREmArquivo;
import br.com.bry.x509.repositorios.excecoes.ExcecaoX509Repositorio;
import br.com.bry.x509.repositorios.interfaces.IRepositorio;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaCRLStore;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DigestCalculator;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class Assinador {

    private static final int SUCESSO = 1;
    private static final int ERRO_PARAMETROS = -1;
    private static final int ERRO_CERTIFICADO_FORA_DO_REPOSITORIO = -2;
    private static final String ERRO_CHAVE = "geral.erro.certificadoContextoChave";

    private final IRepositorio repositorio;
    private boolean incluirDocumento;
    private int formatoDadosMemoria = 2;
    private boolean carregaCadeiaRepositorio;
    private boolean addCadeiaCertificacao;
    private boolean baixarLCRs;
    private boolean addLCRs;
    private Date dataAssinatura;
    private byte[] assinatura;

    public Assinador(IRepositorio repositorio) {
        this.repositorio = repositorio;
    }

    /** A assinatura sobre hash é sempre destacada: pedir o documento incluído dá erro de parâmetros. */
    public void setIncluirDocumento(boolean incluirDocumento) {
        this.incluirDocumento = incluirDocumento;
    }

    /** 1 = texto Base64, 2 = DER binário (formato de retorneAssinaturaMem). */
    public void setFormatoDadosMemoria(int formatoDadosMemoria) {
        this.formatoDadosMemoria = formatoDadosMemoria;
    }

    /** Usa a cadeia gravada na entrada da chave no repositório. */
    public void setCarregaCadeiaRepositorio(boolean carregaCadeiaRepositorio) {
        this.carregaCadeiaRepositorio = carregaCadeiaRepositorio;
    }

    /** Inclui a cadeia na assinatura; senão só o certificado do signatário. */
    public void addCadeiaCertificacao(boolean addCadeiaCertificacao) {
        this.addCadeiaCertificacao = addCadeiaCertificacao;
    }

    public void setBaixarLCRs(boolean baixarLCRs) {
        this.baixarLCRs = baixarLCRs;
    }

    /** Com setBaixarLCRs(true), inclui na assinatura as LCRs da cadeia. */
    public void addLCRs(boolean addLCRs) {
        this.addLCRs = addLCRs;
    }

    /** Valor do atributo signingTime; sem ele, a hora atual. */
    public void setDataAssinatura(Date dataAssinatura) {
        this.dataAssinatura = dataAssinatura;
    }

    /**
     * Assina o hash SHA-1 do documento: o atributo messageDigest é o próprio hash. senha null usa
     * a do repositório. Retorna 1 em caso de sucesso.
     */
    public int assineMemDetachedComHash(byte[] hash, char[] senha, X509Certificado certificado) throws Exception {
        assinatura = null;
        if (incluirDocumento || hash == null || hash.length != 20 || certificado == null)
            return ERRO_PARAMETROS;

        KeyStore keyStore = repositorio.getKeyStore();
        X509Certificate x509 = certificado.getX509Certificate();
        String alias = certificado.getAlias() != null ? certificado.getAlias() : keyStore.getCertificateAlias(x509);
        if (alias == null || !x509.equals(keyStore.getCertificate(alias)))
            return ERRO_CERTIFICADO_FORA_DO_REPOSITORIO;

        ContentSigner assinante;
        try {
            assinante = new JcaContentSignerBuilder("SHA1withRSA").build(repositorio.getChavePrivada(alias, senha));
        } catch (ExcecaoX509Repositorio | OperatorCreationException e) {
            throw new Exception(ERRO_CHAVE, e);
        }

        List<X509Certificate> cadeia = new ArrayList<>();
        cadeia.add(x509);
        Certificate[] cadeiaRepositorio = carregaCadeiaRepositorio ? keyStore.getCertificateChain(alias) : null;
        for (int i = 1; cadeiaRepositorio != null && i < cadeiaRepositorio.length; i++)
            cadeia.add((X509Certificate) cadeiaRepositorio[i]);

        List<X509CRL> lcrs = new ArrayList<>();
        if (baixarLCRs && addLCRs) {
            BaixadorDeLCR baixador = new BaixadorDeLCR(new CacheX509LCREmArquivo(CacheX509LCREmArquivo.URL_REPOSITORIO_LCR));
            for (X509Certificate c : cadeia) {
                try {
                    X509CRL lcr = baixador.obterLCR(c);
                    if (!lcrs.contains(lcr))
                        lcrs.add(lcr);
                } catch (IOException e) {
                    // Certificado sem LCR alcançável (a raiz, por exemplo): segue sem ela.
                }
            }
        }

        // O "cálculo" de resumo devolve o hash recebido; o conteúdo nunca passa por aqui.
        DigestCalculator resumo = new DigestCalculator() {
            public AlgorithmIdentifier getAlgorithmIdentifier() {
                return new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1, DERNull.INSTANCE);
            }

            public OutputStream getOutputStream() {
                return OutputStream.nullOutputStream();
            }

            public byte[] getDigest() {
                return hash.clone();
            }
        };
        Date data = dataAssinatura != null ? dataAssinatura : new Date();
        AttributeTable atributos = new AttributeTable(new Attribute(CMSAttributes.signingTime, new DERSet(new Time(data))));

        CMSSignedDataGenerator gerador = new CMSSignedDataGenerator();
        gerador.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(algoritmo -> resumo)
                .setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(atributos))
                .build(assinante, x509));
        gerador.addCertificates(new JcaCertStore(addCadeiaCertificacao ? cadeia : cadeia.subList(0, 1)));
        if (!lcrs.isEmpty())
            gerador.addCRLs(new JcaCRLStore(lcrs));
        try {
            assinatura = gerador.generate(new CMSAbsentContent(), false).getEncoded(ASN1Encoding.DER);
        } catch (CMSException e) {
            throw new Exception(ERRO_CHAVE, e);
        }
        return SUCESSO;
    }

    public byte[] retorneAssinaturaMem() {
        if (assinatura == null || formatoDadosMemoria != 1)
            return assinatura;
        return Base64.getEncoder().encodeToString(assinatura).getBytes(StandardCharsets.US_ASCII);
    }
}
