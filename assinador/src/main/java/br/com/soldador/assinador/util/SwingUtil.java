/*
 * Shared Swing helpers cover several jobs: dialogs titled from the "Bundle" resource bundle, bulk
 * enabling or disabling of buttons, removing panels from a container, running work on the event
 * dispatch thread, and HTML that matches label styling. The icons and the bundle load once, at
 * class initialization, so a missing resource makes the class fail to load.
 */
package br.com.soldador.assinador.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SwingUtil {

    public static final ImageIcon IMAGE_ICON_OK = new ImageIcon(SwingUtil.class.getResource("/br/com/soldador/assinador/resources/ok.png"));
    public static final ImageIcon IMAGE_ICON_ERROR = new ImageIcon(SwingUtil.class.getResource("/br/com/soldador/assinador/resources/error.png"));
    public static final ImageIcon IMAGE_ICON_WARNING = new ImageIcon(SwingUtil.class.getResource("/br/com/soldador/assinador/resources/warning.png"));
    private static ResourceBundle bundle = ResourceBundle.getBundle("Bundle");

    public static void showError(Component component, String msg) {
        JOptionPane.showMessageDialog(component, msg, bundle.getString("error.title"), JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarning(Component component, String msg) {
        JOptionPane.showMessageDialog(component, msg, bundle.getString("warning.title"), JOptionPane.WARNING_MESSAGE);
    }

    public static void showInformation(Component component, String msg) {
        JOptionPane.showMessageDialog(component, msg, bundle.getString("information.title"), JOptionPane.INFORMATION_MESSAGE);
    }

    public static int showConfirm(Component component, String msg) {
        // The returned index follows this array: 0 for "Sim", 1 for "Não", and CLOSED_OPTION (-1)
        // if the dialog is closed. "Não" is the button selected at first.
        Object[] options = {"Sim", "Não"};

        return JOptionPane.showOptionDialog(component, msg, bundle.getString("confirm.title"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
    }

    public static void disableAllJButtons(Component[] components) {
        // Only the given array is scanned, so buttons nested inside child containers keep their
        // state.
        for (Component comp : components) {
            if (comp instanceof JButton)
                comp.setEnabled(false);
        }
    }

    public static void enableAllJButtons(Component[] components) {
        for (Component comp : components) {
            if (comp instanceof JButton)
                comp.setEnabled(true);
        }
    }

    public static void removeAllJPanels(Container container) {
        // getComponents returns a copy, so removing children inside the loop skips none; the
        // container is not revalidated or repainted here.
        Component[] components = container.getComponents();

        for (Component comp : components) {
            if (comp instanceof JPanel) {
                comp.setVisible(false);
                container.remove(comp);
            }
        }
    }

    public static void executeEDT(Runnable runnable) throws InterruptedException, InvocationTargetException {
        // invokeAndWait throws when called from the dispatch thread, so that case runs inline.
        // There, an exception from the runnable propagates directly instead of wrapped in
        // InvocationTargetException.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        }
        else {
            SwingUtilities.invokeAndWait(runnable);
        }
    }

    /**
     * Envolve o conteúdo em HTML com a fonte padrão de um JLabel, para que o texto combine com o
     * restante da interface. O conteúdo é usado como está, sem escape.
     */
    public static String htmlComFonteLabel(String conteudo) {
        // A new label supplies the look-and-feel default font; a bold 12-point Dialog font gives
        // "font-family:Dialog;font-weight:bold;font-size:12pt;".
        Font font = new JLabel().getFont();
        String style = "font-family:" + font.getFamily() + ";"
                + "font-weight:" + (font.isBold() ? "bold" : "normal") + ";"
                + "font-size:" + font.getSize() + "pt;";
        return "<html><body style=\"" + style + "\">" + conteudo + "</body></html>";
    }

}
