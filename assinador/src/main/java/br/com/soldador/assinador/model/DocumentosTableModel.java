/*
 * Lists documents in a read-only Swing table with entry time, name and status columns. The status
 * text depends on whether a document awaiting signatures is waiting on the logged-in signer or on
 * others. The model wraps the caller's list and fires row events when rows are added or removed.
 */
package br.com.soldador.assinador.model;

import br.com.soldador.assinador.dto.Documento;
import br.com.soldador.assinador.dto.Situacao;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class DocumentosTableModel extends AbstractTableModel {

    private static final int COL_ENTRADA = 0;
    private static final int COL_NOME = 1;
    private static final int COL_SITUACAO = 2;
    private List<Documento> dados;

    public DocumentosTableModel(List<Documento> dados) {
        this.dados = dados;
    }

    @Override
    public int getRowCount() {
        if (dados == null) {
            return 0;
        } else {
            return dados.size();
        }
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public String getColumnName(int columnIndex) {
        String[] colunas = {"Entrada", "Nome", "Situação"};
        return colunas[columnIndex];
    }

    @Override
    public Object getValueAt(int row, int column) {
        Documento documento = dados.get(row);

        if (column == COL_ENTRADA) {
            // Entry time is cut to minutes and formatted in the JVM default time zone, with a new
            // formatter on each call.
            return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(documento.getEntrada());
        } else if (column == COL_NOME) {
            return documento.getNome();
        } else if (column == COL_SITUACAO) {
            // Only the awaiting-signature state is split into two texts, chosen by
            // isPendenteSignatarioLogado; every other state shows its own description. As a
            // result, two documents in the same state can show different texts.
            String descricao;
            if (documento.getSituacao().equals(Situacao.AGUARDANDO_ASSINATURA)) {
                if (documento.isPendenteSignatarioLogado()) {
                    descricao = "Aguardando Minha Assinatura";
                } else {
                    descricao = "Aguardando Assinatura Outros Signatários";
                }
            } else {
                descricao = documento.getSituacao().getDescricao();
            }

            return descricao;
        }

        return null;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        Class[] columnClass = {
            String.class,
            String.class,
            String.class
        };

        return columnClass[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public List<Documento> getDados() {
        return Collections.unmodifiableList(dados);
    }

    public Documento get(int rowIndex) {
        return dados.get(rowIndex);
    }

    public void add(Documento dado) {
        dados.add(dado);
        fireTableRowsInserted(dados.size() - 1, dados.size() - 1);
    }

    /**
     * Locates the row with equals. An unknown document leaves both the list and the table
     * untouched, and a duplicate entry loses only its first copy.
     */
    public void remove(Documento dado) {
        int index = dados.indexOf(dado);
        if (index == -1) {
            return;
        }
        dados.remove(index);
        fireTableRowsDeleted(index, index);
    }
}
