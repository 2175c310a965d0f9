// Gerador da PKI de demonstração do stand-in do SDK de certificados e das assinaturas de exemplo do
// servidor GED. Rodado por gerar-pki.sh (na raiz do projeto), que já passa as propriedades
// repositorio.arquivo, repositorio.senha e lcr.repositorio usadas pelo Assinador.
import br.com.bry.signersdk.signer.Assinador;
import br.com.bry.x509.certificado.X509Certificado;
import br.com.bry.x509.certificado.X509CertificadoICPBrasil;
import br.com.bry.x509.repositorios.interfaces.IRepositorio;
import br.com.bry.x509.repositorios.windows.RepositorioWindows;
import br.com.bry.x509.util.AlgoritmoHash;
import br.com.bry.x509.util.X509Util;

import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class GerarPki {

    static final Path PKI = Paths.get("stubs/pki");
    static final Path DEMO = Paths.get("stubs/ged-servidor/src/main/resources/demo");
    static final String URL_LCR = "http://lcr.demo.invalid/ac-raiz-demo.crl";
    static final String ORGANIZACAO = "C=BR,O=ICP-Brasil Demonstracao,OU=AC Raiz Demonstracao,";
    static final char[] SENHA_REPOSITORIO = "demo1234".toCharArray();
    static final SecureRandom ALEATORIO = new SecureRandom();
    static final JcaX509ExtensionUtils EXTENSOES;

    static {
        try {
            EXTENSOES = new JcaX509ExtensionUtils();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static void main(String[] args) throws Exception {
        KeyPair chavesRaiz = chaves();
        X500Name nomeRaiz = new X500Name("C=BR,O=ICP-Brasil Demonstracao,CN=AC Raiz Demonstracao");
        X509v3CertificateBuilder construtor = new JcaX509v3CertificateBuilder(nomeRaiz, serial(), data(2018), data(2048), nomeRaiz, chavesRaiz.getPublic())
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(true))
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign))
                .addExtension(Extension.subjectKeyIdentifier, false, EXTENSOES.createSubjectKeyIdentifier(chavesRaiz.getPublic()));
        X509Certificate raiz = assinar(construtor, chavesRaiz.getPrivate());
        Files.write(PKI.resolve("ac-raiz-demo.cer"), raiz.getEncoded());

        X509v2CRLBuilder construtorLcr = new JcaX509v2CRLBuilder(raiz, data(2018)).setNextUpdate(data(2048))
                .addExtension(Extension.authorityKeyIdentifier, false, EXTENSOES.createAuthorityKeyIdentifier(raiz))
                .addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.ONE));
        X509CRL lcr = new JcaX509CRLConverter().getCRL(construtorLcr.build(new JcaContentSignerBuilder("SHA256withRSA").build(chavesRaiz.getPrivate())));
        Files.write(PKI.resolve("ac-raiz-demo.crl"), lcr.getEncoded());

        KeyStore truststore = KeyStore.getInstance("JKS");
        truststore.load(null, null);
        truststore.setCertificateEntry("ac-raiz-demo", raiz);
        try (OutputStream saida = Files.newOutputStream(PKI.resolve("truststore.jks"))) {
            truststore.store(saida, "jk775n1".toCharArray());
        }

        KeyStore repositorio = KeyStore.getInstance("PKCS12");
        repositorio.load(null, null);
        titular(repositorio, "maria", "MARIA DEMONSTRACAO SOUZA:52998224725", "2.16.76.1.2.1.1", 2025, 2045, raiz, chavesRaiz,
                outroNome("2.16.76.1.3.1", "15031980" + "52998224725" + "12345678901" + "000000123456789" + "SSPSP "),
                outroNome("2.16.76.1.3.5", "123456789012" + "001" + "0123" + String.format("%-22s", "SAO PAULO SP")),
                new GeneralName(GeneralName.rfc822Name, "maria.souza@demo.example"));
        titular(repositorio, "joao", "JOAO DEMONSTRACAO PEREIRA:11144477735", "2.16.76.1.2.3.1", 2025, 2045, raiz, chavesRaiz,
                outroNome("2.16.76.1.3.1", "22071975" + "11144477735" + "10987654321" + "000000987654321" + "SSPRJ "),
                outroNome("2.16.76.1.3.5", "987654321098" + "045" + "0456" + String.format("%-22s", "RIO DE JANEIRO RJ")),
                new GeneralName(GeneralName.rfc822Name, "joao.pereira@demo.example"));
        titular(repositorio, "empresa", "EMPRESA DEMONSTRACAO LTDA:12345678000195", "2.16.76.1.2.1.1", 2025, 2045, raiz, chavesRaiz,
                outroNome("2.16.76.1.3.4", "01021970" + "39053344705" + "00000000000" + "000000555666777" + "SSPMG "),
                new GeneralName(GeneralName.otherName, new DERSequence(new ASN1Encodable[] {
                        new ASN1ObjectIdentifier("2.16.76.1.3.2"), new DERTaggedObject(true, 0, new DERPrintableString("ANA DEMONSTRACAO LIMA"))})),
                outroNome("2.16.76.1.3.3", "12345678000195"),
                new GeneralName(GeneralName.rfc822Name, "contato@empresa-demo.example"));
        titular(repositorio, "carlos", "CARLOS DEMONSTRACAO SANTOS:16899535009", "2.16.76.1.2.1.1", 2019, 2021, raiz, chavesRaiz,
                outroNome("2.16.76.1.3.1", "10101985" + "16899535009" + "00000000000" + "000000000000000" + "000000"),
                outroNome("2.16.76.1.3.5", "0".repeat(41)),
                new GeneralName(GeneralName.rfc822Name, "carlos.santos@demo.example"));
        titular(repositorio, "externo", "FULANO EXTERNO:93541134780", null, 2025, 2045, null, null,
                outroNome("2.16.76.1.3.1", "01011990" + "93541134780" + "0".repeat(32)));
        repositorio.setCertificateEntry("ac-raiz-demo", raiz);
        try (OutputStream saida = Files.newOutputStream(PKI.resolve("repositorio.p12"))) {
            repositorio.store(saida, SENHA_REPOSITORIO);
        }

        // Assinaturas de exemplo, feitas pelo Assinador como o programa faz (assinarHash).
        IRepositorio repositorioAssinatura = RepositorioWindows.getInstance();
        assinarDemo(repositorioAssinatura, "balancete-2026.txt", "maria");
        assinarDemo(repositorioAssinatura, "declaracao-imposto-renda.pdf", "maria");
        assinarDemo(repositorioAssinatura, "declaracao-imposto-renda.pdf", "joao");
    }

    /** Certificado de titular emitido pela raiz (ou autoassinado, sem raiz), gravado com a chave. */
    static void titular(KeyStore repositorio, String alias, String cn, String politica, int inicio, int fim,
            X509Certificate raiz, KeyPair chavesRaiz, GeneralName... nomesAlternativos) throws Exception {
        KeyPair chaves = chaves();
        X500Name assunto = new X500Name(raiz != null ? ORGANIZACAO + "CN=" + cn : "C=BR,O=Externo,CN=" + cn);
        X500Name emissor = raiz != null ? X500Name.getInstance(raiz.getSubjectX500Principal().getEncoded()) : assunto;
        X509v3CertificateBuilder construtor = new JcaX509v3CertificateBuilder(emissor, serial(), data(inicio), data(fim), assunto, chaves.getPublic())
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(false))
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation | KeyUsage.keyEncipherment))
                .addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(new KeyPurposeId[] {KeyPurposeId.id_kp_clientAuth, KeyPurposeId.id_kp_emailProtection}))
                .addExtension(Extension.subjectKeyIdentifier, false, EXTENSOES.createSubjectKeyIdentifier(chaves.getPublic()))
                .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(nomesAlternativos));
        if (raiz != null) {
            construtor.addExtension(Extension.authorityKeyIdentifier, false, EXTENSOES.createAuthorityKeyIdentifier(raiz))
                    .addExtension(Extension.certificatePolicies, false, new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier(politica))))
                    .addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {new DistributionPoint(
                            new DistributionPointName(new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, URL_LCR))), null, null)}));
        }
        X509Certificate certificado = assinar(construtor, raiz != null ? chavesRaiz.getPrivate() : chaves.getPrivate());
        Certificate[] cadeia = raiz != null ? new Certificate[] {certificado, raiz} : new Certificate[] {certificado};
        repositorio.setKeyEntry(alias, chaves.getPrivate(), SENHA_REPOSITORIO, cadeia);
    }

    static void assinarDemo(IRepositorio repositorio, String arquivo, String alias) throws Exception {
        X509Certificado certificado = null;
        for (X509Certificado c : repositorio.getTodosCertificados())
            if (alias.equals(c.getAlias()))
                certificado = c;
        Assinador assinador = new Assinador(repositorio);
        assinador.setIncluirDocumento(false);
        assinador.setFormatoDadosMemoria(2);
        assinador.setCarregaCadeiaRepositorio(true);
        assinador.addCadeiaCertificacao(true);
        assinador.setBaixarLCRs(true);
        assinador.addLCRs(true);
        assinador.setDataAssinatura(new Date());
        byte[] documento = Files.readAllBytes(DEMO.resolve("arquivos").resolve(arquivo));
        int retorno = assinador.assineMemDetachedComHash(X509Util.calcularHash(AlgoritmoHash.SHA1, documento), null, certificado);
        if (retorno != 1)
            throw new IllegalStateException("Falha ao assinar " + arquivo + ": " + retorno);
        Files.createDirectories(DEMO.resolve("assinaturas"));
        String cpf = new X509CertificadoICPBrasil(certificado).getCPF();
        Files.write(DEMO.resolve("assinaturas").resolve(arquivo + "." + cpf + ".p7s"), assinador.retorneAssinaturaMem());
    }

    static GeneralName outroNome(String oid, String valor) {
        return new GeneralName(GeneralName.otherName, new DERSequence(new ASN1Encodable[] {
                new ASN1ObjectIdentifier(oid), new DERTaggedObject(true, 0, new DEROctetString(valor.getBytes(StandardCharsets.ISO_8859_1)))}));
    }

    static X509Certificate assinar(X509v3CertificateBuilder construtor, PrivateKey chave) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(construtor.build(new JcaContentSignerBuilder("SHA256withRSA").build(chave)));
    }

    static KeyPair chaves() throws Exception {
        KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
        gerador.initialize(2048, ALEATORIO);
        return gerador.generateKeyPair();
    }

    static BigInteger serial() {
        return new BigInteger(64, ALEATORIO).setBit(62);
    }

    static Date data(int ano) {
        return Date.from(LocalDate.of(ano, 1, 1).atStartOfDay(ZoneOffset.UTC).toInstant());
    }
}
