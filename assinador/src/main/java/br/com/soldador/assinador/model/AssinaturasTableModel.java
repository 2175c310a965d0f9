/*
 * Presents a list of signatures as a read-only, one-column Swing table that shows each
 * certificate's subject name. The model keeps the caller's list itself, so add and remove change
 * that list and then fire the matching row events to listening tables.
 */
package br.com.soldador.assinador.model;

import br.com.soldador.assinador.dto.Assinatura;

import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AssinaturasTableModel extends AbstractTableModel {

    private static final int COL_NOME = 0;
    private List<Assinatura> dados;

    public AssinaturasTableModel(List<Assinatura> dados) {
        this.dados = dados;
    }

    @Override
    public int getRowCount() {
        // A null list shows as an empty table, but getValueAt, get, add and remove still need a
        // real list.
        if (dados == null) {
            return 0;
        } else {
            return dados.size();
        }
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int columnIndex) {
        String[] colunas = {"Este documento está assinado digitalmente por:"};
        return colunas[columnIndex];
    }

    @Override
    public Object getValueAt(int row, int column) {
        Assinatura assinatura = dados.get(row);

        if (column == COL_NOME) {
            // Each row's signature must already carry a certificate.
            return assinatura.getCertificado().getAssuntoCNFormatado();
        }

        return null;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        Class[] columnClass = {
            String.class
        };

        return columnClass[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public List<Assinatura> getDados() {
        return Collections.unmodifiableList(dados);
    }

    public Assinatura get(int rowIndex) {
        return dados.get(rowIndex);
    }

    public void add(Assinatura dado) {
        dados.add(dado);
        fireTableRowsInserted(dados.size() - 1, dados.size() - 1);
    }

    /**
     * Finds the row by equals and removes only the first match. No event is fired when the
     * signature is absent; removing row 1 of 3 reports row 1 deleted, and the last row shifts up.
     */
    public void remove(Assinatura dado) {
        int index = dados.indexOf(dado);
        if (index == -1) {
            return;
        }
        dados.remove(index);
        fireTableRowsDeleted(index, index);
    }
}
