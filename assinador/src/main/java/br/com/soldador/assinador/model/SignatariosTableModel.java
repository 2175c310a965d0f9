/*
 * Shows signers in a read-only Swing table with order, name, formatted CPF, role description and
 * signing time. Rows come straight from the caller's list, which add and remove change before
 * firing row events. getDados returns an unmodifiable view of that same list.
 */
package br.com.soldador.assinador.model;

import br.com.soldador.assinador.dto.Signatario;
import br.com.soldador.assinador.util.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SignatariosTableModel extends AbstractTableModel {

    private static final int COL_ORDEM = 0;
    private static final int COL_NOME = 1;
    private static final int COL_CPF = 2;
    private static final int COL_PAPEL = 3;
    private static final int COL_DATA_ASSINATURA = 4;

    private List<Signatario> dados;

    public SignatariosTableModel(List<Signatario> dados) {
        this.dados = dados;
    }

    @Override
    public int getRowCount() {
        // A null list reads as zero rows; add, remove, get and getValueAt still need a real list.
        if (dados == null) {
            return 0;
        } else {
            return dados.size();
        }
    }

    @Override
    public int getColumnCount() {
        return 5;
    }

    @Override
    public String getColumnName(int columnIndex) {
        String[] colunas = {"Ordem", "Nome", "CPF", "Papel", "Data Assinatura"};
        return colunas[columnIndex];
    }

    @Override
    public Object getValueAt(int row, int column) {
        Signatario signatario = dados.get(row);

        if (column == COL_ORDEM) {
            return signatario.getOrdem();
        } else if (column == COL_NOME) {
            return signatario.getNome();
        } else if (column == COL_CPF) {
            // CPF formatting is left to NumberUtil.formatCpf, and the role cell needs a non-null
            // signer type.
            return NumberUtil.formatCpf(signatario.getCpf());
        } else if (column == COL_PAPEL) {
            return signatario.getSignatarioTipo().getDescricao();
        } else if (column == COL_DATA_ASSINATURA) {
            // Signers with no signing date show a dash padded with spaces instead. Those with a
            // date get day/month/year hours:minutes in the JVM default time zone.
            return (signatario.getDataHoraAssinatura() == null) ? " - " : new SimpleDateFormat("dd/MM/yyyy HH:mm").format(signatario.getDataHoraAssinatura());
        }

        return null;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // The order column is declared Integer so a JTable picks its number renderer; the values
        // from getOrdem must match that type.
        Class[] columnClass = {
            Integer.class,
            String.class,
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

    public List<Signatario> getDados() {
        return Collections.unmodifiableList(dados);
    }

    public Signatario get(int rowIndex) {
        return dados.get(rowIndex);
    }

    public void add(Signatario dado) {
        dados.add(dado);
        fireTableRowsInserted(dados.size() - 1, dados.size() - 1);
    }

    public void remove(Signatario dado) {
        int index = dados.indexOf(dado);
        if (index == -1) {
            return;
        }
        dados.remove(index);
        fireTableRowsDeleted(index, index);
    }

}
