/*
 * Tests the desktop signer's login screen: it lists certificates, shows each selection's
 * verification in a status pane and a CPF label, and has a "Verificar certificado..." dialog. Each
 * test reaches the login panel through the static helpers imported from Janela, then selects a
 * table row by part of the holder's name and waits on the Swing components. Validity is read from
 * the static AssinadorDesktop.instance, so it always reflects the most recent selection, whichever
 * test made it. Components are read inside naEDT blocks, and results leave those blocks as return
 * values.
 */
package br.com.soldador.assinador.ui;

import static br.com.soldador.assinador.ui.Janela.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** Início, lista de certificados, verificação ao selecionar e "Verificar certificado...". */
public class LoginTest {

    /**
     * abrir runs before any test; the first test calls it again only to get the AssinadorDesktop
     * it returns.
     */
    @BeforeClass
    public static void abrirJanela() throws Exception {
        abrir();
    }

    @Test
    public void iniciaNoLoginSemErroDeInicializacao() throws Exception {
        AssinadorDesktop janela = abrir();
        // The error check waits for both the login title and the login panel, so it looks at the
        // window after startup rather than before it.
        esperar(() -> "GED - Login".equals(janela.getTitle()) && painel(AssinadorLoginPanel.class) != null);
        // The expected text is read from the Bundle key error.init, so a change to that message's
        // wording does not break the test.
        assertFalse(haMensagem(ResourceBundle.getBundle("Bundle").getString("error.init")));
    }

    @Test
    public void listaSoOsCertificadosComChaveECpf() throws Exception {
        JTable tabela = campo(voltarAoLogin(), "jTableCertificados");
        // The rows are copied into a plain list inside the naEDT block, and the assertions run on
        // that copy.
        List<String> nomes = naEDT(() -> {
            List<String> lista = new ArrayList<>();
            for (int i = 0; i < tabela.getRowCount(); i++) {
                lista.add((String) tabela.getValueAt(i, 0));
            }
            return lista;
        });
        // Order and count both matter: these are the same five holders, in the same order, as the
        // aliases CertificadoUtilTest expects from the repository listing.
        assertEquals(List.of("MARIA DEMONSTRACAO SOUZA", "JOAO DEMONSTRACAO PEREIRA", "EMPRESA DEMONSTRACAO LTDA",
                "CARLOS DEMONSTRACAO SANTOS", "FULANO EXTERNO"), nomes);
        assertEquals("Emitido por", tabela.getColumnName(1));
        assertEquals("AC Raiz Demonstracao", tabela.getValueAt(0, 1));
        // The expiry column is compared as formatted text, so changing the date pattern used by
        // the table breaks this assertion.
        assertEquals("01/01/2045 00:00", tabela.getValueAt(0, 2));
    }

    @Test
    public void certificadoValidoDaIcpDeDemonstracao() throws Exception {
        AssinadorLoginPanel login = escolherCertificado("MARIA");
        // statusDoCertificado waits until the pane holds four labels, so the contains checks below
        // see a finished verification.
        String status = statusDoCertificado(login);
        assertTrue(status, status.contains("Certificado válido."));
        assertTrue(status, status.contains("Finalidade Assinatura"));
        assertTrue(status, status.contains("Certificado ICP-Brasil"));
        assertTrue(status, status.contains("E-CPF - Tipo A1"));
        assertEquals("CPF: 529.982.247-25", ((JLabel) campo(login, "lblStatusTarefa")).getText());
        // The validity object is the application-wide one, and a true status here means this
        // holder's certificate may sign.
        assertTrue(AssinadorDesktop.instance.getValidadeCertificado().isStatus());
    }

    @Test
    public void certificadoExpiradoNaoPodeAssinar() throws Exception {
        AssinadorLoginPanel login = escolherCertificado("CARLOS");
        assertTrue(statusDoCertificado(login).contains("expirado"));
        assertFalse(AssinadorDesktop.instance.getValidadeCertificado().isStatus());
        // An expired certificate needs both a false status and this exact message.
        assertEquals("O Certificado já está expirado.", AssinadorDesktop.instance.getValidadeCertificado().getMensagemValidacao());
    }

    @Test
    public void certificadoDeForaDaIcpETipoPessoaJuridica() throws Exception {
        String externo = statusDoCertificado(escolherCertificado("FULANO"));
        assertTrue(externo, externo.contains("Certificado não é ICP-Brasil"));
        assertTrue(externo, externo.contains("Finalidade desconhecida"));
        String empresa = statusDoCertificado(escolherCertificado("EMPRESA"));
        assertTrue(empresa, empresa.contains("E-CNPJ - Tipo A1"));
        // The label keeps its "CPF:" prefix even for the E-CNPJ certificate.
        assertEquals("CPF: 390.533.447-05", ((JLabel) campo(painel(AssinadorLoginPanel.class), "lblStatusTarefa")).getText());
    }

    @Test
    public void outraSelecaoDuranteAValidacaoMostraSoAUltima() throws Exception {
        AssinadorLoginPanel login = voltarAoLogin();
        JTable tabela = campo(login, "jTableCertificados");
        JTextPane painel = campo(login, "jTextPaneStatus");
        JLabel tarefa = campo(login, "lblStatusTarefa");
        int maria = linha(tabela, 0, "MARIA");
        int carlos = linha(tabela, 0, "CARLOS");
        // compareAndSet(false, x) can only move the flag from false to true, so one change made
        // off the event thread stays recorded even if later changes happen on it.
        AtomicBoolean foraDaEDT = new AtomicBoolean();
        naEDT(() -> {
            // The listeners are added in the same block as the two selections, so they are already
            // in place when either validation starts.
            painel.getDocument().addUndoableEditListener(e -> foraDaEDT.compareAndSet(false, !SwingUtilities.isEventDispatchThread()));
            tarefa.addPropertyChangeListener("text", e -> foraDaEDT.compareAndSet(false, !SwingUtilities.isEventDispatchThread()));
            // The holder of the first row is selected and then immediately replaced, so the second
            // validation starts while the first may still be running.
            tabela.setRowSelectionInterval(maria, maria);
            tabela.setRowSelectionInterval(carlos, carlos);
            return null;
        });
        // The wait ends only when the label shows the CPF of the row selected last and no progress
        // dialog is open.
        esperar(() -> "CPF: 168.995.350-09".equals(tarefa.getText())
                && !progressoAberto());
        assertFalse("o status muda na thread de eventos", foraDaEDT.get());
        // Exactly four labels means the pane shows one verification, not the output of both
        // selections added together.
        assertEquals(4, (int) naEDT(() -> todos(painel, JLabel.class, l -> true).size()));
        assertTrue(texto(painel).contains("expirado"));
        // A false status matches the expired certificate selected last, not the valid one selected
        // first.
        assertFalse(AssinadorDesktop.instance.getValidadeCertificado().isStatus());
    }

    @Test
    public void verificarCertificadoMostraCpfCadeiaERaiz() throws Exception {
        escolherCertificado("JOAO");
        clicar("Verificar certificado...");
        // The condition accepts any ValidadorCertificadoDialog, so the first one found is used.
        ValidadorCertificadoDialog dialogo = achar(ValidadorCertificadoDialog.class, d -> true);
        JLabel icp = campo(dialogo, "jLabelIcpBrasil");
        // The ICP label is waited for before the CPF field is read, so the CPF check runs only
        // after the dialog has shown its result.
        esperar(() -> icp.getText().equals("Certificado ICP-Brasil"));
        assertEquals("111.444.777-35", ((JTextField) campo(dialogo, "jTextFieldCpf")).getText());
        JTree arvore = campo(dialogo, "jTreeCertificados");
        // Two rows: row 0 is the root and row 1 is the holder, so the tree lists the chain from
        // the root down.
        esperar(() -> arvore.getRowCount() == 2);
        assertEquals("AC Raiz Demonstracao", naEDT(() -> arvore.getPathForRow(0).getLastPathComponent().toString()));
        assertEquals("JOAO DEMONSTRACAO PEREIRA", naEDT(() -> arvore.getPathForRow(1).getLastPathComponent().toString()));
        // The dialog is disposed on the event thread so that it does not stay open for the tests
        // that follow.
        naEDT(() -> {
            ((JDialog) dialogo).dispose();
            return null;
        });
    }

    /** Os rótulos que a verificação insere no painel de status. */
    private static String statusDoCertificado(AssinadorLoginPanel login) throws Exception {
        // Four labels signal a completed verification; if a certificate produced a different
        // number of labels, this condition would never be met.
        JTextPane painel = campo(login, "jTextPaneStatus");
        esperar(() -> todos(painel, JLabel.class, l -> true).size() == 4);
        return texto(painel);
    }
}
