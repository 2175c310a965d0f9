/*
 * Drives loadDocumentos and abrirPainelAssinador against the test GED server, after logging in
 * through the base class helpers.
 */
package br.com.soldador.assinador.ui;

import static br.com.soldador.assinador.ui.Janela.*;
import static org.junit.Assert.*;

import br.com.soldador.assinador.dto.Documento;
import br.com.soldador.assinador.util.HashUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JLabel;

import org.junit.Test;

/** As chamadas públicas da janela sem painel próprio, loadDocumentos e abrirPainelAssinador. */
public class AssinadorDesktopTest extends ComServidorGed {

    @Test
    public void loadDocumentosBaixaCadaDocumentoCompleto() throws Exception {
        entrarComo("JOAO");
        AssinadorDesktop janela = AssinadorDesktop.instance;
        List<Documento> lista = new ArrayList<>(janela.getDocumentos());
        assertEquals(3, lista.size());
        janela.setDocumentos(lista);
        // Runs loadDocumentos off the Swing thread and waits for it with get, so any exception it
        // throws fails the test.
        CompletableFuture.runAsync(() -> {
            try {
                janela.loadDocumentos();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).get();
        // Every downloaded file must hash to the hashHex the listing gave, which shows that each
        // document was completed.
        for (Documento documento : janela.getDocumentos()) {
            assertEquals(documento.getHashHex(), HashUtil.sha1ToString(documento.getArquivo()));
        }

        // The same call from the event thread must not leave the progress dialog open.
        naEDT(() -> {
            janela.loadDocumentos();
            return null;
        });
        assertFalse("o diálogo de progresso fecha depois de mostrado", naEDT(() -> progressoAberto()));

        janela.setDocumentos(null);
        // With a null list, the call stops at the message answered below, so it is started
        // asynchronously and joined only after responder.
        CompletableFuture<Void> vazio = CompletableFuture.runAsync(() -> {
            try {
                janela.loadDocumentos();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        responder("Nenhum documento encontrado", 0);
        vazio.get();
        // The list stays null rather than becoming empty.
        assertNull(janela.getDocumentos());
    }

    @Test
    public void abrirPainelAssinadorMostraOsDocumentos() throws Exception {
        AssinadorDocumentosPanel anterior = entrarComo("JOAO");
        naEDT(() -> {
            // The old panel's availability scheduler is dropped before the panel is reopened.
            anterior.dropSchedulerDisponibilidade();
            AssinadorDesktop.instance.abrirPainelAssinador();
            return null;
        });
        // Waits for a panel instance other than the one from login, so the count below is read
        // from the new panel.
        esperar(() -> painel(AssinadorDocumentosPanel.class) != null && painel(AssinadorDocumentosPanel.class) != anterior);
        JLabel quantidade = campo(naEDT(() -> painel(AssinadorDocumentosPanel.class)), "jLabelQtdePendentes");
        esperar(() -> quantidade.getText().equals("2 documento(s) listado(s)."));
    }
}
