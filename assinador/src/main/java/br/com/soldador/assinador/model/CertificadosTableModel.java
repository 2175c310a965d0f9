/*
 * Shows a list of certificates in a read-only Swing table with subject name, issuer name and
 * expiry columns. The caller's list is held directly, not copied: add and remove change it and
 * fire row events so a JTable refreshes. getCertificados hands back an unmodifiable view of that
 * same list.
 */
package br.com.soldador.assinador.model;

import br.com.bry.x509.certificado.X509Certificado;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CertificadosTableModel extends AbstractTableModel {

    private static final int COL_ASSUNTO = 0;
    private static final int COL_EMISSOR = 1;
    private static final int COL_VALIDADE = 2;

    private List<X509Certificado> certificados;

    public CertificadosTableModel(List<X509Certificado> certificados) {
        this.certificados = certificados;
    }

    @Override
    public int getRowCount() {
        // The list must be non-null here, because the row count reads its size directly.
        return certificados.size();
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public String getColumnName(int columnIndex) {
        String[] colunas = {"Nome", "Emitido por", "Validade"};
        return colunas[columnIndex];
    }

    @Override
    public Object getValueAt(int row, int column) {
        X509Certificado certificado = certificados.get(row);

        if (column == COL_ASSUNTO) {
            return certificado.getAssuntoCNFormatado();

        } else if (column == COL_EMISSOR) {
            return certificado.getEmissorCN();

        } else if (column == COL_VALIDADE) {
            // Expiry is cut to minutes and formatted in the JVM default time zone, with a fresh
            // formatter on each call.
            return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(certificado.getDataTermino());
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

    public List<X509Certificado> getCertificados() {
        return Collections.unmodifiableList(certificados);
    }

    public X509Certificado get(int rowIndex) {
        return certificados.get(rowIndex);
    }

    /**
     * Appends at the end, so a list of 3 becomes 4 and the event reports row 3 alone as inserted.
     */
    public void add(X509Certificado certificado) {
        certificados.add(certificado);
        fireTableRowsInserted(certificados.size() - 1, certificados.size() - 1);
    }

    public void remove(X509Certificado certificado) {
        int index = certificados.indexOf(certificado);
        if (index == -1) {
            return;
        }
        certificados.remove(index);
        fireTableRowsDeleted(index, index);
    }
}
