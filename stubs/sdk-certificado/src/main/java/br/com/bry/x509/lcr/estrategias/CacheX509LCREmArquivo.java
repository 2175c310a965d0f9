// Stand-in do SDK de certificados: cache de LCRs numa pasta, um arquivo por ponto de distribuição
// (nomeado pelo último segmento da URL). Um arquivo ainda dentro do nextUpdate é usado; senão a
// LCR é baixada da URL e gravada na pasta.
package br.com.bry.x509.lcr.estrategias;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.Date;

public class CacheX509LCREmArquivo {

    public static final String URL_REPOSITORIO_LCR =
            System.getProperty("lcr.repositorio", System.getProperty("java.io.tmpdir") + "/lcr");

    private static final int TEMPO_LIMITE_MS = 15000;

    private final Path repositorio;

    public CacheX509LCREmArquivo(String repositorio) {
        this.repositorio = Paths.get(repositorio);
    }

    public X509CRL obterLCR(String url) throws IOException {
        String nome = url.substring(url.lastIndexOf('/') + 1);
        if (nome.isEmpty())
            throw new IOException("URL de LCR sem nome de arquivo: " + url);
        Path arquivo = repositorio.resolve(nome);

        if (Files.isRegularFile(arquivo)) {
            try {
                X509CRL lcr = ler(Files.readAllBytes(arquivo));
                if (lcr.getNextUpdate() != null && lcr.getNextUpdate().after(new Date()))
                    return lcr;
            } catch (IOException e) {
                // Arquivo ilegível no cache: baixa de novo.
            }
        }

        URLConnection conexao = new URL(url).openConnection();
        conexao.setConnectTimeout(TEMPO_LIMITE_MS);
        conexao.setReadTimeout(TEMPO_LIMITE_MS);
        byte[] dados;
        try (InputStream entrada = conexao.getInputStream()) {
            dados = entrada.readAllBytes();
        }
        X509CRL lcr = ler(dados);
        Files.createDirectories(repositorio);
        Files.write(arquivo, dados);
        return lcr;
    }

    private static X509CRL ler(byte[] dados) throws IOException {
        try {
            return (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(dados));
        } catch (GeneralSecurityException e) {
            throw new IOException("LCR inválida: " + e.getMessage(), e);
        }
    }
}
