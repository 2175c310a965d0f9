package com.soldador.exception;

/**
 * Recusa ou erro de negócio cuja mensagem deve ser lida pelo usuário (por exemplo, o texto
 * devolvido pelo servidor GED).
 */
public class BusinessException extends Exception {

    /**
     * Checked, so callers must catch or declare it. Only the message is carried, with no cause.
     */
    public BusinessException(String message) {
        super(message);
    }

}
