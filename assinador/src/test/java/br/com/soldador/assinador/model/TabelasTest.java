/*
 * Checks the text that DocumentosTableModel and SignatariosTableModel give for each cell, using
 * hand-built DTOs and no server.
 */
package br.com.soldador.assinador.model;

import static org.junit.Assert.*;

import br.com.soldador.assinador.dto.Documento;
import br.com.soldador.assinador.dto.Signatario;
import br.com.soldador.assinador.dto.SignatarioTipo;
import br.com.soldador.assinador.dto.Situacao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Os textos das tabelas de documentos e de signatários. */
public class TabelasTest {

    @Test
    public void situacaoDoDocumentoDependeDeQuemFaltaAssinar() {
        List<Documento> documentos = new ArrayList<>();
        // The three rows cover the cases of column 2: waiting for the logged signatory, waiting
        // only for others, and concluded.
        documentos.add(documento(Situacao.AGUARDANDO_ASSINATURA, true));
        documentos.add(documento(Situacao.AGUARDANDO_ASSINATURA, false));
        documentos.add(documento(Situacao.CONCLUIDO, false));
        DocumentosTableModel model = new DocumentosTableModel(documentos);
        assertEquals("Aguardando Minha Assinatura", model.getValueAt(0, 2));
        assertEquals("Aguardando Assinatura Outros Signatários", model.getValueAt(1, 2));
        assertEquals("Concluído", model.getValueAt(2, 2));
        // A null list is accepted and counts as zero rows.
        assertEquals(0, new DocumentosTableModel(null).getRowCount());
    }

    @Test
    public void signatarioMostraCpfFormatadoPapelEData() {
        // Date 0 is the epoch; the expected text is formatted with the same pattern in the default
        // time zone, so the test passes in any zone.
        Signatario assinou = signatario(1, "52998224725", SignatarioTipo.CONTRATANTE, new Date(0));
        Signatario pendente = signatario(2, "11144477735", SignatarioTipo.TESTEMUNHA, null);
        SignatariosTableModel model = new SignatariosTableModel(List.of(assinou, pendente));
        // Column 0 returns the ordem as an Integer, compared here with the boxed 1.
        assertEquals(1, model.getValueAt(0, 0));
        // The eleven raw digits come out grouped as 000.000.000-00.
        assertEquals("529.982.247-25", model.getValueAt(0, 2));
        assertEquals("Contratante", model.getValueAt(0, 3));
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(0)), model.getValueAt(0, 4));
        assertEquals("Testemunha", model.getValueAt(1, 3));
        // A signatory without a signing time shows " - ".
        assertEquals(" - ", model.getValueAt(1, 4));
    }

    /**
     * Only situacao and the logged-pending flag are set, so column 2 must depend on nothing else.
     */
    private static Documento documento(Situacao situacao, boolean pendenteLogado) {
        Documento documento = new Documento();
        documento.setSituacao(situacao);
        documento.setPendenteSignatarioLogado(pendenteLogado);
        return documento;
    }

    private static Signatario signatario(int ordem, String cpf, SignatarioTipo tipo, Date data) {
        Signatario signatario = new Signatario();
        signatario.setOrdem(ordem);
        signatario.setCpf(cpf);
        signatario.setSignatarioTipo(tipo);
        signatario.setDataHoraAssinatura(data);
        return signatario;
    }
}
