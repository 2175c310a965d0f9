/*
 * Runs two signatories through the signing flow. MARIA signs Contrato, and the pending view then
 * shows one signing time, a warning about other signatories and a valid certificate. After JOAO
 * signs Contrato and Balancete, both are concluded and nothing is left pending.
 */
package br.com.soldador.assinador.ui;

import static br.com.soldador.assinador.ui.Janela.*;
import static org.junit.Assert.*;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

/** Assinar, com o servidor recebendo cada assinatura até o documento ficar concluído. */
public class AssinaturaTest extends ComServidorGed {

    @Test
    public void assinaturasDosDoisSignatariosConcluemODocumento() throws Exception {
        AssinadorDocumentosPanel painel = entrarComo("MARIA");
        buscarTodos(painel, "", null);
        JTable pendentes = campo(painel, "jTableDocumentosPendentes");
        // Rows are found by the text in column 1, so the test does not depend on row order.
        selecionar(pendentes, linha(pendentes, 1, "Contrato"));
        assinar(painel);

        painel = naEDT(() -> painel(AssinadorDocumentosPanel.class));
        pendentes = campo(painel, "jTableDocumentosPendentes");
        // Selecting another row first makes Contrato a new selection, so its signatory table is
        // filled again.
        selecionar(pendentes, linha(pendentes, 1, "Procuração"));
        selecionar(pendentes, linha(pendentes, 1, "Contrato"));
        JTable signatarios = campo(painel, "jTableSignatariosDocumentoPendente");
        // Row 0 now carries a signing time, while row 1 still shows " - ".
        assertNotEquals(" - ", signatarios.getValueAt(0, 4));
        assertEquals(" - ", signatarios.getValueAt(1, 4));
        assertTrue(((JLabel) campo(painel, "jLabelAtencao")).getText().contains("outros(s) signatário(s)"));

        clicar("Ver assinatura");
        DetalheAssinaturaDialog detalhe = achar(DetalheAssinaturaDialog.class, d -> true);
        JLabel status = campo(detalhe, "jLabelStatusCertificado");
        esperar(() -> "O certificado utilizado é válido.".equals(status.getText()));
        naEDT(() -> {
            detalhe.dispose();
            return null;
        });

        painel = entrarComo("JOAO");
        JTable pendentesJoao = campo(painel, "jTableDocumentosPendentes");
        // Both rows are selected so that one signing action covers the two documents.
        selecionar(pendentesJoao, linha(pendentesJoao, 1, "Contrato"), linha(pendentesJoao, 1, "Balancete"));
        assinar(painel);

        painel = naEDT(() -> painel(AssinadorDocumentosPanel.class));
        JTable concluidos = campo(painel, "jTableDocumentosConcluidos");
        assertEquals("Concluído", concluidos.getValueAt(linha(concluidos, 1, "Contrato"), 2));
        assertEquals("Concluído", concluidos.getValueAt(linha(concluidos, 1, "Balancete"), 2));
        // Nothing is left in JOAO's pending table.
        assertEquals(0, ((JTable) campo(painel, "jTableDocumentosPendentes")).getRowCount());
    }

    /** Clica "Assinar", confirma e espera a lista ser recarregada. */
    private static void assinar(AssinadorDocumentosPanel painel) throws Exception {
        JLabel quantidade = campo(painel, "jLabelQtdePendentes");
        clicar("Assinar");
        responder("Confirma a assinatura", 0);
        esperar(() -> mensagemAberta("Assinatura realizada com sucesso!"));
        naEDT(() -> {
            // The label is cleared before the success message is answered, so the wait below
            // passes only once the reloaded list writes it again.
            quantidade.setText("");
            return null;
        });
        responder("Assinatura realizada com sucesso!", 0);
        esperar(() -> !quantidade.getText().isEmpty() && quantidade.isVisible() && quantidade.getText().endsWith("listado(s)."));
    }
}
