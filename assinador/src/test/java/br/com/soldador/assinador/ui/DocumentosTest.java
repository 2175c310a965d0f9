/*
 * Drives the documents panel the way a user would, through the Janela helpers. Each test logs in
 * with a demo certificate against the stub GED server. It then reads the panel's private fields by
 * reflection and compares them with the demo data and with the files under ARQUIVOS. Dialogs are
 * answered with responder and salvarComo, and every read or change of Swing state goes through
 * naEDT. Server settings changed during a test are written back afterwards, so the shared stub
 * keeps its demo state.
 */
package br.com.soldador.assinador.ui;

import static br.com.soldador.assinador.ui.Janela.*;
import static org.junit.Assert.*;

import br.com.soldador.assinador.dto.Documento;
import br.com.soldador.assinador.dto.Signatario;
import br.com.soldador.assinador.dto.ValidadeCertificado;
import br.com.soldador.assinador.schedule.SchedulerService;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.quartz.JobKey;
import org.quartz.impl.StdSchedulerFactory;

/** Entrar, listar, filtrar, ler, salvar, ver assinaturas, trocar de certificado e fechar. */
public class DocumentosTest extends ComServidorGed {

    /**
     * Relative to the module's working directory, these are the files the stub serves, so
     * downloads and hashes are compared against the same bytes.
     */
    private static final String ARQUIVOS = "../stubs/ged-servidor/src/main/resources/demo/arquivos/";

    /**
     * Each test gets a fresh directory for saved files, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void entrarListaOsDocumentosAguardandoMinhaAssinatura() throws Exception {
        AssinadorDocumentosPanel painel = entrarComo("MARIA");
        assertEquals("GED - Listagem de Documentos", AssinadorDesktop.instance.getTitle());
        // linhas sorts the rows, so the expected list is in alphabetical order and does not depend
        // on the order the server sends.
        assertEquals(List.of("Contrato de Honorários Contábeis:Aguardando Minha Assinatura", "Procuração:Aguardando Minha Assinatura"),
                linhas(campo(painel, "jTableDocumentosPendentes")));
        assertEquals("2 documento(s) listado(s).", ((JLabel) campo(painel, "jLabelQtdePendentes")).getText());
    }

    @Test
    public void progressoFechaMesmoComEntregaDeOutroSwingWorkerNaFila() throws Exception {
        AssinadorDocumentosPanel painel = entrarComo("MARIA");
        AssinadorDesktop janela = AssinadorDesktop.instance;
        JLabel quantidade = campo(painel, "jLabelQtdePendentes");
        // The whole block runs on the event thread and holds it, so results delivered by finished
        // SwingWorkers wait in the queue until the block returns.
        naEDT(() -> {
            // Com a thread de eventos presa, a entrega de um SwingWorker terminado fica na fila,
            // e a do painel, terminada antes de a thread voltar, junta-se a ela antes de o diálogo se mostrar.
            javax.swing.SwingWorker<Void, Void> outro = new javax.swing.SwingWorker<Void, Void>() {
                protected Void doInBackground() {
                    return null;
                }
            };
            outro.execute();
            outro.get();
            // The pause gives the other worker time to queue its delivery before the panel's
            // refresh starts.
            Thread.sleep(200);
            quantidade.setText("");
            // Clearing the list lets the next wait detect the panel's new fetch; esperar calls the
            // condition directly here because it is already on the event thread.
            janela.setDocumentos(null);
            ((javax.swing.JButton) campo(painel, "jButtonAtualizarFiltro")).doClick();
            esperar(() -> janela.getDocumentos() != null);
            // A second pause lets the panel's worker post its delivery behind the other one before
            // the event thread is released.
            Thread.sleep(200);
            return null;
        });
        esperar(() -> quantidade.getText().endsWith("listado(s)."));
        // Once both deliveries run, the count label is refilled and the progress dialog must have
        // closed.
        assertFalse("o diálogo de progresso fecha depois de mostrado", naEDT(() -> progressoAberto()));
    }

    @Test
    public void filtrosDeTodosDePalavraChaveEDePeriodo() throws Exception {
        AssinadorDocumentosPanel painel = entrarComo("MARIA");
        buscarTodos(painel, "", null);
        assertEquals(List.of("Balancete de Verificação 2026:Aguardando Assinatura Outros Signatários",
                "Contrato de Honorários Contábeis:Aguardando Minha Assinatura", "Procuração:Aguardando Minha Assinatura"),
                linhas(campo(painel, "jTableDocumentosPendentes")));
        assertEquals(List.of("Declaração de Imposto de Renda:Concluído"), linhas(campo(painel, "jTableDocumentosConcluidos")));

        // "BALANCETE verificacao" matches "Balancete de Verificação 2026", so the filter ignores
        // case and accents.
        buscarTodos(painel, "BALANCETE verificacao", null);
        assertEquals(List.of("Balancete de Verificação 2026:Aguardando Assinatura Outros Signatários"),
                linhas(campo(painel, "jTableDocumentosPendentes")));

        // buscarTodos sets the period 01/01/2020 to 31/01/2020, which has no demo documents, so
        // the server's "not found" message appears and mentions the CPF.
        buscarTodos(painel, "", "01/01/2020");
        assertTrue(responder("Não foram encontrados documentos", 0).contains("seu CPF"));
    }

    @Test
    public void recusasDoServidorSaoMostradasENaoEntram() throws Exception {
        // The server refuses the EMPRESA certificate, and its message quotes the number
        // 39053344705.
        escolherCertificado("EMPRESA");
        clicar("Entrar");
        esperar(() -> mensagemAberta("39053344705"));
        assertFalse("a recusa é mostrada na thread de eventos", dialogoForaDaEDT());
        assertTrue(responder("39053344705", 0).contains("39053344705"));

        // A newer server version makes login refuse with a message that points to assinador.jar.
        configurar("versao.atual", "2.0.0");
        escolherCertificado("MARIA");
        clicar("Entrar");
        assertTrue(responder("desatualizado", 0).contains("assinador.jar"));
        configurar("versao.atual", "1.9.1");

        // With the server marked unavailable, login is refused and, once the message is answered,
        // the window stays on the login panel.
        configurar("disponivel", "false");
        escolherCertificado("MARIA");
        clicar("Entrar");
        responder("programada", 0);
        configurar("disponivel", "true");
        assertEquals("GED - Login", AssinadorDesktop.instance.getTitle());
    }

    @Test
    public void selecionarDocumentoMostraDetalhesSignatariosEQuandoPossoAssinar() throws Exception {
        AssinadorDocumentosPanel painel = entrarComo("MARIA");
        buscarTodos(painel, "", null);
        JTable pendentes = campo(painel, "jTableDocumentosPendentes");
        selecionar(pendentes, linha(pendentes, 1, "Contrato"));
        assertEquals("Aguardando Assinatura", ((JTextField) campo(painel, "jTextFieldPendentesSituacao")).getText());
        JTable signatarios = campo(painel, "jTableSignatariosDocumentoPendente");
        // On the signatories table, column 2 holds the formatted CPF, column 3 the role, and
        // column 4 holds " - " for the second signatory.
        assertEquals("529.982.247-25", signatarios.getValueAt(0, 2));
        assertEquals("Contratante", signatarios.getValueAt(0, 3));
        assertEquals(" - ", signatarios.getValueAt(1, 4));
        String hash = ((javax.swing.JTextArea) campo(painel, "jTextAreaPendentesResumo")).getText();
        // The summary shows the uppercase SHA-1 hex of the served file followed by "(sh1)".
        assertEquals(br.com.soldador.assinador.util.HashUtil.sha1ToString(Files.readAllBytes(Paths.get(ARQUIVOS + "contrato-honorarios.pdf"))).toUpperCase() + "(sh1)", hash);
        assertTrue(botao("Assinar").isEnabled());

        // The balance sheet awaits other signatories, so selecting it disables Assinar and shows
        // the warning.
        selecionar(pendentes, linha(pendentes, 1, "Balancete"));
        assertFalse(botao("Assinar").isEnabled());
        assertTrue(((JLabel) campo(painel, "jLabelAtencao")).getText().contains("outros(s) signatário(s)"));

        // With several rows selected, Assinar is enabled only while every selected document can be
        // signed by this user.
        selecionar(pendentes, linha(pendentes, 1, "Contrato"), linha(pendentes, 1, "Procuração"));
        assertTrue(botao("Assinar").isEnabled());
        selecionar(pendentes, linha(pendentes, 1, "Contrato"), linha(pendentes, 1, "Balancete"));
        assertFalse(botao("Assinar").isEnabled());

        // Setting the validity to expired directly on the window shows that an invalid certificate
        // also blocks signing several documents at once.
        AssinadorDesktop.instance.setValidadeCertificado(new ValidadeCertificado(false, "O Certificado já está expirado."));
        selecionar(pendentes, linha(pendentes, 1, "Contrato"), linha(pendentes, 1, "Procuração"));
        assertFalse("certificado inválido não assina vários", botao("Assinar").isEnabled());
    }

    @Test
    public void certificadoExpiradoNaoAssina() throws Exception {
        // The CARLOS demo certificate is expired, and Procuração is already in his default list,
        // so no filter is needed.
        AssinadorDocumentosPanel painel = entrarComo("CARLOS");
        JTable pendentes = campo(painel, "jTableDocumentosPendentes");
        selecionar(pendentes, linha(pendentes, 1, "Procuração"));
        assertEquals("Atenção: O Certificado já está expirado. Não será possível realizar a assinatura.",
                ((JLabel) campo(painel, "jLabelAtencao")).getText());
        assertFalse(botao("Assinar").isEnabled());
    }

    @Test
    public void lerDocumentoSalvaOArquivoOriginal() throws Exception {
        AssinadorDocumentosPanel painel = entrarComo("MARIA");
        JTable pendentes = campo(painel, "jTableDocumentosPendentes");
        selecionar(pendentes, linha(pendentes, 1, "Contrato"));
        // This opens a save dialog; the wait on the file length covers a write that may finish
        // after approveSelection returns.
        clicar("Ler documento");
        File destino = pasta.newFile("contrato.pdf");
        salvarComo(destino);
        esperar(() -> destino.length() > 0);
        assertArrayEquals(Files.readAllBytes(Paths.get(ARQUIVOS + "contrato-honorarios.pdf")), Files.readAllBytes(destino.toPath()));
    }

    @Test
    public void concluidoLeSalvaOAssinadoEExplica() throws Exception {
        AssinadorDocumentosPanel painel = abrirConcluido("JOAO", "Declaração");
        clicar("Ler documento Assinado");
        File lido = pasta.newFile("lido.p7s");
        salvarComo(lido);
        esperar(() -> lido.length() > 0);
        Documento documento = AssinadorDesktop.instance.getDocumentoConcluido();
        assertArrayEquals(documento.getArquivoAssinado(), Files.readAllBytes(lido.toPath()));
        // ISO-8859-1 maps each byte to exactly one char, so this substring test checks byte for
        // byte that the .p7s embeds the original PDF.
        String original = new String(Files.readAllBytes(Paths.get(ARQUIVOS + "declaracao-imposto-renda.pdf")), "ISO-8859-1");
        assertTrue("o .p7s traz o documento", new String(Files.readAllBytes(lido.toPath()), "ISO-8859-1").contains(original));

        clicar("Salvar");
        // The name is given without an extension, and the check below expects the file to be
        // written as "copia.p7s".
        File salvo = new File(pasta.getRoot(), "copia");
        salvarComo(salvo);
        responder("Arquivo salvo com sucesso!", 0);
        assertArrayEquals(documento.getArquivoAssinado(), Files.readAllBytes(new File(pasta.getRoot(), "copia.p7s").toPath()));

        naEDT(() -> {
            ((javax.swing.JButton) campo(painel, "jButtonSaibaMais")).doClick();
            return null;
        });
        SaibaMaisDialog saibaMais = achar(SaibaMaisDialog.class, d -> true);
        assertTrue(texto(saibaMais).contains(".p7s"));
        naEDT(() -> {
            saibaMais.dispose();
            return null;
        });
    }

    @Test
    public void verAssinaturaVerificaCadaSignatario() throws Exception {
        abrirConcluido("JOAO", "Declaração");
        clicar("Ver assinatura");
        DetalheAssinaturaDialog dialogo = achar(DetalheAssinaturaDialog.class, d -> true);
        JLabel status = campo(dialogo, "jLabelStatusCertificado");
        // Signature checking finishes after the dialog opens, so the test waits for the status
        // text before reading the other fields.
        esperar(() -> "O certificado utilizado é válido.".equals(status.getText()));
        assertEquals(2, ((JTable) campo(dialogo, "jTableAssinaturas")).getRowCount());
        assertEquals("529.982.247-25", ((JTextField) campo(dialogo, "jTextFieldCpf")).getText());
        assertEquals("12345678901", ((JTextField) campo(dialogo, "jTextFieldNis")).getText());
        JTextPane estado = campo(dialogo, "jTextPaneStatus");
        // Four OK icons are expected for this valid document.
        assertTrue(naEDT(() -> todos(estado, JLabel.class, l -> l.getIcon() == br.com.soldador.assinador.util.SwingUtil.IMAGE_ICON_OK).size()) == 4);
        naEDT(() -> {
            dialogo.dispose();
            return null;
        });
    }

    @Test
    public void assinaturaConferidaComOutroDocumentoNaoValida() throws Exception {
        abrir();
        Signatario maria = new Signatario();
        maria.setCpf("52998224725");
        // MARIA's signature over the balance sheet is paired with the contract file, so it must
        // not validate against this content.
        maria.setAssinatura(Files.readAllBytes(Paths.get("../stubs/ged-servidor/src/main/resources/demo/assinaturas/balancete-2026.txt.52998224725.p7s")));
        Documento outro = new Documento();
        outro.setArquivo(Files.readAllBytes(Paths.get(ARQUIVOS + "contrato-honorarios.pdf")));
        outro.setSignatarios(List.of(maria));
        AtomicBoolean modeloForaDaEDT = new AtomicBoolean();
        DetalheAssinaturaDialog dialogo = naEDT(() -> {
            DetalheAssinaturaDialog d = new DetalheAssinaturaDialog(AssinadorDesktop.instance, false, outro);
            ((JTable) campo(d, "jTableAssinaturas")).addPropertyChangeListener("model",
                    e -> modeloForaDaEDT.compareAndSet(false, !javax.swing.SwingUtilities.isEventDispatchThread()));
            return d;
        });
        // The dialog is shown from a later event, so this thread stays free to poll the status
        // label.
        javax.swing.SwingUtilities.invokeLater(() -> {
            dialogo.pack();
            dialogo.setVisible(true);
        });
        JLabel status = campo(dialogo, "jLabelStatusCertificado");
        esperar(() -> status.getText() != null && status.getText().startsWith("(Erro"));
        // A mismatched signature yields three OK icons, one fewer than the valid case checked
        // above.
        assertEquals(3, naEDT(() -> todos((JTextPane) campo(dialogo, "jTextPaneStatus"), JLabel.class,
                l -> l.getIcon() == br.com.soldador.assinador.util.SwingUtil.IMAGE_ICON_OK).size()).intValue());
        assertFalse("o modelo da tabela muda na thread de eventos", modeloForaDaEDT.get());
        naEDT(() -> {
            dialogo.dispose();
            return null;
        });
    }

    @Test
    public void assinaturaIlegivelEFalhaAoCarregar() throws Exception {
        abrir();
        Signatario maria = new Signatario();
        maria.setCpf("52998224725");
        // A plain text file used as the signature cannot be parsed, so the dialog reports a
        // loading failure and its table stays empty.
        maria.setAssinatura(Files.readAllBytes(Paths.get(ARQUIVOS + "balancete-2026.txt")));
        Documento documento = new Documento();
        documento.setArquivo(maria.getAssinatura());
        documento.setSignatarios(List.of(maria));
        DetalheAssinaturaDialog dialogo = naEDT(() -> new DetalheAssinaturaDialog(AssinadorDesktop.instance, false, documento));
        responder("Houve uma falha ao carregar a assinatura", 0);
        assertEquals(0, ((JTable) campo(dialogo, "jTableAssinaturas")).getRowCount());
        naEDT(() -> {
            dialogo.dispose();
            return null;
        });
    }

    /**
     * Logging in schedules the availability job, and the "Entrar com outro Cert..." button must
     * remove it when it returns to the login panel.
     */
    @Test
    public void entrarComOutroCertificadoVoltaAoLoginEParaAConsulta() throws Exception {
        entrarComo("JOAO");
        JobKey consulta = new JobKey(SchedulerService.CONSULTA_DISPONIBILIDADE, "DEFAULT");
        assertTrue(StdSchedulerFactory.getDefaultScheduler().checkExists(consulta));
        clicar("Entrar com outro Cert...");
        esperar(() -> painel(AssinadorLoginPanel.class) != null);
        assertEquals("GED - Login", AssinadorDesktop.instance.getTitle());
        assertFalse(StdSchedulerFactory.getDefaultScheduler().checkExists(consulta));
    }

    @Test
    public void fecharAJanelaPedeConfirmacao() throws Exception {
        AssinadorDesktop janela = abrir();
        // The close event is sent from invokeLater, so the test thread stays free to answer the
        // confirmation dialog.
        Runnable fechar = () -> janela.dispatchEvent(new WindowEvent(janela, WindowEvent.WINDOW_CLOSING));
        javax.swing.SwingUtilities.invokeLater(fechar);
        // Option 1 declines, so the window stays open; option 0 confirms and must exit with code
        // 0.
        responder("Deseja realmente encerrar", 1);
        assertTrue(janela.isVisible());
        assertEquals(0, codigoDeSaida(() -> {
            javax.swing.SwingUtilities.invokeLater(fechar);
            return responder("Deseja realmente encerrar", 0);
        }));
        voltarAoLogin();
    }

    /**
     * Tab index 1 is the concluded documents tab, and column 1 of its table holds the document
     * name.
     */
    private static AssinadorDocumentosPanel abrirConcluido(String titular, String nome) throws Exception {
        AssinadorDocumentosPanel painel = entrarComo(titular);
        naEDT(() -> {
            ((JTabbedPane) campo(painel, "jTabbedPaneDocumentos")).setSelectedIndex(1);
            return null;
        });
        JTable concluidos = campo(painel, "jTableDocumentosConcluidos");
        selecionar(concluidos, linha(concluidos, 1, nome));
        return painel;
    }

    /** "Nome:Situação" de cada linha de uma tabela de documentos. */
    private static List<String> linhas(JTable tabela) throws Exception {
        // Column 1 is the document name and column 2 its status; sorting makes the comparisons
        // independent of server order.
        return naEDT(() -> {
            List<String> lista = new java.util.ArrayList<>();
            for (int i = 0; i < tabela.getRowCount(); i++) {
                lista.add(tabela.getValueAt(i, 1) + ":" + tabela.getValueAt(i, 2));
            }
            java.util.Collections.sort(lista);
            return lista;
        });
    }
}
